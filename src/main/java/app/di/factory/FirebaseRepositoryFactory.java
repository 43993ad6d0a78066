package app.di.factory;

import app.firebase.auth.FirebaseAuthenticator;
import app.database.FirebaseNodeRepository;

import e.g.c.k.h;

import y.a.x_2;

/**
 * Builds a new FirebaseNodeRepository on every get(). Nothing is cached here, so any sharing is
 * decided by whoever holds this factory.
 */
public final class FirebaseRepositoryFactory implements z.a.a {
    public final EmptyFactory module;
    public final z.a.a<FirebaseAuthenticator> authenticatorProvider;
    public final z.a.a<h> databaseProvider;
    public final z.a.a<x_2> schedulerProvider;

    public FirebaseRepositoryFactory(EmptyFactory module, z.a.a<FirebaseAuthenticator> authenticatorProvider, z.a.a<h> databaseProvider, z.a.a<x_2> schedulerProvider) {
        this.module = module;
        this.authenticatorProvider = authenticatorProvider;
        this.databaseProvider = databaseProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        FirebaseAuthenticator firebaseAuthenticator = authenticatorProvider.get();
        h firebaseDatabase = databaseProvider.get();
        x_2 networkScheduler = schedulerProvider.get();
        // The constructor takes the database first and the authenticator second, which is not the
        // order of the fields above.
        return new FirebaseNodeRepository(firebaseDatabase, firebaseAuthenticator, networkScheduler);
    }
}
