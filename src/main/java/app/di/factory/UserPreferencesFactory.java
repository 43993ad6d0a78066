package app.di.factory;

import android.content.Context;

import app.data.prefs.UserPreferences;

import javax.inject.Provider;

/**
 * Creates UserPreferences from the injected context, separate from AppPreferencesFactory's
 * AppPreferences. Each get returns a new instance.
 */
public final class UserPreferencesFactory implements Provider {
    public final app.di.factory.ContextModule contextModule;

    public final Provider<android.content.Context> contextProvider;

    public UserPreferencesFactory(app.di.factory.ContextModule contextModule,
                               Provider<android.content.Context> contextProvider) {
        this.contextModule = contextModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new UserPreferences(context);
    }
}
