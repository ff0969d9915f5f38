/*
 * Gates AppsFlyer reporting behind a static initialized flag. initSdk passes the Application to
 * the AppsFlyerProvider found through ServiceLocator and then sets the flag. Every reporting
 * method checks that flag first: if it is unset, the method logs and returns; otherwise it
 * forwards to the provider. The provider is looked up lazily and cached in a static field that all
 * methods share. initSdk must therefore run before any report call, or those calls are dropped
 * with only a debug log.
 */
package analytics;

import android.app.Application;
import android.content.Context;

import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

import app.config.AppHelper;
import service.ServiceLocator;
import app.util3.SdkLog;

public class AppsFlyerFacade {
    
    /**
     * Set once by initSdk and never cleared. It becomes true even when no provider was found, and
     * in that case later calls pass the gate but do nothing.
     */
    private static boolean initialized = false;
    private static AppsFlyerProvider provider;


    private static boolean isInitialized() {
        return initialized;
    }

    private static AppsFlyerProvider getProvider() {
        // Only a non-null result is cached, so while ServiceLocator has no AppsFlyerProvider,
        // every call repeats the lookup.
        if (provider == null) {
            provider = ServiceLocator.getInstance().getProvider(AppsFlyerProvider.class);
        }
        return provider;
    }

    public static void reportOnlineTimeLevel(int level) {
        if (!isInitialized()) {
            logMessage("Appsflyer 未初始化，不入库事件");
            return;
        }
        
        logMessage("上报在线时长等级 level:" + level);
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.onEventOnLineTimeNum(level);
        }
    }

    /**
     * The flag is set after the provider call, so a report issued from inside initSDK on the same
     * thread would still see it unset and be dropped.
     */
    public static void initSdk(Application application, boolean delayReport) {
        logMessage("initSDK");
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.initSDK(application, delayReport);
        }
        initialized = true;
    }

    public static void updateUninstallToken(String token) {
        if (!isInitialized()) {
            logMessage("Appsflyer 未初始化，updateServerUninstallToken 方法被调用");
            return;
        }
        
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.updateServerUninstallToken(token);
        }
    }

    public static void reportNextDayStart(Context context) {
        if (!isInitialized()) {
            logMessage("Appsflyer 未初始化，不入库事件");
            return;
        }
        
        logMessage("上报留存");
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.onEventNextDayStart(context);
        }
    }

    public static void startManualLogSession() {
        if (!isInitialized()) {
            logMessage("Appsflyer 未初始化，manualStartLogSession事件不通知");
            return;
        }
        
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.manualStartLogSession();
        }
    }

    public static void reportEvent(String eventName) {
        if (!isInitialized()) {
            logMessage("Appsflyer 未初始化，不入库事件");
            return;
        }
        
        logMessage("onEvent事件统计:" + eventName);
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            // Events are sent with the global Application from AppHelper, not with a context
            // supplied by the caller.
            provider.onEvent(AppHelper.getApplication(), eventName);
        }
    }

    public static void logMessage(String message) {
        SdkLog.debugWithTag("COM-AppsFlyerProvider", message);
    }


    public static void reportEventWithParams(String eventName, Map<String, Object> params) {
        if (!isInitialized()) {
            logMessage("Appsflyer 未初始化，不入库事件");
            return;
        }
        
        logMessage("onEvent事件统计:" + eventName + " map:" + params.toString());
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.onEvent(AppHelper.getApplication(), eventName, params);
        }
    }
}
