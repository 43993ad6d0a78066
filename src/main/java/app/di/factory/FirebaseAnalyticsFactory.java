/*
 * Hands out the FirebaseAnalytics instance for the injected Context. FirebaseAnalytics.getInstance
 * returns a process-wide singleton, so repeated get calls yield the same object even though this
 * provider keeps no state.
 */
package app.di.factory;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Provider;

public final class FirebaseAnalyticsFactory implements Provider {
    public final FirebaseModule firebaseModule;

    public final Provider<Context> contextProvider;

    public FirebaseAnalyticsFactory(FirebaseModule firebaseModule,
                                    Provider<Context> contextProvider) {
        this.firebaseModule = firebaseModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return FirebaseAnalytics.getInstance(context);
    }
}
