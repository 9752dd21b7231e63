// Stand-in for the networking library (Volley fork): the success and error callbacks.
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response {

    public interface Listener<T> {
        void onResponse(T response, Request request);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
