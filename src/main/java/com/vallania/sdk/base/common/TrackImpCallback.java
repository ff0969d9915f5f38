/*
 * Handles an impression-tracking API result: only a TrackResult that reports success and does not
 * ask to skip triggers a track_imp event for the stored context.
 */
package com.vallania.sdk.base.common;

import com.vallania.sdk.base.common.model.api.TrackResult;
import com.vallania.sdk.flow.api.ApiResultCallback;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

public final class TrackImpCallback implements ApiResultCallback {
    public final AdContext context;

    public TrackImpCallback(AdContext context) {
        this.context = context;
    }

    @Override
    public final void onResult(Object result) {
        boolean success = false;
        // Defaults to skipping, so a null or non-TrackResult result sends nothing, because its
        // cast or field read throws and is swallowed.
        boolean skipTracking = true;
        String trackImpUrl = "";
        try {
            TrackResult trackResult = (TrackResult) result;
            success = trackResult.success;
            trackImpUrl = trackResult.trackUrl;
            skipTracking = trackResult.skipTracking;
        } catch (Exception e) {

        }
        if (!skipTracking) {
            // Because only successful results reach here, tracking_status is always sent as true.
            if (success) {
                TrackManager.getInstance().track(
                        new TrackEventData(context, "track_imp")
                                .addData("tracking_status", success)
                                .addData("track_url", trackImpUrl)
                );
            }
        }
    }
}
