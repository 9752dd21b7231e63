/*
 * Loads one page of the category-interest list. doNetworkRequestForPage builds the address from
 * the scheme, authority, app version, token, advertising id, page, extra params, language and
 * country code. It then sends a JSON request tagged 999, with this fragment as both listener and
 * error listener.
 */
package com.zalveza.first.cut.dynamic.fragments;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.HashMap;

/**
 * The categories offered at first run ("categoryInterest" widgets); the host activity collects the
 * picks and submits them.
 */
public class DynamicCategeoryIntrestFragment extends BaseDynamicFragment {

    @Override
    public void doNetworkRequestForPage(int page, HashMap<String, Object> map, String preferrableLanguage) {
        final String url = AppSettings.homepageUrl(getString(R.string.scheme), getString(R.string.AUTHORITY),
                AppSettings.SERVICE_URL.DYNAMIC_CATEGORY_INTEREST_LIST, Utility.getVersionCode(getActivity()) + "",
                SharedPrefrence.getTokenID(), SharedPrefrence.retrieveAdvertisingId(getActivity()),
                page, map, preferrableLanguage, getString(R.string.contry_code));
        getNetworkManager(getActivity()).jsonRequest(999, url, false, this, this, null, 0, null);
    }
}
