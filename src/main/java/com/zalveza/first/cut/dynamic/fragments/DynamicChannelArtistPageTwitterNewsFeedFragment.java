package com.zalveza.first.cut.dynamic.fragments;

import com.zalveza.first.cut.R;

/**
 * The artist's Twitter tab: shows the Twitter page of the given id (address format: the
 * twitter_feed_url setting) in a WebView.
 */
public class DynamicChannelArtistPageTwitterNewsFeedFragment extends DynamicChannelArtistPageNewsFeedFragment {

    public DynamicChannelArtistPageTwitterNewsFeedFragment() {
        super(R.string.twitter_feed_url, "twitterId");
    }

    public static DynamicChannelArtistPageTwitterNewsFeedFragment newInstance(String twitterId) {
        return withId(new DynamicChannelArtistPageTwitterNewsFeedFragment(), twitterId);
    }
}
