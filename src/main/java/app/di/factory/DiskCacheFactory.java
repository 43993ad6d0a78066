/*
 * Builds a DiskCache from the injected Context and Gson. Both providers are read on every get, and
 * each call returns a new DiskCache, so one shared cache object depends on this provider being
 * scoped.
 */
package app.di.factory;

import android.content.Context;

import app.cache.disk.DiskCache;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class DiskCacheFactory implements Provider {
    public final DataModule dataModule;

    public final Provider<Context> contextProvider;

    public final Provider<Gson> gsonProvider;

    public DiskCacheFactory(DataModule dataModule,
                                 Provider<Context> contextProvider,
                                 Provider<Gson> gsonProvider) {
        this.dataModule = dataModule;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        Gson gson = gsonProvider.get();
        return new DiskCache(context, gson);
    }
}
