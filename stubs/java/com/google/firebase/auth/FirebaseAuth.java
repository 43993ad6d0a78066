// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth): custom-token sign-in for one
// FirebaseApp. A custom token is a JWT whose payload names the user in "uid" (and may carry "exp",
// in seconds); the stand-in has no service-account key, so the signature is not checked. Auth
// state listeners are called on the main looper once when added and after every sign-in and
// sign-out, as the library calls them.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    private static final Map<FirebaseApp, FirebaseAuth> INSTANCES = new WeakHashMap<>();

    private final FirebaseApp app;
    private final List<AuthStateListener> authStateListeners = new CopyOnWriteArrayList<>();
    /**
     * The user is held only in memory, so a new process starts signed out, while the library keeps
     * the signed-in user on the device.
     */
    private volatile FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseAuth auth = INSTANCES.get(app);
            if (auth == null) {
                auth = new FirebaseAuth(app);
                INSTANCES.put(app, auth);
            }
            return auth;
        }
    }

    public FirebaseApp getApp() {
        return app;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        String uid;
        try {
            uid = uidOf(token);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
        FirebaseUser user = new FirebaseUser(uid, app.getOptions().getApplicationId());
        currentUser = user;
        notifyAuthStateListeners();
        // The task is already complete when returned, and the user is set before it, while the
        // library completes sign-in only after a round trip to the server.
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
        notifyAuthStateListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        authStateListeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        authStateListeners.remove(listener);
    }

    private void notifyAuthStateListeners() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AuthStateListener listener : authStateListeners) {
                listener.onAuthStateChanged(this);
            }
        });
    }

    /** The "uid" claim of a custom token; refuses a token that is not a JWT or has expired. */
    private static String uidOf(String token) throws FirebaseAuthException {
        String[] parts = token.split("\\.", -1);
        JsonObject payload = null;
        if (parts.length == 3) {
            try {
                String json = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING
                        | Base64.NO_WRAP), StandardCharsets.UTF_8);
                JsonElement parsed = JsonParser.parseString(json);
                payload = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (RuntimeException ignored) {
                payload = null;
            }
        }
        if (payload == null || !payload.has("uid") || !payload.get("uid").isJsonPrimitive()
                || payload.get("uid").getAsString().isEmpty()) {
            throw new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN",
                    "The custom token format is incorrect. Please check the documentation.");
        }
        if (payload.has("exp") && payload.get("exp").getAsLong() <= System.currentTimeMillis() / 1000) {
            throw new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN",
                    "The custom token has expired.");
        }
        return payload.get("uid").getAsString();
    }

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }
}
