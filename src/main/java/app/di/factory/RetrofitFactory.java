/*
 * Builds the base Retrofit instance from the injected Gson, OkHttpClient and Scheduler, and leaves
 * service interfaces to be created from it. The client comes from a provider, so whatever
 * interceptors and authenticator that client carries apply to every service created from this
 * Retrofit.
 */
package app.di.factory;

import com.google.gson.Gson;

import javax.inject.Provider;

import io.reactivex.Scheduler;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements Provider {
    public final NetworkModule networkModule;

    public final Provider<Gson> gsonProvider;

    public final Provider<OkHttpClient> okHttpClientProvider;

    public final Provider<Scheduler> schedulerProvider;

    public RetrofitFactory(NetworkModule networkModule, Provider<Gson> gsonProvider,
                           Provider<OkHttpClient> okHttpClientProvider,
                           Provider<Scheduler> schedulerProvider) {
        this.networkModule = networkModule;
        this.gsonProvider = gsonProvider;
        this.okHttpClientProvider = okHttpClientProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        Gson gson = gsonProvider.get();
        OkHttpClient client = okHttpClientProvider.get();
        Scheduler networkScheduler = schedulerProvider.get();
        // The base URL is the backend.url system property when set, else the built-in default.
        // Gson is the only converter, so it handles every request and response body, and the
        // RxJava2 adapter makes returned calls subscribe on networkScheduler.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", "https://api.service.example"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkScheduler))
                .build();
    }
}
