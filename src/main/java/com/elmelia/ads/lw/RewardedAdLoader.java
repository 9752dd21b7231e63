/*
 * Drives rewarded mediation with BannerAdLoader's static helpers. loadAd fetches and parses on a
 * worker thread, then, on the main thread, reads the serverToServer flag and walks the mediators
 * through tryNext. The first partner to load becomes the winner, starts the ad's expiry timer, and
 * is what showAd, pause and resume act on. discardExpiredAd and destroy drop the winner, so a
 * later showAd reports an error instead of showing.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalveza.first.cut.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewarded mediation: asks the ad server for the partners of the ad unit, loads them in order
 * until one fills, shows the winner on demand and, with server-to-server rewards on, calls the
 * winner's payload URL with the reward data once the reward is earned.
 */
class RewardedAdLoader implements MediationRewardVideoListener {

    private static final String TAG = "RewardedAdLoader";

    /**
     * Read from the serverToServer field of the mediation answer; false when that field is absent.
     */
    boolean serverToServerEnabled;

    private final Context context;
    private LVDORewardedAd rewardedAd;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedAdListener listener;
    private List<Mediator> mediators = new ArrayList<>();
    /**
     * Starts at -1 so the first tryNext tries index 0.
     */
    private int current = -1;
    private long requestTime;
    /**
     * The partner that filled; null before a load and after a discard or destroy.
     */
    private Mediator winner;
    /**
     * Fills the fourth reward entry when the app left it empty.
     */
    private String defaultSecretKey;
    private String adUnitId;

    RewardedAdLoader(Context context, LVDORewardedAd rewardedAd) {
        this.context = context;
        this.rewardedAd = rewardedAd;
    }

    void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    /** Hands a prefetched ad's loader to the ad that shows it, whose reward info is then sent. */
    void setRewardedAd(LVDORewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    void setDefaultSecretKey(String secretKey) {
        this.defaultSecretKey = secretKey;
    }

    void loadAd(final LVDOAdRequest adRequest, final String adUnitId, RewardedAdListener listener) {
        this.listener = listener;
        this.adUnitId = adUnitId;
        final String url = adRequest.buildUrl(R.string.elmelia_mediation_url, adUnitId, null, "rewardvideo");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject response = BannerAdLoader.fetchMediation(url);
                final List<Mediator> list = BannerAdLoader.readMediators(context, response, adRequest, adUnitId, null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set before the walk starts, so the flag is known before any completion.
                        serverToServerEnabled = response.optBoolean("serverToServer");
                        mediators = list;
                        tryNext();
                    }
                });
            }
        }).start();
    }

    private void tryNext() {
        current++;
        // An empty answer reports NO_FILL on the first call.
        if (current >= mediators.size()) {
            ElmeliaLogger.d(TAG, "No partner filled the rewarded ad");
            if (listener != null) listener.onRewardedVideoFailed(rewardedAd, LVDOConstants.LVDOErrorCode.NO_FILL);
            return;
        }
        Mediator mediator = mediators.get(current);
        mediator.setRewardVideoListener(this);
        requestTime = System.currentTimeMillis();
        mediator.showForPartnerType();
    }

    void showAd() {
        // Needs both a winner and that winner's own readiness; otherwise the app gets a show
        // error.
        if (winner != null && winner.getIsAdReadyToShow()) {
            winner.showRewardedAd();
        } else if (listener != null) {
            listener.onRewardedVideoShownError(rewardedAd, LVDOConstants.LVDOErrorCode.NO_FILL);
        }
    }

    void discardExpiredAd() {
        if (winner != null) {
            winner.clear();
            winner = null;
        }
    }

    String getWinningPartnerName() {
        // Empty text when nothing has filled.
        return winner != null ? winner.mPartner.getPartnerName() : "";
    }

    void destroy() {
        for (Mediator mediator : mediators) {
            mediator.clear();
        }
        winner = null;
    }

    void pause() {
        if (winner != null) winner.pause();
    }

    void resume() {
        if (winner != null) winner.resume();
    }

    @Override
    public void onRewardedVideoLoaded(Mediator mediator, Object ad) {
        BannerAdLoader.reportOutcome(context, mediator, LVDOConstants.ResponseStatus.SUCCESS, requestTime);
        mediator.setLoaded(true);
        winner = mediator;
        // The ad's expiry countdown starts at load time.
        rewardedAd.startExpiryTimer();
        if (listener != null) listener.onRewardedVideoLoaded(rewardedAd);
    }

    @Override
    public void onRewardedVideoFailed(Mediator mediator, Object ad, LVDOConstants.LVDOErrorCode code) {
        BannerAdLoader.reportOutcome(context, mediator, LVDOConstants.ResponseStatus.FAILURE, requestTime);
        mediator.setErrorCode(code);
        tryNext();
    }

    @Override
    public void onRewardedVideoShown(Mediator mediator, Object ad) {
        if (listener != null) listener.onRewardedVideoShown(rewardedAd);
    }

    @Override
    public void onRewardedVideoCompleted(Mediator mediator, Object reward) {
        if (serverToServerEnabled) {
            List<String> info = rewardedAd.getRewardInfo();
            // Entry 3 must exist, so getRewardInfo needs at least four entries; an empty entry 3
            // takes the default key, or empty text when no key was set.
            if (TextUtils.isEmpty(info.get(3))) {
                info.set(3, defaultSecretKey == null ? "" : defaultSecretKey);
            }
            // The ad unit id goes after the existing entries, so four entries become five.
            info.add(adUnitId);
            // Sent before the app is told of completion.
            new TrackerSender(context).send(mediator.buildPayloadUrl(info, true));
        }
        if (listener != null) listener.onRewardedVideoCompleted(rewardedAd);
    }

    @Override
    public void onRewardedVideoDismissed(Mediator mediator, Object ad) {
        if (listener != null) listener.onRewardedVideoDismissed(rewardedAd);
    }
}
