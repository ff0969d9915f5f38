/*
 * Decides whether a BidMachine auction result is accepted in a waterfall by checking that its
 * price reaches the deal price carried in the result's deal string. The generic onHandle sends a
 * null result, or a price below the deal price, to the failure callback, and otherwise passes the
 * mediation ad to the success callback. The untyped overload hands its arguments and this handler
 * to AuctionResultDispatcher.
 */
package com.google.ads.mediation.bidmachine.waterfall.auction;

import com.google.ads.mediation.bidmachine.common.PriceUtils;
import com.google.ads.mediation.bidmachine.common.auction.AuctionResultHandler;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import app.auction.AuctionResultDispatcher;

import ads.LogUtil;

public class WaterfallAuctionResultHandler implements AuctionResultHandler {


    /**
     * The deal price is the text after the first colon, parsed by PriceUtils: for deal "d:1.5", a
     * price of 2.0 returns true and 1.2 returns false. A null deal, a deal with no colon, or a
     * null parse result returns false, so such results always fail.
     */
    private boolean isPriceHigherOrEqualDealPrice(AuctionResult result) {
        String deal = result.getDeal();
        Double dealPrice = null;
        if (deal != null) {
            String[] dealInfo = deal.split(":");
            if (dealInfo.length > 1) {
                dealPrice = PriceUtils.parsePrice(dealInfo[1]);
            }
        }
        if (dealPrice == null) {
            return false;
        }
        return result.getPrice() >= dealPrice;
    }

    @Override
    public <MediationAdT> void onHandle(MediationAdT mediationAd,
                                        AuctionResult result,
                                        SuccessCallback<MediationAdT> successCallback,
                                        FailureCallback failureCallback) {
        LogUtil.LogDByAdMobDebug("WaterfallAuctionResultHandler onHandle");
        if (result == null) {
            if (failureCallback != null) {
                failureCallback.onFailure(BMError.incorrectContent("Auction result is null."));
            }
            return;
        }
        if (isPriceHigherOrEqualDealPrice(result)) {
            LogUtil.LogDByAdMobDebug("WaterfallAuctionResultHandler onHandle Success");
            successCallback.onSuccess(mediationAd);
        } else {
            // With a null failureCallback a rejected result produces no callback at all, while
            // successCallback is called without a check and must be supplied.
            if (failureCallback != null) {
                LogUtil.LogDByAdMobDebug("WaterfallAuctionResultHandler onHandle fail");
                failureCallback.onFailure(BMError.internal("Ad price is lower than deal price."));
            }
        }
    }


    @Override
    public void onHandle(Object o, AuctionResult auctionResult, SuccessCallback successCallback) {
        AuctionResultDispatcher.dispatch(this, o, auctionResult, successCallback);
    }
}
