package com.ixdenor.analytics.mobile.vdp;

/**
 * One video ad event: its type, the ad's playhead in ms (or {@link #TIME_UNAVAILABLE}), the volume (0..1)
 * and the time it was made.
 */
public class MoatAdEvent {

    public static final int TIME_UNAVAILABLE = Integer.MIN_VALUE;

    public final MoatAdEventType eventType;
    public final int adPlayhead;
    public final double adVolume;
    public final long timeStamp;

    public MoatAdEvent(MoatAdEventType eventType, int adPlayhead, double adVolume) {
        this.eventType = eventType;
        this.adPlayhead = adPlayhead;
        this.adVolume = adVolume;
        this.timeStamp = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return eventType + "@" + (adPlayhead == TIME_UNAVAILABLE ? "-" : String.valueOf(adPlayhead)) + " vol " + adVolume;
    }
}
