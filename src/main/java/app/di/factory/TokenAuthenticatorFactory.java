/*
 * Dependency provider for the token authenticator: it stores providers for a token refresher, user
 * preferences and a Context, and resolves all three only when get() is called.
 */
package app.di.factory;

import android.content.Context;

import app.calendar.remote.TokenRefresher;
import app.data.prefs.UserPreferences;
import app.network.TokenAuthenticator;

import javax.inject.Provider;

/**
 * Produces TokenAuthenticator instances.
 */
public final class TokenAuthenticatorFactory implements Provider {
  public final Provider<TokenRefresher> tokenRefresherProvider;
  public final Provider<UserPreferences> userPreferencesProvider;
  public final Provider<Context> contextProvider;

  public TokenAuthenticatorFactory(Provider<TokenRefresher> tokenRefresherProvider,
                               Provider<UserPreferences> userPreferencesProvider,
                               Provider<Context> contextProvider) {
    this.tokenRefresherProvider = tokenRefresherProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Java evaluates the arguments left to right, starting with the refresher, so a failing
   * refresher provider stops the other two from being called.
   */
  @Override
  public Object get() {
    // A new interceptor is built per call, and no instance is kept.
    return new TokenAuthenticator(tokenRefresherProvider.get(), userPreferencesProvider.get(), contextProvider.get());
  }
}
