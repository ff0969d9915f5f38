/*
 * Sends a bid request for an app and placement through the campaign request queue, and reports a
 * track URL through the API registry. bidRequest checks the privacy blocker first, then builds a
 * DravivanBidParameter against the bidding URL and wraps the caller's listener in a
 * BidRequestListener. A privacy block or any exception reaches a non-null listener as
 * onErrorResponse instead of being thrown. reportTrack dispatches the URL to the
 * Tracking.handleTrackUrl API, and its callback only logs a TrackResult.
 */
package com.vallania.sdk.base.network;

import android.content.Context;
import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.CommonConstants;
import com.vallania.sdk.base.common.authority.PrivacyRequestBlocker;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.model.api.TrackResult;
import com.vallania.sdk.base.common.paramter.DravivanBidParameter;
import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.api.ApiRegistry;
import com.vallania.sdk.flow.api.ApiResultCallback;
import com.vallania.sdk.flow.context.AdContext;

import java.util.HashMap;
import java.util.Map;

public class DravivanBidHelper {

    /**
     * Callback for one bid: the parsed bid on success, or a short text reason on failure.
     */
    public interface BidResultListener{
        void onSuccessResponse(DravivanBidResponse response);
        void onErrorResponse(String msg);
    }

    /**
     * Same as the four-argument form, with no extra body fields.
     */
    public static void bidRequest(String appId, String placementId, BidResultListener listener) {
        bidRequest(appId, placementId, listener, null);
    }

    public static void bidRequest(String appId, String placementId, BidResultListener listener, Map<String, Object> extra) {
        try {
            // A blocked request is never built or queued; the listener gets a fixed message, and a
            // null listener simply gets nothing.
            if (PrivacyRequestBlocker.getInstance().isRequestBlockedByPrivacy()) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, " bidRequest, user set do_not_track, return");
                if (listener != null) {
                    listener.onErrorResponse("user set do_not_track, bid failed");
                }
                return;
            }
            DravivanBidParameter parameter = new DravivanBidParameter(CommonConstants.getAdBiddingUrl());
            parameter.setBidInfo(appId, placementId);


            // The extra entries are merged into the request body only when a map is given; null
            // sends only the app and placement info.
            if (extra != null) {
                parameter.addBody(extra);
            }
            Context context = AppContextHolder.getInstance().getContext();
            // This exception is caught below, so a missing application context reaches the
            // listener as "failed" rather than escaping to the caller.
            if (context == null) {
                throw new RuntimeException("bidRequest context is null");
            }

            DravivanBidRequest request = new DravivanBidRequest(context, parameter, new BidRequestListener(listener));
            // add only enqueues the request, so the bid result arrives later through
            // BidRequestListener, not before this method returns.
            Networking.getCampaignRequestQueue().add(request);
        } catch (Exception e) {
            // Any failure while building or queueing gives the same generic "failed" text, so the
            // cause is not passed on.
            if (listener != null) {
                listener.onErrorResponse("failed");
            }
        }
    }


    public static void reportTrack(String trackUrl) {
        ApiResultCallback callback = result -> {
            try{
            // Results that are not TrackResult are ignored; failures inside the callback are
            // swallowed.
            if (result != null && result instanceof TrackResult) {
                TrackResult response = (TrackResult) result;
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "reportTrackBidWin: " + response.trackUrl);
            }
            }catch(Exception e){

            }
        };
        // A null or empty URL dispatches nothing, and the callback never runs.
        if (!TextUtils.isEmpty(trackUrl)) {
            try {
                ApiCallConfig apiCallConfig = new ApiCallConfig("@{Tracking.handleTrackUrl()}", true);
                HashMap<String, Object> apiData = new HashMap<>();
                // The URL travels to the dispatched API in extras under the key trackUrl.
                apiData.put("trackUrl", trackUrl);
                apiCallConfig.extras = apiData;
                ApiRegistry.instance.dispatch(apiCallConfig, new AdContext(), callback);
            } catch (Exception e) {
                // Dispatch failures are only logged; the caller is never told.
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackingApiProvider] tracking Failed: ", e));
            }
        }
    }
}
