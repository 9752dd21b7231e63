// Stand-in for MobFox: the banner callbacks.
package com.mobfox.sdk.bannerads;

import android.view.View;

public interface BannerListener {
    void onBannerLoaded(View banner);

    void onBannerError(View banner, Exception e);

    void onBannerClosed(View banner);

    void onBannerFinished();

    void onBannerClicked(View banner);

    void onNoFill(View banner);
}
