package com.ixdenor.analytics.mobile.vdp;

import android.app.Activity;

/**
 * Makes viewability trackers for the ads shown in one Activity.
 */
public class MoatFactory {

    public static MoatFactory create(Activity activity) {
        return new MoatFactory();
    }

    public NativeVideoTracker createNativeVideoTracker(String partnerCode) {
        return new NativeVideoTracker(partnerCode);
    }
}
