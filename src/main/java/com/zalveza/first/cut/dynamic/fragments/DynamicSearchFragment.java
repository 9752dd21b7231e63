/*
 * Runs a search for the term in the "SEARCH_KEY" argument against dynamic_search_page.php.
 * onCreate reads the term and reports it to the event tracker. refreshSearch reads it again and
 * calls refreshData so the results reload. The term must be placed in the arguments by the caller,
 * because getInstance attaches none.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.os.Bundle;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.HashMap;

public class DynamicSearchFragment extends BaseDynamicFragment {

    /**
     * Overwritten by every getInstance call, so it points to the most recently created fragment.
     */
    private static DynamicSearchFragment dynamicSearchFragment;

    private String searchKey;

    public static DynamicSearchFragment getInstance() {
        dynamicSearchFragment = new DynamicSearchFragment();
        return dynamicSearchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // A missing key sets searchKey back to null.
            searchKey = getArguments().getString("SEARCH_KEY");
        }
        if(searchKey == null) return;
        // Tracking happens only when a term is present.
        EventTrackerHelper.getInstance().trackSearchKey(searchKey);
    }

    public void refreshSearch(){
        if(getArguments() != null){
            // Re-reading picks up a new term written into the same arguments bundle.
            searchKey = getArguments().getString("SEARCH_KEY");
        }
        if(searchKey == null) return;
        // Skipped when there is no term, so the results stay unchanged.
        refreshData();
    }

    @Override
    public void doNetworkRequestForPage(int page, HashMap<String,Object> map, String language) {
        final String url = AppSettings.searchUrl(getString(R.string.scheme), getString(R.string.AUTHORITY),
                "dynamic_search_page.php", Utility.getVersionCode(getActivity()) + "",
                SharedPrefrence.getTokenID(), searchKey, page + "",
                map, language, getString(R.string.contry_code));
        // Without a term the URL is built but no request is sent.
        if(searchKey!=null)
        {
            getNetworkManager(getActivity()).jsonRequest(999, url, false, this, this, null, 0, null);
        }
    }
}
