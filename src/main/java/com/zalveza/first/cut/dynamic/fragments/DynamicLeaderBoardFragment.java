/*
 * Shows the top viewers list. It inflates its own layout and builds a JSON object holding token,
 * language, country code and session id. That object goes to the network manager with a URL for
 * topvideoviewerslist.php. Unlike the other requests here, the call passes 1 and this object
 * rather than 0 and null. The page number and the extra map are not used.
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

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicLeaderBoardFragment extends BaseDynamicFragment {

    /**
     * Plain constructor wrapper; no arguments bundle is attached.
     */
    public static DynamicLeaderBoardFragment newInstance() {
        return new DynamicLeaderBoardFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Replaces whatever view the base class would create with fragment_dynamic_leader_board.
        return inflater.inflate(R.layout.fragment_dynamic_leader_board, container, false);
    }
    @Override
    public void doNetworkRequestForPage(int page,HashMap< String, Object > map, String preferrableLanguage) {
            JSONObject data = new JSONObject();
            // If a put fails, the exception is only printed and the request still goes out with
            // the fields added before the failure.
            try {
                data.put("tokenId", SharedPrefrence.getTokenID());
                data.put("lang", preferrableLanguage);
                data.put("countryCode", getString(R.string.contry_code));
                data.put("sessionId", SharedPrefrence.getSessionId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The URL carries only scheme, authority and script name; user and language data
            // travel in the JSON object.
            final String url = AppSettings.leaderBoardUrl(getString(R.string.scheme), getString(R.string.AUTHORITY),
                    "topvideoviewerslist.php");
            getNetworkManager(getActivity()).jsonRequest(999, url, false, this, this, null, 1, data);

    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        super.onResponse(response, request);
    }
}
