// Stand-in for Facebook Audience Network: a banner; a load shows a plain "Ad" strip and reports loaded and an impression on the main looper, a tap reports a click.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private AdSize adSize = AdSize.BANNER_HEIGHT_50;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No request is made: unlike Audience Network, which fetches a creative and can fail for lack
     * of fill or network, only an empty placement ID fails here, and the impression is reported
     * right after loading rather than when the banner is seen.
     */
    public void loadAd() {
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                if (adListener != null) adListener.onError(this, new AdError(AdError.INTERNAL_ERROR_CODE, "Placement ID is empty"));
                return;
            }
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("Ad");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.DKGRAY);
            ad.setBackgroundColor(Color.LTGRAY);
            float density = getResources().getDisplayMetrics().density;
            addView(ad, new LayoutParams(adSize.width < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.width * density),
                    (int) (adSize.height * density)));
            ad.setOnClickListener(v -> {
                if (adListener != null) adListener.onAdClicked(this);
            });
            if (adListener != null) {
                adListener.onAdLoaded(this);
                adListener.onLoggingImpression(this);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        adListener = null;
    }
}
