/*
 * Builds a LoginTokenProvider from user preferences and a scheduler, both resolved from providers
 * on every get().
 */
package app.calendar.remote;

import app.data.prefs.UserPreferences;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class LoginTokenProviderFactory implements Provider {
  public final Provider<UserPreferences> userPreferencesProvider;

  /**
   * The single scheduler handed to LoginTokenProvider.
   */
  public final Provider<Scheduler> schedulerProvider;

  public LoginTokenProviderFactory(Provider<UserPreferences> userPreferencesProvider,
      Provider<Scheduler> schedulerProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Returns Object through the raw Provider type, so callers cast; preferences are resolved before
   * the scheduler.
   */
  @Override
  public Object get() {
    UserPreferences userPreferences = userPreferencesProvider.get();
    Scheduler ioScheduler = schedulerProvider.get();
    // Arguments go preferences first, then the scheduler. A new LoginTokenProvider is created on
    // every get().
    return new LoginTokenProvider(userPreferences, ioScheduler);
  }
}
