// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics): keeps
// the breadcrumb log, custom keys and user id that would go with a crash report and writes each
// call to logcat (tag FirebaseCrashlytics); there is no report server here.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    // The library keeps the last 64 kB of log; a line count bounds it here.
    private static final int MAX_LOG_LINES = 1024;
    private static final int MAX_CUSTOM_KEYS = 64;

    private static FirebaseCrashlytics instance;

    private final List<String> logLines = new ArrayList<>();
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private String userId;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void log(String message) {
        if (logLines.size() == MAX_LOG_LINES) {
            logLines.remove(0);
        }
        logLines.add(System.currentTimeMillis() + " " + message);
        Log.d(TAG, "log: " + message);
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
        Log.d(TAG, "user id: " + identifier);
    }

    public synchronized void setCustomKey(String key, String value) {
        if (customKeys.size() == MAX_CUSTOM_KEYS && !customKeys.containsKey(key)) {
            Log.w(TAG, "Exceeded maximum number of custom attributes (" + MAX_CUSTOM_KEYS + ")");
            return;
        }
        customKeys.put(key, value);
        Log.d(TAG, "custom key: " + key + " = " + value);
    }

    /** A non-fatal report: the exception with the log, keys and user id kept so far. */
    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        Log.e(TAG, "non-fatal (user " + userId + ", keys " + customKeys + ", "
                + logLines.size() + " log lines)", throwable);
    }
}
