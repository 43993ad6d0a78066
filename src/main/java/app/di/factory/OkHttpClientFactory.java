/*
 * Builds the main OkHttpClient from a response cache, a token authenticator and three
 * interceptors, each taken from its provider on every get. CLOSED_CONNECTIONS is public and static
 * so that the clients built in IpConfigServiceFactory and InterceptorsApiServiceFactory register
 * the same connection check.
 */
package app.di.factory;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.connection.RealConnection;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory implements Provider {
    /**
     * A call cancelled just after its new connection connected closes that socket, and OkHttp 3.14
     * still pools the connection; the next call given it retries it without end, never checking a
     * new connection's health. A closed connection taken from the pool takes no new calls, so
     * that call's retry connects afresh.
     */
    public static final EventListener CLOSED_CONNECTIONS = new EventListener() {
        @Override
        public void connectionAcquired(Call call, Connection connection) {
            // The cast works because OkHttp passes its internal RealConnection class to listeners.
            // noNewExchanges flags the connection so the pool stops offering it and the retry
            // opens a fresh socket.
            if (connection.socket().isClosed()) ((RealConnection) connection).noNewExchanges();
        }
    };

    public final NetworkModule networkModule;

    public final Provider<Cache> cacheProvider;

    public final Provider<Interceptor> interceptorProvider;

    public final Provider<app.network.TokenAuthenticator> refreshTokenAuthenticatorProvider;

    public final Provider<app.http.MaintenanceInterceptor> maintenanceInterceptorProvider;

    public final Provider<app.http.HeadersInterceptor> headersInterceptorProvider;

    public OkHttpClientFactory(NetworkModule networkModule, Provider<Cache> cacheProvider,
                               Provider<Interceptor> interceptorProvider,
                               Provider<app.network.TokenAuthenticator> refreshTokenAuthenticatorProvider,
                               Provider<app.http.MaintenanceInterceptor> maintenanceInterceptorProvider,
                               Provider<app.http.HeadersInterceptor> headersInterceptorProvider) {
        this.networkModule = networkModule;
        this.cacheProvider = cacheProvider;
        this.interceptorProvider = interceptorProvider;
        this.refreshTokenAuthenticatorProvider = refreshTokenAuthenticatorProvider;
        this.maintenanceInterceptorProvider = maintenanceInterceptorProvider;
        this.headersInterceptorProvider = headersInterceptorProvider;
    }

    @Override
    public Object get() {
        Cache cache = cacheProvider.get();
        Interceptor ok2CurlInterceptor = interceptorProvider.get();
        app.network.TokenAuthenticator refreshTokenAuthenticator = refreshTokenAuthenticatorProvider.get();
        app.http.MaintenanceInterceptor maintenanceInterceptor = maintenanceInterceptorProvider.get();
        app.http.HeadersInterceptor headersInterceptor = headersInterceptorProvider.get();

        // The logger writes through NetworkModule.TagLogger under the tag
        // "HttpLoggingInterceptor"; at level NONE it forwards requests without logging them.
        HttpLoggingInterceptor logging =
                new HttpLoggingInterceptor(new NetworkModule.TagLogger("HttpLoggingInterceptor"));
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Application interceptors run in the order added. headersInterceptor goes first, so
        // logging, maintenance and ok2CurlInterceptor all see its headers, and ok2CurlInterceptor
        // runs last before OkHttp's own cache and network steps. The authenticator is asked only
        // after a 401 response, and its follow-up request is sent from inside OkHttp, past these
        // application interceptors, so it must carry every header itself. Read and connect
        // timeouts are 15 seconds each.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(cache)
                .authenticator(refreshTokenAuthenticator)
                .addInterceptor(headersInterceptor)
                .addInterceptor(logging)
                .addInterceptor(maintenanceInterceptor)
                .addInterceptor(ok2CurlInterceptor)
                .eventListener(CLOSED_CONNECTIONS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .build();
        Objects.requireNonNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }
}
