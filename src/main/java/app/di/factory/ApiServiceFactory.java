/*
 * Builds the ApiService client by fetching Retrofit from the injected provider on each get() call
 * and letting Retrofit generate an ApiService implementation.
 */
package app.di.factory;

import com.qualarel.zumbaanywhere.api.ApiService;

import java.util.Objects;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class ApiServiceFactory implements Provider {
    public final NetworkModule module;
    public final Provider<Retrofit> retrofitProvider;

    public ApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public Object get() {
        Retrofit retrofit = retrofitProvider.get();
        ApiService service = retrofit.create(ApiService.class);
        // A null result from create becomes a NullPointerException with this message and is never
        // handed to callers.
        return Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
    }
}
