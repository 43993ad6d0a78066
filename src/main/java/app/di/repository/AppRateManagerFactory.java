/*
 * Each get() builds a new AppRateManager from whatever the two held providers return at that
 * moment; nothing is cached between calls.
 */
package app.di.repository;

import app.calendar.remote.UserRepository;
import app.data.prefs.UserPreferences;

import javax.inject.Provider;

/**
 * Produces AppRateManager instances; userRepositoryProvider yields the UserRepository it needs.
 */
public final class AppRateManagerFactory implements Provider {
  public final Provider<UserRepository> userRepositoryProvider;
  /**
   * Supplies the UserPreferences passed as AppRateManager's second constructor argument.
   */
  public final Provider<UserPreferences> userPreferencesProvider;

  public AppRateManagerFactory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public Object get() {
    // Provider is raw here, so callers receive Object and cast it to AppRateManager.
    return new AppRateManager(userRepositoryProvider.get(), userPreferencesProvider.get());
  }
}
