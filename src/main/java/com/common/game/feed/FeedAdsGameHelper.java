/*
 * Static hooks for setting up, checking, requesting and removing feed and game-over big ads; each
 * passes its arguments unchanged to the FeedNativeBridge singleton.
 */
package com.common.game.feed;

import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.common.common.UserApp;

import app.route.FeedNativeBridge;

@Keep
public class FeedAdsGameHelper {

    //初始化豆腐块广告位、大图广告位
    public static void initGameOverBigAdsStatic() {
        UserApp.LogD("Feed","initGameOverBigAdsStatic 初始化豆腐块广告位、大图广告位");
        FeedNativeBridge.getInstance().initGameOverBigAds();
    }

    //初始化豆腐块广告位
    public static void initFeedAdsStatic(int index, int num) {
        FeedNativeBridge.getInstance().initFeedAds(index, num);
    }

    //是否可以加载豆腐块广告数据
    public static int canLoadAdsDataStatic(int index, int num) {
        // The int from canLoadAds is returned to the caller unchanged.
        return FeedNativeBridge.getInstance().canLoadAds(index, num);
    }

    public static void removeAdsStatic(int index, int num, ViewGroup adsContainer) {
        FeedNativeBridge.getInstance().removeAds(index, num, adsContainer);
    }

    //请求豆腐块广告数据
    public static void requestGameOverBigAdsStatic() {
        UserApp.LogD("Feed","requestBigAdsStatic 初始化豆腐块广告位、大图广告位");
        FeedNativeBridge.getInstance().requestGameOverBigAds();
    }

}
