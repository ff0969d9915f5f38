/*
 * Describes a loaded template ad that the caller shows in one of three ways: a splash into a
 * ViewGroup, or an interstitial or rewarded video into an Activity, usually after checking isReady
 * and getAdValidTime. Bidding code reads getBidPrice and reports the auction result through
 * biddingSuccess or biddingFailed. Events arrive through the setter that matches the format. A
 * plain listener gets show, click and close. The interstitial and reward listeners add video
 * start, end and error, and the reward listener also reports reward delivery. destroy releases the
 * ad.
 */
package com.alsatro.sdk.ads.interfaces.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * 广告的相关接口。获取广告的价格。获取广告的View。
 **/
public interface BXTemplateAd {

    /** 返回广告的View **/
    View getTemplateView();

    /** 返回当前广告的价格 */
    double getBidPrice();

    /** 竞价失败通知 */
    void biddingFailed(double bidPrice, int reason);

    /** 竞价成功通知 */
    void biddingSuccess(double finalWinPrice);

    /** 返回广告的素材类型
     * @see com.alsatro.sdk.ads.code.AdResourceType
     */
    int getMaterialType();

    /** 展示启动页 **/
    void showSplashAd(ViewGroup viewGroup);

    /** 插屏展示接口 **/
    void showInteractionAd(Activity adActivity);

    /** 激励视频展示接口 **/
    void showRewardVideoAd(Activity adActivity);

    /** 返回是否准备完成 **/
    boolean isReady();

    /** 设置非激励与插屏视频监听 **/
    void setTemplateAdListener(AdListener templateAdListener);

    /** 设置插屏监听 **/
    void setInteractionAdListener(InteractionAdListener interactionAdListener);

    /** 设置激励视频监听 **/
    void setRewardAdListener(RewardAdListener rewardAdListener);

    /** 销毁广告 */
    void destroy();

    /** 返回广告的可用时长 **/
    long getAdValidTime();

    /**
     * 广告的基础回调
     */
    interface BaseAdListener {
        /** 广告展示 */
        void onAdShow();

        /**
         * 广告被点击
         */
        void onAdClick();

        /**
         * 广告已经关闭
         */
        void onAdClose();

        /** 播放完毕 */
        void onAdVideoEnd();

        /** 开始播放 */
        void onAdVideoStart();

        /**
         * Playback failed; the callback carries no code or message.
         */
        void onVideoError();
    }

    /**
     * Plain listener with no video events, registered through setTemplateAdListener for formats
     * other than interstitial and reward.
     */
    interface AdListener {
        /** 广告展示 **/
        void onAdShow();

        /** 广告点击 **/
        void onAdClick();

        /** 广告关闭 **/
        void onAdClose();
    }

    /**
     * 插屏广告
     * */
    interface InteractionAdListener extends BaseAdListener {

    }

    /**
     * 激励视频广告
     * */
    interface RewardAdListener extends BaseAdListener {

        /**
         * 发放奖励
         */
        void onRewardArrived(boolean isRewardValid, Bundle extraInfo);
    }
}
