/*
 * Holds one image creative: its size, image URL, click-through URL, HTML content, a media type
 * code and lists of click and impression tracker URLs. Unlike most beans here, its two lists are
 * not initialized, so getClicktrackers() and getImpressiontrackers() return null until set.
 */
package com.jh.biddingkit.bidbean;

import java.util.List;

/**
 * 图片数据
 */
public class BidMediaBean {

    /**
     * Both tracker lists are null until their setters run, so check for null before iterating. The
     * setters keep the caller's list as is.
     */
    private List<String> clicktrackers; //图片点击监听链接

    private String ctaUrl;//跳转链接

    private int h;//图片高度

    private String imgUrl;//图片URL

    private List<String> impressiontrackers;//图片曝光监听链接

    private String mediaContent; //广告素材html串

    /**
     * An int code with no range check; it defaults to 0.
     */
    private int mediaType;

    private int w;//图片宽度

    public List<String> getClicktrackers() {
        return clicktrackers;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public int getH() {
        return h;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImpressiontrackers() {
        return impressiontrackers;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getW() {
        return w;
    }

    public void setClicktrackers(List<String> clicktrackers) {
        this.clicktrackers = clicktrackers;
    }

    public void setCtaUrl(String ctaUrl) {
        this.ctaUrl = ctaUrl;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImpressiontrackers(List<String> impressiontrackers) {
        this.impressiontrackers = impressiontrackers;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setW(int w) {
        this.w = w;
    }
}
