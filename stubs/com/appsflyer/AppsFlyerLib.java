// Stand-in for AppsFlyer: records the device ids and in-app events it is given and sends nothing.
package com.appsflyer;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {

    /** One in-app event as given to trackEvent. */
    public static class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    /** Every event tracked in this process, oldest first. */
    public static final List<Event> events = new CopyOnWriteArrayList<>();

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public volatile String imeiData;
    public volatile String androidIdData;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setImeiData(String imei) {
        imeiData = imei;
    }

    public void setAndroidIdData(String androidId) {
        androidIdData = androidId;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new Event(eventName, eventValues));
    }
}
