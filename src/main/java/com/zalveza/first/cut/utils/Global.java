package com.zalveza.first.cut.utils;

import android.content.Context;

/**
 * Holds the application context for classes that have none of their own (SharedPrefrence, AppSettings,
 * Network). MiniMoviesApplication sets it first thing in onCreate, before AppSettings is loaded.
 */
public class Global {
    private static Context myApplicationContext;

    public static void setMyApplicationContext(Context context) {
        myApplicationContext = context.getApplicationContext();
    }

    public static Context getMyApplicationContext() {
        return myApplicationContext;
    }
}
