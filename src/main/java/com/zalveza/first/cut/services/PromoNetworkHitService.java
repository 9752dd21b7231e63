/*
 * Sends the first promo click report. It takes the "cId", "dId" and "rId" extras, posts them as a
 * JSON body to the PROMO_CLICK URL along with the preferred language and country code, and marks
 * the hit as sent in shared preferences. The reply's timer status is stored, and when it is 0,
 * PromoNetworkHitWithKeyService is started with the device id and the promo key saved earlier,
 * chaining on to the keyed request.
 */
package com.zalveza.first.cut.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoNetworkHitService extends IntentService implements Response.ErrorListener, Response.Listener<JSONObject> {

    private static final int ID_POST_REQ = 1;


    public PromoNetworkHitService() {
        super("DownloadListenerService");
    }


    public PromoNetworkHitService(String name) {
        super(name);
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        String cId = intent.getStringExtra("cId");
        String dId = intent.getStringExtra("dId");
        String rId =  intent.getStringExtra("rId");

        // All three values must be non-empty, checked in the order rId, cId, dId, and the first
        // empty one ends handling without any request. Each value is Base64 encoded with DEFAULT
        // flags, which adds a line break to the encoded text.
        if (!TextUtils.isEmpty(rId)) {
            rId = Base64.encodeToString(rId.getBytes(), Base64.DEFAULT);
        }  else {
            return;
        }

        if (!TextUtils.isEmpty(cId)) {
            cId = Base64.encodeToString(cId.getBytes(), Base64.DEFAULT);
        }  else {
            return;
        }

        if (!TextUtils.isEmpty(dId)) {
            dId = Base64.encodeToString(dId.getBytes(), Base64.DEFAULT);
        }  else {
            return;
        }

        networkHitForPomoClick(cId, dId,rId);

    }

    private void networkHitForPomoClick(String cId, String dId, String rId) {
        NetworkManager networkManager = NetworkManager.newInstance(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dId", dId);
            jsonObject.put("cId", cId);
            jsonObject.put("rId", rId);
            jsonObject.put("lang", SharedPrefrence.getPreferLanguage(this));
            jsonObject.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            // A failed put is only printed, and the request still goes out with the fields added
            // before it.
            e.printStackTrace();
        }
        networkManager.jsonRequest(ID_POST_REQ, AppSettings.SERVICE_URL.PROMO_CLICK, false, this, this, null, Request.Method.POST, jsonObject);
        // The sent flag is set as soon as the request is queued, before any reply arrives and
        // whether or not the request succeeds.
        SharedPrefrence.storeCpiPromoNetworkHit(true, PromoNetworkHitService.this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are only logged, and the stored timer status stays unchanged.
        Log.i("CPIP_ROMO_FIRST_HIT", "error");
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        // Only replies to ID_POST_REQ with "success" true and a "data" object are used, and a
        // missing "timer_status" counts as 0, which triggers the keyed request.
        if(request.getIdentifier() == ID_POST_REQ) {
            boolean success = response.optBoolean("success");
            if(success) {
                try {
                    if(response.has("data")) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        int time_status = jsonObject.optInt("timer_status", 0);
                        SharedPrefrence.storeTimerStatus(time_status, PromoNetworkHitService.this);

                        if(SharedPrefrence.retrieveTimerStatus(PromoNetworkHitService.this) != -1) {
                            if(SharedPrefrence.retrieveTimerStatus(PromoNetworkHitService.this) == 0) {
                                startService(makeIntentForClickPromoService(PromoNetworkHitService.this, SharedPrefrence.retrievePromovalidationKey(PromoNetworkHitService.this)));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @NonNull
    private Intent makeIntentForClickPromoService(Context context, String promoKey) {
        Intent intent = new Intent(context, PromoNetworkHitWithKeyService.class);
        intent.putExtra("dId", SharedPrefrence.retrieveDeviceId(context));
        intent.putExtra("key", promoKey);
        return intent;
    }

}
