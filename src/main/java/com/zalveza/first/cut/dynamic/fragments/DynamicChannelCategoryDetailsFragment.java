/*
 * Requests pages of a channel category's detail list. onCreate reads the category id, and also the
 * serialized target params when they are a HashMap. Each request builds a homepageUrl with
 * GET_CHANNEL_CATEGORY_DETAIL, adds categoryId to the params, and sends a JSON request tagged 999.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The channels of one channel category (CATEGORY_ID); the params of the target that opened it
 * (the "HashMap" argument) are sent along with the first page request.
 */
public class DynamicChannelCategoryDetailsFragment extends BaseDynamicFragment {

    private String categoryID;
    private HashMap<String, Object> targetParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            categoryID = args.getString("CATEGORY_ID");
            Serializable params = args.getSerializable("HashMap");
            // The instanceof check skips a missing or differently typed value rather than failing
            // the cast; the generic cast itself stays unchecked.
            if (params instanceof HashMap) {
                targetParams = (HashMap<String, Object>) params;
            }
        }
    }

    @Override
    public void doNetworkRequestForPage(int page, HashMap<String, Object> map, String preferrableLanguage) {
        if (TextUtils.isEmpty(categoryID)) {
            return;
        }
        // Target params are copied only when the caller passes no map, so a map that is supplied
        // is used as it stands.
        if (map == null) {
            map = new HashMap<String, Object>();
            if (targetParams != null) {
                map.putAll(targetParams);
            }
        }
        // Written after the copy, so categoryId replaces any target param of the same name; it is
        // also written into any map the caller passed in.
        map.put("categoryId", categoryID);
        final String url = AppSettings.homepageUrl(getString(R.string.scheme), getString(R.string.AUTHORITY),
                AppSettings.SERVICE_URL.GET_CHANNEL_CATEGORY_DETAIL, Utility.getVersionCode(getActivity()) + "",
                SharedPrefrence.getTokenID(), SharedPrefrence.retrieveAdvertisingId(getActivity()),
                page, map, preferrableLanguage, getString(R.string.contry_code));
        getNetworkManager(getActivity()).jsonRequest(999, url, false, this, this, null, 0, null);
    }
}
