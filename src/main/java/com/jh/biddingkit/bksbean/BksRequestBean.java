package com.jh.biddingkit.bksbean;

import java.util.ArrayList;
import java.util.List;

/** A bidding-kit (BKS) auction request: the waterfall that the bids compete with, and one request a bidder. */
public class BksRequestBean {
    private final List<Object> waterfall_entries = new ArrayList<>();
    private final List<BksBidderNameBean> bidder_data = new ArrayList<>();

    public List<Object> getWaterfall_entries() {
        return waterfall_entries;
    }

    public List<BksBidderNameBean> getBidder_data() {
        return bidder_data;
    }
}
