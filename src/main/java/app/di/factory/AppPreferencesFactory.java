package app.di.factory;

import android.content.Context;

import app.data.prefs.AppPreferences;

import javax.inject.Provider;

/**
 * Wraps the injected context in AppPreferences. Each get returns a new instance, so callers should
 * not rely on identity between calls.
 */
public final class AppPreferencesFactory implements Provider {
    public final app.di.factory.ContextModule contextModule;

    public final Provider<android.content.Context> contextProvider;

    public AppPreferencesFactory(app.di.factory.ContextModule contextModule,
                          Provider<android.content.Context> contextProvider) {
        this.contextModule = contextModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new AppPreferences(context);
    }
}
