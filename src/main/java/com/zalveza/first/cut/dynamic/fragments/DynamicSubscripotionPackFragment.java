/*
 * Fetches subscription-pack data through the base dynamic-fragment flow, using a layout without a
 * header. doNetworkRequestForPage builds the URL from the stored token, the replacements map and
 * the country-code string, and does not use the page number or sort value. onResponse stores the
 * reply's pageInfo object in a static field before delegating to the base class, so
 * botStatusValueOnBackPress returns the last pageInfo that any instance received.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.util.HashMap;

import org.json.JSONObject;

public class DynamicSubscripotionPackFragment extends BaseDynamicFragment {
    private static JSONObject pageInfo ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_noheader_subscription_pack, container, false);
    }


    @Override
    public void doNetworkRequestForPage(int pagenumber, HashMap<String, Object> replacements,String sortAppliedAs) {
        String url = AppSettings.subscribePack(SharedPrefrence.getTokenID(),replacements,
                getString(R.string.contry_code));
        getNetworkManager(getActivity()).jsonRequest(999, url,
                false, this, this, null, 0, null);

    }


    public static JSONObject botStatusValueOnBackPress(){

        return pageInfo;
    }

    public void refreshPack() {
        refreshData();
    }

    @Override
    public void onResponse(JSONObject obj, Request request) {
            // optJSONObject yields null when pageInfo is missing, which clears any earlier value.
            pageInfo =  obj.optJSONObject("pageInfo");
        super.onResponse(obj, request);
    }
}
