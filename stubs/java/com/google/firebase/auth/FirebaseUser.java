// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth): the signed-in user. Its ID
// token is an unsigned JWT naming the uid, valid for an hour and renewed when it has expired or
// a refresh is forced.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private final String uid;
    private final String projectKey;
    private GetTokenResult idToken;

    FirebaseUser(String uid, String projectKey) {
        this.uid = uid;
        this.projectKey = projectKey;
    }

    public String getUid() {
        return uid;
    }

    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        if (forceRefresh || idToken == null || idToken.getExpirationTimestamp() <= now) {
            idToken = new GetTokenResult(newIdToken(now), now + TOKEN_LIFETIME_SECONDS);
        }
        // The task is already complete even when a new token is made here, while the library
        // fetches a fresh token from the server.
        return Tasks.forResult(idToken);
    }

    private String newIdToken(long now) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "none");
        header.addProperty("typ", "JWT");
        JsonObject payload = new JsonObject();
        payload.addProperty("aud", projectKey);
        payload.addProperty("sub", uid);
        payload.addProperty("user_id", uid);
        payload.addProperty("iat", now);
        payload.addProperty("exp", now + TOKEN_LIFETIME_SECONDS);
        payload.addProperty("jti", UUID.randomUUID().toString());
        return encode(header) + "." + encode(payload) + ".";
    }

    private static String encode(JsonObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Override
    public String toString() {
        return "FirebaseUser{uid=" + uid + "}";
    }
}
