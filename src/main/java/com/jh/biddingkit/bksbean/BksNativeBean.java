package com.jh.biddingkit.bksbean;

/** The native ad that a bidding-kit impression offers. */
public class BksNativeBean {
    private int w;
    private int h;
    private int linearity;

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setLinearity(int linearity) {
        this.linearity = linearity;
    }
}
