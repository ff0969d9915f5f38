/*
 * Passes a tracking request's outcome to a TrackRequestListener and logs each result first. A
 * success is cast to TrackResponse before it is handed on.
 */
package com.vallania.sdk.base.network;

import com.vallania.sdk.base.common.TextJoiner;
import com.vallania.sdk.base.common.TrackRequestListener;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.volley.VolleyError;
import com.vallania.sdk.track.api.TrackResponse;

public final class TrackingResponseListener implements DravivanRequest.Listener {
    /**
     * Must not be null; both callbacks call it directly.
     */
    public final TrackRequestListener callback;

    public TrackingResponseListener(final TrackRequestListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // A null error is logged with an empty message and is still passed on as null.
        final String msg = error != null?error.getMessage():"";
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, TextJoiner.join("    >> track onErrorResponse error = ", msg));
        this.callback.onErrorResponse(error);
    }

    @Override
    public void onSuccessResponse(final Object response) {
        // A result that is not a TrackResponse throws ClassCastException here, and the callback
        // never runs.
        final TrackResponse result = (TrackResponse)response;
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"    >> track onSuccessResponse");
        this.callback.onSuccessResponse(result);
    }
}
