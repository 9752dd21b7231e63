/*
 * Forwards one player's pre-roll events to a MediationPrerollVideoListener, passing along the
 * Mediator it was built with. The mediator may be null, as for the SDK's own VAST ad; load and
 * failure then skip the mediator updates. partner must still be non-null, because both of those
 * methods log its name.
 */
package com.elmelia.ads.lw;

import android.view.View;

/**
 * Adapts the pre-roll callbacks of one player (IMA controller or VAST player) to the
 * MediationPrerollVideoListener of the loader that asked for it.
 */
public class ElmeliaPrerollAdListener {

    private final Mediator mediator;
    private final Partner partner;
    private final MediationPrerollVideoListener listener;

    public ElmeliaPrerollAdListener(Mediator mediator, Partner partner, MediationPrerollVideoListener listener) {
        this.mediator = mediator;
        this.partner = partner;
        this.listener = listener;
    }

    public void onPrerollAdLoaded(View view) {
        ElmeliaLogger.d("prefetch_preroll", "Loaded from " + partner.getPartnerName());
        // The view and the loaded flag are saved before the listener runs, so the listener can
        // read them from the mediator.
        if (mediator != null) {
            mediator.saveView(view);
            mediator.setLoaded(true);
        }
        listener.onPrerollAdLoaded(mediator, view);
    }

    public void onPrerollAdFailed(View view, LVDOConstants.LVDOErrorCode code) {
        ElmeliaLogger.d("prefetch_preroll", "Failed from " + partner.getPartnerName() + " : " + code);
        if (mediator != null) {
            mediator.setErrorCode(code);
        }
        listener.onPrerollAdFailed(mediator, view, code);
    }

    public void onPrerollAdShown(View view) {
        listener.onPrerollAdShown(mediator, view);
    }

    public void onPrerollAdClicked(View view) {
        listener.onPrerollAdClicked(mediator, view);
    }

    public void onPrerollAdCompleted(View view) {
        listener.onPrerollAdCompleted(mediator, view);
    }
}
