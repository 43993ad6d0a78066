/*
 * Wraps the injected MaintenanceChecker in a MaintenanceInterceptor, the type OkHttpClientFactory
 * takes for its maintenance step. Each get builds a new interceptor around whatever checker the
 * provider returns at that moment.
 */
package app.di.factory;

import app.base.MaintenanceChecker;
import app.http.MaintenanceInterceptor;

import javax.inject.Provider;

public final class MaintenanceInterceptorFactory implements Provider {
    public final NetworkModule networkModule;

    public final Provider<MaintenanceChecker> maintenanceCheckerProvider;

    public MaintenanceInterceptorFactory(NetworkModule networkModule,
                                         Provider<MaintenanceChecker> maintenanceCheckerProvider) {
        this.networkModule = networkModule;
        this.maintenanceCheckerProvider = maintenanceCheckerProvider;
    }

    @Override
    public Object get() {
        MaintenanceChecker maintenanceChecker = maintenanceCheckerProvider.get();
        return new MaintenanceInterceptor(maintenanceChecker);
    }
}
