// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid): the app instance's id and
// its messaging token, made once (random, in the library's shapes) and kept in the app's shared
// preferences, so they stay the same across starts until the app's data is cleared.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The library gets the token from the messaging server and completes its task later. Here the
 * token is made locally and never registered with any server, and the returned task is already
 * complete. Values are stored under the FirebaseApp's name, so each app name gets its own id and
 * token.
 */
public class FirebaseInstanceId {
    private static final String PREFERENCES = "com.google.android.gms.appid";
    private static final Map<FirebaseApp, FirebaseInstanceId> INSTANCES = new WeakHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseInstanceId instanceId = INSTANCES.get(app);
            if (instanceId == null) {
                instanceId = new FirebaseInstanceId(app);
                INSTANCES.put(app, instanceId);
            }
            return instanceId;
        }
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences preferences = app.getApplicationContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String idKey = app.getName() + "|id";
        String tokenKey = app.getName() + "|token";
        String id;
        String token;
        synchronized (FirebaseInstanceId.class) {
            id = preferences.getString(idKey, null);
            if (id == null) {
                id = newId();
                preferences.edit().putString(idKey, id).commit();
            }
            token = preferences.getString(tokenKey, null);
            if (token == null) {
                token = id + ":APA91b" + randomChars(134);
                preferences.edit().putString(tokenKey, token).commit();
            }
        }
        String instanceId = id;
        String instanceToken = token;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return instanceId;
            }

            @Override
            public String getToken() {
                return instanceToken;
            }
        });
    }

    /** 11 url-safe characters from 8 random bytes whose first 4 bits are 0111, as the library's. */
    private static String newId() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        bytes[0] = (byte) (0x70 + (0x0F & bytes[0]));
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)
                .substring(0, 11);
    }

    private static String randomChars(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)
                .substring(0, count);
    }
}
