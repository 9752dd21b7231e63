/*
 * Static log gate: each method writes to android.util.Log only while enabled is true. enabled
 * starts true, so messages appear before enable(Context) runs; after that call only debuggable
 * apps log.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Log wrapper of the SDK over android.util.Log; logging follows the app's debuggable flag once
 * enable(Context) has run.
 */
public class ElmeliaLogger {

    private static boolean enabled = true;

    public static void enable(Context context) {
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text null.
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void info(String tag, Throwable e) {
        if (enabled) Log.i(tag, String.valueOf(e), e);
    }
}
