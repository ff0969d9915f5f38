/*
 * Static entry points for the game side's native and feed ad widgets; each logs the call and
 * mostly forwards it to FeedNativeBridge or AdsManagerHelper. setAdsWidgetRectNew stores a
 * rectangle in static fields, but only for the key root. showAds later passes that rectangle on
 * when a native ad may be shown. createAdsWidget hands out increasing tags from a shared counter.
 */
package com.common.game.feed;

import app.config.AppHelper;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.common.common.helper.AdsManagerHelper;

import app.game.AdEventTracker;

import app.util3.SdkLog;

import app.route.FeedNativeBridge;

@Keep
public class C2dxAdsViewHelper {
    private static final String TAG = "Feed-C2dxAdsViewHelper";
    private static final String ROOT_NAME = "root";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile C2dxAdsViewHelper instance = null;
    /**
     * The counter starts at 0, so the first createAdsWidget returns 0, the next 1, and so on.
     */
    private static int viewTag = 0;

    /**
     * These are written only by setAdsWidgetRectNew. Until then all four are 0, so an earlier
     * showAds passes a zero-sized rectangle.
     */
    private static int left, top, maxWidth, maxHeight;

    public static C2dxAdsViewHelper getInstance() {
        if (null == instance) {
            synchronized (C2dxAdsViewHelper.class) {
                if (null == instance) {
                    instance = new C2dxAdsViewHelper();
                }
            }
        }
        return instance;
    }


    public void init(Activity activity, FrameLayout mUnityAdsLayout) {
    }

    //创建原生广告视图
    public static int createAdsWidget() {
        SdkLog.debugWithTag(TAG, "游戏调用：createAdsWidget");
        return viewTag++;
    }

    //清除原生广告视图
    public static void removeAdsWidget(final int index) {
        SdkLog.debugWithTag(TAG, " 游戏调用：removeAdsWidget");
        // The index is not read: the one native game ad is hidden whichever tag is passed.
        AdsManagerHelper.getInstance().hideNatGameAd();
    }

    //显示原生广告
    public static void showAds(final int type, final int scale, final int f) {
        SdkLog.debugWithTag(TAG, " 游戏调用：showAds 111 ");
        // type, scale and f are not read. The big-ad event is tracked with 1 only on the branch
        // that calls showNatGameAd.
        if (AdsManagerHelper.getInstance().canShowNative(AppHelper.getApplication())) {
            AdsManagerHelper.getInstance().showNatGameAd(left,top,maxWidth,maxHeight);
            AdEventTracker.onGameOverBigAds(1);
        }
    }

    //加载原生广告
    public static boolean loadAds(final int index, final int callbackID, final int scale) {
        SdkLog.debugWithTag(TAG, "游戏调用：loadAds");
        return FeedNativeBridge.getInstance().loadFeedNative(index, callbackID, scale);
    }

    //是否可以显示原生广告
    public static int loadAdsNew(final int index, final int callbackID, final int scale) {
        SdkLog.debugWithTag(TAG, " 游戏调用：loadAdsNew ");
        // The answer comes back as an int: 1 when a native ad can be shown, otherwise 0. index,
        // callbackID and scale are ignored.
        if (AdsManagerHelper.getInstance().canShowNative(AppHelper.getApplication()))
            return 1;
        return 0;
    }

    //设置豆腐块视图在屏幕中的位置
    public static void setAdsWidgetRect(int index, int poionX, int pointY, int width, int height) {
        SdkLog.debugWithTag(TAG, "游戏调用：setAdsWidgetRect");
        FeedNativeBridge.getInstance().setFeedWidgetRect(index, poionX, pointY, width, height);

    }

    //设置豆腐块视图在屏幕中的位置
    public static void setAdsWidgetRectNew(int index, String key, int poionX, int pointY, int width, int height) {
        SdkLog.debugWithTag(TAG, "游戏调用：setAdsWidgetRectNew index " + index + " name " + key + " left " + poionX + " top " + pointY + " maxWidth " + width + " maxHeight " + height);
        // Other keys are only logged. For example, key root with 10, 20, 300, 150 sets left 10,
        // top 20, maxWidth 300 and maxHeight 150 for the next showAds.
        if (TextUtils.equals(key, ROOT_NAME)) {
            left = poionX;
            top = pointY;
            maxWidth = width;
            maxHeight = height;
        }
    }

    //设置豆腐块是否可见
    public static void setAdsVisible(int index, boolean visible) {
        SdkLog.debugWithTag(TAG, "游戏调用：setAdsVisible index " + index + " visible " + visible);
        FeedNativeBridge.getInstance().setFeedVisible(index, visible);
    }

    //移除豆腐块
    public static void removeAdsWidgetStatic(int index) {
        SdkLog.debugWithTag(TAG, "游戏调用 removeAdsWidgetStatic");
        FeedNativeBridge.getInstance().removeFeedWidget(index);
    }


    //展示豆腐块广告
    public static int showAdsStatic(final int index, final int callbackID, int[] eventId, int[] ratioWid, int[] ratioHeight, int[] top, int[] right, int[] bottom) {
        SdkLog.debugWithTag(TAG, "游戏调用 showAdsStatic");
        return FeedNativeBridge.getInstance().showFeed(index, callbackID, eventId, ratioWid, ratioHeight, top, right, bottom);
    }

    //设置豆腐块是否可见
    public static void setAdsVisibleStatic(int index, boolean visible) {
        SdkLog.debugWithTag(TAG, "游戏调用 setAdsVisibleStatic");
        FeedNativeBridge.getInstance().setFeedVisibleStatic(index, visible);
    }

    //获取广告状态
    public static int getAdsStatusStatic(int index, int countNum) {
        SdkLog.debugWithTag(TAG, "游戏调用 getAdsStatusStatic");
        return FeedNativeBridge.getInstance().getFeedStatus(index, countNum);
    }

    //加载原生广告的 C++回调
    public static native void nativeExecuteLoadAdsCallback(int callbackId, boolean ret);

    //改变大图广告颜色
    public static void setBigAdsViewColor(int index, String name, int rValue, int gValue, int bValue) {
        SdkLog.debugWithTag(TAG, "游戏调用：setBigAdsViewColor name " + name + " r " + rValue + " g " + gValue + " b " + bValue);
        FeedNativeBridge.getInstance().setBigFeedViewColor(index, name, rValue, gValue, bValue);
    }
}
