package com.zalveza.first.cut.dynamic.fragments;

import com.zalveza.first.cut.utils.AppSettings;

/**
 * The artist's portfolio tab (the videos the artist is in) of DynamicArtistPageActivity, for one cast id.
 */
public class DynamicChannelArtistPagePortfolioFragment extends DynamicChannelArtistPageTabFragment {

    public DynamicChannelArtistPagePortfolioFragment() {
        super(AppSettings.SERVICE_URL.GET_CHANNEL_ARTIST_PORTFOLIO);
    }

    public static DynamicChannelArtistPagePortfolioFragment newInstance(String castId) {
        return withCastId(new DynamicChannelArtistPagePortfolioFragment(), castId);
    }
}
