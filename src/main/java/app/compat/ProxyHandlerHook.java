/*
 * Installs a Handler.Callback on the ActivityThread handler mH through reflection, so each
 * framework message passes through ProxyHandlerCallback first. The callback runs the handler's own
 * handleMessage and treats two specific exceptions as handled messages. The first is an
 * IllegalStateException about onTop for one message code. The second is an
 * UnsupportedOperationException about createDisplayContext on API 34, which finishes the top
 * activity unless it has one of three listed names. Every other exception is rethrown unchanged.
 */
package app.compat;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.UserApp;

import java.lang.reflect.Field;

import analytics.BuglyFacade;
import app.config2.OnlineConfig;
import app.util3.ActivityLifecycleTracker;
import app.util3.SdkLog;

public class ProxyHandlerHook {
    /**
     * Set on the first call that gets past the online switch, before the version check and the
     * reflection, so later calls return early even when that first attempt installed nothing.
     */
    public static boolean hookInstalled;
    public static String logTag = "BugFix.ProxyHandler";

    // Wraps the main thread handler and swallows a few known framework exceptions.
    static class ProxyHandlerCallback implements Handler.Callback {
        /**
         * Only messages with this what code have the onTop error swallowed; the same text under
         * any other code is rethrown.
         */
        private int onTopWhat = 159;
        private Handler originalHandler;

        public ProxyHandlerCallback(Handler originalHandler) {
            this.originalHandler = originalHandler;
        }

        @Override // android.os.Handler.Callback
        public boolean handleMessage(@NonNull Message msg) {
            // Calling handleMessage directly instead of dispatchMessage avoids re-entering this
            // callback. Returning true tells Handler.dispatchMessage not to run handleMessage a
            // second time.
            try {
                this.originalHandler.handleMessage(msg);
                return true;
            } catch (IllegalStateException ex) {
                boolean isOnTopSetErr = false;
                // An exception with a null message never matches, so it is rethrown.
                if (ex.getMessage() != null && ex.getMessage().contains("Activity top position already set to onTop")) {
                    isOnTopSetErr = true;
                }
                if (msg.what == this.onTopWhat && isOnTopSetErr) {
                    SdkLog.debugWithTag(ProxyHandlerHook.logTag, "ProxyHandlerCallBack get \"Activity top position already set to onTop\" ");
                    return true;
                }
                throw ex;
            } catch (UnsupportedOperationException ex) {
                String errMsg = ex.getMessage();
                if (Build.VERSION.SDK_INT == 34 && !TextUtils.isEmpty(errMsg) && errMsg.contains("Context#createDisplayContext")) {
                    SdkLog.debugWithTag(ProxyHandlerHook.logTag, "ProxyHandlerCallBack get UnsupportedOperationException");
                    ActivityLifecycleTracker tracker = ActivityLifecycleTracker.getInstance(UserApp.curApp());
                    Activity topActivity = tracker.getTopActivity();
                    if (topActivity != null) {
                        String bad = topActivity.getClass().getSimpleName();
                        // For these three names the exception propagates. Any other top activity
                        // is finished, the exception is reported through BuglyFacade and the
                        // message counts as handled. With no tracked top activity, the exception
                        // is rethrown.
                        if ("BaseAgentAct".equals(bad) || "GameAct".equals(bad) || "StartAct".equals(bad)) {
                            throw ex;
                        }
                        SdkLog.debugWithTag(ProxyHandlerHook.logTag, "finish bad activity:" + bad);
                        topActivity.finish();
                        BuglyFacade.postCatchedException(ex);
                        return true;
                    }
                }
                throw ex;
            }
        }
    }

    public static void installProxyHandler() {
        String hookHandlerSwitch = OnlineConfig.getString("HookHandlerSwitch");
        // Only the exact value "0" disables the hook; an empty value or any other value leaves it
        // enabled.
        if (!TextUtils.isEmpty(hookHandlerSwitch) && hookHandlerSwitch.equals("0")) {
            SdkLog.info(logTag, "Online config switch closed....>" + hookHandlerSwitch);
            return;
        }
        if (hookInstalled) {
            return;
        }
        hookInstalled = true;
        if (Build.VERSION.SDK_INT <= 28) {
            return;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Field currentActivityThreadField = activityThread.getDeclaredField("sCurrentActivityThread");
            currentActivityThreadField.setAccessible(true);
            Object currentActivityThread = currentActivityThreadField.get(null);
            Field mHField = activityThread.getDeclaredField("mH");
            mHField.setAccessible(true);
            // mH is an instance field, so it is read from the object found in the static
            // sCurrentActivityThread. The callback keeps this handler so it can call back into it.
            Handler originalHandler = (Handler) mHField.get(currentActivityThread);
            Field mCallbackField = Handler.class.getDeclaredField("mCallback");
            mCallbackField.setAccessible(true);
            mCallbackField.set(originalHandler, new ProxyHandlerCallback(originalHandler));
            SdkLog.debugWithTag(logTag, "已为mH设置ProxyHandlerCallBack");
        } catch (Exception e) {
            SdkLog.debugWithTag(logTag, "设置ProxyHandlerCallBack失败，" + e.getMessage());
        }
    }
}
