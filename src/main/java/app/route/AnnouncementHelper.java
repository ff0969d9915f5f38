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
     * @param activity 活动
     */
    public static void onInGameFirstSceneLoadEnd(Context activity) {
        // The parameter is any Context despite its name; it is passed on to the init method as is.
        AnnouncementProvider announcementModule = ServiceLocator.getInstance().getService(AnnouncementProvider.class);
        if (announcementModule != null) {
            announcementModule.initInGameFirstSceneLoadEnd(activity);
        }
    }

    /**
     * 配置表变更通知
     */
    public static void onConfigChanged() {
        // Does nothing when the module is absent, so the change is dropped silently.
        AnnouncementProvider announcement = ServiceLocator.getInstance().getService(AnnouncementProvider.class);
        if (announcement != null) {
            announcement.onConfigChanged();
        }
    }
}
