/*
 * Turns the injected App into its application Context. Consumers asking for a Context then get the
 * process-wide one, which is not tied to any Activity lifecycle and so can be held by long-lived
 * objects.
 */
package app.di.factory;

import android.app.Application;

import com.qualarel.zumbaanywhere.App;

import javax.inject.Provider;

public final class ApplicationContextFactory implements Provider {
    public final ContextModule contextModule;

    public final Provider<App> applicationProvider;

    public ApplicationContextFactory(ContextModule contextModule,
                                     Provider<App> applicationProvider) {
        this.contextModule = contextModule;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Object get() {
        Application application = applicationProvider.get();
        return application.getApplicationContext();
    }
}
