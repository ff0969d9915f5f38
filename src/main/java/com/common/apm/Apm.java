/*
 * Static entry point for the monitoring SDK, built on one shared OptionConfig and an init flag.
 * init lets the caller fill the config, stores the Context, sets the flag, registers the crash,
 * error and monitoring abilities from that config, then retries the upload of stored log files on
 * a background thread. The public report methods call checkInit first, so calls made before a
 * successful init throw in debug mode and are otherwise dropped.
 */
package com.common.apm;

import apm.core.ActivityMonitorAbility;
import apm.core.BigImageAbility;
import apm.core.CrashReportAbility;
import apm.core.JavaErrorAbility;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.common.apm.ability.NativeReportAbility;
import com.common.apm.bean.NamedEvent;
import com.common.apm.bean.EventBean;
import com.common.apm.interfaces.EventDataReportInterface;
import com.common.apm.interfaces.VoidReturnFunction;
import com.common.apm.option.OptionConfig;

import java.io.File;
import java.util.Map;

import apm.util.ApmFileUtils;
import apm.util.ApmLogger;
import apm.util.DeviceInfo;
import apm.util.ProcessUtils;

import perf.monitor.CommonInfo;

@Keep
public class Apm {

    /**
     * Created once and changed in place by init's callback and setContext; every ability
     * registered here receives this same instance.
     */
    private static final OptionConfig sOptionConfig = new OptionConfig();
    private static final String TAG = "APM";

    /**
     * Set only after a non-null Context is stored; once it is true, later init calls return at
     * once and never reapply options.
     */
    private static boolean sHasInit = false;

    private static void checkFailReportLog(final Context context) {
        if (sOptionConfig.getDataReportInterface() == null) {
            return;
        }

        ProcessUtils.runOffMainThread(() -> {
            File[] files = ApmFileUtils.listApmLogFiles(context);
            if (files == null) {
                return;
            }
            for (File file : files) {
                // Only names that contain an underscore are uploaded, and the text before the
                // first underscore is the report type, e.g. "anr_1700.log" gives "anr". A file is
                // deleted only when eventLogReport returns true, so failed uploads remain for the
                // next init.
                if (file.getName().contains("_")) {
                    String type = file.getName().split("_")[0];
                    if (sOptionConfig.getDataReportInterface()
                            .eventLogReport(file.getAbsolutePath(), type)) {
                        ApmFileUtils.deleteFile(file.getAbsolutePath());
                    }
                }
            }
        }, "apm_upload_fail", false);
    }

    private static void registerAbility() {
        ActivityMonitorAbility.getInstance().register(sOptionConfig);
        if (sOptionConfig.isBigImageReport()) {
            BigImageAbility.getInstance().initialize(sOptionConfig);
        }
        if (sOptionConfig.isEnableJavaCrash()) {
            // Double-checked creation of the shared crash handler; its config is reassigned on
            // every call, even when the handler already exists.
            if (CrashReportAbility.sInstance == null) {
                synchronized (CrashReportAbility.class) {
                    if (CrashReportAbility.sInstance == null) {
                        CrashReportAbility.sInstance = new CrashReportAbility();
                    }
                }
            }
            CrashReportAbility crashReportAbility = CrashReportAbility.sInstance;
            crashReportAbility.config = sOptionConfig;
            String message;
            if (crashReportAbility.initialized) {
                message = "has registered!";
            } else {
                // install as the default handler once, keeping the previous one
                crashReportAbility.initialized = true;
                ApmLogger.log("CrashJavaReportAbility", "start register", 2);
                // Without the initialized check, a second registration would store this object as
                // its own previous handler.
                crashReportAbility.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(crashReportAbility);
                message = "end register";
            }
            ApmLogger.log("CrashJavaReportAbility", message, 2);
        }
        if (sOptionConfig.isEnableNativeCrash() || sOptionConfig.isEnableAnr()) {
            NativeReportAbility.getInstance().initNativeHandler(sOptionConfig);
        }
        JavaErrorAbility.getInstance().config = sOptionConfig;
    }

    public static void reportActiveEvent(String eventName, Map<String, Object> argsMap) {
        if (!checkInit()) {
            return;
        }
        CommonInfo commonInfo = CommonInfo.getInstance(sOptionConfig);

        EventDataReportInterface dataReportInterface = commonInfo.config.getDataReportInterface();
        if (dataReportInterface == null) {
            Log.i("UniversalDataHelper", "EventDataDoneCallback is null, don't do anything!");
            return;
        }
        EventBean eventBean = new NamedEvent(eventName);
        // 添加 apm版本号和sdk版本
        eventBean.put("apm_version", commonInfo.config.getSDKVersion());
        eventBean.put("_os_version", DeviceInfo.getSdkAndRelease());
        // Divided by 1024*1024 and truncated to int: a total of 4294967296 gives 4096.
        eventBean.put("_memory_size",
                (int) (DeviceInfo.getTotalMemory(commonInfo.config.getContext()) / (1024 * 1024)));

        // Caller fields are added last, after the version and device fields.
        eventBean.putAll(argsMap);

        dataReportInterface.eventDataReport(eventBean, false);
    }

    private static boolean checkInit() {
        if (!sHasInit) {
            // In debug mode a call made before init throws; otherwise it is logged, and the caller
            // returns without reporting.
            if (sOptionConfig.isDebugMode()) {
                throw new IllegalStateException("please init APM first!");
            } else {
                Log.d(TAG, "please init APM first!");
            }
            return false;
        }
        return true;
    }


    public static OptionConfig getOptionConfig() {
        return sOptionConfig;
    }

    public static void init(Context context, VoidReturnFunction<OptionConfig> doOptionFunc) {
        if (sHasInit) {
            return;
        }
        // The option callback runs before the Context check. When context is null, the config is
        // still changed but sHasInit stays false, so a later init call runs the callback again on
        // the same config.
        if (doOptionFunc != null) {
            doOptionFunc.operate(sOptionConfig);
        }
        if (context == null) {
            if (sOptionConfig.isDebugMode()) {
                throw new NullPointerException("APM init param error! context is null!");
            } else {
                Log.e(TAG, "APM init param error! context is null!");
            }
            return;
        }
        // The Context must be in the config before registration, because initNativeHandler reads
        // it from there.
        sOptionConfig.setContext(context);
        sHasInit = true;
        registerAbility();
        checkFailReportLog(context);
    }

    public static void nativeTestCrash() {
        // Skips checkInit and calls the native method directly; if the ApmCrash library was never
        // loaded, Java throws UnsatisfiedLinkError.
        NativeReportAbility.nativeTestCrash(0);
    }


    public static void reportJavaException(Throwable throwable) {
        if (!checkInit()) {
            return;
        }
        JavaErrorAbility.getInstance().reportException(throwable);
    }

    public static void reportU3dException(int type, String nickName, String errorType
            , String error, boolean showLoginPage) {
        if (!checkInit()) {
            return;
        }
        JavaErrorAbility.getInstance()
                .reportUnityError(type, nickName, errorType, error, showLoginPage);
    }
}
