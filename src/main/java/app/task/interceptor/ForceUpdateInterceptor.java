/*
 * A task-chain step that runs the force-update check against the host activity before the chain
 * continues. When the host view or its activity is null, it logs and proceeds at once; otherwise
 * the chain proceeds only from inside the upgrade callback.
 */
package app.task.interceptor;

import app.base.BaseActivityDelegate;
import app.route.ForceUpdateHelper;
import app.util3.SdkLog;

import com.common.game.MainGameAct;
import com.common.route.upgrade.IUpgradeCallBack;

import gametask.Interceptor;

import lifecycle.GameActivityHelper;

public class ForceUpdateInterceptor implements Interceptor {

    @Override
    public void intercept(Interceptor.Chain next) {

        BaseActivityDelegate baseActivity = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if ((baseActivity != null) && (baseActivity.getAct() != null)) {

            ForceUpdateHelper.checkForceUpdate(baseActivity.getAct(), new IUpgradeCallBack() {
                // The int argument is ignored, so any dialog outcome continues the chain.
                @Override
                public void showDialogCallback(int i) {
                    next.proceed();
                }
            });
        } else {
            SdkLog.debugWithTag("GameTask-ForceUpdateCheckInterceptor", "");
            next.proceed();
        }

    }
}
