package com.jh.biddingkit.bksbean;

/** A bidder of the bidding-kit auction, by the name of its platform, with its request. */
public class BksBidderNameBean {
    private String platName;
    private BksBidderBean bksBidderBean;

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public BksBidderBean getBksBidderBean() {
        return bksBidderBean;
    }

    public void setBksBidderBean(BksBidderBean bksBidderBean) {
        this.bksBidderBean = bksBidderBean;
    }
}
