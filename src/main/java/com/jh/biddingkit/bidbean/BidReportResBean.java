/*
 * Has the same shape as BidNotifyInfoBean: the markup string plus three URL lists for impression,
 * click and loss notices. The lists start empty and non-null, the getters return the live lists,
 * and the setters store the given list without copying.
 */
package com.jh.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/**
 * bid结果通知数据
 */
public class BidReportResBean {

    private String adm;

    private List<String> nurls= new ArrayList<>();  // 广告位曝光通知链接地址

    private List<String> lurls= new ArrayList<>();  // 广告位点击通知链接地址

    private List<String> burls= new ArrayList<>();  // 广告位竞败通知链接地址

    public String getAdm() {
        return adm;
    }

    public List<String> getBurls() {
        return burls;
    }

    public List<String> getLurls() {
        return lurls;
    }

    public List<String> getNurls() {
        return nurls;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public void setBurls(List<String> burls) {
        this.burls = burls;
    }

    public void setLurls(List<String> lurls) {
        this.lurls = lurls;
    }

    public void setNurls(List<String> nurls) {
        this.nurls = nurls;
    }
}
