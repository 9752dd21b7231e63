// Stand-in for Google IMA: an ad event and its type.
package com.google.ads.interactivemedia.v3.api;

public final class AdEvent {
    public enum AdEventType {
        LOADED, CONTENT_PAUSE_REQUESTED, STARTED, CLICKED, PAUSED, RESUMED, COMPLETED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    private final AdEventType type;

    AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }
}
