package com.zalveza.first.cut.dynamic.fragments;

import com.zalveza.first.cut.R;

/**
 * The artist's Facebook tab: shows the Facebook page of the given id (address format: the
 * facebook_feed_url setting) in a WebView.
 */
public class DynamicChannelArtistPageFaceBookNewsFeedFragment extends DynamicChannelArtistPageNewsFeedFragment {

    public DynamicChannelArtistPageFaceBookNewsFeedFragment() {
        super(R.string.facebook_feed_url, "facebookId");
    }

    public static DynamicChannelArtistPageFaceBookNewsFeedFragment newInstance(String facebookId) {
        return withId(new DynamicChannelArtistPageFaceBookNewsFeedFragment(), facebookId);
    }
}
