/*
 * Loads pages of the channel list through homepageUrl with CHANNEL_LIST, sending a JSON request
 * tagged 999. onCreate reads an optional CATEGORY_ID argument. When it is present, each request
 * adds it to the params as categoryId.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.os.Bundle;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.HashMap;

/**
 * The list of channels, of one category when CATEGORY_ID is given, of all otherwise.
 */
public class DynamicChannelListFragment extends BaseDynamicFragment {

    private String categoryID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryID = getArguments().getString("CATEGORY_ID");
        }
    }

    @Override
    public void doNetworkRequestForPage(int page, HashMap<String, Object> map, String preferrableLanguage) {
        // A null map is replaced so the category can be added; a map that is passed in is changed
        // in place.
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        // Only null skips the filter, so an empty string is still sent as categoryId, unlike the
        // isEmpty check in the category detail fragment.
        if (categoryID != null) {
            map.put("categoryId", categoryID);
        }
        final String url = AppSettings.homepageUrl(getString(R.string.scheme), getString(R.string.AUTHORITY),
                AppSettings.SERVICE_URL.CHANNEL_LIST, Utility.getVersionCode(getActivity()) + "",
                SharedPrefrence.getTokenID(), SharedPrefrence.retrieveAdvertisingId(getActivity()),
                page, map, preferrableLanguage, getString(R.string.contry_code));
        getNetworkManager(getActivity()).jsonRequest(999, url, false, this, this, null, 0, null);
    }
}
