/*
 * Sends the stored referrer, the preferred language and the country code to the install-referral
 * URL. It keeps a "dispatch pending" flag in shared preferences up to date. The flag is set to
 * true when the device is offline or the request fails, and to false on a successful response. The
 * service passes itself as both the Volley success listener and the error listener, so those
 * callbacks are the only places the flag changes after a request is made.
 */
package com.zalveza.first.cut.services;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.Connectivity;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import org.json.JSONObject;

public class ReferrerDispatch extends IntentService implements Response.ErrorListener, Response.Listener<JSONObject> {
    public static final String TAG = "ReferrerDispatch";
    /**
     * Passed as the first argument of jsonRequest for the referral request.
     */
    public static final int ID = 100;

    public ReferrerDispatch() {
        super(TAG);
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        if(error != null)
            error.printStackTrace();
        // The flag is set even when error is null, so any failure callback leaves the dispatch
        // marked pending.
        SharedPrefrence.storeReferrerDispatchPending(this, true);

    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        // success. do not reattempt again
        SharedPrefrence.storeReferrerDispatchPending(this, false);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // If no referrer is stored and this returns null, org.json's put removes the "referrer"
        // key instead of sending a null.
        String referralBy = SharedPrefrence.getReferralBy();
        //prepare parameters

        JSONObject params = new JSONObject();
        try {
            params.put("referrer", referralBy);

            //lang preference
            String lang = SharedPrefrence.getPreferLanguage(this);
            params.put("lang", lang);
            //Country code
            String ccode = this.getString(R.string.contry_code);
            params.put("countryCode", ccode);

            // Offline requests are never attempted; the dispatch is only marked pending.
            if(Connectivity.isConnected(this)){
                // get network manager instance
                NetworkManager networkManager = NetworkManager.newInstance(this);

                // Making request
                networkManager.jsonRequest(ID, com.zalveza.first.cut.utils.AppSettings.SERVICE_URL.PROMO_URL_FOR_INSTALL_REFERRAL, false, this, this, null, 1,
                        params);


            }else{
                SharedPrefrence.storeReferrerDispatchPending(this, true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
