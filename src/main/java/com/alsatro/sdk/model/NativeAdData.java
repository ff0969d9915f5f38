/*
 * Holds the parsed display fields, click and impression URLs and tracker lists of a native ad.
 * getClickUrl returns clickUrl, or clickFallbackUrl when clickUrl is null or empty.
 * resolveActionType uses the same preference to classify the click target into actionType 1, 2 or
 * 3. That method must be called after the URLs are set, because nothing else updates actionType
 * from them.
 */
package com.alsatro.sdk.model;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * 原生广告模型类
 * 包含原生广告展示和交互所需的属性
 */
public class NativeAdData {
    /**
     * Null until setClickTrackers is called, and the list is stored by reference.
     */
    public List<String> clickTrackers;
    public List<String> impressionTrackers;
    /**
     * Stays 1 unless resolveActionType finds a non-empty URL that maps to another value.
     */
    public int actionType = 1;
    public String clickUrl = "";
    public String clickFallbackUrl = "";
    public String impressionEventUrl = "";
    public String logoUrl = "";
    public String title = "";
    public String desc = "";
    public String clickText = "";
    public String imgUrl = "";
    public int imgWidth = 0;
    public int imgHeight = 0;
    public String adSource = "";

    public int getActionType() {
        return this.actionType;
    }

    public String getAdSource() {
        return this.adSource;
    }

    public String getClickFallbackUrl() {
        return this.clickFallbackUrl;
    }

    public String getClickText() {
        return this.clickText;
    }

    public List<String> getClickTrackers() {
        return this.clickTrackers;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either falls through to the fallback, which
     * may itself be empty.
     */
    public String getClickUrl() {
        return TextUtils.isEmpty(this.clickUrl) ? this.clickFallbackUrl : this.clickUrl;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setClickFallbackUrl(String clickFallbackUrl) {
        this.clickFallbackUrl = clickFallbackUrl;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImpressionEventUrl(String impressionEventUrl) {
        this.impressionEventUrl = impressionEventUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keeps the caller's list reference.
     */
    public void setClickTrackers(List<String> list) {
        this.clickTrackers = list;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImpressionTrackers(List<String> list) {
        this.impressionTrackers = list;
    }

    public int getImgWidth() {
        return this.imgWidth;
    }

    public List<String> getImpressionTrackers() {
        return this.impressionTrackers;
    }

    public String getImpressionEventUrl() {
        return this.impressionEventUrl;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public int getImgHeight() {
        return this.imgHeight;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * If both URLs are null or empty, actionType is left unchanged.
     */
    public void resolveActionType() {
        //优先使用点击链接
        String url = this.clickUrl;
        if (TextUtils.isEmpty(url)) {
            url = this.clickFallbackUrl;
        }
        if (!TextUtils.isEmpty(url)) {
            Uri parse = Uri.parse(url);
            if ("play.google.com".equals(parse.getHost())) {
                this.actionType = 2;
            } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                this.actionType = 3;
            } else {
                this.actionType = 1;
            }
        }
    }

    /**
     * Includes the display fields, both click URLs and actionType; the tracker lists and
     * impressionEventUrl are not printed.
     */
    public String toString() {
        return "NativeAdm{\n clickUrl='" + this.clickUrl + "',\n clickFallbackUrl='" + this.clickFallbackUrl + "',\n logoUrl='" + this.logoUrl + "',\n title='" + this.title + "',\n desc='" + this.desc + "',\n clickText='" + this.clickText + "',\n imgUrl='" + this.imgUrl + "',\n imgWidth=" + this.imgWidth + ",\n imgHeight=" + this.imgHeight + ",\n adSource='" + this.adSource + "',\n actionType='" + this.actionType + "'}";
    }
}
