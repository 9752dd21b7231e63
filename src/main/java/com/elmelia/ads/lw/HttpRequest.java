/*
 * Holds the HTTP method enum; GET is its only value.
 */
package com.elmelia.ads.lw;

public class HttpRequest {

    public enum HttpMethod {
        GET
    }
}
