/*
 * Requests the channel-pack transaction history through the base dynamic-fragment flow. The URL is
 * built from the scheme and authority strings, a fixed script name, the stored token, the
 * replacements map and the country code. The page number and sort value are not used, and
 * onResponse only delegates to the base class.
 */
package com.zalveza.first.cut.dynamic.fragments;

import com.android.volley.Request;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.util.HashMap;

import org.json.JSONObject;

public class DynamicTransactionHistoryFragment extends BaseDynamicFragment {

    @Override
    public void doNetworkRequestForPage(int pagenumber, HashMap<String, Object> replacements, String sortAppliedAs) {
        String tokenid = SharedPrefrence.getTokenID();
        String url = AppSettings.transactionHistoryUrl(getString(R.string.scheme),
                getString(R.string.AUTHORITY), "channelPackTransactionHistory.php", tokenid,
                replacements, getString(R.string.contry_code));
        getNetworkManager(getActivity()).jsonRequest(999, url, false,
                this, this, null, 0, null);
    }

    @Override
    public void onResponse(JSONObject obj, Request request) {
        super.onResponse(obj,request);
    }
}
