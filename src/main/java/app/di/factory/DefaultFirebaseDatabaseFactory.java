/*
 * Returns the Realtime Database of the default FirebaseApp. That app must already be initialized,
 * or FirebaseApp.getInstance throws IllegalStateException.
 */
package app.di.factory;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import javax.inject.Provider;

public final class DefaultFirebaseDatabaseFactory implements Provider {
    public final FirebaseModule firebaseModule;

    public DefaultFirebaseDatabaseFactory(FirebaseModule firebaseModule) {
        this.firebaseModule = firebaseModule;
    }

    @Override
    public Object get() {
        return FirebaseDatabase.getInstance(FirebaseApp.getInstance());
    }
}
