/*
 * Requests watch history one page at a time and leaves responses to the base class.
 * doNetworkRequestForPage builds a JSON body holding the stored token and the page number. It also
 * builds a URL that carries the app version code, the page, the replacements, the sort value and
 * the country code, and sends the body and URL together through the network manager.
 */
package com.zalveza.first.cut.dynamic.fragments;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicWatchHistoryFragment extends BaseDynamicFragment {
    private JSONObject jsonPayload;

    /**
     * A JSONException is only printed, so the returned object may lack keys but is never null.
     */
    private JSONObject makePayload(int pageNumber){
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("tokenId",SharedPrefrence.getTokenID());
            jsonRequest.put("currentPage",pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRequest;
    }

    @Override
    public void doNetworkRequestForPage(int pagenumber, HashMap<String, Object> replacements, String sortAppliedAs) {
        jsonPayload=  makePayload(pagenumber);
        String tokenid = SharedPrefrence.getTokenID();
        String url = AppSettings.watchHistoryUrl(
                getString(R.string.scheme),
                getString(R.string.AUTHORITY),
                "dynamic_watch_history.php",
                Utility.getVersionCode(getActivity()) + "",
                tokenid, pagenumber + "",
                replacements, sortAppliedAs,
                getString(R.string.contry_code)
        );
        getNetworkManager(getActivity()).jsonRequest(999, url,
                false, this, this, null, 0, jsonPayload);

    }

}
