package com.zalveza.first.cut;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.example.watch.earn";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "WatchAndEarn";
    public static final int VERSION_CODE = 92;
    public static final String VERSION_NAME = "1.2";
}
