package app.di.context2;

import android.content.Context;

import app.calendar.remote.TokenRefresher;
import app.data.prefs.UserPreferences;

/**
 * Produces AuthInterceptor instances. settingsProvider yields the TokenRefresher, so go by the
 * field types when wiring.
 */
public final class ContextServiceFactory implements z.a.a {
  public final z.a.a<TokenRefresher> settingsProvider;
  public final z.a.a<UserPreferences> sessionProvider;
  public final z.a.a<Context> contextProvider;

  public ContextServiceFactory(z.a.a<TokenRefresher> settingsProvider,
                               z.a.a<UserPreferences> sessionProvider,
                               z.a.a<Context> contextProvider) {
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // A new interceptor is built per call, and no instance is kept.
    return new AuthInterceptor(settingsProvider.get(), sessionProvider.get(), contextProvider.get());
  }
}
