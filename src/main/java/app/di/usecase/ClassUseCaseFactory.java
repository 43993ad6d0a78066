package app.di.usecase;

import app.cache.disk.CacheFactory;
import app.network.ConnectivityMonitor;
import app.calendar.remote.LoginTokenProvider;

import y.a.x_2;

/**
 * Each get() resolves all four providers and builds a new DownloaderFactory. The argument order
 * must follow the DownloaderFactory constructor.
 */
public final class ClassUseCaseFactory implements z.a.a {
    public final z.a.a<x_2> schedulerProvider;
    public final z.a.a<LoginTokenProvider> repositoryProvider;
    public final z.a.a<CacheFactory> dataSourceProvider;
    public final z.a.a<ConnectivityMonitor> networkStatusProvider;

    public ClassUseCaseFactory(z.a.a<x_2> schedulerProvider, z.a.a<LoginTokenProvider> repositoryProvider, z.a.a<CacheFactory> dataSourceProvider, z.a.a<ConnectivityMonitor> networkStatusProvider) {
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
