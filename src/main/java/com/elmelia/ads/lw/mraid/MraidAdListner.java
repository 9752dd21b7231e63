package com.elmelia.ads.lw.mraid;

/**
 * Used to inform a registered ad listener about ad events: onAdLoaded() is
 * called when an ad is received, onAdFailedToLoad(String error) when an ad
 * request failed, onAdClicked() when an ad is clicked and onAdClosed() when an
 * ad is closed.
 */
public interface MraidAdListner {
    /**
     * Called when an ad is received.
     */
    public void onAdLoaded(ELMELIAMraidView mraidView);

    /**
     * Called when an ad request failed. The error is given for logging
     * purposes.
     */
    public void onAdFailedToLoad(String error);

    /**
     * Called when an ad has been clicked.
     */
    public void onAdClicked(ELMELIAMraidView mraidView);

    /**
     * Called when an ad is closed.
     */
    public void onAdClosed(ELMELIAMraidView mraidView);
}
