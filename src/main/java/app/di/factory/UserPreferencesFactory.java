package app.di.factory;

import android.content.Context;

import app.data.prefs.UserPreferences;

import javax.inject.Provider;

/**
 * Creates UserPreferences from the injected context, separate from AppPreferencesFactory's
 * AppPreferences. Each get returns a new instance.
 */
public final class UserPreferencesFactory implements Provider {
    public final ContextModule contextModule;

    public final Provider<Context> contextProvider;

    public UserPreferencesFactory(ContextModule contextModule,
                               Provider<Context> contextProvider) {
        this.contextModule = contextModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new UserPreferences(context);
    }
}
