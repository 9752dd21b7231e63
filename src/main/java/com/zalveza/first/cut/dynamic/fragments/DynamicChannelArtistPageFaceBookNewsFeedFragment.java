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
 * The artist's Facebook tab: shows the Facebook page of the given id (address format: the
 * facebook_feed_url setting) in a WebView.
 */
public class DynamicChannelArtistPageFaceBookNewsFeedFragment extends Fragment {
    private String facebookId;

    public static DynamicChannelArtistPageFaceBookNewsFeedFragment newInstance(String facebookId) {
        Bundle args = new Bundle();
        args.putString("facebookId", facebookId);
        DynamicChannelArtistPageFaceBookNewsFeedFragment fragment = new DynamicChannelArtistPageFaceBookNewsFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            facebookId = getArguments().getString("facebookId");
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
        if (TextUtils.isEmpty(facebookId)) {
            progressBar.setVisibility(View.GONE);
        } else {
            webView.loadUrl(getString(R.string.facebook_feed_url, facebookId));
        }
        return rootView;
    }
}
