/*
 * Returns whatever LivestreamActivity the injected provider gives, unchanged. The Companion module
 * is stored next to it, but get() reads only the activity provider.
 */
package app.livestream;

import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity;

import javax.inject.Provider;

public final class ActivityProvider implements Provider<LivestreamActivity> {
  public final LivestreamActivity.Companion module;

  public final Provider<LivestreamActivity> activityProvider;

  public ActivityProvider(
      LivestreamActivity.Companion module, Provider<LivestreamActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public LivestreamActivity get() {
    return activityProvider.get();
  }
}
