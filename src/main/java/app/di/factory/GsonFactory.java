/*
 * Builds a Gson that maps Java field names to snake_case JSON keys. For example, the field
 * userName is read from and written as "user_name".
 */
package app.di.factory;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import javax.inject.Provider;

public final class GsonFactory implements Provider {
    public final NetworkModule networkModule;

    public GsonFactory(NetworkModule networkModule) {
        this.networkModule = networkModule;
    }

    @Override
    public Object get() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }
}
