/*
 * Singleton over an InstallReferrerProvider that is resolved once in the constructor. It exposes
 * the UTM source, an explicit init and event forwarding, returning "" or doing nothing when no
 * provider was found.
 */
package app.route;

import android.content.Context;

import com.common.route.installreferrer.InstallReferrerProvider;

import java.util.HashMap;

import service.ServiceLocator;

/**
 * 安装引荐桥接类
 */
public class InstallReferrerBridge {
    /**
     * This field is assigned only at first instance creation and is never refreshed later.
     */
    private static InstallReferrerProvider installProvider;
    private static volatile InstallReferrerBridge instance;

    private InstallReferrerBridge() {
        installProvider = ServiceLocator.getInstance().get(InstallReferrerProvider.class);
    }

    public static InstallReferrerBridge getInstance() {
        if (instance == null) {
            synchronized (InstallReferrerBridge.class) {
                if (instance == null) {
                    instance = new InstallReferrerBridge();
                }
            }
        }
        return instance;
    }

    /**
     * 获取UTM来源
     */
    public String getUtmSource() {
        if (installProvider != null) {
            return installProvider.getAdsUtmSource();
        }
        return "";
    }

    /**
     * 初始化
     */
    public void init() {
        if (installProvider != null) {
            // getInstance does not call init, so callers must invoke it themselves to start
            // install-referrer setup.
            installProvider.initInstallReferrer();
        }
    }

    /**
     * 事件处理
     */
    public void onEvent(Context context, int type, HashMap<String, Object> params) {
        if (installProvider != null) {
            // The params map is passed by reference, so the provider sees the caller's map itself.
            installProvider.onEvent(context, type, params);
        }
    }
}
