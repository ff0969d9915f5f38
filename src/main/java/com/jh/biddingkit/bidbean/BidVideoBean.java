/*
 * Describes the video an ad slot accepts: player size, duration and bitrate ranges, position,
 * letterboxing, and lists of MIME types, protocols, playback methods and delivery methods.
 * BidImpBean creates one per placement, so getVideo() can be filled in place. Int fields default
 * to 0, and the four lists start empty.
 */
package com.jh.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频广告数据
 */
public class BidVideoBean {

    private int boxingAllowed;//是否允许黑边

    private int height;//画页高度

    private int linearity;//视频流对于多媒体广告条的环境

    /**
     * The setters do not check that minBitRate is at most maxBitRate, and the same holds for
     * minDuration and maxDuration. Whoever fills the bean must keep each pair ordered.
     */
    private int maxBitRate;//最大带宽

    /**
     * Unset, both durations are 0, giving a range of 0 to 0.
     */
    private int maxDuration;//视频流最大播放时长

    private int minBitRate;//最小带宽

    private int minDuration;//视频流最小播放时长

    private int pos;//广告在页面的显示类型

    /**
     * As in BidDeviceInfoBean, weight stores the width and height the height. A 640×360 player is
     * setWeight(640) and setHeight(360).
     */
    private int weight;//画页宽度

    private List<String> mimes= new ArrayList<>();//支持的视频格式

    /**
     * protocols, playBackMethod and delivery hold Integer codes with no value checks. Each starts
     * empty, and its getter returns the live list.
     */
    private List<Integer> protocols = new ArrayList<>(); //支持的视频协议

    private List<Integer> playBackMethod= new ArrayList<>(); //视频流播放模式

    private List<Integer> delivery= new ArrayList<>();//视频流传输方式

    public int getBoxingAllowed() {
        return boxingAllowed;
    }

    public List<Integer> getDelivery() {
        return delivery;
    }

    public int getHeight() {
        return height;
    }

    public int getLinearity() {
        return linearity;
    }

    public int getMaxBitRate() {
        return maxBitRate;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public List<String> getMimes() {
        return mimes;
    }

    public int getMinBitRate() {
        return minBitRate;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public List<Integer> getPlayBackMethod() {
        return playBackMethod;
    }

    public int getPos() {
        return pos;
    }

    public List<Integer> getProtocols() {
        return protocols;
    }

    public int getWeight() {
        return weight;
    }

    public void setBoxingAllowed(int boxingAllowed) {
        this.boxingAllowed = boxingAllowed;
    }

    public void setDelivery(List<Integer> delivery) {
        this.delivery = delivery;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLinearity(int linearity) {
        this.linearity = linearity;
    }

    public void setMaxBitRate(int maxBitRate) {
        this.maxBitRate = maxBitRate;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMimes(List<String> mimes) {
        this.mimes = mimes;
    }

    public void setMinBitRate(int minBitRate) {
        this.minBitRate = minBitRate;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public void setPlayBackMethod(List<Integer> playBackMethod) {
        this.playBackMethod = playBackMethod;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setProtocols(List<Integer> protocols) {
        this.protocols = protocols;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
