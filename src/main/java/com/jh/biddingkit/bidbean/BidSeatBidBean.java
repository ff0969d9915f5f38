/*
 * Groups the bids from one seat: a seat string plus a list of BidBidInfoBean that starts empty, so
 * getBid() is non-null until setBid(null).
 */
package com.jh.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/**
 * bid返回数据
 */
public class BidSeatBidBean {

    private String seat;// 广告平台的标识
    private List<BidBidInfoBean> bid = new ArrayList<>();

    public List<BidBidInfoBean> getBid() {
        return bid;
    }

    public String getSeat() {
        return seat;
    }

    public void setBid(List<BidBidInfoBean> bid) {
        this.bid = bid;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }
}
