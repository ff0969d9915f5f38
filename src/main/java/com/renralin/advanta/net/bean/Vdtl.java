/*
 * Holds a resource's video details: source URL, duration, cache validity, delivery mode, format
 * and whether the attached image stays shown. It is a plain bean with no checks. Its int fields
 * read 0 when never set, and for keep, 0 is also the not-kept code, so an absent value and an
 * explicit 0 look the same.
 */
package com.renralin.advanta.net.bean;

/**
 * 当 resource.adtype 为视频广告时，resource存在该属性；如无该属性，以下属性取默认值,
 * 当同时存在resource.url 和 resource.vdtl.vurl时，优先使用resource.vdtl.vurl
 */
public class Vdtl {

    /*视频文件链接url地址*/
    private String vUrl;
    /*视频时长（秒）*/
    private int vDura;
    /* 视频缓存有效期（秒）视频缓存时间*/
    private int vaildTime;
    /*视频播放方式（手机APP建议: 1=mp4+可跳过）*/
    private int delivery;
    /*视频格式（1=mp4)*/
    private int format;
    /*视频附带图片是否保持广告展示
     * 	0	不保持
     *  1	保持（视频大致播放一半时）
     *      2	保持（视频播放完成时）*/
    private int keep;

    public int getDelivery() {
        return delivery;
    }

    public int getFormat() {
        return format;
    }

    public int getKeep() {
        return keep;
    }

    /**
     * Getters and setters use an upper-case V, as in getVDura and setVUrl, while the fields start
     * with a lower-case v.
     */
    public int getVDura() {
        return vDura;
    }

    public String getVUrl() {
        return vUrl;
    }

    /**
     * Duration and cache validity are both in seconds; for example, a vaildTime of 3600 means the
     * cached video counts as valid for one hour.
     */
    public int getVaildTime() {
        return vaildTime;
    }
    public void setDelivery(int delivery) {
        this.delivery = delivery;
    }
    public void setFormat(int format) {
        this.format = format;
    }

    public void setKeep(int keep) {
        this.keep = keep;
    }
    public void setVDura(int vDura) {
        this.vDura = vDura;
    }
    public void setVUrl(String vUrl) {
        this.vUrl = vUrl;
    }

    public void setVaildTime(int vaildTime) {
        this.vaildTime = vaildTime;
    }

    @Override
    public String toString() {
        return "Vdtl{" +
                "vUrl='" + vUrl + '\'' +
                ", vDura=" + vDura +
                ", vaildTime=" + vaildTime +
                ", delivery=" + delivery +
                ", format=" + format +
                ", keep=" + keep +
                '}';
    }
}
