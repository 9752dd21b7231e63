/*
 * Loads the details of one pack from gopropackdetail.php. The pack id comes from the "ContentId"
 * argument set by newInstance. The fragment responds through the base class callbacks.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.os.Bundle;

import com.android.volley.Request;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.util.HashMap;

import org.json.JSONObject;

public class DynamicPackDetailsFragment extends BaseDynamicFragment {
    /**
     * Pack id read in onCreate; null when the arguments lack "ContentId", and even then the
     * request is still sent.
     */
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            id = args.getString("ContentId");
        }
    }

    @Override
    public void doNetworkRequestForPage(int page,HashMap< String, Object > map, String preferrableLanguage) {
        // Ignores page, map and the language argument and uses the stored preferred language
        // instead. Every page therefore gets the same URL.
        final String url = AppSettings.packDetails(getString(R.string.scheme), getString(R.string.AUTHORITY),
                "gopropackdetail.php", SharedPrefrence.getTokenID(), SharedPrefrence.getPreferLanguage(getActivity()), getString(R.string.contry_code),id);
        getNetworkManager(getActivity()).jsonRequest(999, url, false, this, this, null, 0, null);
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        // Defers fully to the base response handling.
        super.onResponse(response, request);
    }

    /**
     * Wraps the id in a bundle so onCreate can read it back.
     */
    public static DynamicPackDetailsFragment newInstance(String contentId) {
        Bundle args = new Bundle();
        args.putString("ContentId", contentId);
        DynamicPackDetailsFragment packDetailsFragment = new DynamicPackDetailsFragment();
        packDetailsFragment.setArguments(args);
        return packDetailsFragment;
    }
}
