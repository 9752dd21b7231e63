// Stand-in for the networking library: JSON requests on worker threads, answers on the main thread with the request's identifier.
package com.erfinderinc.networklib;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.NetworkError;
import com.android.volley.error.ParseError;
import com.android.volley.error.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands each request to Request.background and its outcome to Request.onMain, which drops the
 * outcome if cancelAllRequests canceled the request in between. Replies to shouldCache requests
 * are kept per URL in a process-wide map. That copy is served as status 200 when the context
 * reported offline at call time; a null context counts as online, and a body that is not JSON
 * becomes a ParseError.
 */
public class NetworkManager {
    /** Replies of requests made with shouldCache, by URL; served when the device is offline. */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();
    private final Context context;
    private final Set<Request> pending = Collections.newSetFromMap(new ConcurrentHashMap<Request, Boolean>());

    private NetworkManager(Context context) {
        this.context = context;
    }

    public static NetworkManager newInstance(Context context) {
        return new NetworkManager(context);
    }

    public static void clearCache() {
        CACHE.clear();
    }

    /** GET sends no body; POST sends the JSON text. Offline without a cached copy: NetworkError with status 504. */
    public void jsonRequest(int id, final String url, final boolean shouldCache, final Response.Listener<JSONObject> listener,
                            final Response.ErrorListener errorListener, Map<String, String> headers, int method, JSONObject body) {
        byte[] data = method == Request.Method.POST && body != null ? body.toString().getBytes(StandardCharsets.UTF_8) : null;
        final Request request = new Request(id, url, method, data, headers);
        pending.add(request);
        final boolean offline = context != null && !Connectivity.isConnected(context);
        Request.background(() -> {
            Object result;
            String text = shouldCache ? CACHE.get(url) : null;
            try {
                NetworkResponse response;
                if (offline) {
                    if (text == null) throw new NetworkError(new NetworkResponse(504, new byte[0]), null);
                    response = new NetworkResponse(200, text.getBytes(StandardCharsets.UTF_8));
                } else {
                    response = request.perform();
                    text = new String(response.data, StandardCharsets.UTF_8);
                }
                try {
                    result = new JSONObject(text);
                } catch (JSONException e) {
                    throw new ParseError(response, e);
                }
                if (shouldCache && !offline) CACHE.put(url, text);
            } catch (VolleyError e) {
                result = e;
            }
            final Object r = result;
            Request.onMain(() -> {
                pending.remove(request);
                if (request.isCanceled()) return;
                if (r instanceof JSONObject) {
                    if (listener != null) listener.onResponse((JSONObject) r, request);
                } else if (errorListener != null) {
                    errorListener.onErrorResponse((VolleyError) r);
                }
            });
        });
    }

    public void cancelAllRequests() {
        for (Request request : pending) request.cancel();
        pending.clear();
    }
}
