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
 * The artist's Twitter tab: shows the Twitter page of the given id (address format: the
 * twitter_feed_url setting) in a WebView.
 */
public class DynamicChannelArtistPageTwitterNewsFeedFragment extends Fragment {
    private String twitterId;

    public static DynamicChannelArtistPageTwitterNewsFeedFragment newInstance(String twitterId) {
        Bundle args = new Bundle();
        args.putString("twitterId", twitterId);
        DynamicChannelArtistPageTwitterNewsFeedFragment fragment = new DynamicChannelArtistPageTwitterNewsFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            twitterId = getArguments().getString("twitterId");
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
        if (TextUtils.isEmpty(twitterId)) {
            progressBar.setVisibility(View.GONE);
        } else {
            webView.loadUrl(getString(R.string.twitter_feed_url, twitterId));
        }
        return rootView;
    }
}
