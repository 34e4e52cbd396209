/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging).
 * Why: the real class comes with the Firebase SDK, which needs Google Play services and Google's
 * servers (see FirebaseMessagingService). This one reads a message from a Bundle laid out like an
 * FCM intent's extras: "gcm.notification.title" / "gcm.notification.body" form the notification
 * part, and every other key that is not an FCM header ("from", "google.*", "gcm.*", ...) is data.
 * A test can build one with new RemoteMessage(bundle).
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String KEY_TITLE = "gcm.notification.title";
    private static final String KEY_BODY = "gcm.notification.body";

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public Map<String, String> getData() {
        if (data == null) {
            data = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    /** Null when the message has no notification part (a data-only message). */
    public Notification getNotification() {
        if (bundle.containsKey(KEY_TITLE) || bundle.containsKey(KEY_BODY)) {
            return new Notification(bundle.getString(KEY_TITLE), bundle.getString(KEY_BODY));
        }
        return null;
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
