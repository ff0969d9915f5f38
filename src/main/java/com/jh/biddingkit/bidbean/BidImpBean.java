/*
 * Describes one ad placement offered in a bid request: its IDs, floor price, size, display
 * platform, token, and video and banner settings. BidRequestBean groups these in lists under
 * integer keys in its impList map. Video and banner start as fresh objects, so their getters
 * return non-null by default, while nativeInfo starts null.
 */
package com.jh.biddingkit.bidbean;

/**
 * 广告位标识与库存属性
 */
public class BidImpBean {
    /**
     * buyerId here is a single String, unlike the Integer-keyed buyerId map in BidExtInfoBean.
     */
    private String buyerId;
    private int clickbrowser;
    private int h;
    private int w;
    private String idVal;
    private int instl;
    private BidNativeInfo nativeInfo;
    /**
     * This is a long, while BidBidInfoBean keeps its timestamp as a String.
     */
    private long timestamp;


    private String adzTag;//商家侧传入的tag字段，该字段原样返回

    /**
     * Unset, it is 0.0, so any positive bid clears it if compared directly. The currency in
     * bidFloorCur is a separate free string, and nothing here converts between currencies.
     */
    private double bidFloor;//本次竞价的底价

    private String bidFloorCur ;//底价的币种

    private String displayManager;//支持该广告容器的平台

    private String displayManagerVer;//支持该广告容器的平台版本号

    private String placementId;//广告位id

    /**
     * An int flag defaulting to 0, with no range check.
     */
    private int secure;//是否必须要求https

    /**
     * Bids answer a placement by echoing this value in BidBidInfoBean's impid.
     */
    private String tagId;

    private String token;

    /**
     * Each new BidImpBean gets its own BidVideoBean and BidBannerBean, so callers can fill them in
     * place through the getters. The setters swap in the given objects.
     */
    private BidVideoBean video = new BidVideoBean();//详见Video

    private BidBannerBean banner = new BidBannerBean();//详见Banner

    public String getAdzTag() {
        return adzTag;
    }

    public BidBannerBean getBanner() {
        return banner;
    }

    public double getBidFloor() {
        return bidFloor;
    }

    public String getBidFloorCur() {
        return bidFloorCur;
    }

    public String getDisplayManager() {
        return displayManager;
    }

    public String getDisplayManagerVer() {
        return displayManagerVer;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getSecure() {
        return secure;
    }

    public String getTagId() {
        return tagId;
    }

    public String getToken() {
        return token;
    }

    public BidVideoBean getVideo() {
        return video;
    }

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public void setBanner(BidBannerBean banner) {
        this.banner = banner;
    }

    public void setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void setBidFloorCur(String bidFloorCur) {
        this.bidFloorCur = bidFloorCur;
    }

    public void setDisplayManager(String displayManager) {
        this.displayManager = displayManager;
    }

    public void setDisplayManagerVer(String displayManagerVer) {
        this.displayManagerVer = displayManagerVer;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setSecure(int secure) {
        this.secure = secure;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVideo(BidVideoBean video) {
        this.video = video;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public void setClickbrowser(int clickbrowser) {
        this.clickbrowser = clickbrowser;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setIdVal(String idVal) {
        this.idVal = idVal;
    }

    public void setInstl(int instl) {
        this.instl = instl;
    }

    public void setNativeInfo(BidNativeInfo nativeInfo) {
        this.nativeInfo = nativeInfo;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
