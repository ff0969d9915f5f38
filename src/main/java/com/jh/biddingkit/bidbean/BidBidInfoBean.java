/*
 * Carries one bid from a platform's response: the ad markup, creative identifiers, size, price and
 * callback URLs. BidSeatBidBean holds a list of these, and BidResponseBean holds the seat bids, so
 * a parsed response reaches each bid through getSeatBid() and then getBid(). All fields are plain
 * values that stay null or 0 until a setter runs.
 */
package com.jh.biddingkit.bidbean;

/**
 * bid响应
 */
public class BidBidInfoBean {

    /**
     * The same markup string also travels in BidNotifyInfoBean and BidReportResBean next to their
     * URL lists.
     */
    private String adm; //Ad标记数据(广告返回结果，mraid格式)

    private String adzTag;// 传入平台能识别的广告标识

    private String bundle;//包名

    private String burl;//竞价失败回调地址

    private String campaign;//广告对应的快手计划id

    private String cid;//广告对应的快手创意id

    private String crid; //广告对应的快手素材id

    /**
     * Both h and w default to 0, so a bid that never set them reports a 0×0 creative.
     */
    private int h;//展示的素材的高

    private String id;//广告返回内容唯一ID

    /**
     * A caller matching bids to placements compares this with BidImpBean.getTagId().
     */
    private String impid;//与请求里的ImpBean的tagid一致
    /**ios部分字段*/
    private String itunesitem;//itunes 账号

    private String lurl;//成功点击回调地址

    private String network;//网络情况 wwan、WiFi

    private String nonce;//UUID

    private String nurl;//成功展示回调地址

    /**
     * This is the per-bid price as a double; unset, it is 0.0. BidResponseBean keeps its own
     * separate price field for the total.
     */
    private double price; //竞价成功的出价

    private String signature;//签名

    private String sourceapp;//来源应用id

    /**
     * It is kept as a String, unlike the long timestamp in BidImpBean, so any numeric comparison
     * needs parsing first.
     */
    private String timestamp;//unix时间戳

    private String version;//版本号

    private int w;//展示的素材的宽

    public String getAdm() {
        return adm;
    }

    public String getAdzTag() {
        return adzTag;
    }

    public String getBundle() {
        return bundle;
    }

    public String getBurl() {
        return burl;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getCid() {
        return cid;
    }

    public String getCrid() {
        return crid;
    }

    public int getH() {
        return h;
    }

    public String getId() {
        return id;
    }

    public String getImpid() {
        return impid;
    }

    public String getItunesitem() {
        return itunesitem;
    }

    public String getLurl() {
        return lurl;
    }

    public String getNetwork() {
        return network;
    }

    public String getNonce() {
        return nonce;
    }

    public String getNurl() {
        return nurl;
    }

    public double getPrice() {
        return price;
    }

    public String getSignature() {
        return signature;
    }

    public String getSourceapp() {
        return sourceapp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public int getW() {
        return w;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setBurl(String burl) {
        this.burl = burl;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public void setItunesitem(String itunesitem) {
        this.itunesitem = itunesitem;
    }

    public void setLurl(String lurl) {
        this.lurl = lurl;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setNurl(String nurl) {
        this.nurl = nurl;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSourceapp(String sourceapp) {
        this.sourceapp = sourceapp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setW(int w) {
        this.w = w;
    }
}
