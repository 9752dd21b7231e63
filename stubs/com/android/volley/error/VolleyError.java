// Stand-in for the networking library (Volley fork): a failed request, with the HTTP reply when there was one.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError(NetworkResponse response, Throwable cause) {
        super(cause != null ? cause.toString() : response != null ? "HTTP " + response.statusCode : null, cause);
        networkResponse = response;
    }
}
