// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging): a push message
// built from the extras it arrives with. Keys starting with "google." or "gcm." and the keys
// "from", "message_type" and "collapse_key" belong to the transport; the rest are the data. A
// notification message has "gcm.n.e" = "1" and its title and body in "gcm.n.title" and
// "gcm.n.body" (or the older "gcm.notification." prefix).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> values = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type")
                        && !key.equals("collapse_key")) {
                    values.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(values);
        }
        return data;
    }

    public synchronized Notification getNotification() {
        if (notification == null && "1".equals(param("e"))) {
            notification = new Notification(param("title"), param("body"));
        }
        return notification;
    }

    private String param(String name) {
        String value = bundle.getString("gcm.n." + name);
        return value != null ? value : bundle.getString("gcm.notification." + name);
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
