// Stand-in for Firebase Messaging: a received push message (sender, data payload, optional notification).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static class Notification {
        private final String title, body, sound;

        public Notification(String title, String body, String sound) {
            this.title = title;
            this.body = body;
            this.sound = sound;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getSound() {
            return sound;
        }
    }

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data;
        this.notification = notification;
    }

    /** A data message from a bundle: "from" is the sender, every other entry goes into the data payload. */
    RemoteMessage(Bundle extras) {
        this(extras.getString("from"), new HashMap<String, String>(), null);
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!"from".equals(key) && value != null) {
                data.put(key, String.valueOf(value));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
