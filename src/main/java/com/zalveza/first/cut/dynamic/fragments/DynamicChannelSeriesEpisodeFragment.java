/*
 * Loads the episode list of one series from channelSeriesDetail.php and also feeds each reply to
 * the hosting activity's header. The series id travels from newInstance through the arguments into
 * onCreate, then into every page request's query map. After the base class handles a response, the
 * same JSON is passed to ChannelSeriesActivity.updateSeriesHeaderView. This ties the fragment to
 * that activity as its host.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.activity.ChannelSeriesActivity;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.HashMap;

import org.json.JSONObject;

public class DynamicChannelSeriesEpisodeFragment extends BaseDynamicFragment {
    /**
     * Key for the series id in the arguments bundle.
     */
    public static final String EXTRA_SERIES_ID = "SeriesId";

    public static DynamicChannelSeriesEpisodeFragment newInstance(String seriesId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_SERIES_ID, seriesId);
        DynamicChannelSeriesEpisodeFragment dynamicChannelSeriesFragment = new DynamicChannelSeriesEpisodeFragment();
        dynamicChannelSeriesFragment.setArguments(args);
        return dynamicChannelSeriesFragment;
    }

    private String seriesId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // An absent key yields null here, and doNetworkRequestForPage then sends nothing.
            seriesId = args.getString(EXTRA_SERIES_ID, null);
        }
    }

    @Override
    public void doNetworkRequestForPage(int page, HashMap<String, Object> map, String preferrableLanguage) {
        // An empty or null id stops the request before the URL is built.
        if (TextUtils.isEmpty(seriesId)) {
            return;
        }
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        // Added on every page, so page 2 carries the same seriesId as page 1.
        map.put("seriesId",seriesId);
        final String url = AppSettings.homepageUrl(getString(R.string.scheme), getString(R.string.AUTHORITY),
                "channelSeriesDetail.php", Utility.getVersionCode(getActivity()) + "", SharedPrefrence.getTokenID(), SharedPrefrence.retrieveAdvertisingId(getActivity()),
                page, map, preferrableLanguage, getString(R.string.contry_code));
        getNetworkManager(getActivity()).jsonRequest(999, url, false, this, this, null, 0, null);
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        // The superclass runs first, then the header is refreshed from the same JSON. The cast
        // requires the host to be a ChannelSeriesActivity; any other activity throws
        // ClassCastException here.
        super.onResponse(response, request);
        ((ChannelSeriesActivity)getActivity()).updateSeriesHeaderView(response);
    }
}
