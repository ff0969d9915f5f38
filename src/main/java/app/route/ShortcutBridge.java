/*
 * Sets up shortcuts and routes shortcut-related intents to a ShortcutProvider, looking it up on
 * every call. Each method does nothing when the provider is missing.
 */
package app.route;

import android.content.Intent;

import com.common.route.shortcut.ShortcutProvider;

import service.ServiceLocator;

/**
 * 快捷方式桥接类
 */
public class ShortcutBridge {

    /**
     * 初始化快捷方式
     */
    public static void init() {
        ShortcutProvider shortcutProvider = ServiceLocator.getInstance().get(ShortcutProvider.class);
        if (shortcutProvider != null) {
            shortcutProvider.init();
        }
    }

    /**
     * 判断是否跳转到反馈
     */
    public static void judgeGotoFeedback(Intent intent, String param) {
        ShortcutProvider shortcutProvider = ServiceLocator.getInstance().get(ShortcutProvider.class);
        if (shortcutProvider != null) {
            // The intent and string are forwarded unchanged; the provider decides whether feedback
            // should open.
            shortcutProvider.judgeIsGotoFeedback(intent, param);
        }
    }

    /**
     * 上传快捷方式反馈事件
     */
    public static void uploadFeedbackEvent(Intent intent) {
        ShortcutProvider shortcutProvider = ServiceLocator.getInstance().get(ShortcutProvider.class);
        if (shortcutProvider != null) {
            // The feedback event and the submit event map to separate provider methods. Only the
            // submit event carries the extra string.
            shortcutProvider.uploadShortcutFeedbackEvent(intent);
        }
    }

    /**
     * 上传快捷方式提交事件
     */
    public static void uploadSubmitEvent(Intent intent, String param) {
        ShortcutProvider shortcutProvider = ServiceLocator.getInstance().get(ShortcutProvider.class);
        if (shortcutProvider != null) {
            shortcutProvider.uploadShortcutSubmitEvent(intent, param);
        }
    }
}
