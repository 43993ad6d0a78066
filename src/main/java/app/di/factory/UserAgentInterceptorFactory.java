package app.di.factory;

import app.http.HeadersInterceptor;
import app.data.prefs.UserPreferences;

/**
 * Each get() builds a fresh HeadersInterceptor from the current preferences and user-agent string.
 */
public final class UserAgentInterceptorFactory implements z.a.a {
    public final HttpLogging module;
    public final z.a.a<UserPreferences> userPreferencesProvider;
    public final z.a.a<String> userAgentProvider;

    public UserAgentInterceptorFactory(HttpLogging module, z.a.a<UserPreferences> userPreferencesProvider, z.a.a<String> userAgentProvider) {
        this.module = module;
        this.userPreferencesProvider = userPreferencesProvider;
        this.userAgentProvider = userAgentProvider;
    }

    @Override
    public Object get() {
        UserPreferences userPreferences = userPreferencesProvider.get();
        String userAgent = userAgentProvider.get();
        // The user agent is passed on as provided. No empty or null check is made here.
        return new HeadersInterceptor(userPreferences, userAgent);
    }
}
