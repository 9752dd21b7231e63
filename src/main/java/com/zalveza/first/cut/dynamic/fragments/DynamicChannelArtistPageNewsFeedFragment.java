/*
 * Shared base for artist feed tabs that load an external page in a WebView. A subclass passes a
 * string resource holding an address format and the argument key for its id. withId stores the id
 * under that key and onCreate reads it back. onCreateView formats the address with the id, loads
 * it, and hides the progress bar when loading finishes.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalveza.first.cut.R;

/**
 * An artist's news-feed tab: shows the page of the id given under the argument idKey (address
 * format: the feedUrl setting) in a WebView.
 */
public abstract class DynamicChannelArtistPageNewsFeedFragment extends Fragment {
    /**
     * String resource id of a format with one placeholder, which is filled with feedId.
     */
    private final int feedUrl;
    private final String idKey;
    private String feedId;

    protected DynamicChannelArtistPageNewsFeedFragment(int feedUrl, String idKey) {
        this.feedUrl = feedUrl;
        this.idKey = idKey;
    }

    protected static <T extends DynamicChannelArtistPageNewsFeedFragment> T withId(T fragment, String id) {
        Bundle args = new Bundle();
        // The cast is needed because idKey is private to this class, and it cannot be reached
        // through the type variable T.
        args.putString(((DynamicChannelArtistPageNewsFeedFragment) fragment).idKey, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            feedId = getArguments().getString(idKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.web_view);
        final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress_loader);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // With no id nothing is loaded, so onPageFinished would never fire; the bar is therefore
        // hidden here.
        if (TextUtils.isEmpty(feedId)) {
            progressBar.setVisibility(View.GONE);
        } else {
            webView.loadUrl(getString(feedUrl, feedId));
        }
        return rootView;
    }
}
