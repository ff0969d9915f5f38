package com.vallania.sdk.base.common;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.volley.Response;

/**
 * Logs the answer of a connection test request.
 */
public final class TestResponseListener implements Response.Listener<String> {
    @Override
    public void onResponse(String response) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "test request response = " + response);
    }
}
