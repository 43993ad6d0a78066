/*
 * Builds the Retrofit implementation of InterceptorsApiService on a dedicated OkHttpClient.
 * Requests go through ApiInterceptor and then a logger, and the client registers the same
 * closed-connection listener as the main client. Bodies are converted with the injected Gson, and
 * returned calls subscribe on the injected Scheduler.
 */
package app.di.factory;

import com.qualarel.zumbaanywhere.api.InterceptorsApiService;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import io.reactivex.Scheduler;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class InterceptorsApiServiceFactory implements Provider {
    public final NetworkModule networkModule;

    public final Provider<Gson> gsonProvider;

    public final Provider<Scheduler> schedulerProvider;

    public InterceptorsApiServiceFactory(NetworkModule networkModule,
                                         Provider<Gson> gsonProvider,
                                         Provider<Scheduler> schedulerProvider) {
        this.networkModule = networkModule;
        this.gsonProvider = gsonProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        Gson gson = gsonProvider.get();
        Scheduler scheduler = schedulerProvider.get();

        // OkHttp runs application interceptors in the order they are added, so the logger sees the
        // request after ApiInterceptor has changed it. Only the connect timeout is raised to 15
        // seconds; reads keep OkHttp's 10-second default.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // With level NONE the logger forwards each request unchanged and prints nothing.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Own client without the authenticator and the shared cache
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiInterceptor())
                .addInterceptor(interceptor)
                .eventListener(OkHttpClientFactory.CLOSED_CONNECTIONS)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .build();

        // The base URL is the backend.url system property when it is set, else the built-in
        // default. createWithScheduler makes every returned Rx call subscribe on the injected
        // scheduler.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", "https://api.service.example"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(scheduler))
                .client(client)
                .build()
                .create(InterceptorsApiService.class);
    }
}
