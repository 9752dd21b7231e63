// Stand-in for the networking library (Volley fork): no connection to the server.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class NetworkError extends VolleyError {
    public NetworkError(NetworkResponse response, Throwable cause) {
        super(response, cause);
    }
}
