/*
 * Singleton front for feed and native ad operations, delegating to a FeedNativeProvider resolved
 * once in the private constructor. Methods returning int give 0 and loadFeedNative gives false
 * when the provider is missing, while the void methods do nothing. Because the provider is
 * resolved only when the single instance is created, registration has to happen before the first
 * getInstance call.
 */
package app.route;

import android.view.ViewGroup;

import com.common.route.feednative.FeedNativeProvider;

import service.ServiceLocator;

/**
 * 信息流广告桥接类
 */
public class FeedNativeBridge {
    /**
     * This field is assigned only in the private constructor, which runs once. If no provider
     * exists when the instance is created, the field stays null for the process and every method
     * takes its fallback.
     */
    private static FeedNativeProvider feedProvider;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile FeedNativeBridge instance;

    private FeedNativeBridge() {
        feedProvider = ServiceLocator.getInstance().get(FeedNativeProvider.class);
    }

    /**
     * The unsynchronised read is the fast path. The locked re-check ensures that two threads
     * racing on the first call still create only one instance.
     */
    public static FeedNativeBridge getInstance() {
        if (instance == null) {
            synchronized (FeedNativeBridge.class) {
                if (instance == null) {
                    instance = new FeedNativeBridge();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否可以加载广告数据
     */
    public int canLoadAds(int type, int screenId) {
        if (feedProvider != null) {
            // 0 is the fallback; the meaning of non-zero codes comes from the provider.
            return feedProvider.canLoadAdsDataStatic(type, screenId);
        }
        return 0;
    }

    /**
     * 获取信息流状态
     */
    public int getFeedStatus(int type, int adsType) {
        if (feedProvider != null) {
            return feedProvider.getFeedStatusStatic(type, adsType);
        }
        return 0;
    }

    /**
     * 设置信息流可见性
     */
    public void setFeedVisibleStatic(int type, boolean visible) {
        if (feedProvider != null) {
            // This maps to the provider's setFeedVisibleStatic, whereas setFeedVisible maps to the
            // provider's setFeedVisible; the two are distinct provider entries.
            feedProvider.setFeedVisibleStatic(type, visible);
        }
    }

    /**
     * 移除信息流组件
     */
    public void removeFeedWidget(int type) {
        if (feedProvider != null) {
            feedProvider.removeFeedWidgetStatic(type);
        }
    }

    /**
     * 设置大信息流视图颜色
     */
    public void setBigFeedViewColor(int type, String place, int offsetX, int offsetY, int delayTime) {
        if (feedProvider != null) {
            // place and the offsets and delay go through unchanged; nothing is validated here.
            feedProvider.setBigFeedViewColor(type, place, offsetX, offsetY, delayTime);
        }
    }

    /**
     * 请求游戏结束大广告
     */
    public void requestGameOverBigAds() {
        if (feedProvider != null) {
            feedProvider.requestGameOverBigAdsStatic();
        }
    }

    /**
     * 设置信息流可见性
     */
    public void setFeedVisible(int type, boolean visible) {
        if (feedProvider != null) {
            feedProvider.setFeedVisible(type, visible);
        }
    }

    /**
     * 显示信息流（完整参数）
     */
    public int showFeed(int type, int adsType, int[] screens, int[] rows, int[] cols,
                        int[] extra1, int[] extra2, int[] extra3) {
        if (feedProvider != null) {
            // The six arrays are forwarded as the same references without length checks, so the
            // provider sees any later changes the caller makes to them.
            return feedProvider.showFeedStatic(type, adsType, screens, rows, cols, extra1, extra2, extra3);
        }
        return 0;
    }

    /**
     * 移除新图标和直播广告
     */
    public void removeNewIconAndStreamerAds(String unitId, int adsType) {
        if (feedProvider != null) {
            feedProvider.removeNewIconAndStreamerAdsStatic(unitId, adsType);
        }
    }

    /**
     * 移除广告
     */
    public void removeAds(int type, int placementId, ViewGroup container) {
        if (feedProvider != null) {
            // The ViewGroup is handed to the provider unchanged, together with type and
            // placementId.
            feedProvider.removeAdsStatic(type, placementId, container);
        }
    }

    /**
     * 初始化游戏结束大广告
     */
    public void initGameOverBigAds() {
        if (feedProvider != null) {
            feedProvider.initGameOverBigAdsStatic();
        }
    }

    /**
     * 加载并显示新图标和直播广告
     */
    public int loadAndShowNewIconAndStreamerAds(String unitId, int adsType, int size,
                                                int posX, int posY, int duration) {
        if (feedProvider != null) {
            // The provider's int result is returned; 0 if none is registered.
            return feedProvider.loadAndShowNewIconAndStreamerAdsStatic(unitId, adsType, size, posX, posY, duration);
        }
        return 0;
    }

    /**
     * 初始化信息流广告
     */
    public void initFeedAds(int adsType, int feedId) {
        if (feedProvider != null) {
            feedProvider.initFeedAdsStatic(adsType, feedId);
        }
    }

    /**
     * 设置信息流组件矩形
     */
    public void setFeedWidgetRect(int adsType, int posX, int posY, int width, int height) {
        if (feedProvider != null) {
            feedProvider.setFeedWidgetRect(adsType, posX, posY, width, height);
        }
    }

    /**
     * 加载信息流原生广告
     */
    public boolean loadFeedNative(int adsType, int size, int someValue) {
        if (feedProvider != null) {
            // false is returned when no provider exists, the same as a failed load.
            return feedProvider.loadFeedNative(adsType, size, someValue);
        }
        return false;
    }
}
