package com.zalveza.first.cut.utils;

import android.content.Context;

public class OpenAction {

    /**
     * True when the app with this package is installed and can be opened; it is not started here.
     */
    public static boolean openApp(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
