// Stand-in for the networking library: the process-wide image loader.
package com.erfinderinc.networklib;

import android.content.Context;

import com.android.volley.cache.plus.ImageLoader;

public class ImageRequestManager {
    private static ImageRequestManager instance;
    private final ImageLoader imageLoader = new ImageLoader();

    public static synchronized ImageRequestManager getInstance(Context context) {
        if (instance == null) instance = new ImageRequestManager();
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
