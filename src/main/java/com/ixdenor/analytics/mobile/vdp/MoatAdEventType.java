package com.ixdenor.analytics.mobile.vdp;

/**
 * Kinds of video ad events a {@link NativeVideoTracker} records.
 */
public enum MoatAdEventType {
    AD_EVT_SKIPPED,
    AD_EVT_STOPPED,
    AD_EVT_COMPLETE,
    AD_EVT_VOLUME_CHANGE
}
