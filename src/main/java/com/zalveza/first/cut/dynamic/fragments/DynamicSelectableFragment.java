/*
 * Requests each page of channelPurchase.php with the token, page number, map, language and country
 * code. It also gives other code access to the adapter inherited from the base fragment.
 */
package com.zalveza.first.cut.dynamic.fragments;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.adapters.DynamicAdapter;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.util.HashMap;

public class DynamicSelectableFragment extends BaseDynamicFragment {
    @Override
    public void doNetworkRequestForPage(int page, HashMap<String, Object> map, String preferrableLanguage) {
        // The page is sent as a string, and the map passes through unchanged, even when null.
        final String url = AppSettings.selectChannelUrl(getString(R.string.scheme), getString(R.string.AUTHORITY),
                "channelPurchase.php", SharedPrefrence.getTokenID(), page + "", map, preferrableLanguage, getString(R.string.contry_code));
        getNetworkManager(getActivity()).jsonRequest(999, url, false, this, this, null, 0, null);
    }

    /**
     * Returns the inherited adapter field as it stands, which may be null if the base has not set
     * it yet.
     */
    public DynamicAdapter getBaseAdapter() {
        return adapter;
    }
}
