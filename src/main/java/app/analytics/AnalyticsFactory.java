/*
 * Builds an Analytics object from three injected providers, resolving each only inside get().
 * Because of the `new`, every call yields a distinct Analytics built from whatever each provider
 * returns at that moment.
 */
package app.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.data.prefs.UserPreferences;
import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Raw Provider, so get() returns Object and callers must cast the result to Analytics.
 */
public final class AnalyticsFactory implements Provider {
  public final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
  public final Provider<UserPreferences> userPreferencesProvider;
  public final Provider<Scheduler> networkSchedulerProvider;

  public AnalyticsFactory(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.networkSchedulerProvider = networkSchedulerProvider;
  }

  @Override
  public Object get() {
    // Arguments follow the constructor order: Firebase analytics, user preferences, then the
    // network scheduler.
    return new Analytics(this.firebaseAnalyticsProvider.get(), this.userPreferencesProvider.get(), this.networkSchedulerProvider.get());
  }
}
