/*
 * Assembles a FirebaseNodeRepository from a FirebaseDatabase, a FirebaseAuthenticator and a
 * Scheduler. All three providers are read on every get, so each call yields a new repository.
 */
package app.di.factory;

import app.firebase.auth.FirebaseAuthenticator;
import app.database.FirebaseNodeRepository;

import com.google.firebase.database.FirebaseDatabase;

import javax.inject.Provider;

import io.reactivex.Scheduler;

public final class FirebaseChatRepositoryFactory implements Provider {
    public final FirebaseModule firebaseModule;

    public final Provider<FirebaseDatabase> firebaseDatabaseProvider;

    public final Provider<FirebaseAuthenticator> authenticatorProvider;

    public final Provider<Scheduler> schedulerProvider;

    public FirebaseChatRepositoryFactory(FirebaseModule firebaseModule,
                                         Provider<FirebaseDatabase> firebaseDatabaseProvider,
                                         Provider<FirebaseAuthenticator> authenticatorProvider,
                                         Provider<Scheduler> schedulerProvider) {
        this.firebaseModule = firebaseModule;
        this.firebaseDatabaseProvider = firebaseDatabaseProvider;
        this.authenticatorProvider = authenticatorProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        // Several factories produce FirebaseDatabase instances attached to different Firebase
        // apps, so the database this repository talks to is whichever one firebaseDatabaseProvider
        // is bound to.
        FirebaseDatabase firebaseDatabase = firebaseDatabaseProvider.get();
        FirebaseAuthenticator firebaseAuthenticator = authenticatorProvider.get();
        // The scheduler taken here is the one the repository receives as its network scheduler, so
        // binding a different Scheduler moves that work to other threads.
        Scheduler networkScheduler = schedulerProvider.get();
        return new FirebaseNodeRepository(firebaseDatabase, firebaseAuthenticator, networkScheduler);
    }
}
