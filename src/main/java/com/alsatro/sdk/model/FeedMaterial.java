/*
 * Plain data holder for feed material: each setter stores one value and the matching getter
 * returns it unchanged, with no validation or conversion. Strings default to empty and numbers to
 * 0, except actionType, which starts at 1. So a getter returns null only if a caller explicitly
 * set null.
 */
package com.alsatro.sdk.model;

import com.alsatro.sdk.ads.interfaces.nativead.BXFeedMaterial;

/**
 * 信息流素材类
 */
public class FeedMaterial implements BXFeedMaterial {
    /**
     * Starts at 0, unlike the native ad and template models, which start at 2.
     */
    public int materialType = 0;
    /**
     * Exposed through setAdActionType and getAdActionType, whose names differ from the field name.
     */
    public int actionType = 1;
    public String title = "";
    public String desc = "";
    public String adWords = "";
    public String adSource = "";
    public String adLogoUrl = "";
    public String imgUrl = "";
    public int width = 0;
    public int height = 0;
    /**
     * Stored as set, with no unit conversion here.
     */
    public int videoDuration = 0;

    public FeedMaterial() {
    }

    /**
     * Stores any int; no range check is made.
     */
    public void setAdActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdWords(String adWords) {
        this.adWords = adWords;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Stored as given; no URL format check is made.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * Width and height are independent, and nothing checks for negative or zero values.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getAdActionType() {
        return this.actionType;
    }

    @Override
    public String getAdLogoUrl() {
        return this.adLogoUrl;
    }

    @Override
    public String getAdSource() {
        return this.adSource;
    }

    @Override
    public String getAdWords() {
        return this.adWords;
    }

    @Override
    public String getDesc() {
        return this.desc;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public String getImgUrl() {
        return this.imgUrl;
    }

    @Override
    public int getMaterialType() {
        return this.materialType;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public int getVideoDuration() {
        return this.videoDuration;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * Builds the string from every field; a null string field prints as "null".
     */
    public String toString() {
        return "FeedMaterial{materialType=" + this.materialType + ", actionType=" + this.actionType + ", title='" + this.title + "', desc='" + this.desc + "', adWords='" + this.adWords + "', adSource='" + this.adSource + "', imgUrl=" + this.imgUrl + ", adLogoUrl='" + this.adLogoUrl + "', width=" + this.width + ", height=" + this.height + ", videoDuration=" + this.videoDuration + '}';
    }
}
