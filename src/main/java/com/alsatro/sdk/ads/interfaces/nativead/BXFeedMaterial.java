/*
 * Read-only content of a feed ad for an app that lays out the view itself: texts, source, logo,
 * action type, material type, one image with its size, and a video length.
 */
package com.alsatro.sdk.ads.interfaces.nativead;

/**
 * 信息流广告素材
 **/
public interface BXFeedMaterial {

    int getAdActionType();

    String getAdSource();

    String getAdLogoUrl();

    String getAdWords();

    int getMaterialType();

    String getTitle();

    String getDesc();

    /**
     * 图片宽
     */
    int getWidth();

    /**
     * 图片高
     */
    int getHeight();

    /**
     * 图片地址
     */
    String getImgUrl();

    /**
     * 视频时长
     */
    int getVideoDuration();
}
