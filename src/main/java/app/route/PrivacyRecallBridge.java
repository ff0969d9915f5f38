/*
 * Opens or queries the privacy-recall screen through a PrivacyRecallProvider looked up on each
 * call.
 */
package app.route;

import com.common.route.privacy.PrivacyRecallProvider;

import service.ServiceLocator;

/**
 * 隐私召回桥接类
 */
public class PrivacyRecallBridge {

    /**
     * 打开隐私召回活动
     */
    public static void openPrivacyRecall() {
        PrivacyRecallProvider recallProvider = ServiceLocator.getInstance().get(PrivacyRecallProvider.class);
        if (recallProvider != null) {
            recallProvider.openPrivacyRecallAct();
        }
    }

    /**
     * 显示隐私召回
     */
    public static boolean showPrivacyRecall() {
        PrivacyRecallProvider recallProvider = ServiceLocator.getInstance().get(PrivacyRecallProvider.class);
        if (recallProvider != null) {
            return recallProvider.showPrivacyRecall();
        }
        // false means both "do not show" and "no provider".
        return false;
    }
}
