/*
 * Dependency provider that combines a scheduler, a login token source, a cache factory and a
 * connectivity monitor into a download factory.
 */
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
public final class DownloaderFactoryProvider implements Provider {
    public final Provider<Scheduler> schedulerProvider;
    public final Provider<LoginTokenProvider> loginTokenProvider;
    public final Provider<CacheFactory> diskCacheProvider;
    public final Provider<ConnectivityMonitor> networkStatusProvider;

    /**
     * Only stores the four providers; none of them is called until get().
     */
    public DownloaderFactoryProvider(Provider<Scheduler> schedulerProvider, Provider<LoginTokenProvider> loginTokenProvider, Provider<CacheFactory> diskCacheProvider, Provider<ConnectivityMonitor> networkStatusProvider) {
        this.schedulerProvider = schedulerProvider;
        this.loginTokenProvider = loginTokenProvider;
        this.diskCacheProvider = diskCacheProvider;
        this.networkStatusProvider = networkStatusProvider;
    }

    /**
     * Java evaluates the arguments left to right, so the scheduler provider runs first, and a
     * provider that throws stops the later ones and the build.
     */
    @Override
    public Object get() {
        return new DownloaderFactory(schedulerProvider.get(), loginTokenProvider.get(), diskCacheProvider.get(), networkStatusProvider.get());
    }
}
