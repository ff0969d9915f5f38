/*
 * Forwards real-name certification actions to the CertificationProvider found through the
 * ServiceLocator, which is looked up on every call. Without a provider, the configuration-change
 * and pay-limit calls do nothing. startCheckForResult instead completes the check immediately
 * through its callback.
 */
package app.route;

import android.content.Context;
import android.content.res.Configuration;

import com.common.route.certification.CertificationProvider;
import com.common.route.certification.CertificationResultCallback;

import service.ServiceLocator;

/**
 * 认证桥接类
 */
public class CertificationBridge {

    /**
     * 配置改变
     */
    public static void onConfigurationChanged(Context context, Configuration config) {
        CertificationProvider certProvider = ServiceLocator.getInstance().get(CertificationProvider.class);
        if (certProvider != null) {
            // The new Configuration is forwarded so the provider can react to changes such as
            // orientation.
            certProvider.onConfigurationChanged(context, config);
        }
    }

    /**
     * 显示限制支付对话框
     */
    public static void showLimitPayDialog(Context context) {
        CertificationProvider certProvider = ServiceLocator.getInstance().get(CertificationProvider.class);
        if (certProvider != null) {
            certProvider.showLimitPayDialog(context);
        }
    }

    /**
     * 开始检查并返回结果
     * @param context 上下文
     * @param isStartLogin 布尔值
     * @param callback 结果回调
     */
    public static void startCheckForResult(Context context, boolean isStartLogin, CertificationResultCallback callback) {
        CertificationProvider certProvider = ServiceLocator.getInstance().get(CertificationProvider.class);
        if (certProvider != null) {
            // The isStartLogin flag and the callback go to the provider unchanged; the provider
            // decides when to invoke the callback.
            certProvider.startCheckForResult(context, isStartLogin, callback);
        } else {
            // 如果没有提供者，默认通过
            if (callback != null) {
                // Both result arguments are true, and a null callback is skipped. A caller that
                // waits on this callback therefore still proceeds when certification is not
                // installed.
                callback.onResult(true, true);
            }
        }
    }

    /**
     * 从支付限制开始检查
     * @param context 上下文
     */
    public static void startCheckFromPayLimit(Context context) {
        CertificationProvider certProvider = ServiceLocator.getInstance().get(CertificationProvider.class);
        if (certProvider != null) {
            certProvider.startCheckFromPayLimit(context);
        }
    }
}
