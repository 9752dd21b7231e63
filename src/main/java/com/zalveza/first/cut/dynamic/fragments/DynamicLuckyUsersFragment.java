/*
 * Shows the list of lucky winners. It inflates its own layout and requests luckywinnerlist.php
 * with the token, language and country code in the URL. Paging and the extra map play no part.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.util.HashMap;

public class DynamicLuckyUsersFragment extends BaseDynamicFragment {

    public static DynamicLuckyUsersFragment newInstance() {
        // No arguments are attached, so nothing is read in onCreate.
        return new DynamicLuckyUsersFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_lucky_users, container, false);
    }
    @Override
    public void doNetworkRequestForPage(int page,HashMap< String, Object > map, String preferrableLanguage) {
        // The same URL results for every page number, because page and map are not passed on.
        final String url = AppSettings.luckyUsersUrl(getString(R.string.scheme), getString(R.string.AUTHORITY),
                "luckywinnerlist.php", SharedPrefrence.getTokenID(), preferrableLanguage, getString(R.string.contry_code));
        getNetworkManager(getActivity()).jsonRequest(999, url, false, this, this, null, 0, null);
    }
}
