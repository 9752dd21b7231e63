/*
 * Loads the pages of one category's content list, whose id arrives as the CATEGORY_ID argument and
 * is read in onCreate. Each page request builds a categoryUrl from the scheme, authority, app
 * version, token, category id, page number as text, extra params, language and country code. It
 * then sends a JSON request tagged 999.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.HashMap;

public class DynamicCategoryFragment extends BaseDynamicFragment {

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
        // Without an id no request is sent, so the list stays empty rather than asking for an
        // unnamed category.
        if (TextUtils.isEmpty(categoryID)) {
            return;
        }
        final String url = AppSettings.categoryUrl(getString(R.string.scheme), getString(R.string.AUTHORITY),
                AppSettings.SERVICE_URL.CATEGORY_DATA, Utility.getVersionCode(getActivity()) + "",
                SharedPrefrence.getTokenID(), categoryID, page + "", map, preferrableLanguage,
                getString(R.string.contry_code));
        getNetworkManager(getActivity()).jsonRequest(999, url, false, this, this, null, 0, null);
    }
}
