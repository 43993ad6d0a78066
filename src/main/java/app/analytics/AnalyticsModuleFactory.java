package app.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.data.prefs.UserPreferences;
import y.a.x_2;

/**
 * Produces Analytics instances; fields are read only in get(), so providers may be wired before
 * their targets exist.
 */
public final class AnalyticsModuleFactory implements z.a.a {
  public final z.a.a<FirebaseAnalytics> analyticsProvider;
  public final z.a.a<UserPreferences> sessionProvider;
  public final z.a.a<x_2> apiProvider;

  public AnalyticsModuleFactory(
      z.a.a<FirebaseAnalytics> analyticsProvider,
      z.a.a<UserPreferences> sessionProvider,
      z.a.a<x_2> apiProvider) {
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
