/*
 * Looks up the livestream OpenGlView under live_stream_surface_view in the activity from the
 * injected provider, each time get() is called.
 */
package app.livestream;

import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity;
import com.pedro.rtplibrary.view.OpenGlView;
import com.meldetor.zinrecord.R;

import javax.inject.Provider;

public final class SurfaceViewProvider implements Provider<OpenGlView> {
  public final LivestreamActivity.Companion module;

  public final Provider<LivestreamActivity> activityProvider;

  public SurfaceViewProvider(
      LivestreamActivity.Companion module, Provider<LivestreamActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public OpenGlView get() {
    // This is the same lookup and cast that AndroidProviderFactory makes. The view must be an
    // OpenGlView, and the activity's layout must already be set.
    return (OpenGlView) activityProvider.get().findCachedViewById(R.id.live_stream_surface_view);
  }
}
