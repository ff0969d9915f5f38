package com.jh.biddingkit.bidbean;

/** The title that a native ad offered in the auction must have: its greatest length. */
public class BidAssetTitle {
    private int len;

    public BidAssetTitle(int len) {
        this.len = len;
    }
}
