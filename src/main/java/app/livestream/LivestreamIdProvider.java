/*
 * Reads the livestream id from the activity's launching Intent under extra_livestream_id and hands
 * it out as a non-null String.
 */
package app.livestream;

import android.app.Activity;

import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity;

import java.util.Objects;

import javax.inject.Provider;

public final class LivestreamIdProvider implements Provider<String> {
  public final LivestreamActivity.Companion module;

  public final Provider<LivestreamActivity> activityProvider;

  public LivestreamIdProvider(
      LivestreamActivity.Companion module, Provider<LivestreamActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    Activity activity = activityProvider.get();
    String stringExtra = activity.getIntent().getStringExtra("extra_livestream_id");
    // The livestream id extra is required.
    Objects.requireNonNull(stringExtra);
    // If the extra is absent, the requireNonNull check above throws a NullPointerException, so the
    // failure comes when this provider is asked for the id.
    return stringExtra;
  }
}
