/*
 * Decodes a response's bytes into a String, passing "ISO-8859-1" and the headers to
 * HttpHeaderParser.a for the charset name. If that name is unsupported, decoding falls back to the
 * platform default charset.
 */
package com.vallania.sdk.base.network;

import com.vallania.sdk.base.network.volley.NetworkResponse;
import com.vallania.sdk.base.network.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public abstract class ResponseDecoder {
    public static String decodeBody(NetworkResponse networkResponse) {
        String body;
        try {
            body = new String(networkResponse.data, HttpHeaderParser.a("ISO-8859-1", networkResponse.headers));
        } catch (UnsupportedEncodingException e) {
            body = new String(networkResponse.data);
        }
        return body;
    }
}
