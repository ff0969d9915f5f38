/*
 * Stand-in for the ad SDK's re-packaged copy of Volley (com.vallania.sdk.base.network.volley): the members
 * that the SDK calls, doing real HTTP through the OkHttp client that the SDK builds.
 */
package com.vallania.sdk.base.network.volley;

import java.util.Map;

public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
