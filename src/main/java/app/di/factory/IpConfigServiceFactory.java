/*
 * Builds the Retrofit implementation of IpConfigService on a dedicated OkHttpClient. That client
 * has the injected response cache and the closed-connection listener but no interceptors or
 * authenticator. Responses are parsed with the injected Gson, and calls subscribe on the injected
 * scheduler.
 */
package app.di.factory;

import com.qualarel.zumbaanywhere.api.IpConfigService;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import io.reactivex.Scheduler;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class IpConfigServiceFactory implements Provider {
    public final NetworkModule networkModule;

    public final Provider<Gson> gsonProvider;

    public final Provider<Cache> cacheProvider;

    public final Provider<Scheduler> schedulerProvider;

    public IpConfigServiceFactory(NetworkModule networkModule,
                                  Provider<Gson> gsonProvider, Provider<Cache> cacheProvider,
                                  Provider<Scheduler> schedulerProvider) {
        this.networkModule = networkModule;
        this.gsonProvider = gsonProvider;
        this.cacheProvider = cacheProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        Gson gson = gsonProvider.get();
        Cache cache = cacheProvider.get();
        Scheduler networkScheduler = schedulerProvider.get();

        // Both timeouts are 15 seconds: a request may wait up to 15 seconds to connect, then up to
        // 15 seconds between reads of the response.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(cache)
                .eventListener(OkHttpClientFactory.CLOSED_CONNECTIONS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .build();

        // backend.url is the same property that RetrofitFactory and InterceptorsApiServiceFactory
        // read. Setting it replaces this service's own default host too, so all three then target
        // one host.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", "https://ifconfig.co"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkScheduler))
                .client(client)
                .build()
                .create(IpConfigService.class);
    }
}
