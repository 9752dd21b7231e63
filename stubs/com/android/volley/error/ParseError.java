// Stand-in for the networking library (Volley fork): the reply is not a JSON object or an image.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class ParseError extends VolleyError {
    public ParseError(NetworkResponse response, Throwable cause) {
        super(response, cause);
    }
}
