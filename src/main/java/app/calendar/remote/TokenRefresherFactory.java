/*
 * Produces a new TokenRefresher per get() from an InterceptorsApiService and user preferences,
 * each resolved from its provider on that call.
 */
package app.calendar.remote;

import app.data.prefs.UserPreferences;

import com.qualarel.zumbaanywhere.api.InterceptorsApiService;

import javax.inject.Provider;

public final class TokenRefresherFactory implements Provider {
  public final Provider<InterceptorsApiService> serviceProvider;

  public final Provider<UserPreferences> userPreferencesProvider;

  /**
   * Only stores the providers; neither is asked until get().
   */
  public TokenRefresherFactory(Provider<InterceptorsApiService> serviceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.serviceProvider = serviceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  /**
   * The API service is resolved before the preferences; if the first provider throws, the second
   * is never asked.
   */
  @Override
  public Object get() {
    InterceptorsApiService interceptorsApi = serviceProvider.get();
    UserPreferences userPreferences = userPreferencesProvider.get();
    // TokenRefresher takes InterceptorsApiService rather than ApiService, together with the user
    // preferences. A new instance is created per call.
    return new TokenRefresher(interceptorsApi, userPreferences);
  }
}
