/*
 * Loads the series list of one channel from channelSeries.php. newInstance keeps the channel's id
 * in the arguments under "ContentId", and onCreate reads it into contentId. Each page request
 * sends that id under the query key "channelId". The fragment listens for its own responses
 * through the base class callbacks.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.HashMap;

public class DynamicChannelSeriesFragment extends BaseDynamicFragment {
    /**
     * Holds the channel id read from the arguments; it remains null when no arguments were set.
     */
    private String contentId;

    public static DynamicChannelSeriesFragment newInstance(String contentId) {
        Bundle args = new Bundle();
        args.putString("ContentId", contentId);
        DynamicChannelSeriesFragment dynamicChannelSeriesFragment = new DynamicChannelSeriesFragment();
        dynamicChannelSeriesFragment.setArguments(args);
        return dynamicChannelSeriesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getString without a default returns null when the key is missing, which the request
            // guard then catches.
            contentId = args.getString("ContentId");
        }
    }

    @Override
    public void doNetworkRequestForPage(int page, HashMap<String, Object> map, String preferrableLanguage) {
        // No channel id means no request, for every page number.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        // The id is stored as "ContentId" in the arguments but sent to the server as "channelId".
        map.put("channelId",contentId);
        final String url = AppSettings.homepageUrl(getString(R.string.scheme), getString(R.string.AUTHORITY),
                "channelSeries.php", Utility.getVersionCode(getActivity()) + "", SharedPrefrence.getTokenID(), SharedPrefrence.retrieveAdvertisingId(getActivity()),
                page, map, preferrableLanguage, getString(R.string.contry_code));
        getNetworkManager(getActivity()).jsonRequest(999, url, false, this, this, null, 0, null);
    }
}
