package app.di.factory;

import android.content.Context;

import app.firebase.auth.AuthDependencies;
import app.firebase.auth.FirebaseAuthenticator;
import app.firebase.auth.FirebaseTokenCache;
import app.network.ConnectivityMonitor;
import app.data.prefs.UserPreferences;

import com.google.firebase.auth.FirebaseAuth;

import e.g.c.k.h;

import y.a.x_2;

/**
 * Same wiring as StudentRepositoryFactory, including its tag. Each get() builds a fresh
 * authenticator.
 */
public final class StudentUserRepositoryFactory implements z.a.a {
    public final EmptyFactory module;
    public final z.a.a<Context> contextProvider;
    public final z.a.a<UserPreferences> userPreferencesProvider;
    public final z.a.a<x_2> schedulerProvider;
    public final z.a.a<ConnectivityMonitor> networkStatusProvider;
    public final z.a.a<FirebaseTokenCache> tokenDaoProvider;
    public final z.a.a<h> databaseProvider;

    public StudentUserRepositoryFactory(EmptyFactory module, z.a.a<Context> contextProvider, z.a.a<UserPreferences> userPreferencesProvider, z.a.a<x_2> schedulerProvider, z.a.a<ConnectivityMonitor> networkStatusProvider, z.a.a<FirebaseTokenCache> tokenDaoProvider, z.a.a<h> databaseProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.userPreferencesProvider = userPreferencesProvider;
        this.schedulerProvider = schedulerProvider;
        this.networkStatusProvider = networkStatusProvider;
        this.tokenDaoProvider = tokenDaoProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        UserPreferences userPreferences = userPreferencesProvider.get();
        x_2 uiScheduler = schedulerProvider.get();
        ConnectivityMonitor networkStatusManager = networkStatusProvider.get();
        FirebaseTokenCache firebaseTokenDao = tokenDaoProvider.get();
        h database = databaseProvider.get();
        // The auth instance is chosen by a_4 of the provided database, so swapping that provider
        // changes it too.
        FirebaseAuth instance = FirebaseAuth.getInstance(database.a_4);
        AuthDependencies authDependencies = new AuthDependencies(context, uiScheduler, instance);
        // This tag matches StudentRepositoryFactory. Keep the two equal if both must build the
        // same authenticator.
        return new FirebaseAuthenticator(userPreferences, uiScheduler, authDependencies, networkStatusManager, firebaseTokenDao, "onlineClassStudent");
    }
}
