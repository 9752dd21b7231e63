/*
 * Loads the address from the URL argument into a WebView with JavaScript on, keeping navigation
 * inside the view. onCreateView wires the view and client, then calls updateUi. updateUi shows the
 * progress bar and loads the address, or hides the bar when there is none; onPageFinished hides it
 * again. updateNetworkChange reruns updateUi when the network comes back and nothing has loaded
 * yet.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.fragment.BaseFragment;

/**
 * Shows the pack purchase (billing) page given as "URL" in a WebView; the links it opens stay in
 * the view. The host (OpenPackWebViewActivity) keeps the facebookBot* values for its back
 * handling.
 */
public class WebViewPackFragment extends BaseFragment {
    private WebView webView;
    private ProgressBar progressBar;

    public static WebViewPackFragment newInstance(Bundle bundle) {
        WebViewPackFragment fragment = new WebViewPackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = (WebView) rootView.findViewById(R.id.web_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_loader);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps the system from handing
                // it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        updateUi();
        return rootView;
    }

    @Override
    public void updateNetworkChange(NetworkInfo.State state) {
        // webView is null before onCreateView, and an empty getUrl means no page has loaded, so a
        // view already showing a page is left alone on reconnect.
        if (state == NetworkInfo.State.CONNECTED && webView != null && TextUtils.isEmpty(webView.getUrl())) {
            updateUi();
        }
    }

    @Override
    public void updateUi() {
        String url = getArguments() != null ? getArguments().getString("URL") : null;
        if (TextUtils.isEmpty(url)) {
            // Nothing loads here, so onPageFinished would not fire to hide the bar.
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }
}
