/*
 * Holds the result of a price comparison: the ad-slot platform and platId of the highest bid, both
 * -1 until set, plus a list of maps and two second-bid prices, where 0 means no second bid. The
 * only public constructor takes both ids, and the list starts empty.
 */
package com.jh.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class MaxPriceBean {
    private int priceAdzPlat = -1; //最高价信息的广告位平台
    private int pricePlatId = -1; //最高价信息的platId
    //最高价信息 根据万象最高价广告位数据 渲染失败依次 降级 保存优先级的字典
    private List<HashMap<String, Object>> maxPriceSuccessPlat = new ArrayList<HashMap<String, Object>>();

    //二价 默认值0，表示没有二价
    private double secondBidPrice = 0;

    //备用二价 默认值0，表示没有二价
    private double secondBidPriceBackUp = 0;


    public List<HashMap<String, Object>> getMaxPriceSuccessPlat() {
        return maxPriceSuccessPlat;
    }

    public int getPriceAdzPlat() {
        return priceAdzPlat;
    }

    public int getPricePlatId() {
        return pricePlatId;
    }

    public double getSecondBidPrice() {
        return secondBidPrice;
    }

    public double getSecondBidPriceBackUp() {
        return secondBidPriceBackUp;
    }

    public void setMaxPriceSuccessPlat(List<HashMap<String, Object>> maxPriceSuccessPlat) {
        this.maxPriceSuccessPlat = maxPriceSuccessPlat;
    }

    public void setPriceAdzPlat(int priceAdzPlat) {
        this.priceAdzPlat = priceAdzPlat;
    }

    public void setPricePlatId(int pricePlatId) {
        this.pricePlatId = pricePlatId;
    }

    public void setSecondBidPrice(double secondBidPrice) {
        this.secondBidPrice = secondBidPrice;
    }

    public void setSecondBidPriceBackUp(double secondBidPriceBackUp) {
        this.secondBidPriceBackUp = secondBidPriceBackUp;
    }

    /**
     * Being private, it forces every caller to pass both ids through the public constructor.
     */
    private MaxPriceBean(){

    }

    public MaxPriceBean(int priceAdzPlat, int pricePlatId){
        setPriceAdzPlat(priceAdzPlat);
        setPricePlatId(pricePlatId);
    }
}
