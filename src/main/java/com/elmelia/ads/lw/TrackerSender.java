package com.elmelia.ads.lw;

import android.content.Context;
import android.text.TextUtils;

/** Fires tracking URLs (GET, answer ignored) on a worker thread. */
class TrackerSender {

    private final Context context;

    TrackerSender(Context context) {
        this.context = context;
    }

    void send(final String... urls) {
        if (urls == null || urls.length == 0 || !ConnectionUtil.isNetworkAvailable(context)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    if (!TextUtils.isEmpty(url)) {
                        ElmeliaLogger.v("TrackerSender", "Tracker : " + url);
                        ConnectionUtil.sendRequest(url.trim(), HttpRequest.HttpMethod.GET, null);
                    }
                }
            }
        }).start();
    }
}
