/*
 * Forwards a sensitive-word check to a SensitiveWordProvider looked up per call.
 */
package app.route;

import app.util3.ResultCallback;

import com.common.route.sensitiveword.SensitiveWordProvider;

import service.ServiceLocator;

/**
 * 敏感词桥接类
 */
public class SensitiveWordBridge {

    /**
     * 检查第三方敏感信息
     */
    public static void checkThirdSensitiveInfo(int type, String checkInfo, String scene, ResultCallback<String> callback) {
        SensitiveWordProvider sensitiveProvider = ServiceLocator.getInstance().get(SensitiveWordProvider.class);
        if (sensitiveProvider != null) {
            // With no provider the callback is never invoked, so callers must not wait on it.
            sensitiveProvider.checkThirdSensitiveInfo(type, checkInfo, scene, callback);
        }
    }
}
