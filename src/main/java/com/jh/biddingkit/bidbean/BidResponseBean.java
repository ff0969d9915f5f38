/*
 * Top-level bid response: status code and message, bid and request IDs, currency, a no-bid code,
 * platform ID, total price, token and the seat bids. Seat bids hold lists of BidBidInfoBean, so
 * individual bids are read through getSeatBid() and then each seat's getBid(). The seat list
 * starts empty and non-null.
 */
package com.jh.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/**
 * bid响应数据
 */
public class BidResponseBean {

    private String bidId;//标记本次bid的唯一id

    /**
     * code is a String while nbr is an int; both are stored as given, with no mapping here.
     */
    private String code; //状态码

    private String cur; //竞价币种类型

    private String id; //竞价请求唯一标识

    private String msg; //返回信息

    /**
     * It defaults to 0 when the response never set it.
     */
    private int nbr;//未出价的代码

    private int platId;  //广告平台ID

    /**
     * This total is separate from the per-bid price in each BidBidInfoBean. Nothing here sums
     * them, so the two can disagree.
     */
    private double price;//总价

    private String token;//回传的checkToken

    private List<BidSeatBidBean> seatBid = new ArrayList<>();

    public String getBidId() {
        return bidId;
    }

    public String getCode() {
        return code;
    }

    public String getCur() {
        return cur;
    }

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public int getNbr() {
        return nbr;
    }

    public int getPlatId() {
        return platId;
    }

    public double getPrice() {
        return price;
    }

    public List<BidSeatBidBean> getSeatBid() {
        return seatBid;
    }

    public String getToken() {
        return token;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNbr(int nbr) {
        this.nbr = nbr;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSeatBid(List<BidSeatBidBean> seatBid) {
        this.seatBid = seatBid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
