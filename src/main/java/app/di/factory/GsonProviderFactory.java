/*
 * Returns a Gson with default settings, which leaves field names unchanged, so userName stays
 * "userName" in JSON.
 */
package app.di.factory;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class GsonProviderFactory implements Provider {
    public final FirebaseModule firebaseModule;

    public GsonProviderFactory(FirebaseModule firebaseModule) {
        this.firebaseModule = firebaseModule;
    }

    @Override
    public Object get() {
        return new Gson();
    }
}
