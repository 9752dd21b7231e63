/*
 * Forwards IEventTracker calls to the AppsFlyer singleton. It uses the context from construction
 * and passes the event name plus an optional value map straight to trackEvent.
 */
package com.zalveza.first.cut.tracking;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;

public class AppsFlyerEventTracker implements IEventTracker {
    private Context context;
    private final AppsFlyerLib appsFlyerLib;

    public AppsFlyerEventTracker(Context context) {
        this.context = context;
        appsFlyerLib = AppsFlyerLib.getInstance();
    }

    @Override
    public void track(String eventName) {
        // A null map is passed for events that have no values.
        appsFlyerLib.trackEvent(context, eventName, null);
    }

    @Override
    public void track(String eventName, HashMap<String, Object> eventValues) {
        appsFlyerLib.trackEvent(context, eventName, eventValues);
    }
}
