/*
 * Supplies a new PassThroughInterceptor, typed as a plain OkHttp Interceptor, on each get.
 */
package app.di.factory;

import javax.inject.Provider;

public final class Ok2CurlInterceptorFactory implements Provider {
    public final NetworkModule networkModule;

    public Ok2CurlInterceptorFactory(NetworkModule networkModule) {
        this.networkModule = networkModule;
    }

    @Override
    public Object get() {
        return new PassThroughInterceptor();
    }
}
