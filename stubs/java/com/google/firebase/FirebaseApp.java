// Stand-in for com.google.firebase.FirebaseApp (firebase-common): the registry of named Firebase
// apps in this process. The default app ("[DEFAULT]") comes from initializeApp(Context), which
// FirebaseInitProvider calls at start (or the first getInstance(), see there), reading
// FirebaseOptions.fromResource: the string resources google_app_id, google_api_key and
// firebase_database_url.
package com.google.firebase;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final Object LOCK = new Object();
    private static final Map<String, FirebaseApp> INSTANCES = new HashMap<>();

    private final Context applicationContext;
    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, String name, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.name = name;
        this.options = options;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return name;
    }

    public FirebaseOptions getOptions() {
        return options;
    }

    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            FirebaseApp app = INSTANCES.get(DEFAULT_APP_NAME);
            if (app == null) {
                // FirebaseInitProvider makes the default app when the process starts, before
                // Application.onCreate; Robolectric does not create the manifest's providers before
                // it, so the first call does the provider's work, from the same resources.
                Application application = ActivityThread.currentApplication();
                app = application == null ? null : initializeApp(application);
            }
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this "
                        + "process. Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return app;
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (LOCK) {
            FirebaseApp app = INSTANCES.get(name.trim());
            if (app == null) {
                List<String> names = new ArrayList<>(INSTANCES.keySet());
                String available = names.isEmpty() ? "" : "Available app names: " + names;
                throw new IllegalStateException("FirebaseApp with name " + name
                        + " doesn't exist. " + available);
            }
            return app;
        }
    }

    /** Creates the default app from the string resources; null when they hold no app id. */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (LOCK) {
            if (INSTANCES.containsKey(DEFAULT_APP_NAME)) {
                return getInstance();
            }
            FirebaseOptions options = FirebaseOptions.fromResource(context);
            if (options == null) {
                Log.w("FirebaseApp", "Default FirebaseApp failed to initialize because no default "
                        + "options were found.");
                return null;
            }
            return initializeApp(context, options, DEFAULT_APP_NAME);
        }
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        return initializeApp(context, options, DEFAULT_APP_NAME);
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        String normalizedName = name.trim();
        Context applicationContext = context.getApplicationContext() == null
                ? context : context.getApplicationContext();
        synchronized (LOCK) {
            if (INSTANCES.containsKey(normalizedName)) {
                throw new IllegalStateException("FirebaseApp name " + normalizedName
                        + " already exists!");
            }
            FirebaseApp app = new FirebaseApp(applicationContext, normalizedName, options);
            INSTANCES.put(normalizedName, app);
            return app;
        }
    }

    /** Forgets every app, as the real library's test helper does (each test starts a new App). */
    public static void clearInstancesForTest() {
        synchronized (LOCK) {
            INSTANCES.clear();
        }
    }

    @Override
    public String toString() {
        return "FirebaseApp{name=" + name + ", options=" + options + "}";
    }
}
