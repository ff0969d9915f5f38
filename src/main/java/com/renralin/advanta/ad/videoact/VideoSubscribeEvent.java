/*
 * Lifecycle events of a video ad: shown, clicked, closed, failed to show, and finished playing.
 */
package com.renralin.advanta.ad.videoact;

public enum VideoSubscribeEvent {
    /**
     * 广告展示
     */
    ON_AD_SHOW,
    /**
     * 广告点击
     */
    ON_AD_CLICK,
    /**
     * 广告关闭
     */
    ON_AD_CLOSE,
    /**
     * 广告展示失败
     */
    ON_AD_SHOW_FAILURE,
    /**
     * 广告播放完成
     */
    ON_AD_COMPLETED


}
