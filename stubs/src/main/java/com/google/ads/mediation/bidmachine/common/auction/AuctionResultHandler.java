/* Stand-in for BidMachine's AdMob mediation adapter (its common and waterfall API). */
package com.google.ads.mediation.bidmachine.common.auction;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

/** Decides whether an auction's result is good enough to hand the ad to AdMob. */
public interface AuctionResultHandler {
    interface SuccessCallback<T> {
        void onSuccess(T ad);
    }

    interface FailureCallback {
        void onFailure(BMError error);
    }

    <T> void onHandle(T ad, AuctionResult result, SuccessCallback<T> successCallback, FailureCallback failureCallback);

    void onHandle(Object ad, AuctionResult result, SuccessCallback successCallback);
}
