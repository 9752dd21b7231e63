/*
 * Runs once at launch and picks the first screen. onCreate records a new session id and the app
 * version, then either posts one version-and-config request or, when offline, goes straight to
 * moveToNext. The reply comes back to onResponse or onErrorResponse of this same activity. A
 * failed or malformed reply also ends in moveToNext. A good reply is stored by saveConfig and may
 * put up the upgrade fragment, which waits for updateNowEvent or remindLaterEvent. Each route
 * forward starts one activity and then calls finish, so the splash is not left on the back stack.
 */
package com.zalveza.first.cut.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.NetworkManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalveza.first.cut.BuildConfig;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.activity.PermissionActivity;
import com.zalveza.first.cut.fragment.AppUpgradeFragment;
import com.zalveza.first.cut.services.ReferrerDispatch;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: starts a session, asks the server for the app config and the version check, offers
 * an update when the server asks for one, then goes on: tour (once), permissions, login, interests
 * (first run) or home.
 */
public class SplashActivity extends BaseActivity implements Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * Identifier sent with the request and checked in onResponse, so a reply to any other request
     * that reaches this listener is ignored.
     */
    private static final int ID_UPDATE_VERSION = 3001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A fresh random id for every launch, saved before the request is built so its sessionId
        // field carries it; saveConfig replaces it if the server's config sends its own sessionId.
        SharedPrefrence.saveSessionId(UUID.randomUUID().toString());
        EventTrackerHelper.getInstance().trackAppVersion(BuildConfig.VERSION_NAME, Utility.getVersionCode(this));
        EventTrackerHelper.getInstance().trackAppVersionFirebase(BuildConfig.VERSION_NAME, Utility.getVersionCode(this), FirebaseAnalytics.getInstance(this));
        // A referrer that could not be sent at install time is sent again.
        if (SharedPrefrence.isReferrerDispatchPending(this)) {
            startService(new Intent(this, ReferrerDispatch.class));
        }
        // Without a connection no request is made, and the app goes on with whatever config
        // earlier runs stored.
        if (Network.isConnectedToInternet()) {
            requestVersionAndConfig();
        } else {
            moveToNext();
        }
    }

    private void requestVersionAndConfig() {
        JSONObject body = new JSONObject();
        // A JSONException here is only logged, and the request still goes out with the fields put
        // before it.
        try {
            body.put("versionCode", Utility.getVersionCode(this));
            body.put("versionName", BuildConfig.VERSION_NAME);
            body.put("tokenId", SharedPrefrence.getTokenID());
            body.put("gId", SharedPrefrence.retrieveAdvertisingId(this));
            body.put("lang", SharedPrefrence.getPreferLanguage(this));
            body.put("countryCode", getString(R.string.contry_code));
            body.put("sessionId", SharedPrefrence.getSessionId());
            body.put("operatingSystem", "Android");
        } catch (JSONException e) {
            log("version request", e);
        }
        // Both listeners are this activity, so success arrives in onResponse and failure in
        // onErrorResponse; the body is sent as a POST.
        NetworkManager.newInstance(this).jsonRequest(ID_UPDATE_VERSION, AppSettings.updateVersionUrl(), false,
                this, this, null, Request.Method.POST, body);
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        // A reply that arrives after the activity began finishing is dropped, so no second screen
        // is started on top of one already opened.
        if (request.getIdentifier() != ID_UPDATE_VERSION || isFinishing()) {
            return;
        }
        JSONObject data = response.optJSONObject("data");
        // A success of false, or success true without a data object, is treated like no answer:
        // config stays as stored and startup goes on. For example, {"success": true} alone leads
        // to moveToNext.
        if (!response.optBoolean("success") || data == null) {
            moveToNext();
            return;
        }
        // Config is stored before the update decision, so it is saved whether or not the prompt is
        // shown.
        saveConfig(data.optJSONObject("config"));
        String updateType = data.optString("updateType");
        // Compared ignoring case, so "hard" or "SOFT" also show the prompt; any other value, or a
        // missing key (optString gives an empty string), goes straight on.
        if ("Hard".equalsIgnoreCase(updateType) || "Soft".equalsIgnoreCase(updateType)) {
            AppUpgradeFragment upgradeFragment = new AppUpgradeFragment();
            Bundle args = new Bundle();
            args.putString(AppUpgradeFragment.KEY_UPDATE_TYPE, updateType);
            args.putString(AppUpgradeFragment.KEY_UPDATE_LABEL, data.optString("updateLabel", getString(R.string.update_now)));
            args.putString(AppUpgradeFragment.KEY_REMINDER_LABEL, data.optString("reminderLabel", getString(R.string.remind_later)));
            args.putString(AppUpgradeFragment.KEY_UPDATE_IMAGE, data.optString("updateImage"));
            upgradeFragment.setArguments(args);
            // Not cancelable, so back or a touch outside cannot dismiss it, and startup waits for
            // one of the fragment's choices.
            upgradeFragment.setCancelable(false);
            showFragment(upgradeFragment);
        } else {
            moveToNext();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request never blocks startup: after logging, the app continues with the stored
        // config unless the activity is already finishing.
        log("version check failed", error);
        if (!isFinishing()) {
            moveToNext();
        }
    }

    /**
     * Stores the server's settings (data.config) that the app reads elsewhere, each under the name of
     * its setting; a key the reply lacks keeps its value.
     */
    private void saveConfig(JSONObject c) {
        // A reply without a config object leaves every stored setting unchanged.
        if (c == null) return;
        // Each key is checked with has, so only the settings present in this reply are
        // overwritten. optInt turns a numeric string such as "3" into 3 and gives 0 for a value
        // that is not a number.
        if (c.has(KEY_AD_MOB_APP_ID)) saveAdMobAppId(c);
        if (c.has("sessionId")) SharedPrefrence.saveSessionId(c.optString("sessionId"));
        if (c.has("isProEnable")) SharedPrefrence.storeIsProEnable(c.optBoolean("isProEnable"));
        if (c.has("isBillingEnable")) SharedPrefrence.storeIsBillingEnable(c.optBoolean("isBillingEnable"));
        if (c.has("isFirebaseLogin")) SharedPrefrence.storeIsFirebaseLogin(this, c.optBoolean("isFirebaseLogin"));
        if (c.has("isCrossPromotionVisible")) SharedPrefrence.saveIsCrossPromotionVisible(c.optBoolean("isCrossPromotionVisible"));
        if (c.has("cpCountDivider")) SharedPrefrence.saveCPCountDivider(c.optInt("cpCountDivider"));
        if (c.has("isLNatAdVisible")) SharedPrefrence.storeIsLNatAdVisible(c.optBoolean("isLNatAdVisible"));
        if (c.has("intvlCountofLNatAd")) SharedPrefrence.storeIntvlCountofLNatAd(c.optInt("intvlCountofLNatAd"));
        if (c.has("isMNatAdVisible")) SharedPrefrence.storeIsMNatAdVisible(c.optBoolean("isMNatAdVisible"));
        if (c.has("intvlCountofMNatAd")) SharedPrefrence.storeIntvlCountofMNatAd(c.optInt("intvlCountofMNatAd"));
        if (c.has("enablePlayerLogging")) SharedPrefrence.storeEnablePlayerLogging(c.optBoolean("enablePlayerLogging"), this);
        if (c.has("isChocolate")) SharedPrefrence.saveIsChocolate(c.optBoolean("isChocolate"), this);
        if (c.has("cgUrl")) SharedPrefrence.storeCgUrl(c.optString("cgUrl"));
        if (c.has("promoText1")) SharedPrefrence.savePromoText1(c.optString("promoText1"));
        if (c.has("promoText2")) SharedPrefrence.savePromoText2(c.optString("promoText2"));
        if (c.has("ageVerificationMsg")) SharedPrefrence.storeAgeVerificationMsg(c.optString("ageVerificationMsg"), this);
        if (c.has("topBannerAdChoice")) SharedPrefrence.saveTopBannerAdChoice(c.optString("topBannerAdChoice"), this);
        if (c.has("bottomBannerAdChoice")) SharedPrefrence.saveBottomBannerAdChoice(c.optString("bottomBannerAdChoice"), this);
        if (c.has("nativeAdChoice")) SharedPrefrence.saveNativeAdChoice(c.optString("nativeAdChoice"), this);
        if (c.has("topBannerAdUnitFacebook")) SharedPrefrence.saveTopBannerAdUnitFacebook(c.optString("topBannerAdUnitFacebook"), this);
        if (c.has("topBannerAdUnitDfp")) SharedPrefrence.saveTopBannerAdUnitDfp(c.optString("topBannerAdUnitDfp"), this);
        if (c.has("topBannerAdUnitMobFox")) SharedPrefrence.saveTopBannerAdUnitMobFox(c.optString("topBannerAdUnitMobFox"), this);
        if (c.has("bottomBannerAdUnitFacebook")) SharedPrefrence.saveBottomBannerAdUnitFacebook(c.optString("bottomBannerAdUnitFacebook"), this);
        if (c.has("bottomBannerAdUnitDfp")) SharedPrefrence.saveBottomBannerAdUnitDfp(c.optString("bottomBannerAdUnitDfp"), this);
        if (c.has("bottomBannerAdUnitMobFox")) SharedPrefrence.saveBottomBannerAdUnitMobFox(c.optString("bottomBannerAdUnitMobFox"), this);
        if (c.has("backInterstitialAdUnitFacebook")) SharedPrefrence.saveBackInterstitialAdUnitFacebook(c.optString("backInterstitialAdUnitFacebook"), this);
    }

    /** "Update": the app's store page (market app, else the web page); the old version closes. */
    public void updateNowEvent() {
        // The market address opens the store app. resolveActivity returns null when nothing on the
        // device handles it, and the same intent then carries the web store address instead.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.marketUrl));
        if (store.resolveActivity(getPackageManager()) == null) {
            store.setData(Uri.parse(AppSettings.playstoreUrl));
        }
        startActivity(store);
        finish();
    }

    /** "Remind later": go on with this version. */
    public void remindLaterEvent() {
        moveToNext();
    }

    /** The next screen: the tour once; on the first run permissions, login and interests; later runs home. */
    public void moveToNext() {
        // The tour flag is set before the tour starts, so the tour is shown at most once. The
        // launch intent's data goes with it, so a link that opened the app is kept.
        if (!SharedPrefrence.retrieveIsTourScreenShowing(this)) {
            SharedPrefrence.storeIsTourScreenShowing(true, this);
            Intent tour = new Intent(this, TourActivity.class);
            tour.setData(getIntent().getData());
            startActivity(tour);
            finish();
        } else if (SharedPrefrence.getIsFirstTime()) {
            // PermissionActivity asks for the permissions, then login, then opens the interests screen.
            startActivity(new Intent(this, PermissionActivity.class));
            finish();
        } else {
            // Neither the tour nor a first run: straight to the main screen.
            goToHome();
        }
    }

    /** Home; the extras of a link that brought the app here go along. */
    private void goToHome() {
        Intent home = new Intent(this, MainActivity.class);
        // getExtras is null when the launch intent has none, so extras are copied only when
        // present; this way a link's extras reach MainActivity.
        if (getIntent().getExtras() != null) {
            home.putExtras(getIntent().getExtras());
        }
        startActivity(home);
        finish();
    }
}
