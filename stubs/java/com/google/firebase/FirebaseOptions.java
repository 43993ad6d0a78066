// Stand-in for com.google.firebase.FirebaseOptions (firebase-common): the settings a FirebaseApp is
// created with. The in-memory Realtime Database keys its trees by the database URL.
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * Keeps three of the library's options and, unlike the library class, does not override equals or
 * hashCode, so two options built from equal values compare unequal.
 */
public final class FirebaseOptions {
    private final String applicationId;
    private final String apiKey;
    private final String databaseUrl;

    private FirebaseOptions(String applicationId, String apiKey, String databaseUrl) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.databaseUrl = databaseUrl;
    }

    /**
     * Reads the options from the string resources the google-services plugin writes
     * (google_app_id, google_api_key, firebase_database_url); null when google_app_id is missing.
     */
    public static FirebaseOptions fromResource(Context context) {
        String applicationId = readString(context, "google_app_id");
        if (TextUtils.isEmpty(applicationId)) {
            return null;
        }
        return new FirebaseOptions(applicationId, readString(context, "google_api_key"),
                readString(context, "firebase_database_url"));
    }

    private static String readString(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : resources.getString(id);
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    @Override
    public String toString() {
        return "FirebaseOptions{applicationId=" + applicationId + ", apiKey=" + apiKey
                + ", databaseUrl=" + databaseUrl + "}";
    }

    public static final class Builder {
        private String applicationId;
        private String apiKey;
        private String databaseUrl;

        public Builder() {
        }

        public Builder setApplicationId(String applicationId) {
            if (TextUtils.isEmpty(applicationId)) {
                throw new IllegalArgumentException("ApplicationId must be set.");
            }
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            if (TextUtils.isEmpty(apiKey)) {
                throw new IllegalArgumentException("ApiKey must be set.");
            }
            this.apiKey = apiKey;
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            this.databaseUrl = databaseUrl;
            return this;
        }

        public FirebaseOptions build() {
            // Only a null or empty id fails here, while the library also refuses an id made only
            // of whitespace.
            if (TextUtils.isEmpty(applicationId)) {
                throw new IllegalStateException("ApplicationId must be set.");
            }
            return new FirebaseOptions(applicationId, apiKey, databaseUrl);
        }
    }
}
