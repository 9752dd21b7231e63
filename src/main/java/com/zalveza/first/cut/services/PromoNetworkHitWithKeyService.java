/*
 * Base64-encodes the key and dId extras from the incoming intent and posts them, together with the
 * preferred language and the country code resource, to the promo conversion URL. Nothing is sent
 * unless both extras are non-empty. The key is checked first, and dId is checked only after that.
 * The request is fired with no listeners, so its outcome is not seen here.
 */
package com.zalveza.first.cut.services;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoNetworkHitWithKeyService extends IntentService {
    public PromoNetworkHitWithKeyService() {
        super("PromoNetworkHitWithKeyService");
    }

    public PromoNetworkHitWithKeyService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String dId = intent.getStringExtra("dId");
        String key = intent.getStringExtra("key");

        if (!TextUtils.isEmpty(key)) {
            // getBytes() uses the platform default charset. Base64.DEFAULT output has line breaks
            // and ends with a newline, so that newline is part of the value sent.
            String encodeOrg = Base64.encodeToString(key.getBytes(), Base64.DEFAULT);
            if (!TextUtils.isEmpty(dId)) {
                String dIdOrg = Base64.encodeToString(dId.getBytes(), Base64.DEFAULT);
                networkHitForPomoClick(encodeOrg, dIdOrg);
            }
        }
    }

    /**
     * Both arguments arrive already Base64-encoded from onHandleIntent and are sent as they are.
     */
    private void networkHitForPomoClick(String key, String dId) {
        // Getting the instance
        NetworkManager networkManager = NetworkManager.newInstance(this);
        //preparing params as JSON object
        JSONObject params = new JSONObject();
        try {
            params.put("dId", dId);
            params.put("key", key);
            //lang preference
            String lang = SharedPrefrence.getPreferLanguage(this);

            params.put("lang", lang);
            //Country code
            String ccode = this.getString(R.string.contry_code);
            params.put("countryCode", ccode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passing null for the listener arguments means neither the response nor an error reaches
        // this service.
        networkManager.jsonRequest(2, AppSettings.SERVICE_URL.PROMO_CONVERSION, false, null, null, null, 1, params);


    }
}
