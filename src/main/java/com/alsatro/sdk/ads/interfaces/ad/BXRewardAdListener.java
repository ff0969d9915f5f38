/*
 * Reports a rewarded video with the same two stages, load then render. The render failure callback
 * is named onRenderFail rather than onRenderFailed.
 */
package com.alsatro.sdk.ads.interfaces.ad;

/**
 * 激励视频回调
 **/
public interface BXRewardAdListener {
    /** 加载成功 **/
    void onLoadSuccess(BXTemplateAd bxTemplateAd);

    void onLoadFailed(int code, String error);

    /** 渲染成功 **/
    void onRenderSuccess(BXTemplateAd ad);

    void onRenderFail(int code, String error);
}
