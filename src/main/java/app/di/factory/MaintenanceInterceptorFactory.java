package app.di.factory;

import app.base.MaintenanceChecker;
import app.http.MaintenanceInterceptor;

import javax.inject.Provider;

/**
 * Supplies the MaintenanceInterceptor type that OkHttpClientFactory adds to the main client. Each
 * get builds a new interceptor around the checker the provider returns at that moment.
 */
public final class MaintenanceInterceptorFactory implements Provider {
    public final app.di.factory.NetworkModule networkModule;

    public final Provider<app.base.MaintenanceChecker> maintenanceManagerProvider;

    public MaintenanceInterceptorFactory(app.di.factory.NetworkModule networkModule,
                                         Provider<app.base.MaintenanceChecker> maintenanceManagerProvider) {
        this.networkModule = networkModule;
        this.maintenanceManagerProvider = maintenanceManagerProvider;
    }

    @Override
    public Object get() {
        MaintenanceChecker maintenanceManager = maintenanceManagerProvider.get();
        return new MaintenanceInterceptor(maintenanceManager);
    }
}
