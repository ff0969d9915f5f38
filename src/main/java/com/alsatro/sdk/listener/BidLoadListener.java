package com.alsatro.sdk.listener;

import com.alsatro.sdk.common.proto.AdData;

import java.util.List;

/**
 * The result of one bid request: the bids of the first seat, or the failure.
 */
public interface BidLoadListener {
    void onBidLoaded(List<AdData.BidResponse.SeatBid.Bid> bids);

    void onFailed(int code, String msg);
}
