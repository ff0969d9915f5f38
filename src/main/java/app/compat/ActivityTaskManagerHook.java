/*
 * Swaps the IActivityTaskManager object cached in ActivityTaskManager's singleton for a dynamic
 * proxy, reaching the hidden framework fields through reflection. hookActivityTaskManager first
 * checks an online config switch, the API level and the device brand, then writes the proxy into
 * the singleton's mInstance field. The nested handler forwards every method to the saved original
 * object. Only for reportSizeConfigurations does it catch the failure, log it and exit the app.
 */
package app.compat;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.config2.OnlineConfig;
import app.config.AppHelper;
import app.util3.SdkLog;

public class ActivityTaskManagerHook {
    // Proxies IActivityTaskManager on Samsung devices running API 30 to catch reportSizeConfigurations failures.
    public static void hookActivityTaskManager() {
        // Any non-empty value turns the hook off, whatever it says; only a missing or empty value
        // lets it proceed.
        String hookIATMSwitch = OnlineConfig.getString("HookIATMSwitch");
        if (!TextUtils.isEmpty(hookIATMSwitch)) {
            SdkLog.info("BugFix.HookIATM", "Online config switch closed....>" + hookIATMSwitch);
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        if (sdk != 30 || !Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
            SdkLog.info("BugFix.HookIATM", "hook IATM not match version(" + sdk + ") or brand(" + Build.BRAND + ")!");
            return;
        }
        try {
            Class<?> activityTaskManagerClass = Class.forName("android.app.ActivityTaskManager");
            Field iActivityManagerSingletonField = activityTaskManagerClass.getDeclaredField("IActivityTaskManagerSingleton");
            iActivityManagerSingletonField.setAccessible(true);
            // The singleton sits in a static field, so it is read with get(null).
            Object iActivityManagerSingleton = iActivityManagerSingletonField.get(null);
            if (iActivityManagerSingleton == null) {
                SdkLog.info("BugFix.HookIATM", "hook iActivityManagerSingleton is empty!");
                return;
            }
            Class<?> singletonClass = Class.forName("android.util.Singleton");
            Field mInstanceField = singletonClass.getDeclaredField("mInstance");
            mInstanceField.setAccessible(true);
            // mInstance stays null until the singleton has produced its value; in that case the
            // method returns without hooking anything.
            Object iActivityManager = mInstanceField.get(iActivityManagerSingleton);
            if (iActivityManager == null) {
                SdkLog.info("BugFix.HookIATM", "hook iActivityManager is empty!");
                return;
            }
            Class<?> iActivityManagerInterface = Class.forName("android.app.IActivityTaskManager");
            Class<?>[] interfaces = {iActivityManagerInterface};
            // The proxy implements only IActivityTaskManager and routes each call to
            // ReportSizeConfigHandler, which holds the original object.
            Object proxy = Proxy.newProxyInstance(iActivityManagerInterface.getClassLoader(), interfaces, new ReportSizeConfigHandler(iActivityManager));
            // Writing into mInstance replaces the cached value, so lookups through the singleton
            // from then on return the proxy.
            mInstanceField.set(iActivityManagerSingleton, proxy);
            SdkLog.info("BugFix.HookIATM", "hook success!");
        } catch (Exception e) {
            SdkLog.error("BugFix.HookIATM", "hook error..>" + e);
        }
    }

    private static class ReportSizeConfigHandler implements InvocationHandler {
        private final Object target;

        public ReportSizeConfigHandler(Object target) {
            this.target = target;
        }

        @Override // java.lang.reflect.InvocationHandler
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if ("reportSizeConfigurations".equals(method.getName())) {
                try {
                    SdkLog.debugWithTag("BugFix.HookIATM", "hook reportSizeConfigurations execute ");
                    // A failure inside the real method arrives wrapped in
                    // InvocationTargetException and is caught below as an Exception; the app then
                    // exits and the proxy returns null.
                    return method.invoke(this.target, args);
                } catch (Exception e) {
                    e.printStackTrace();
                    SdkLog.error("BugFix.HookIATM", "reportSizeConfigurations exception: " + e.toString());
                    AppHelper.getInstance().exitApp();
                    return null;
                }
            }
            // Other methods go straight to the original object; unwrapping
            // InvocationTargetException rethrows the target's own exception, so callers see the
            // same exception type as without the proxy.
            try {
                return method.invoke(this.target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
