// Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database): the database of
// a FirebaseApp, an in-memory tree kept per database URL (apps with the same URL share it).
package com.google.firebase.database;

import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Only the app-based getInstance overloads are offered, while the library also has overloads that
 * take a database URL, and settings such as persistence that this class lacks.
 */
public class FirebaseDatabase {
    private static final Map<FirebaseApp, FirebaseDatabase> INSTANCES = new WeakHashMap<>();

    private final FirebaseApp app;
    private final Repo repo;

    private FirebaseDatabase(FirebaseApp app, Repo repo) {
        this.app = app;
        this.repo = repo;
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseDatabase database = INSTANCES.get(app);
            if (database == null) {
                String url = app.getOptions().getDatabaseUrl();
                if (TextUtils.isEmpty(url)) {
                    throw new DatabaseException("Failed to get FirebaseDatabase instance: Can't "
                            + "determine Firebase Database URL. Be sure to include a Project ID in "
                            + "your configuration.");
                }
                database = new FirebaseDatabase(app, Repo.forUrl(normalizeUrl(url)));
                INSTANCES.put(app, database);
            }
            return database;
        }
    }

    private static String normalizeUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            throw new DatabaseException("Invalid Firebase Database url specified: " + url);
        }
        String path = uri.getPath();
        if (path != null && !path.isEmpty() && !path.equals("/")) {
            throw new DatabaseException("Specified Database URL '" + url + "' is invalid. It "
                    + "should point to the root of a Firebase Database but it includes a path: "
                    + path);
        }
        String port = uri.getPort() == -1 ? "" : ":" + uri.getPort();
        return uri.getScheme().toLowerCase(Locale.US) + "://"
                + uri.getHost().toLowerCase(Locale.US) + port;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, repo, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, repo, Query.parsePath(new ArrayList<>(), path));
    }

    /**
     * Test hook of the stand-in (not in the library): empties every in-memory database and drops
     * their listeners, as a fresh server would be.
     */
    public static void clearAllDataForTest() {
        Repo.clearAll();
    }
}
