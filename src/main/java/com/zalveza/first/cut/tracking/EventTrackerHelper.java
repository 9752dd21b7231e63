/*
 * Holds the single instance that spreads each Event to every IEventTracker backend in a static
 * list shared by all callers. Backends must be registered through add() before tracking, or events
 * reach nobody. Helper methods build a HashMap keyed by Args names and pass it to track(Event,
 * map), which gives the same map to each backend. trackAppVersionFirebase is separate: it skips
 * the list and logs a Bundle straight to the FirebaseAnalytics passed in. trackHashMap takes a
 * free-form event name rather than an Event.
 */
package com.zalveza.first.cut.tracking;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventTrackerHelper {
    private static final String TAG = EventTrackerHelper.class.getSimpleName();
    /**
     * add() only appends, with no duplicate check, so a tracker registered twice receives every
     * event twice; nothing is ever removed.
     */
    private static List<IEventTracker> eventTracker = new ArrayList<>();

    public static void add(IEventTracker tracker) {
        eventTracker.add(tracker);
    }

    public static EventTrackerHelper getInstance() {
        return ourInstance;
    }

    private EventTrackerHelper() {
    }

    private static EventTrackerHelper ourInstance = new EventTrackerHelper();

    /**
     * Backends receive the enum constant's name(), for example "profileUpdate", not a display
     * label.
     */
    public void track(Event eventAction) {
        logEvent(eventAction);
        if (eventTracker == null) {
            return;
        }

        for (IEventTracker tracker : eventTracker
                ) {
            tracker.track(eventAction.name());
        }
    }

    public void track(Event eventAction, HashMap<String, Object> values) {
        logEvent(eventAction, values);
        if (eventTracker == null) {
            return;
        }

        for (IEventTracker tracker : eventTracker
                ) {
            tracker.track(eventAction.name(), values);
        }
    }

    // Helper methods
    private void logEvent(Event eventAction, HashMap<String, Object> values) {
    }

    private void logEvent(Event eventAction) {
    }

    public HashMap<String, Object> getEmptyEventActions() {
        return new HashMap<>();
    }

    /**
     * A later put with the same Args key replaces the earlier value.
     */
    public void put(HashMap<String, Object> event, Args args, Object values) {
        event.put(args.name(), values);
    }

    public void eventArgumentVideoId(String videoId, Event event) {
        HashMap eventsArgs = getEmptyEventActions();
        // Example: videoId "abc" produces the map {"videoId"="abc"}.
        put(eventsArgs, Args.videoId, videoId);
        track(event, eventsArgs);

    }

    public void eventForDynamicNavDrawer(String categoryId, String categoryName, Event action) {
        HashMap eventsArgs = getEmptyEventActions();
        put(eventsArgs, Args.categoryId, categoryId);
        put(eventsArgs, Args.categoryName, categoryName);
        track(action, eventsArgs);

    }

    public void eventForStaticNavDrawer(String title, Event action) {
        HashMap eventsArgs = getEmptyEventActions();
        put(eventsArgs, Args.categoryName, title);
        track(action, eventsArgs);

    }

    public void eventAddToPlaylist(String videoId, String playlistId, Event action) {
        HashMap eventsArgs = getEmptyEventActions();
        put(eventsArgs, Args.videoId, videoId);
        put(eventsArgs, Args.playlistId, playlistId);

        track(action, eventsArgs);
    }

    public void eventSwipeScreen(String categoryName, String categoryId, int currentItem, Event action) {
        HashMap eventsArgs = getEmptyEventActions();
        put(eventsArgs, Args.categoryId, categoryId);
        // The int is boxed to Integer; GATracker turns it into a string, for example 3 becomes
        // "3", while AppsFlyer receives it as an Integer.
        put(eventsArgs, Args.viewpagerPosition, currentItem);
        put(eventsArgs, Args.categoryName, categoryName);

        track(action, eventsArgs);
    }

    public void trackShareClick(ShareType eventAction) {
        HashMap params = getEmptyEventActions();
        // Example: ShareType.WhatsApp is sent as shareAndEarnClick with {"Source"="WhatsApp"}.
        put(params, Args.Source, eventAction.name());
        track(Event.shareAndEarnClick, params);
    }

    public void trackRedeemAction(ActionType eventAction) {
        HashMap params = getEmptyEventActions();
        // Example: ActionType.Install is sent as redeemType with {"redeemType"="Install"}.
        put(params, Args.redeemType, eventAction.name());
        track(Event.redeemType, params);
    }

    /**
     * The event goes through the single-argument track, so backends get only the name and no value
     * map.
     */
    public void trackProfileUpdate() {
        HashMap params = getEmptyEventActions();
        /*Currently we dont have any param but later we can add it*/

        track(Event.profileUpdate);
    }

    public void trackAppVersion(String versionName, int versionCode) {
        HashMap params = getEmptyEventActions();

        put(params, Args.versionName, versionName);
        put(params, Args.versionCode, versionCode);
        track(Event.appVersion, params);
    }

    /**
     * Bypasses the registered trackers entirely. Args has no toString override, so the bundle keys
     * "versionCode" and "versionName" match the map keys used by trackAppVersion.
     */
    public void trackAppVersionFirebase(String versionName, int versionCode, FirebaseAnalytics mFirebaseAnalytics) {

        Bundle params = new Bundle();

        params.putInt( Args.versionCode.toString(), versionCode);
        params.putString( Args.versionName.toString(), versionName);

        mFirebaseAnalytics.logEvent(Event.appVersion.toString(), params);
    }

    public void trackSearchKey(String search_key) {
        HashMap params = getEmptyEventActions();
        put(params, Args.searchKey, search_key);
        track(Event.SearchKey, params);
    }

    /**
     * Tracks a custom event, passing its parameters only when there are any.
     */
    public void trackHashMap(String customEvent, HashMap<String, Object> customParam) {
        if (eventTracker == null) {
            return;
        }

        for (IEventTracker tracker : eventTracker
                ) {
            if (customParam != null && !customParam.isEmpty()) {
                tracker.track(customEvent, customParam);
            } else {
                tracker.track(customEvent);
            }
        }
    }
}
