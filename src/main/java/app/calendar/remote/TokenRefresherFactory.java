package app.calendar.remote;

import app.data.prefs.UserPreferences;

import com.qualarel.zumbaanywhere.api.InterceptorsApiService;

import javax.inject.Provider;

public final class TokenRefresherFactory implements Provider {
  public final Provider<InterceptorsApiService> serviceProvider;

  public final Provider<UserPreferences> storeProvider;

  public TokenRefresherFactory(Provider<InterceptorsApiService> serviceProvider,
      Provider<UserPreferences> storeProvider) {
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Object get() {
    InterceptorsApiService interceptorsApi = serviceProvider.get();
    UserPreferences preferencesService = storeProvider.get();
    // TokenRefresher takes InterceptorsApiService rather than ApiService, together with the user
    // preferences. A new instance is created per call.
    return new TokenRefresher(interceptorsApi, preferencesService);
  }
}
