/*
 * Resolves a VAST ad on the AsyncTask worker thread. fetch downloads and parses one document, then
 * recurses into each wrapper address up to MAX_WRAPPER_DEPTH levels and attaches each parsed child
 * to its parent. The top parser goes to MVDOMediaPlayer.doAfterFetchAd on the main thread; it is
 * null when there is no network, the address is refused, the answer is empty or parsing fails.
 * isSecure tells callers whether a clear-text address was refused.
 */
package com.elmelia.ads.lw;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a VAST document over HTTP on a worker thread, follows its wrappers (VASTAdTagURI) and
 * hands the parsed result to the player on the main thread. Trackers, impressions and media files
 * of the whole wrapper chain are collected into the same lists.
 */
class FetchAdTask extends AsyncTask<String, Void, MVDOVastXmlParser> {

    private static final String TAG = "FetchAdTask";
    /**
     * Depth starts at 0 and children are fetched only below 5, so a chain holds at most six
     * documents: the top one and five nested.
     */
    private static final int MAX_WRAPPER_DEPTH = 5;

    private final Activity activity;
    private final MVDOMediaPlayer player;
    private final AdEventListener adListener;
    /**
     * Written on the worker thread and read from others, hence volatile.
     */
    private volatile boolean secure = true;

    FetchAdTask(Activity activity, MVDOMediaPlayer player, AdEventListener adListener) {
        this.activity = activity;
        this.player = player;
        this.adListener = adListener;
    }

    /** False when an address of the chain was refused as clear text by the network security policy. */
    boolean isSecure() {
        return secure;
    }

    @Override
    protected MVDOVastXmlParser doInBackground(String... urls) {
        // Only the first URL is used.
        if (!ConnectionUtil.isNetworkAvailable(activity)) {
            ElmeliaLogger.e(TAG, "No network for " + urls[0]);
            return null;
        }
        try {
            return fetch(urls[0], new ArrayList<MVDOVastXmlParser.Tracking>(), new ArrayList<String>(),
                    new ArrayList<String>(), 0);
        } catch (RuntimeException e) {
            ElmeliaLogger.e(TAG, "VAST parsing failed : " + e);
            return null;
        }
    }

    private MVDOVastXmlParser fetch(String url, List<MVDOVastXmlParser.Tracking> trackings,
                                    List<String> mediaUrls, List<String> impressionUrls, int depth) {
        if (url == null || !isAllowed(url)) {
            return null;
        }
        String xml = ConnectionUtil.sendRequest(url, HttpRequest.HttpMethod.GET, null);
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        // Filled by the wrapper callback while the parser is built, then walked below.
        final List<String> adTagUris = new ArrayList<>();
        MVDOVastXmlParser parser = new MVDOVastXmlParser(new MVDOVastXmlParser.VastWrapperListener() {
            @Override
            public void onAdTagUri(String adTagUri) {
                adTagUris.add(adTagUri);
            }
        }, xml, trackings, mediaUrls, impressionUrls);
        // Past the depth limit, a wrapper is returned without its targets.
        if (parser.isWrapper() && depth < MAX_WRAPPER_DEPTH) {
            for (String adTagUri : adTagUris) {
                MVDOVastXmlParser wrapped = fetch(adTagUri, trackings, mediaUrls, impressionUrls, depth + 1);
                // A child that was refused or came back empty is left out, and its siblings are
                // still tried.
                if (wrapped != null) {
                    parser.addWrapper(wrapped);
                }
            }
        }
        return parser;
    }

    private boolean isAllowed(String url) {
        Uri uri = Uri.parse(url);
        // Only plain http is checked; https and other schemes pass.
        if ("http".equalsIgnoreCase(uri.getScheme())
                && !NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(uri.getHost())) {
            ElmeliaLogger.e(TAG, "Clear text not permitted for " + url);
            // Stays false for the rest of the task, even if later addresses pass.
            secure = false;
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(MVDOVastXmlParser parser) {
        player.doAfterFetchAd(parser, null);
    }
}
