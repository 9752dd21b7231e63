/*
 * Shared base for artist list tabs: each subclass passes a service name, and the static withCastId
 * stores the cast id under ContentId. onCreate reads the id back. Each page request builds an
 * artistpageUrl from the scheme, authority, service, app version, token, advertising id, page,
 * extra params, language, cast id and country code, then sends a JSON request tagged 999.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.HashMap;

/**
 * A list tab of DynamicArtistPageActivity, for one cast id: the page the given service gives.
 */
public abstract class DynamicChannelArtistPageTabFragment extends BaseDynamicFragment {
    /**
     * Set by the subclass constructor, for example GET_CHANNEL_CAST_INFO for the info tab, so one
     * loader serves several tabs.
     */
    private final String service;
    private String castId;

    protected DynamicChannelArtistPageTabFragment(String service) {
        this.service = service;
    }

    protected static <T extends DynamicChannelArtistPageTabFragment> T withCastId(T fragment, String castId) {
        Bundle args = new Bundle();
        args.putString("ContentId", castId);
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
        // An absent or empty cast id sends no request, which leaves the tab's list empty.
        if (TextUtils.isEmpty(castId)) {
            return;
        }
        final String url = AppSettings.artistpageUrl(getString(R.string.scheme), getString(R.string.AUTHORITY),
                service, Utility.getVersionCode(getActivity()) + "",
                SharedPrefrence.getTokenID(), SharedPrefrence.retrieveAdvertisingId(getActivity()),
                page, map, preferrableLanguage, castId, getString(R.string.contry_code));
        getNetworkManager(getActivity()).jsonRequest(999, url, false, this, this, null, 0, null);
    }
}
