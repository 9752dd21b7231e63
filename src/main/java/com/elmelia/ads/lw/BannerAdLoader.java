/*
 * Runs banner mediation across two threads. loadAd fetches and parses the mediation answer on a
 * new worker thread, then posts the mediator list to the main looper, where tryNext tries one
 * partner at a time. Each partner reports back through the MediationBannerListener methods: a
 * failure moves on to the next partner, and a load ends the walk and puts the view into the
 * banner. The mediators list, the current cursor and requestTime hold the state of the walk.
 * RewardedAdLoader also uses the static helpers to fetch, build and report partners.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zalveza.first.cut.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Banner mediation: asks the ad server which partners serve the ad unit, tries them in order of
 * priority and yield until one fills, and hands the winning view to the LVDOBannerAd.
 * The static helpers read the mediation answer for the other loaders too.
 */
class BannerAdLoader implements MediationBannerListener {

    private static final String TAG = "BannerAdLoader";

    private final Context context;
    private final LVDOBannerAd bannerAd;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<Mediator> mediators = new ArrayList<>();
    /**
     * Index of the partner being tried; it starts at -1 so the first tryNext lands on index 0.
     */
    private int current = -1;
    /**
     * Start time of the current attempt, reset for each partner, so reportOutcome measures only
     * that partner's answer time.
     */
    private long requestTime;
    private LVDOBannerAdListener listener;
    /**
     * Set by destroy; it stops tryNext from starting another partner.
     */
    private boolean destroyed;

    BannerAdLoader(Context context, LVDOBannerAd bannerAd) {
        this.context = context;
        this.bannerAd = bannerAd;
    }

    void loadAd(final Context context, final LVDOAdRequest adRequest, final LVDOAdSize adSize,
                final String adUnitId, LVDOBannerAdListener listener) {
        this.listener = listener;
        final String url = adRequest.buildUrl(R.string.elmelia_mediation_url, adUnitId, adSize, "banner");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network and JSON work stay on the worker thread; a failed fetch yields an empty
                // object and so an empty list.
                final List<Mediator> list = readMediators(context, fetchMediation(url), adRequest, adUnitId, adSize);
                // The list reaches the main thread before any mediator is touched, so the partner
                // adapters are driven from there.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mediators = list;
                        tryNext();
                    }
                });
            }
        }).start();
    }

    /**
     * Advances the cursor and asks the next partner to load. With an empty list the first call
     * already goes past the end and reports NO_FILL; with three partners that all fail, the fourth
     * call does.
     */
    private void tryNext() {
        if (destroyed) {
            return;
        }
        current++;
        if (current >= mediators.size()) {
            ElmeliaLogger.d(TAG, "No partner filled the banner");
            if (listener != null) listener.onBannerAdFailed(bannerAd, LVDOConstants.LVDOErrorCode.NO_FILL);
            return;
        }
        Mediator mediator = mediators.get(current);
        // Registering this loader first routes the partner's outcome back to onBannerAdLoaded or
        // onBannerAdFailed.
        mediator.setBannerListener(this);
        requestTime = System.currentTimeMillis();
        mediator.showForPartnerType();
    }

    /**
     * Clears every mediator in the current list; any tryNext still pending afterwards returns at
     * once.
     */
    void destroy() {
        destroyed = true;
        for (Mediator mediator : mediators) {
            mediator.clear();
        }
    }

    @Override
    public void onBannerAdLoaded(Mediator mediator, View view) {
        // The status and elapsed time are recorded before the impression URL is resolved; for
        // example, a request at 1000 ms and a load at 1350 ms give 350.
        reportOutcome(context, mediator, LVDOConstants.ResponseStatus.SUCCESS, requestTime);
        mediator.saveView(view);
        mediator.setLoaded(true);
        bannerAd.addMediationView(view);
        if (listener != null) listener.onBannerAdLoaded(bannerAd);
    }

    @Override
    public void onBannerAdFailed(Mediator mediator, View view, LVDOConstants.LVDOErrorCode code) {
        reportOutcome(context, mediator, LVDOConstants.ResponseStatus.FAILURE, requestTime);
        mediator.setErrorCode(code);
        // A failure moves straight on; once the last partner fails, the app sees NO_FILL from
        // tryNext.
        tryNext();
    }

    @Override
    public void onBannerAdClicked(Mediator mediator, View view) {
        new TrackerSender(context).send(mediator.getClickUrl());
        if (listener != null) listener.onBannerAdClicked(bannerAd);
    }

    @Override
    public void onBannerAdClosed(Mediator mediator, View view) {
        if (listener != null) listener.onBannerAdClosed(bannerAd);
    }

    /** The mediation answer of the ad server, or an empty object when it cannot be had. */
    static JSONObject fetchMediation(String url) {
        // A null body, from a non-2xx answer or a failed request, becomes an empty object below.
        String body = ConnectionUtil.sendRequest(url, HttpRequest.HttpMethod.GET, null);
        try {
            return body != null ? new JSONObject(body) : new JSONObject();
        } catch (JSONException e) {
            ElmeliaLogger.e(TAG, "Bad mediation answer : " + e);
            return new JSONObject();
        }
    }

    /**
     * Builds one Mediator per partner of the answer ({"partners":[{partnerId, partnerName, adType,
     * adUnitId, adUrl, priority, yield, impressionUrl, clickUrl, payloadUrl}]}), best first.
     */
    static List<Mediator> readMediators(Context context, JSONObject response, LVDOAdRequest adRequest,
                                        String adUnitId, LVDOAdSize adSize) {
        List<Mediator> list = new ArrayList<>();
        JSONArray partners = response.optJSONArray("partners");
        // A missing or non-array partners field leaves the list empty.
        for (int i = 0; partners != null && i < partners.length(); i++) {
            JSONObject p = partners.optJSONObject(i);
            if (p == null) {
                continue;
            }
            Partner partner = new Partner();
            partner.setPartnerId(p.optString("partnerId"));
            // The partner id also serves as its key.
            partner.setKey(p.optString("partnerId"));
            partner.setPartnerName(p.optString("partnerName"));
            partner.setAdType(p.optString("adType"));
            partner.setAdUnitId(p.optString("adUnitId"));
            partner.setSecureAdUrl(p.optString("adUrl"));
            // Only an address starting with lowercase https counts as secure; HTTPS in capitals
            // does not.
            partner.setSecureAdUrlEnabled(p.optString("adUrl").startsWith("https"));
            partner.setPriority(p.optInt("priority"));
            // A partner without a yield gets the text 0.
            partner.setYieldValue(p.optString("yield", "0"));
            Mediator mediator;
            // Only partners named google, in any letter case, get an adapter; any other name is
            // logged and dropped.
            if ("google".equalsIgnoreCase(partner.getPartnerName())) {
                mediator = new GoogleMediator(partner, context);
            } else {
                ElmeliaLogger.w(TAG, "No adapter for partner " + partner.getPartnerName());
                continue;
            }
            // Absent tracker fields stay null rather than empty text.
            mediator.setImpressionUrl(p.optString("impressionUrl", null));
            mediator.setClickUrl(p.optString("clickUrl", null));
            mediator.setPayloadUrl(p.optString("payloadUrl", null));
            mediator.setAdUnitId(adUnitId);
            mediator.setAdSize(adSize);
            mediator.setAdRequest(adRequest);
            list.add(mediator);
        }
        // Sorting relies on Mediator's own ordering.
        Collections.sort(list);
        return list;
    }

    /** Records a partner's outcome and fires its impression URL with the macros resolved. */
    static void reportOutcome(Context context, Mediator mediator, LVDOConstants.ResponseStatus status,
                              long requestTime) {
        mediator.setStatus(status);
        // Elapsed milliseconds since this attempt began.
        mediator.setResponseTime(System.currentTimeMillis() - requestTime);
        // A null or empty impression URL means nothing is sent.
        if (!TextUtils.isEmpty(mediator.getImpressionUrl())) {
            new TrackerSender(context).send(mediator.resolveImpressionUrl());
        }
    }
}
