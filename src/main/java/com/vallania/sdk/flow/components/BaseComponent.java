/*
 * Base for scene components. It makes components blocking by default and gives them one way to
 * report a result: success completes the callback, while failure with an error passes the error to
 * the callback and sends a "component_failed" tracking event with the scene id and the error
 * messages.
 */
package com.vallania.sdk.flow.components;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

import org.json.JSONObject;

/**
 * 所有 Component 的抽象基类
 */
public abstract class BaseComponent implements IComponent {
    public JSONObject sceneParams;

    /**
     * Returns true unless a subclass overrides it.
     */
    public boolean isBlocking() {
        return true;
    }

    /**
     * 子类调用此方法报告执行结果
     *
     * @param callback 组件回调
     * @param success  是否成功
     * @param error    错误信息
     * @param context  广告上下文信息（用于埋点追踪）
     */
    public final void reportResult(IComponent.ComponentCallback callback, boolean success, ComponentError error, AdContext context) {
        if (success) {
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            // When success is false and error is null, nothing happens: no callback is made and
            // nothing is tracked.
            if (null != error) {
                if (callback != null) {
                    callback.onError(error);
                }
                try {
                    String msg = error.getMessage() + " " + error.getInternalMessage();
                    // Uses sceneParams as a subclass set it; when null, the scene id is sent
                    // empty. Tracking errors are caught after the callback has already received
                    // the error.
                    TrackManager.getInstance().track(new TrackEventData(context, "component_failed").addData("scene_id", sceneParams == null ? "" : sceneParams.optString("sceneId")).addData("error_msg", msg));
                } catch (Exception e) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BaseComponent] component failed:" + e.getMessage());
                }
            }
        }
    }
}
