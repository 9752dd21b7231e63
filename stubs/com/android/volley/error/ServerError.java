// Stand-in for the networking library (Volley fork): the server answered with an error status.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response, Throwable cause) {
        super(response, cause);
    }
}
