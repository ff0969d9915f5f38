/*
 * Routes upgrade calls to two different providers: ForeignUpgradeProvider handles the update
 * entrance check and the click and config dialogs, while UpgradeProvider handles the welcome-page
 * config load. Each method logs its own call with SdkLog, then looks up its provider and does
 * nothing, or returns false, when none exists.
 */
package app.route;

import android.content.Context;

import com.common.route.upgrade.ForeignUpgradeProvider;
import com.common.route.upgrade.UpgradeProvider;

import app.util3.SdkLog;
import service.ServiceLocator;

public class UpgradeHelper {

    /**
     * Log tag passed to every SdkLog call in this class.
     */
    private static String TAG = "UpgradeHelper";

    /**
     * Check whether the upgrade entry needs to be displayed.
     *
     * @return true, display.
     */
    public static boolean checkShowUpdateEntrance() {
        SdkLog.debugWithTag(TAG, "call checkShowUpdateEntrance method");
        ForeignUpgradeProvider upgrade = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if (upgrade != null) {
            return upgrade.checkShowUpdateEntrance();
        }
        return false;
    }

    /**
     * 欢迎页加载配置
     */
    public static void onWelcomeLoadConfig() {
        SdkLog.debugWithTag(TAG, "call onWelcomeLoadConfig method");
        // Unlike the other methods this uses UpgradeProvider, so its effect does not depend on a
        // ForeignUpgradeProvider being registered.
        UpgradeProvider upgrade = ServiceLocator.getInstance().getService(UpgradeProvider.class);
        if (upgrade != null) {
            upgrade.onWelcomeLoadConfig();
        }
    }

    /**
     * 显示更新入口点击弹框
     */
    public static void showClickDialog() {
        SdkLog.debugWithTag(TAG, "call showClickDialog method");
        ForeignUpgradeProvider upgrade = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if (upgrade != null) {
            upgrade.showClickDialog();
        }
    }

    /**
     * 显示配置弹框
     */
    public static void showConfigDialog(Context context) {
        SdkLog.debugWithTag(TAG, "call showConfigDialog method");
        ForeignUpgradeProvider upgrade = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if (upgrade != null) {
            upgrade.showConfigDialog(context);
        }
    }
}
