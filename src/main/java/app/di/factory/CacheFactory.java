/*
 * Creates the OkHttp response cache in a "cache" subfolder of the app's cache directory.
 */
package app.di.factory;

import android.content.Context;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;

public final class CacheFactory implements Provider {
    public final NetworkModule networkModule;

    public final Provider<Context> contextProvider;

    public CacheFactory(NetworkModule networkModule,
                        Provider<Context> contextProvider) {
        this.networkModule = networkModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        // Keeping it under getCacheDir lets Android clear it when storage runs low, and OkHttp
        // evicts the least recently used entries once the size cap below is passed.
        File file = new File(context.getCacheDir(), "cache");
        // 160 MiB
        return new Cache(file, 167772160L);
    }
}
