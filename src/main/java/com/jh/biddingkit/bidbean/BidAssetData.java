package com.jh.biddingkit.bidbean;

/** A data asset of a native ad offered in the auction, such as its text (2) or its button word (12). */
public class BidAssetData {
    private int type;

    public BidAssetData(int type) {
        this.type = type;
    }
}
