/*
 * Dependency provider that builds a Firebase authenticator for the student tag. get() resolves six
 * providers and takes the FirebaseAuth that belongs to the database's FirebaseApp. It bundles the
 * Context, the scheduler and that auth into AuthDependencies, then passes preferences, scheduler,
 * those dependencies, connectivity monitor, token cache and tag to the authenticator. Nothing is
 * cached, so two calls yield two authenticators.
 */
package app.di.factory;

import android.content.Context;

import app.firebase.auth.AuthDependencies;
import app.firebase.auth.FirebaseAuthenticator;
import app.firebase.auth.FirebaseTokenCache;
import app.network.ConnectivityMonitor;
import app.data.prefs.UserPreferences;

import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.database.FirebaseDatabase;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Same wiring as MobileDbAuthFactory, except for the "onlineClassStudent" tag.
 */
public final class WebDbAuthFactory implements Provider {
    public final FirebaseModule module;
    public final Provider<Context> contextProvider;
    public final Provider<UserPreferences> userPreferencesProvider;
    public final Provider<Scheduler> schedulerProvider;
    public final Provider<ConnectivityMonitor> networkStatusProvider;
    public final Provider<FirebaseTokenCache> firebaseTokenCacheProvider;
    public final Provider<FirebaseDatabase> databaseProvider;

    public WebDbAuthFactory(FirebaseModule module, Provider<Context> contextProvider, Provider<UserPreferences> userPreferencesProvider, Provider<Scheduler> schedulerProvider, Provider<ConnectivityMonitor> networkStatusProvider, Provider<FirebaseTokenCache> firebaseTokenCacheProvider, Provider<FirebaseDatabase> databaseProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.userPreferencesProvider = userPreferencesProvider;
        this.schedulerProvider = schedulerProvider;
        this.networkStatusProvider = networkStatusProvider;
        this.firebaseTokenCacheProvider = firebaseTokenCacheProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Each provider is called once, in field order; an exception from any of them ends the call
     * before an authenticator is built.
     */
    @Override
    public Object get() {
        Context context = contextProvider.get();
        UserPreferences userPreferences = userPreferencesProvider.get();
        Scheduler networkScheduler = schedulerProvider.get();
        ConnectivityMonitor networkStatusManager = networkStatusProvider.get();
        FirebaseTokenCache firebaseTokenCache = firebaseTokenCacheProvider.get();
        // The database is used only to reach its FirebaseApp and is not itself handed to the
        // authenticator.
        FirebaseDatabase database = databaseProvider.get();
        // The auth instance comes from getApp() of the provided database, so both follow the same
        // provider.
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(database.getApp());
        // Receives the same scheduler instance that goes into the authenticator below, so both
        // hold one scheduler per call.
        AuthDependencies authDependencies = new AuthDependencies(context, networkScheduler, firebaseAuth);
        // WebDbChatAuthFactory passes this same tag. Changing it here alone makes the two
        // authenticators differ.
        return new FirebaseAuthenticator(userPreferences, networkScheduler, authDependencies, networkStatusManager, firebaseTokenCache, "onlineClassStudent");
    }
}
