/*
 * Reports an interstitial in two stages, load and then render. Each stage has a success callback
 * that carries the ad and a failure callback with a code and message.
 */
package com.alsatro.sdk.ads.interfaces.ad;

/**
 * 插屏回调
 **/
public interface BXInteractionAdListener {
    /** 加载成功 **/
    void onLoadSuccess(BXTemplateAd ad);

    void onLoadFailed(int code, String error);

    /** 渲染成功 **/
    void onRenderSuccess(BXTemplateAd ad);

    void onRenderFailed(int code, String error);
}
