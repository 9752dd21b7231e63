package com.zalveza.first.cut.dynamic.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.HashMap;

/**
 * The artist's portfolio tab (the videos the artist is in) of DynamicArtistPageActivity, for one cast id.
 */
public class DynamicChannelArtistPagePortfolioFragment extends BaseDynamicFragment {
    private String castId;

    public static DynamicChannelArtistPagePortfolioFragment newInstance(String castId) {
        Bundle args = new Bundle();
        args.putString("ContentId", castId);
        DynamicChannelArtistPagePortfolioFragment fragment = new DynamicChannelArtistPagePortfolioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            castId = args.getString("ContentId");
        }
    }

    @Override
    public void doNetworkRequestForPage(int page, HashMap<String, Object> map, String preferrableLanguage) {
        if (TextUtils.isEmpty(castId)) {
            return;
        }
        final String url = AppSettings.artistpageUrl(getString(R.string.scheme), getString(R.string.AUTHORITY),
                AppSettings.SERVICE_URL.GET_CHANNEL_ARTIST_PORTFOLIO, Utility.getVersionCode(getActivity()) + "",
                SharedPrefrence.getTokenID(), SharedPrefrence.retrieveAdvertisingId(getActivity()),
                page, map, preferrableLanguage, castId, getString(R.string.contry_code));
        getNetworkManager(getActivity()).jsonRequest(999, url, false, this, this, null, 0, null);
    }
}
