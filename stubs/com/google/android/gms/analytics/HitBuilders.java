// Stand-in for Google Analytics: builds an event hit as a plain parameter map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        private EventBuilder set(String key, String value) {
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setAll(Map<String, String> values) {
            params.putAll(values);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
