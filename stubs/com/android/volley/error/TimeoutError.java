// Stand-in for the networking library (Volley fork): the server did not answer in time.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class TimeoutError extends VolleyError {
    public TimeoutError(NetworkResponse response, Throwable cause) {
        super(response, cause);
    }
}
