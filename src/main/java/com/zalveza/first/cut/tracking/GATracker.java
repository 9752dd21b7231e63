/*
 * Google Analytics backend for IEventTracker. It lazily creates one Tracker from the app_tracker
 * XML configuration, with advertising-id collection and automatic activity tracking turned on.
 * Each event becomes an event hit whose category is the event name. When values are given, they
 * are first converted to strings and then copied into the hit's parameters with setAll.
 */
package com.zalveza.first.cut.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class GATracker implements IEventTracker {


    private Tracker eventTracker;
    private Context mContext;

    public GATracker(Context context) {
        this.mContext = context;
        eventTracker = getDefaultTracker();
    }

    /**
     * The constructor calls this, so the Tracker exists once construction finishes. Later calls
     * return the same Tracker because of the null check, and synchronized stops two threads from
     * both creating one.
     */
    synchronized public Tracker getDefaultTracker() {
        if (eventTracker == null) {
            eventTracker = GoogleAnalytics.getInstance(mContext).newTracker(R.xml.app_tracker);
            eventTracker.enableAdvertisingIdCollection(true);
            eventTracker.enableAutoActivityTracking(true);
        }

        return eventTracker;
    }

    @Override
    public void track(String eventAction) {
        // Events are dropped silently if no Tracker was created.
        if (eventTracker == null) {
            return;
        }
        Utility.utilLog("OnlyEarn" + "---", eventAction);

        setEventValue(eventAction);
    }

    @Override
    public void track(String eventAction, HashMap<String, Object> values) {
        if (eventTracker == null) {
            return;
        }

        HashMap<String, String> formattedMap = new HashMap<>();
        // values and every value in it must be non-null, since entrySet() and toString() are
        // called on them.
        for (Map.Entry<String, Object> entry : values.entrySet()
        ) {
            formattedMap.put(entry.getKey(), entry.getValue().toString());
        }

        setEventValue(eventAction, formattedMap);
    }

    private void setEventValue(String action) {

        // Only the category carries information; action and label are left null.
        eventTracker
                .send(new HitBuilders.EventBuilder()
                        .setCategory(action)// uses String | Have to name for grouping any event
                        .setAction(null)// uses String | happened on this, it can be anything
                        .setLabel(null)
                        .build());
    }

    private void setEventValue(String action, HashMap<String, String> values) {
        eventTracker
                .send(new HitBuilders.EventBuilder()
                        .setCategory(action)
                        .setAll(values)
                        .build());
    }
}
