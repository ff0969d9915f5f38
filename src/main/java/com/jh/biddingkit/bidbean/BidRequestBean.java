/*
 * Top-level bid request: ad type, API version, bid type, COPPA flag, currency and a key string,
 * plus the app, device and ext beans and the placements. All nested objects and the placement map
 * start as fresh instances. A caller can therefore build a request by calling getApp(),
 * getDevice(), getExt() and getImpList() and filling them in place.
 */
package com.jh.biddingkit.bidbean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * bid请求数据
 */
public class BidRequestBean {

    private int adzType;//广告类型

    private double apiVer; //版本号

    /**
     * When never set, it is 0, the plain auction per the comment.
     */
    private int bidType;//竞价类型，0为普通的竞价，1为返回汇总价

    /**
     * An int flag defaulting to 0, with no range check.
     */
    private int coppa; //是否面向儿童

    private String currency; //交易币种

    private String zkey; //只用来传广告位信息

    /**
     * Keys are Integer, each mapping to a list, and the map starts empty. An entry such as
     * getImpList().put(1, list) must be added before any placement is in the request, and a key
     * with an empty list carries none.
     */
    private Map<Integer, List<BidImpBean>> impList = new HashMap<>(); //按广告类型分组的广告位列表

    private BidAppInfoBean app = new BidAppInfoBean();

    private BidDeviceInfoBean device = new BidDeviceInfoBean();

    private BidExtInfoBean ext = new BidExtInfoBean();

    public int getAdzType() {
        return adzType;
    }

    public double getApiVer() {
        return apiVer;
    }

    public BidAppInfoBean getApp() {
        return app;
    }

    public int getBidType() {
        return bidType;
    }

    public int getCoppa() {
        return coppa;
    }

    public String getCurrency() {
        return currency;
    }

    public BidDeviceInfoBean getDevice() {
        return device;
    }

    public BidExtInfoBean getExt() {
        return ext;
    }

    public Map<Integer, List<BidImpBean>> getImpList() {
        return impList;
    }

    public String getZkey() {
        return zkey;
    }

    public void setAdzType(int adzType) {
        this.adzType = adzType;
    }

    public void setApiVer(double apiVer) {
        this.apiVer = apiVer;
    }

    public void setApp(BidAppInfoBean app) {
        this.app = app;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public void setCoppa(int coppa) {
        this.coppa = coppa;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDevice(BidDeviceInfoBean device) {
        this.device = device;
    }

    public void setExt(BidExtInfoBean ext) {
        this.ext = ext;
    }

    public void setImpList(Map<Integer, List<BidImpBean>> impList) {
        this.impList = impList;
    }

    public void setZkey(String zkey) {
        this.zkey = zkey;
    }
}
