/*
 * Network helpers: a connectivity check, and a blocking HTTP call that returns the answer body as
 * text. sendRequest logs each failure and turns it into null, so callers test for null instead of
 * catching exceptions.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ConnectionUtil {

    private static final String TAG = "ConnectionUtil";
    /**
     * Applies separately to connecting and to each read.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Sends a blocking request (call it off the main thread) and returns the body of a 2xx answer,
     * else null.
     */
    public static String sendRequest(String url, HttpRequest.HttpMethod method, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            // Anything outside 200 to 299 gives null, for example 404 or 500; 204 passes and
            // yields an empty string.
            if (code < 200 || code >= 300) {
                ElmeliaLogger.e(TAG, "HTTP " + code + " for " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ElmeliaLogger.e(TAG, "Request failed for " + url + " : " + e);
            return null;
        } finally {
            // Runs on every path, including the early null return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
