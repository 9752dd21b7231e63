/*
 * Banner events from a partner adapter to its loader, naming the Mediator so the loader knows
 * which partner answered; BannerAdLoader implements it.
 */
package com.elmelia.ads.lw;

import android.view.View;

public interface MediationBannerListener {

    void onBannerAdLoaded(Mediator mediator, View view);

    void onBannerAdFailed(Mediator mediator, View view, LVDOConstants.LVDOErrorCode code);

    void onBannerAdClicked(Mediator mediator, View view);

    void onBannerAdClosed(Mediator mediator, View view);
}
