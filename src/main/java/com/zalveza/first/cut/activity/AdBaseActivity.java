/*
 * Base activity that sets up the mobile ads SDK from an app id kept in a private preferences file.
 * Subclasses store the id through saveAdMobAppId, either directly or from a JSON object. Later
 * activities built on this base read the id in onCreate and initialize MobileAds when it is
 * non-empty. SplashActivity skips this step, so the id must be saved before another subclass is
 * created. Static helpers build a default ad request and an MD5 hex string.
 */
package com.zalveza.first.cut.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class AdBaseActivity extends AppCompatActivity {
    /**
     * The same key names the field in the JSON payload and the entry in the preferences file.
     */
    public static final String KEY_AD_MOB_APP_ID = "AdMob_App_Id";
    public static final String PREF_NAME_AD_MOB = "AdMob";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing entry reads as null, which TextUtils.isEmpty treats as empty, so MobileAds is
        // initialized only once an id has been stored.
        if (!(this instanceof SplashActivity)) {
            String id = getAdMobSharedPref().getString(KEY_AD_MOB_APP_ID, null);
            if (!TextUtils.isEmpty(id)) {
                MobileAds.initialize(this, id);
            }
        }
    }

    public void saveAdMobAppId(JSONObject jsonObject) {
        // optString falls back to null when the key is absent, and that null is passed straight on
        // to the preference write.
        String id = jsonObject.optString(KEY_AD_MOB_APP_ID, null);
        saveAdMobAppId(id);
    }

    public void saveAdMobAppId(String id) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        getAdMobSharedPref().edit().putString(KEY_AD_MOB_APP_ID, id).apply();
    }

    private SharedPreferences getAdMobSharedPref() {
        // Mode 0 is Context.MODE_PRIVATE.
        return getSharedPreferences(PREF_NAME_AD_MOB, 0);
    }

    public static AdRequest getAdRequest(Context context) {
        AdRequest request = new AdRequest.Builder().build();
        // The log only reports whether this device is registered as a test device; the request
        // carries no extras or targeting.
        Log.d("AdRequest", "isTestDevice: " + request.isTestDevice(context));
        return request;
    }

    /**
     * Hex-encodes the MD5 digest of the string's bytes in the platform default charset, giving 32
     * lowercase hex digits, and returns an empty string if MD5 is unavailable.
     */
    public static final String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 255 turns a negative byte such as -1 into 255, so toHexString gives
                // ff rather than ffffffff; the loop pads single digits, so 10 becomes 0a.
                String h = Integer.toHexString(messageDigest[i] & 255);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
