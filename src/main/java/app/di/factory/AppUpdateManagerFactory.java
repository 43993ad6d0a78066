package app.di.factory;

import android.content.Context;

import javax.inject.Provider;

/**
 * Supplies the Play Core update manager for the Context from contextProvider. Its library factory
 * has the same simple name as this class, so it is called fully qualified rather than imported.
 */
public final class AppUpdateManagerFactory implements Provider {
    public final ContextModule contextModule;

    public final Provider<Context> contextProvider;

    public AppUpdateManagerFactory(ContextModule contextModule,
                                   Provider<Context> contextProvider) {
        this.contextModule = contextModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(context);
    }
}
