/*
 * Fans each crash-reporting call out to every BuglyProvider registered with ServiceLocator,
 * fetching that list afresh on each call instead of caching it. The void methods forward the same
 * arguments to each provider in list order. The two boolean queries return true as soon as one
 * provider answers true, and false when none does or when the list is null or empty. This class
 * keeps no state of its own, and with no providers registered every call is a no-op.
 */
package analytics;

import android.content.Context;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.List;
import java.util.Map;

import service.ServiceLocator;

public class BuglyFacade {
    
    public static void initBugly(Context context) {
        List<BuglyProvider> providers = ServiceLocator.getInstance().getServices(BuglyProvider.class);
        if (providers != null && !providers.isEmpty()) {
            for (BuglyProvider provider : providers) {
                provider.initBugly(context);
            }
        }
    }
    
    public static boolean isHappenException() {
        List<BuglyProvider> providers = ServiceLocator.getInstance().getServices(BuglyProvider.class);
        if (providers != null && !providers.isEmpty()) {
            for (BuglyProvider provider : providers) {
                // Short-circuits, so providers after the first one that reports an exception are
                // never asked.
                if (provider.isHappenException()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static boolean isSupportApm() {
        List<BuglyProvider> providers = ServiceLocator.getInstance().getServices(BuglyProvider.class);
        if (providers != null && !providers.isEmpty()) {
            for (BuglyProvider provider : providers) {
                if (provider.isSupportAPM()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static void reportActiveEvent(String eventName, Map<String, Object> params) {
        // 使用 Provider 模式实现
        List<BuglyProvider> providers = ServiceLocator.getInstance().getServices(BuglyProvider.class);
        if (providers != null && !providers.isEmpty()) {
            for (BuglyProvider provider : providers) {
                // params is passed through unchanged; the foreground and background callbacks in
                // StatisticHelper pass null here.
                provider.reportActiveEvent(eventName, params);
            }
        }
    }
    
    public static void reportException(int type, String name, String message, String stackTrace, boolean quitApp) {
        // 使用 Provider 模式实现
        List<BuglyProvider> providers = ServiceLocator.getInstance().getServices(BuglyProvider.class);
        if (providers != null && !providers.isEmpty()) {
            for (BuglyProvider provider : providers) {
                provider.reportException(type, name, message, stackTrace, quitApp);
            }
        }
    }
    
    public static void postCatchedException(Throwable throwable) {
        // 使用 Provider 模式实现
        List<BuglyProvider> providers = ServiceLocator.getInstance().getServices(BuglyProvider.class);
        if (providers != null && !providers.isEmpty()) {
            for (BuglyProvider provider : providers) {
                provider.postCatchedException(throwable);
            }
        }
    }
    
    public static void setExceptionExtras(String key, String value) {
        // 使用 Provider 模式实现
        List<BuglyProvider> providers = ServiceLocator.getInstance().getServices(BuglyProvider.class);
        if (providers != null && !providers.isEmpty()) {
            for (BuglyProvider provider : providers) {
                // Forwards to the provider's setExceptionExtrasFromGameStatic, so every registered
                // provider receives the same key/value pair.
                provider.setExceptionExtrasFromGameStatic(key, value);
            }
        }
    }
    
}
