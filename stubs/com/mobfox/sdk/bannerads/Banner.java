// Stand-in for MobFox: a banner; a load shows a plain "Ad" panel of the banner size and reports loaded on the main looper, a tap reports a click.
package com.mobfox.sdk.bannerads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Banner extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int widthDp = 320;
    private int heightDp = 50;
    private String inventoryHash;
    private BannerListener listener;

    public Banner(Context context, int width, int height) {
        super(context);
        this.widthDp = width;
        this.heightDp = height;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setInventoryHash(String inventoryHash) {
        this.inventoryHash = inventoryHash;
    }

    public void load() {
        handler.post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(inventoryHash)) {
                listener.onBannerError(this, new IllegalArgumentException("Inventory hash is empty"));
                return;
            }
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("Ad");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.DKGRAY);
            ad.setBackgroundColor(Color.LTGRAY);
            float density = getResources().getDisplayMetrics().density;
            addView(ad, new LayoutParams((int) (widthDp * density), (int) (heightDp * density)));
            ad.setOnClickListener(v -> {
                if (listener != null) listener.onBannerClicked(this);
            });
            listener.onBannerLoaded(this);
        });
    }

    /** The stand-in does not refresh banners, so there is nothing to pause. */
    public void onPause() {
    }

    /** The stand-in does not refresh banners, so there is nothing to resume. */
    public void onResume() {
    }
}
