// Stand-in for Firebase Cloud Messaging (not the real library): a message read from a Bundle. The keys
// KEY_* are the message fields, keys starting with NOTIFICATION_PREFIX (e.g. "notification.title") the
// notification, and every other String value is data.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteMessage {
    public static final String KEY_FROM = "from";
    public static final String KEY_TO = "to";
    public static final String KEY_COLLAPSE_KEY = "collapse_key";
    public static final String KEY_MESSAGE_ID = "message_id";
    public static final String KEY_MESSAGE_TYPE = "message_type";
    public static final String NOTIFICATION_PREFIX = "notification.";

    private static final List<String> FIELDS = Arrays.asList(KEY_FROM, KEY_TO, KEY_COLLAPSE_KEY,
            KEY_MESSAGE_ID, KEY_MESSAGE_TYPE);

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public String getFrom() {
        return bundle.getString(KEY_FROM);
    }

    public String getTo() {
        return bundle.getString(KEY_TO);
    }

    public String getCollapseKey() {
        return bundle.getString(KEY_COLLAPSE_KEY);
    }

    public String getMessageId() {
        return bundle.getString(KEY_MESSAGE_ID);
    }

    public String getMessageType() {
        return bundle.getString(KEY_MESSAGE_TYPE);
    }

    /**
     * Drops only FIELDS and NOTIFICATION_PREFIX keys and builds a new map on each call; the real
     * getData drops from, message_type, collapse_key and every key starting with google. or gcm.,
     * so to and message_id count as data there.
     */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !FIELDS.contains(key) && !key.startsWith(NOTIFICATION_PREFIX)) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                return new Notification();
            }
        }
        return null;
    }

    /**
     * Lacks getters the real notification has, such as getImageUrl, getChannelId and
     * getTitleLocalizationKey.
     */
    public class Notification {
        private String get(String name) {
            return bundle.getString(NOTIFICATION_PREFIX + name);
        }

        public String getTitle() {
            return get("title");
        }

        public String getBody() {
            return get("body");
        }

        public String getTag() {
            return get("tag");
        }

        public String getBodyLocalizationKey() {
            return get("body_loc_key");
        }

        public String getClickAction() {
            return get("click_action");
        }

        public String getColor() {
            return get("color");
        }

        public String getIcon() {
            return get("icon");
        }

        public String getSound() {
            return get("sound");
        }

        public Uri getLink() {
            String link = get("link");
            return link == null ? null : Uri.parse(link);
        }
    }
}
