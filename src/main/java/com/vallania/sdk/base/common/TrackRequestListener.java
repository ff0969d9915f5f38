/*
 * Handles the outcome of the single request TrackHandler sends for one URL and closes out that
 * URL's shared state. Both paths first answer every callback waiting in pendingCallbacks. They
 * then remove the URL's lock and its trackingUrls entry so a later call can start over. Only
 * success also records an expiry time, which lets repeat calls inside the window skip the network.
 */
package com.vallania.sdk.base.common;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.DravivanRequest;
import com.vallania.sdk.base.network.volley.VolleyError;
import com.vallania.sdk.base.network.volley.toolbox.e_2;
import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.model.api.TrackResult;
import com.vallania.sdk.track.api.TrackResponse;

import java.util.Date;

public final class TrackRequestListener implements DravivanRequest.Listener {
    public final String url;
    public final int expireSeconds;

    public TrackRequestListener(String url, int expireSeconds) {
        this.url = url;
        this.expireSeconds = expireSeconds;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {

            // err stays empty when no error object arrives; otherwise it takes the error's
            // message.
            String err = "";
            if (error != null) {
                err = error.getMessage();
            }

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,StringPairUtils.concat("TrackHandler, start Resolved Url, failed message = ", err));

            // No expiry is stored on failure, so the next trackUrl call for this URL sends a new
            // request.
            TrackHandler.callbackPendingTaskFinished(url, new TrackResult(url, err));
            TrackHandler.removeLock(url);
            TrackHandler.trackingUrls.remove(url);
        } catch (Exception exception) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,LogMessageBuilder.build("    >> [TrackHandler] makeTrackingHttpRequest onErrorResponse call back Failed: ", exception));
        }

    }

    @Override
    public void onSuccessResponse(Object result) {
        TrackResponse response = (TrackResponse) result;

        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"TrackHandler, start Resolved Url, success, response = " + response);

            TrackHandler.callbackPendingTaskFinished(url, new TrackResult(url, false));
            long curTime = System.currentTimeMillis();
            // expireSeconds is widened to long before multiplying; for 3,000,000 seconds the int
            // product 3,000,000,000 would exceed Integer.MAX_VALUE. With the default 10 s, a
            // success at T stores T + 10000.
            long expiryTime = curTime + (long) expireSeconds * 1000L;
            int formatterField = e_2.a;
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,StringPairUtils.concat("TrackHandler, start Resolved Url, success, time = ", e_2.a(new Date(expiryTime))));
            // This is stored after the callbacks have run; a trackUrl call that checks between the
            // two misses the cache and sends again.
            TrackHandler.expiryTimes.put(url, expiryTime);
            TrackHandler.removeLock(url);
            TrackHandler.trackingUrls.remove(url);
        } catch (Exception exception) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,LogMessageBuilder.build("    >> [TrackHandler] makeTrackingHttpRequest onSuccessResponse call back Failed: ", exception));
        }

    }
}
