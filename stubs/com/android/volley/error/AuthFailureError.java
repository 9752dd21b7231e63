// Stand-in for the networking library (Volley fork): the server refused the credentials (401/403).
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class AuthFailureError extends VolleyError {
    public AuthFailureError(NetworkResponse response, Throwable cause) {
        super(response, cause);
    }
}
