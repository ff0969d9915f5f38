package com.jh.biddingkit.bidbean;

/** The banner that an ad slot offers in the auction: its width, height and position. */
public class BidBannerBean {
    private int weight;
    private int height;
    private int pos;

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
