/*
 * Creates a HeadersInterceptor from user preferences and a user-agent string. Both are fetched
 * from providers on each get() call, so each call yields a new interceptor.
 */
package app.di.factory;

import app.http.HeadersInterceptor;
import app.data.prefs.UserPreferences;

import javax.inject.Provider;

public final class UserAgentInterceptorFactory implements Provider {
    public final NetworkModule module;
    public final Provider<UserPreferences> userPreferencesProvider;
    /**
     * Supplies the user-agent text that get() hands to the interceptor as is.
     */
    public final Provider<String> userAgentProvider;

    public UserAgentInterceptorFactory(NetworkModule module, Provider<UserPreferences> userPreferencesProvider, Provider<String> userAgentProvider) {
        this.module = module;
        this.userPreferencesProvider = userPreferencesProvider;
        this.userAgentProvider = userAgentProvider;
    }

    @Override
    public Object get() {
        UserPreferences userPreferences = userPreferencesProvider.get();
        String userAgent = userAgentProvider.get();
        return new HeadersInterceptor(userPreferences, userAgent);
    }
}
