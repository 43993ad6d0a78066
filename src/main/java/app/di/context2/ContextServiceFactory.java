package app.di.context2;

import android.content.Context;

import app.calendar.remote.TokenRefresher;
import app.data.prefs.UserPreferences;
import app.network.TokenAuthenticator;

import javax.inject.Provider;

/**
 * Produces AuthInterceptor instances. settingsProvider yields the TokenRefresher, so go by the
 * field types when wiring.
 */
public final class ContextServiceFactory implements Provider {
  public final Provider<TokenRefresher> settingsProvider;
  public final Provider<UserPreferences> sessionProvider;
  public final Provider<Context> contextProvider;

  public ContextServiceFactory(Provider<TokenRefresher> settingsProvider,
                               Provider<UserPreferences> sessionProvider,
                               Provider<Context> contextProvider) {
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // A new interceptor is built per call, and no instance is kept.
    return new TokenAuthenticator(settingsProvider.get(), sessionProvider.get(), contextProvider.get());
  }
}
