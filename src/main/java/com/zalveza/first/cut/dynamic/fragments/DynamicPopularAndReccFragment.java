/*
 * Requests popular and recommended items for one category from
 * dynamic_popular_recommonded_page.php. The category id comes from the "CATEGORY_ID" argument, and
 * pages are requested only when it is set.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.os.Bundle;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.HashMap;

public class DynamicPopularAndReccFragment extends BaseDynamicFragment {

    /**
     * Null until onCreate finds "CATEGORY_ID" in the arguments.
     */
    private String categoryID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryID =  getArguments().getString("CATEGORY_ID");
        }
    }

    @Override
    public void doNetworkRequestForPage(int page,HashMap< String, Object > map, String preferrableLanguage) {
        // The page number is turned into a string, and the map and language are passed through
        // unchanged.
        final String url = AppSettings.popularAndRecommendedUrl(getString(R.string.scheme), getString(R.string.AUTHORITY),
                "dynamic_popular_recommonded_page.php", Utility.getVersionCode(getActivity()) + "",
                SharedPrefrence.getTokenID(), categoryID, SharedPrefrence.retrieveAdvertisingId(getActivity()), page + "",
                map, preferrableLanguage, getString(R.string.contry_code));
        // The URL is built before this check, but it is only sent when a category id exists.
        if(categoryID!=null)
        {
            getNetworkManager(getActivity()).jsonRequest(999, url, false, this, this, null, 0, null);
        }
    }

}
