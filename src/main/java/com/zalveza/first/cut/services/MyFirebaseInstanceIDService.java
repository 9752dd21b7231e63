/*
 * When the FCM token is refreshed, stores the new token and starts PromoNetworkHitService with the
 * device id, the current Firebase token and the stored referrer id as the "dId", "cId" and "rId"
 * extras. The device id is read once from TelephonyManager, reported to AppsFlyer and cached in
 * shared preferences, and later calls reuse the cached value.
 */
package com.zalveza.first.cut.services;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        SharedPrefrence.saveFcmToken(refreshedToken);
        startClickPromoService(refreshedToken);
    }

    private void startClickPromoService(String token) {
        // The token argument is only logged; the intent fetches the token again through
        // getFireBaseId.
        Log.d(TAG, "startClickPromoService() called with: token = [" + token + "]");
        hitClickPromoService();
    }

    private void hitClickPromoService() {
        startService(makeIntentForClickPromoService());
    }

    @NonNull
    private Intent makeIntentForClickPromoService() {
        Intent intent = new Intent(this, PromoNetworkHitService.class);
        intent.putExtra("dId", getDeviceID());
        intent.putExtra("cId", getFireBaseId());
        intent.putExtra("rId", SharedPrefrence.getReferralBy());
        return intent;
    }

    private String getDeviceID() {
        String deviceID;
        // A cached non-empty id skips the telephony lookup entirely.
        if (TextUtils.isEmpty(SharedPrefrence.retrieveDeviceId(MyFirebaseInstanceIDService.this))) {
            TelephonyManager tm = null;
            deviceID = "";
            try {
                tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                deviceID = tm.getDeviceId();
                AppsFlyerLib.getInstance().setImeiData(deviceID);
            } catch (SecurityException e) {
                e.printStackTrace();
                return deviceID;
            }catch (Exception e) {
                return deviceID;
            }
            SharedPrefrence.storeDeviceId(deviceID, MyFirebaseInstanceIDService.this);
        } else {
            deviceID = SharedPrefrence.retrieveDeviceId(MyFirebaseInstanceIDService.this);
        }
        return deviceID;
    }


    private String getFireBaseId() {
        String firebaseId;
        firebaseId = FirebaseInstanceId.getInstance().getToken();
        // A null or empty token is sent as an empty string instead of null.
        if(!TextUtils.isEmpty(firebaseId)) {
            return firebaseId;
        }
        return "";
    }
}
