package com.renralin.core;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.game.UserGameHelper;
import com.common.route.feednative.FeedNativeProvider;

import ad.dau.DauAdzManager;
import ads.AdsRulesControllerUtils;

/**
 * The feed and native ads behind FeedNativeProvider. A feed widget is a rectangle that the game keeps on its page;
 * the engine's native game ad is shown in it. The icon ads are the engine's icon zone. The game-over big ad is the
 * interstitial, shown when the game is over.
 */
public class FeedNativeImp implements FeedNativeProvider {
    private final SparseArray<float[]> rects = new SparseArray<>();
    private int nextWidget;
    private Activity activity;

    @Override
    public void init(Activity activity, FrameLayout layout) {
        this.activity = activity;
    }

    @Override
    public int loadAndShowNewIconAndStreamerAdsStatic(String strPalce, int areaId, int feedImage, int index, int width, int height) {
        if (AdsRulesControllerUtils.isOpenRemoveAds() || !DauAdzManager.getInstance().isIconReady()) {
            DauAdzManager.getInstance().loadIconAds();
            return 0;
        }
        DauAdzManager.getInstance().showIconAds();
        return 1;
    }

    @Override
    public int getFeedStatusStatic(int feedImage, int index) {
        return DauAdzManager.getInstance().isIconReady() ? 1 : 0;
    }

    @Override
    public boolean loadFeedNative(int feedImage, int index, int areaId) {
        if (AdsRulesControllerUtils.isOpenRemoveAds()) {
            return false;
        }
        DauAdzManager.getInstance().loadNatGameAd();
        return true;
    }

    @Override
    public int loadFeedNativeNew(int feedImage, int index, int areaId) {
        return loadFeedNative(feedImage, index, areaId) ? 1 : 0;
    }

    @Override
    public void removeAdsStatic(int feedImage, int index, ViewGroup viewgroup) {
        AdsManager.getInstance().hideNatGameAd();
    }

    @Override
    public void removeFeedWidgetStatic(int feedImage) {
        rects.remove(feedImage);
        AdsManager.getInstance().hideNatGameAd();
    }

    @Override
    public int createFeedWidget() {
        return ++nextWidget;
    }

    /** The widget's rectangle: its left and top edges and its width; the height follows a banner's shape. */
    @Override
    public void setFeedWidgetRect(int feedImage, int index, int left, int right, int width) {
        rects.put(feedImage, new float[]{left, right, width, width * 50f / 320f});
    }

    @Override
    public void setFeedWidgetRectNew(int feedImage, String object, int index, int left, int right, int width) {
        setFeedWidgetRect(feedImage, index, left, right, width);
    }

    @Override
    public void setBigFeedViewColor(int feedImage, String color, int index, int left, int right) {
    }

    @Override
    public void setFeedVisible(int feedImage, boolean status) {
        if (status) {
            showFeedNative(feedImage, 0, 0);
        } else {
            AdsManager.getInstance().hideNatGameAd();
        }
    }

    @Override
    public void setFeedVisibleStatic(int feedImage, boolean status) {
        setFeedVisible(feedImage, status);
    }

    @Override
    public void showFeedNative(int feedImage, int index, int areaId) {
        float[] rect = rects.get(feedImage);
        if (rect != null) {
            AdsManager.getInstance().showNatGameAd(rect[0], rect[1], rect[2], rect[3]);
        }
    }

    /** Shows the native ad in the first of the rectangles that the game gives; returns how many it shows. */
    @Override
    public int showFeedStatic(int feedImage, int max, int[] b, int[] left, int[] top, int[] width, int[] height, int[] video) {
        if (max <= 0 || left == null || left.length == 0 || AdsRulesControllerUtils.isOpenRemoveAds()) {
            return 0;
        }
        AdsManager.getInstance().showNatGameAd(left[0], top[0], width[0], height[0]);
        return 1;
    }

    @Override
    public int canLoadAdsDataStatic(int feedImage, int index) {
        return AdsRulesControllerUtils.isOpenRemoveAds() ? 0 : 1;
    }

    @Override
    public void initFeedAdsStatic(int feedImage, int index) {
        DauAdzManager.getInstance().loadNatGameAd();
    }

    @Override
    public void removeNativeWidget(int feedImage) {
        removeFeedWidgetStatic(feedImage);
    }

    @Override
    public void removeNewIconAndStreamerAdsStatic(String strPlace, int areaId) {
        AdsManager.getInstance().hideNatGameAd();
    }

    @Override
    public void initVideoAds(Context activity) {
        AdsManager.getInstance().requestVideo();
    }

    @Override
    public void initGameOverBigAdsStatic() {
        DauAdzManager.getInstance().loadInterstitial();
    }

    /** The game is over: the big ad is the interstitial, and the game hears whether it showed. */
    @Override
    public void requestGameOverBigAdsStatic() {
        Activity page = activity != null ? activity : AdsManager.getInstance().getActivity();
        boolean shown = page != null && AdsManager.getInstance().showInterstitalView(page, "gameover", "", "0");
        UserGameHelper.requestGameOverBigAdsCallback(shown ? 1 : 0);
    }

    @Override
    public void initGameOverBigAds(Context activity, boolean loadAndShow, boolean ignoreCache) {
        if (activity instanceof Activity) {
            this.activity = (Activity) activity;
        }
        if (loadAndShow) {
            requestGameOverBigAdsStatic();
        } else {
            initGameOverBigAdsStatic();
        }
    }
}
