/*
 * Packages the livestream activity as a LivestreamManager.AndroidProvider. Each get() call wraps
 * the activity in a new LivestreamActivityBridge and pairs it with the OpenGlView found under
 * live_stream_surface_view.
 */
package app.livestream;

import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity;
import com.pedro.rtplibrary.view.OpenGlView;
import com.meldetor.zinrecord.R;

import javax.inject.Provider;

public final class AndroidProviderFactory implements Provider<LivestreamManager.AndroidProvider> {
  public final LivestreamActivity.Companion module;

  public final Provider<LivestreamActivity> activityProvider;

  public AndroidProviderFactory(
      LivestreamActivity.Companion module, Provider<LivestreamActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public LivestreamManager.AndroidProvider get() {
    LivestreamActivity activity = activityProvider.get();
    LivestreamActivityBridge bridge = new LivestreamActivityBridge(activity);
    // The cast requires the view under this id to be an OpenGlView, and the activity's content
    // must already be set so that the lookup can find it.
    OpenGlView view = (OpenGlView) activity.findCachedViewById(R.id.live_stream_surface_view);
    return new LivestreamManager.AndroidProvider(bridge, view);
  }
}
