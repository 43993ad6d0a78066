// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config): keeps the
// defaults the app sets and answers the typed getters from the active (fetched) values, then the
// defaults, then the library's zero values. There is no Remote Config server here: a fetch
// succeeds and brings an empty template, so the defaults are what the app reads.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0D;
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static final String TAG = "FirebaseRemoteConfig";

    private static final Map<FirebaseApp, FirebaseRemoteConfig> INSTANCES = new WeakHashMap<>();

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private long fetchedAtMillis;
    private Map<String, String> active;
    private long activeFetchedAtMillis;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseRemoteConfig getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseRemoteConfig config = INSTANCES.get(app);
            if (config == null) {
                config = new FirebaseRemoteConfig();
                INSTANCES.put(app, config);
            }
            return config;
        }
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Values are kept as strings, as the library keeps them, and read back by the getters. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                this.defaults.put(entry.getKey(), new String((byte[]) value));
            } else if (value != null) {
                this.defaults.put(entry.getKey(), value.toString());
            }
        }
        return Tasks.forResult(null);
    }

    /** Fetches unless the last fetch is younger than the minimum fetch interval. */
    public synchronized Task<Void> fetch() {
        long now = System.currentTimeMillis();
        long interval = TimeUnit.SECONDS.toMillis(settings.getMinimumFetchIntervalInSeconds());
        if (fetched == null || now - fetchedAtMillis >= interval) {
            // The template a fetch brings: no server here, so no parameters.
            fetched = new HashMap<>();
            fetchedAtMillis = now;
        }
        return Tasks.forResult(null);
    }

    /** True when a fetched template newer than the active one was activated. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null || (active != null && fetchedAtMillis <= activeFetchedAtMillis)) {
            return Tasks.forResult(false);
        }
        active = new HashMap<>(fetched);
        activeFetchedAtMillis = fetchedAtMillis;
        return Tasks.forResult(true);
    }

    public Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    public synchronized String getString(String key) {
        String value = find(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    public synchronized boolean getBoolean(String key) {
        for (String value : candidates(key)) {
            if (value != null && TRUE.matcher(value).matches()) {
                return true;
            }
            if (value != null && FALSE.matcher(value).matches()) {
                return false;
            }
        }
        logMissing(key, "Boolean");
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }

    public synchronized double getDouble(String key) {
        for (String value : candidates(key)) {
            if (value != null) {
                try {
                    return Double.parseDouble(value);
                } catch (NumberFormatException ignored) {
                    // try the next source
                }
            }
        }
        logMissing(key, "Double");
        return DEFAULT_VALUE_FOR_DOUBLE;
    }

    public synchronized long getLong(String key) {
        for (String value : candidates(key)) {
            if (value != null) {
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException ignored) {
                    // try the next source
                }
            }
        }
        logMissing(key, "Long");
        return DEFAULT_VALUE_FOR_LONG;
    }

    private String find(String key) {
        for (String value : candidates(key)) {
            if (value != null) {
                return value;
            }
        }
        logMissing(key, "String");
        return null;
    }

    private String[] candidates(String key) {
        return new String[]{active == null ? null : active.get(key), defaults.get(key)};
    }

    private static void logMissing(String key, String type) {
        Log.w(TAG, "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }
}
