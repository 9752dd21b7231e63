// Stand-in for AVID: the SDK's debug log.
package com.integralads.avid.library.elmelia.utils;

import android.util.Log;

public final class AvidLogs {
    private AvidLogs() {
    }

    public static void d(String message) {
        Log.d("AVID", message);
    }
}
