package app.di.usecase;

import app.cache.disk.CacheFactory;
import app.network.ConnectivityMonitor;
import app.calendar.remote.LoginTokenProvider;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Each get() resolves all four providers and builds a new DownloaderFactory. The argument order
 * must follow the DownloaderFactory constructor.
 */
public final class ClassUseCaseFactory implements Provider {
    public final Provider<Scheduler> schedulerProvider;
    public final Provider<LoginTokenProvider> repositoryProvider;
    public final Provider<CacheFactory> dataSourceProvider;
    public final Provider<ConnectivityMonitor> networkStatusProvider;

    public ClassUseCaseFactory(Provider<Scheduler> schedulerProvider, Provider<LoginTokenProvider> repositoryProvider, Provider<CacheFactory> dataSourceProvider, Provider<ConnectivityMonitor> networkStatusProvider) {
        this.schedulerProvider = schedulerProvider;
        this.repositoryProvider = repositoryProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.networkStatusProvider = networkStatusProvider;
    }

    @Override
    public Object get() {
        return new DownloaderFactory(schedulerProvider.get(), repositoryProvider.get(), dataSourceProvider.get(), networkStatusProvider.get());
    }
}
