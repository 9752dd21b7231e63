/*
 * Supplies the GET_CHANNEL_CAST_INFO service to the shared artist-tab loader; newInstance stores
 * the cast id as the ContentId argument that the base class reads when it requests pages.
 */
package com.zalveza.first.cut.dynamic.fragments;

import com.zalveza.first.cut.utils.AppSettings;

/**
 * The artist's info tab of DynamicArtistPageActivity, for one cast id.
 */
public class DynamicChannelArtistPageInfoFragment extends DynamicChannelArtistPageTabFragment {

    public DynamicChannelArtistPageInfoFragment() {
        super(AppSettings.SERVICE_URL.GET_CHANNEL_CAST_INFO);
    }

    public static DynamicChannelArtistPageInfoFragment newInstance(String castId) {
        return withCastId(new DynamicChannelArtistPageInfoFragment(), castId);
    }
}
