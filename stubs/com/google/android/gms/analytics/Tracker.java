// Stand-in for Google Analytics: a tracker that records each hit it is given in a list and sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {

    /** Every hit sent by any tracker in this process, oldest first. */
    public static final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();

    public final int configResId;
    public boolean advertisingIdCollection;
    public boolean autoActivityTracking;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public void send(Map<String, String> params) {
        hits.add(new HashMap<>(params));
    }
}
