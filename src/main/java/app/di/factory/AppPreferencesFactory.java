/*
 * Builds an AppPreferences from the Context supplied by contextProvider. Each get reads the
 * provider and constructs a new AppPreferences, so whether callers share one instance depends on
 * how this provider is scoped.
 */
package app.di.factory;

import android.content.Context;

import app.data.prefs.AppPreferences;

import javax.inject.Provider;

public final class AppPreferencesFactory implements Provider {
    public final ContextModule contextModule;

    public final Provider<Context> contextProvider;

    public AppPreferencesFactory(ContextModule contextModule,
                          Provider<Context> contextProvider) {
        this.contextModule = contextModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new AppPreferences(context);
    }
}
