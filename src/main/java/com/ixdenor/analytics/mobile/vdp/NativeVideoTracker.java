package com.ixdenor.analytics.mobile.vdp;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Viewability tracker of one video ad. It keeps in memory the ad's identifiers (level1..4, slicer1..2),
 * whether the ad view was on screen when tracking started, and every event it is given, in order;
 * it reports to no outside service.
 */
public class NativeVideoTracker {

    private static final String TAG = "NativeVideoTracker";

    public final String partnerCode;
    public final Map<String, String> adIds = new HashMap<>();
    public final List<MoatAdEvent> events = Collections.synchronizedList(new ArrayList<MoatAdEvent>());
    public boolean started;
    public boolean viewableAtStart;

    NativeVideoTracker(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public boolean trackVideoAd(Map<String, String> adIds, MediaPlayer player, View view) {
        if (adIds != null) {
            this.adIds.putAll(adIds);
        }
        viewableAtStart = view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
        started = true;
        Log.d(TAG, "tracking " + partnerCode + " " + this.adIds + " viewable " + viewableAtStart);
        return true;
    }

    public void dispatchEvent(MoatAdEvent event) {
        events.add(event);
        Log.d(TAG, "event " + event);
    }
}
