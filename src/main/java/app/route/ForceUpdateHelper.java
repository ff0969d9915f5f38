/*
 * Starts a forced-update check through a ForceUpdateProvider and tells the callback whether an
 * update dialog ended up showing.
 */
package app.route;

import android.app.Activity;

import com.common.route.upgrade.ForceUpdateProvider;
import com.common.route.upgrade.IUpgradeCallBack;

import service.ServiceLocator;

public class ForceUpdateHelper {

    /**
     * 检查是否需要强更
     */
    public static void checkForceUpdate(Activity activity, IUpgradeCallBack callback){

        ForceUpdateProvider forceUpdateModule = ServiceLocator.getInstance().getService(ForceUpdateProvider.class);
        if (forceUpdateModule != null && !forceUpdateModule.isShowing()) {
            forceUpdateModule.startCheck(activity);
            // isShowing is read again after startCheck, reporting 1 if the check left a dialog on
            // screen and 0 otherwise.
            callback.showDialogCallback(forceUpdateModule.isShowing() ? 1 : 0);
        } else {
            // 模块不存在或弹框已显示
            callback.showDialogCallback(0);
        }
    }
}
