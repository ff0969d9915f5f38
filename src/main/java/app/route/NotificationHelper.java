/*
 * Forwards local-notification requests, cancel and delayed show, and the notification permission
 * query to a NotificationProvider looked up per call.
 */
package app.route;

import androidx.annotation.Nullable;

import com.common.route.notification.NotificationProvider;

import service.ServiceLocator;

public class NotificationHelper {

    /**
     * 取消本地推送
     */
    public static void cancelCurNotify(@Nullable String channelId) {
        NotificationProvider notificationModule = ServiceLocator.getInstance().getService(NotificationProvider.class);
        if (notificationModule != null) {
            // channelId may be null and is passed through as is; how null is handled is up to the
            // provider.
            notificationModule.cancelCurNotify(channelId);
        }
    }

    /**
     * 显示本地推送
     *
     * @param paramsJson 参数
     */
    public static void showDelayNotify(String paramsJson) {
        NotificationProvider notificationModule = ServiceLocator.getInstance().getService(NotificationProvider.class);
        if (notificationModule != null) {
            // paramsJson is handed over unparsed; this class does not check its content.
            notificationModule.showDelayNotify(paramsJson);
        }
    }

    /**
     * 系统通知权限状态
     *
     * @return 是否开启推送权限
     */
    public static boolean getNotifyOpenState() {
        NotificationProvider notificationModule = ServiceLocator.getInstance().getService(NotificationProvider.class);
        if (notificationModule != null) {
            return notificationModule.getNotifyOpenState();
        }
        // Without a provider the permission is reported as off.
        return false;
    }
}
