/*
 * A task-chain step that tells PayManagerTemplate the game's first scene has loaded, provided the
 * host activity exists and is not finishing, and then always continues the chain. If those
 * conditions fail, it only logs.
 */
package app.task.interceptor;

import app.base.BaseActivityDelegate;
import app.util3.SdkLog;

import com.common.ad.PayManagerTemplate;
import com.common.game.MainGameAct;

import gametask.Interceptor;

import lifecycle.GameActivityHelper;

public class PayFirstSceneInterceptor implements Interceptor {

    @Override
    public void intercept(Interceptor.Chain next) {

        BaseActivityDelegate baseActivity = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if ((baseActivity != null)
                && (baseActivity.getAct() != null)
                && !baseActivity.getAct().isFinishing()
        ) {
            PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(baseActivity.getAct());
            SdkLog.debugWithTag("GameTask-PayGameFirstSceneInterceptor", "游戏第一帧调用，通知支付");
        } else {
            SdkLog.debugWithTag("GameTask-PayGameFirstSceneInterceptor", "支付第一帧前置条件不满足,结果直接回调");
        }
        // Runs after either branch, without waiting for any callback from the payment manager.
        next.proceed();
    }
}
