/*
 * Forwards two announcement events, first game scene loaded and configuration changed, to the
 * AnnouncementProvider from the ServiceLocator. Each call does its own lookup and does nothing
 * when no provider is returned, so either event may be sent at any time.
 */
package app.route;

import android.content.Context;

import com.common.route.announcement.AnnouncementProvider;

import service.ServiceLocator;

/**
 * 公告
 */
public class AnnouncementHelper {

    /**
     * 游戏场景加载完毕
     *
     * @param context 上下文
     */
    public static void onInGameFirstSceneLoadEnd(Context context) {
        AnnouncementProvider announcementModule = ServiceLocator.getInstance().getService(AnnouncementProvider.class);
        if (announcementModule != null) {
            announcementModule.initInGameFirstSceneLoadEnd(context);
        }
    }

    /**
     * 配置表变更通知
     */
    public static void onConfigChanged() {
        AnnouncementProvider announcement = ServiceLocator.getInstance().getService(AnnouncementProvider.class);
        if (announcement != null) {
            announcement.onConfigChanged();
        }
    }
}
