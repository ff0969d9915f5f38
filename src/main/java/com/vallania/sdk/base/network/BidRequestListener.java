/*
 * Adapts request-queue callbacks for a bid request to a BidResultListener and treats a missing
 * response, or one without a request id, as an error. Both callbacks ignore a null listener and
 * swallow any exception the listener throws.
 */
package com.vallania.sdk.base.network;

import android.text.TextUtils;

import com.vallania.sdk.base.network.volley.VolleyError;

public final class BidRequestListener implements DravivanRequest.Listener<DravivanBidResponse> {
    public final DravivanBidHelper.BidResultListener listener;

    public BidRequestListener(DravivanBidHelper.BidResultListener bidResultListener) {
        this.listener = bidResultListener;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        try {
            DravivanBidHelper.BidResultListener bidResultListener = this.listener;
            if (bidResultListener != null) {
                // The listener gets the error's message, which may be null when the error carries
                // none.
                bidResultListener.onErrorResponse(volleyError.getMessage());
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onSuccessResponse(DravivanBidResponse dravivanBidResponse) {
        try {
            // A response counts as valid only when its request id is non-empty; otherwise the
            // listener gets the fixed text "error".
            if (dravivanBidResponse == null || TextUtils.isEmpty(dravivanBidResponse.getRequestId())) {
                DravivanBidHelper.BidResultListener bidResultListener = this.listener;
                if (bidResultListener != null) {
                    bidResultListener.onErrorResponse("error");
                }
            } else {
                DravivanBidHelper.BidResultListener bidResultListener = this.listener;
                if (bidResultListener != null) {
                    bidResultListener.onSuccessResponse(dravivanBidResponse);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
