/*
 * Declares feed and native ad widget control. Calls are keyed by an int feedImage plus an index,
 * with an areaId or a place string choosing the request path. init takes an Activity and a
 * FrameLayout host. Load, status, show, visibility, rect, color and remove calls then address ad
 * slots by those same keys. Several methods return int codes rather than booleans, and the
 * interface does not define their values.
 */
package com.common.route.feednative;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import route.RouteProvider;

public interface FeedNativeProvider extends RouteProvider {
    void init(Activity activity, FrameLayout layout);

    /**
     * areaId index loadAndShowNewIconAndStreamerAdsStatic不好修改先用真很久传进游戏以前的老接口
     * areaId 12老接口
     * areaId strPlace 13-15 最新的接口
     * @param strPalce 标识从哪儿请求
     * @param areaId   加载的 library 模块的编号 feedImage index 设置宽高
     * @return //五个回调: onAdLoaded/onAdClick/onAdShow/onAdClose/onAdFailedToLoad
     */
    int loadAndShowNewIconAndStreamerAdsStatic(final String strPalce, final int areaId, final int feedImage, final int index, final int width, final int height);
    //12 - 13
    int getFeedStatusStatic(int feedImage, int index);

    boolean loadFeedNative(int feedImage, int index, int areaId);

    /**
     * Takes the same arguments as loadFeedNative but returns an int instead of a boolean, so it
     * can report more than two outcomes.
     */
    int loadFeedNativeNew(int feedImage, int index, int areaId);

    void removeAdsStatic(final int feedImage, final int index, final ViewGroup viewgroup);
    //12 - 13
    void removeFeedWidgetStatic(int feedImage);

    int createFeedWidget();

    void setFeedWidgetRect(int feedImage, int index, int left, int right, int width);

    /**
     * Adds a String object argument between feedImage and index. Like setFeedWidgetRect, it passes
     * left, right and width but no top or height.
     */
    void setFeedWidgetRectNew(int feedImage, String object, int index, int left, int right, int width);

    void setBigFeedViewColor(int feedImage, String color, int index, int left, int right);

    void setFeedVisible(int feedImage, boolean status);

    /**
     * Has exactly the same signature as setFeedVisible.
     */
    void setFeedVisibleStatic(int feedImage, boolean status);

    void showFeedNative(int feedImage, int index, int areaId);
    //12 - 13
    int showFeedStatic(int feedImage, int max, int[] b, int[] left, int[] top, int[] width, int[] height, int[] video);

    int canLoadAdsDataStatic(int feedImage, int index);

    void initFeedAdsStatic(int feedImage, int index);

    void removeNativeWidget(int feedImage);

    void removeNewIconAndStreamerAdsStatic(String strPlace, final int areaId);

    void initVideoAds(Context activity);

    void initGameOverBigAdsStatic();

    void requestGameOverBigAdsStatic();

    /**
     * Counterpart of initGameOverBigAdsStatic that takes a Context plus two flags, loadAndShow and
     * ignoreCache.
     */
    void initGameOverBigAds(Context activity, boolean loadAndShow, boolean ignoreCache);
}
