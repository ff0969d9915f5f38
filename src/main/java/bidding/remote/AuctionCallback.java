/*
 * Receives one remote auction's bid results; the list may be null.
 */
package bidding.remote;

import java.util.List;

import bidding.BidResult;

/**
 * 远程竞价回调
 */
public interface AuctionCallback {
    void onAuctionBack(List<BidResult> remoteResponseList);
}
