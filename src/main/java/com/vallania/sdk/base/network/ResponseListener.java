/*
 * Callback for ad loading: one AdResponse, or a Volley error.
 */
package com.vallania.sdk.base.network;

import com.vallania.sdk.base.network.volley.Response;

public interface ResponseListener extends Response.ErrorListener {
    void onAdResponse(AdResponse response);
}
