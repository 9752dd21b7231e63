/*
 * Holds the per-partner state of one mediation attempt: the partner's settings, the callback
 * listeners, the response status and timing, and URL templates whose placeholder tokens are filled
 * from the partner, the status and caller values. Subclasses supply the partner-specific load and
 * show calls, and showForPartnerType picks one of them from the partner's ad type. Mediators sort
 * by partner priority, then by descending yield. The URL setters must run before the matching
 * builders, because resolveImpressionUrl, buildPayloadUrl and getTrackerUrl overwrite the stored
 * template with the filled-in text, so each token is replaced at most once.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;

import java.util.List;

/**
 * Base class for Mediation partners.
 *
 */
public abstract class Mediator implements Comparable<Mediator> {
    protected Partner mPartner;
    protected LVDOAdSize mLvdoAdSize;

    protected Context mContext;
    protected MediationBannerListener mBannerListener;
    protected MediationInterstitialListener mInterstitialListener;
    protected MediationPrerollVideoListener mPrerollVideoListener;
    protected MediationRewardVideoListener mMediationRewardVideoListener;
    protected LVDOAdRequest mLvdoAdRequest;

    // Ad attributes.
    private boolean loaded;
    private boolean adReadyToShow;

    private View adView;
    private boolean enabled;
    /**
     * Starts as TIMEOUT, so an impression URL resolved before setStatus is ever called reports the
     * timeout status and measure values.
     */
    private LVDOConstants.ResponseStatus status = LVDOConstants.ResponseStatus.TIMEOUT;
    /**
     * Substituted for the RESPONSE_TIME token in the impression URL; zero until setResponseTime is
     * called.
     */
    private long responseTime;

    private String clickUrl;
    private String impressionUrl;
    private String payloadUrl;
    private String trackerUrl;
    private LVDOConstants.LVDOErrorCode errorCode;
    private String errorUrl;

    private MediaController mediaController;
    protected String mAdUnitID;

    /**
     * Creates a mediator for the partner.
     *
     * @param partner The partner.
     * @param context The context.
     */
    public Mediator(Partner partner, Context context) {
        mPartner = null;
        mContext = null;
        mBannerListener = null;
        mInterstitialListener = null;
        mPrerollVideoListener = null;
        mMediationRewardVideoListener = null;

        enabled = true;
        mPartner = partner;
        mContext = context;
    }

    /**
     * Hashes the string form of the partner key, so a null key hashes as the text "null" instead
     * of throwing.
     */
    public int hashCode() {
        return String.valueOf(mPartner.getKey()).hashCode();
    }

    /**
     * Equality is delegated to Partner.equals, which compares yield and priority, so two mediators
     * of the same class whose partners share both values count as equal.
     */
    public boolean equals(Object o) {
        if (o == null || o.getClass() != this.getClass()) {
            return false;
        }
        return ((Mediator) o).mPartner.equals(this.mPartner);
    }

    /**
     * Lower priority numbers sort first, e.g. priorities 1 and 3 give 1 - 3 = -2. On a tie the
     * arguments to Float.compare are reversed, so yield 2.5 ahead of 1.0 gives compare(1.0, 2.5) =
     * -1 and the higher yield comes first.
     */
    public int compareTo(Mediator another) {
        int c = mPartner.getPriority() - another.mPartner.getPriority();
        if (c == 0) {
            return Float.compare(another.mPartner.getYield(), mPartner.getYield());
        }
        return c;
    }

    protected abstract void pause();

    protected abstract void resume();

    protected abstract void clear();

    /**
     * Matches the partner's ad type case-insensitively and calls one handler. Any unrecognized
     * type does nothing. Interstitial, preroll and reward video are only loaded here; showing them
     * is left to other calls.
     */
    void showForPartnerType() {
        if (mPartner.getAdType().equalsIgnoreCase("Banner")) {
            showBannerAd();
        } else if (mPartner.getAdType().equalsIgnoreCase("inview")) {
            showNativeAd();
        } else if (mPartner.getAdType().equalsIgnoreCase("inviewp")) {
            showPushdownAd();
        } else if (mPartner.getAdType().equalsIgnoreCase("interstitial")) {
            loadInterstitialAd();
        } else if (mPartner.getAdType().equalsIgnoreCase("preroll")) {
            loadPreRollAd();
        } else if (mPartner.getAdType().equalsIgnoreCase("rewardvideo")) {
            loadRewardedAd();
        }
    }

    void setBannerListener(MediationBannerListener listener) {
        mBannerListener = listener;
    }

    void setInterstitialListener(MediationInterstitialListener listener) {
        mInterstitialListener = listener;
    }

    void setPrerollVideoListener(MediationPrerollVideoListener listener) {
        mPrerollVideoListener = listener;
    }

    void setRewardVideoListener(MediationRewardVideoListener listener) {
        mMediationRewardVideoListener = listener;
    }

    void setAdUnitId(String adUnitId) {
        mAdUnitID = adUnitId;
    }

    void setAdSize(LVDOAdSize adSize) {
        mLvdoAdSize = adSize;
    }

    /**
     * Casts without checking, so any object other than an LVDOAdRequest throws ClassCastException.
     */
    void setAdRequest(Object lvdoAdRequest) {
        mLvdoAdRequest = (LVDOAdRequest) lvdoAdRequest;
    }

    protected abstract void showBannerAd();

    protected abstract void showInterstitialAd();

    protected abstract void showNativeAd();

    protected abstract void showPushdownAd();

    protected abstract void loadInterstitialAd();

    /**
     * The default does nothing, so a "rewardvideo" partner whose subclass does not override this
     * loads nothing.
     */
    protected void loadRewardedAd() {

    }

    /**
     * The default does nothing; subclasses that handle "preroll" partners override it.
     */
    protected void loadPreRollAd() {

    }

    protected void showRewardedAd() {

    }

    protected void showPreRollAd(PreRollVideoAd preRollVideoAd) {

    }

    protected void fireMediatorImpressionEvent() {
    }

    public LVDOConstants.LVDOErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(LVDOConstants.LVDOErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    String getClickUrl() {
        return clickUrl;
    }

    void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    protected View getView() {
        return adView;
    }

    public void saveView(View adView) {
        this.adView = adView;
    }

    boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    LVDOConstants.ResponseStatus getStatus() {
        return status;
    }

    void setStatus(LVDOConstants.ResponseStatus status) {
        this.status = status;
    }

    /**
     * Requires impressionUrl to be set first, since contains is called on it. Each token is
     * replaced in the stored field, so later calls return the already-filled URL even if the
     * status or response time has changed since.
     */
    String resolveImpressionUrl() {
        if (impressionUrl.contains("PARTNER_ID")) {
            impressionUrl = impressionUrl.replace("PARTNER_ID",
                    mPartner.getPartnerId());
        }

        if (impressionUrl.contains("STATUS")) {
            impressionUrl = impressionUrl.replace("STATUS",
                    status.getStatusValue());
        }

        if (impressionUrl.contains("MEASURE")) {
            impressionUrl = impressionUrl.replace("MEASURE",
                    status.getMeasureValue());
        }

        if (impressionUrl.contains("RESPONSE_TIME")) {
            impressionUrl = impressionUrl.replace("RESPONSE_TIME",
                    String.valueOf(responseTime));
        }

        if (impressionUrl.contains("YIELD")) {
            impressionUrl = impressionUrl.replace("YIELD",
                    String.valueOf(mPartner.getYield()));
        }

        return impressionUrl;
    }

    /**
     * parametersList is read by position: 0 fills USER_ID, 1 fills NAME, 2 fills AMOUNT, and 3 and
     * 4 are used only at the start of the digest input. The list needs five entries when DIGEST is
     * present and the flag is on.
     */
    String buildPayloadUrl(List<String> parametersList, boolean isSecureCallBackUrlEnabled) {

        // A missing or empty template yields "" without touching the parameters.
        if (TextUtils.isEmpty(payloadUrl)) {
            return "";
        }

        if (payloadUrl.contains("PARTNER_ID")) {
            payloadUrl = payloadUrl.replace("PARTNER_ID",
                    mPartner.getPartnerId());
        }

        if (payloadUrl.contains("USER_ID")) {
            payloadUrl = payloadUrl.replace("USER_ID",
                    parametersList.get(0));
        }

        if (payloadUrl.contains("NAME")) {
            payloadUrl = payloadUrl.replace("NAME",
                    parametersList.get(1));
        }

        if (payloadUrl.contains("AMOUNT")) {
            payloadUrl = payloadUrl.replace("AMOUNT",
                    parametersList.get(2));
        }

        // The time is read once, so the TIMESTAMP token and the digest input carry the same value
        // and the receiver can recompute the digest.
        long currTimeinMilliSecondElapsed = System.currentTimeMillis();
        if (payloadUrl.contains("TIMESTAMP")) {

            payloadUrl = payloadUrl.replace("TIMESTAMP",
                    String.valueOf(currTimeinMilliSecondElapsed));

        }

        // The hash input joins entries 3, 4, 0, 2 and 1 with the timestamp, in that order, and the
        // MD5 bytes are hex-encoded into the DIGEST token. With the flag off, the DIGEST token is
        // left in the URL as is.
        if (payloadUrl.contains("DIGEST") && isSecureCallBackUrlEnabled) {

            StringBuilder toMd5 = new StringBuilder();
            toMd5.append(parametersList.get(3));
            toMd5.append(parametersList.get(4));
            toMd5.append(parametersList.get(0)); // USER_MACRO
            toMd5.append(parametersList.get(2)); // AMOUNT_MACRO
            toMd5.append(parametersList.get(1)); // NAME_MACRO

            toMd5.append(String.valueOf(currTimeinMilliSecondElapsed)); // TIMESTAMP
            ElmeliaLogger.d("MediatorDigest", "Input :" + toMd5.substring(10));
            String digest = LVDOAdUtil.toHex(LVDOAdUtil
                    .md5(toMd5.toString()));
            payloadUrl = payloadUrl.replace("DIGEST",
                    digest);
        }


        return payloadUrl;
    }

    /**
     * The MEASURE replacement goes into a local copy, so the stored tracker template keeps its
     * MEASURE token and can be built again with another measure.
     */
    String buildTrackerUrlWithMeasure(String measure) {
        String tracker_url = getTrackerUrl();
        if (tracker_url.contains("MEASURE")) {
            tracker_url = tracker_url
                    .replace("MEASURE", measure);
        }
        return tracker_url;
    }

    String getImpressionUrl() {
        return impressionUrl;
    }

    void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    /**
     * Requires the tracker to be set first. The PARTNER_ID replacement is written back to the
     * field, unlike MEASURE in buildTrackerUrlWithMeasure.
     */
    String getTrackerUrl() {
        if (trackerUrl.contains("PARTNER_ID")) {
            trackerUrl = trackerUrl.replace("PARTNER_ID",
                    mPartner.getPartnerId());
        }

        return trackerUrl;
    }

    public void setTracker(String pTracker) {
        trackerUrl = pTracker;
    }

    long getResponseTime() {
        return responseTime;
    }

    void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    void setErrorUrl(String pErrorUrl) {
        errorUrl = pErrorUrl;
    }

    void setMediaController(MediaController mediaController) {
        this.mediaController = mediaController;
    }

    protected Boolean getIsAdReadyToShow() {
        return adReadyToShow;
    }

    protected void setIsAdReadyToShow(boolean isAdReady) {
        this.adReadyToShow = isAdReady;
    }

    void setPayloadUrl(String payloadUrl) {
        this.payloadUrl = payloadUrl;
    }

    void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
