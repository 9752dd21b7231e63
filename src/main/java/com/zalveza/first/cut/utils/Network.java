/*
 * Tells whether the device's active network is connected. It reaches the system service through
 * Global's application context, so that context must be set before the first call.
 */
package com.zalveza.first.cut.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {

    /**
     * True when the active network of the device is connected.
     */
    public static boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) Global.getMyApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no ConnectivityManager and having no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
