/*
 * Assembles a FirebaseNodeRepository from an authenticator, a database and a scheduler. get()
 * fetches each from its own provider on every call and returns a new repository each time.
 */
package app.di.factory;

import app.firebase.auth.FirebaseAuthenticator;
import app.database.FirebaseNodeRepository;

import com.google.firebase.database.FirebaseDatabase;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class FirebaseRepositoryFactory implements Provider {
    public final FirebaseModule module;
    public final Provider<FirebaseAuthenticator> authenticatorProvider;
    public final Provider<FirebaseDatabase> databaseProvider;
    public final Provider<Scheduler> schedulerProvider;

    public FirebaseRepositoryFactory(FirebaseModule module, Provider<FirebaseAuthenticator> authenticatorProvider, Provider<FirebaseDatabase> databaseProvider, Provider<Scheduler> schedulerProvider) {
        this.module = module;
        this.authenticatorProvider = authenticatorProvider;
        this.databaseProvider = databaseProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        FirebaseAuthenticator firebaseAuthenticator = authenticatorProvider.get();
        FirebaseDatabase firebaseDatabase = databaseProvider.get();
        Scheduler networkScheduler = schedulerProvider.get();
        // The constructor order differs from the fetch order above: database first, then
        // authenticator, then scheduler, so reordering these arguments must follow the
        // repository's signature.
        return new FirebaseNodeRepository(firebaseDatabase, firebaseAuthenticator, networkScheduler);
    }
}
