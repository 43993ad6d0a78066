package app.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.data.prefs.UserPreferences;
import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Produces Analytics instances; fields are read only in get(), so providers may be wired before
 * their targets exist.
 */
public final class AnalyticsModuleFactory implements Provider {
  public final Provider<FirebaseAnalytics> analyticsProvider;
  public final Provider<UserPreferences> sessionProvider;
  public final Provider<Scheduler> apiProvider;

  public AnalyticsModuleFactory(
      Provider<FirebaseAnalytics> analyticsProvider,
      Provider<UserPreferences> sessionProvider,
      Provider<Scheduler> apiProvider) {
    this.analyticsProvider = analyticsProvider;
    this.sessionProvider = sessionProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public Object get() {
    // Each call builds a new Analytics; nothing is cached here.
    return new Analytics(this.analyticsProvider.get(), this.sessionProvider.get(), this.apiProvider.get());
  }
}
