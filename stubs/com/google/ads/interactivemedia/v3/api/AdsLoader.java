// Stand-in for Google IMA: answers each request on the main looper with an AdsManager for one ad, or an error when the request has no ad tag.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdsLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImaSdkSettings settings = new ImaSdkSettings();
    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    AdsLoader(Context context) {
    }

    public ImaSdkSettings getSettings() {
        return settings;
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void requestAds(final AdsRequest request) {
        handler.post(() -> {
            if (TextUtils.isEmpty(request.getAdTagUrl())) {
                AdErrorEvent event = new AdErrorEvent(new AdError("Ad tag url is empty"));
                for (AdErrorEvent.AdErrorListener l : errorListeners) l.onAdError(event);
                return;
            }
            // Any non-empty ad tag gives a manager for one ad without fetching the tag, unlike
            // IMA, which requests and parses the ad response from the tag URL.
            AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(request.getAdDisplayContainer()));
            for (AdsLoadedListener l : loadedListeners) l.onAdsManagerLoaded(event);
        });
    }
}
