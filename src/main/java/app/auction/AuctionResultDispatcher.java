/*
 * Forwards an auction result to AuctionResultHandler.onHandle with its target and success
 * callback, always passing null as the fourth argument.
 */
package app.auction;

import com.google.ads.mediation.bidmachine.common.auction.AuctionResultHandler;

import io.bidmachine.models.AuctionResult;

public final class AuctionResultDispatcher {

    public static void dispatch(
            AuctionResultHandler auctionResultHandler,
            Object target,
            AuctionResult auctionResult,
            AuctionResultHandler.SuccessCallback successCallback
    ) {
        auctionResultHandler.onHandle(target, auctionResult, successCallback, null);
    }
}
