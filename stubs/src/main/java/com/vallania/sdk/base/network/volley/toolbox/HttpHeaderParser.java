/*
 * Stand-in for the ad SDK's re-packaged copy of Volley (com.vallania.sdk.base.network.volley): the members
 * that the SDK calls, doing real HTTP through the OkHttp client that the SDK builds.
 */
package com.vallania.sdk.base.network.volley.toolbox;

import com.vallania.sdk.base.network.volley.NetworkResponse;
import com.vallania.sdk.base.network.volley.b_2;

import java.util.Map;

public class HttpHeaderParser {
    /** The entry of a response: its headers, ETag and date; this copy keeps no cache, so its lifetimes are 0. */
    public static b_2 parseCacheHeaders(NetworkResponse response) {
        b_2 entry = new b_2();
        entry.responseHeaders = response.headers;
        if (response.headers != null) {
            entry.etag = response.headers.get("ETag");
            entry.serverDate = System.currentTimeMillis();
        }
        return entry;
    }

    /** The charset of the Content-Type header, or the given default. */
    public static String a(String defaultCharset, Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }
}
