package com.jh.biddingkit.bidbean;

/** An image asset of a native ad offered in the auction: its size and kind (3: the main image). */
public class BidAssetImage {
    private int w;
    private int h;
    private int type;

    public BidAssetImage(int w, int h, int type) {
        this.w = w;
        this.h = h;
        this.type = type;
    }
}
