// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics): checks each
// event as the library does (names of up to 40 letters, digits and underscores starting with a
// letter, no reserved prefix; string values cut to 100 characters) and keeps the accepted events
// and the user id in memory instead of uploading them; tests read them with getLoggedEventsForTest.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static final Pattern NAME = Pattern.compile("[a-zA-Z][a-zA-Z0-9_]{0,39}");
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};
    private static final int MAX_PARAMETERS = 25;
    private static final int MAX_STRING_LENGTH = 100;

    // One per process in the library; one per Application here, as each Robolectric test
    // starts a new Application in the same JVM.
    private static final Map<Context, FirebaseAnalytics> INSTANCES = new WeakHashMap<>();

    private final List<LoggedEvent> events = new ArrayList<>();
    private String userId;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext() == null
                ? context : context.getApplicationContext();
        synchronized (INSTANCES) {
            FirebaseAnalytics analytics = INSTANCES.get(application);
            if (analytics == null) {
                analytics = new FirebaseAnalytics();
                INSTANCES.put(application, analytics);
            }
            return analytics;
        }
    }

    public void logEvent(String name, Bundle params) {
        if (!isValidName(name)) {
            Log.e(TAG, "Invalid event name. Event will not be logged: " + name);
            return;
        }
        Bundle accepted = new Bundle();
        if (params != null) {
            for (String key : params.keySet()) {
                if (!isValidName(key)) {
                    Log.e(TAG, "Invalid parameter name. Parameter dropped: " + key);
                    continue;
                }
                if (accepted.size() == MAX_PARAMETERS) {
                    Log.e(TAG, "Event " + name + " has too many parameters. Dropped: " + key);
                    continue;
                }
                Object value = params.get(key);
                if (value instanceof String) {
                    String text = (String) value;
                    accepted.putString(key, text.length() > MAX_STRING_LENGTH
                            ? text.substring(0, MAX_STRING_LENGTH) : text);
                } else if (value instanceof Long) {
                    accepted.putLong(key, (Long) value);
                } else if (value instanceof Integer) {
                    accepted.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    accepted.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    accepted.putDouble(key, (Double) value);
                } else if (value instanceof Float) {
                    accepted.putFloat(key, (Float) value);
                } else {
                    Log.e(TAG, "Parameter value type not supported. Parameter dropped: " + key);
                }
            }
        }
        synchronized (events) {
            events.add(new LoggedEvent(name, accepted, userId));
        }
    }

    public void setUserId(String id) {
        synchronized (events) {
            userId = id;
        }
    }

    private static boolean isValidName(String name) {
        if (name == null || !NAME.matcher(name).matches()) {
            return false;
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    /** Test hook of the stand-in (not in the library): the events accepted so far, oldest first. */
    public List<LoggedEvent> getLoggedEventsForTest() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Test hook of the stand-in (not in the library): the user id set last. */
    public String getUserIdForTest() {
        synchronized (events) {
            return userId;
        }
    }

    /** Test hook of the stand-in (not in the library): one accepted event. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;
        public final String userId;

        LoggedEvent(String name, Bundle params, String userId) {
            this.name = name;
            this.params = params;
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "LoggedEvent{name=" + name + ", params=" + params + ", userId=" + userId + "}";
        }
    }

    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";

        protected Event() {
        }
    }

    public static class Param {
        public static final String SCREEN_NAME = "screen_name";

        protected Param() {
        }
    }
}
