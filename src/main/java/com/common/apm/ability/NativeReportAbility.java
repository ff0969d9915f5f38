/*
 * Bridges the ApmCrash native library to Java crash and ANR reporting. initNativeHandler loads the
 * library and calls nativeInit with the enabled features; the native side then calls back into the
 * @Keep static methods, which JNI looks up by name. A native crash passes from crashCallback to
 * onNativeCrash, which applies sampling and runs reportNativeCrash on a background thread to build
 * a FileLogEvent. An ANR trace passes from traceCallback to reportAnr, which first confirms
 * through ActivityManager that this process is marked not responding. The singleton holds the
 * config and the nativeInitialized flag that notifyJavaCrashToNative checks.
 */
package com.common.apm.ability;

import apm.core.ReportAbility;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.common.apm.Apm;
import com.common.apm.bean.FileLogEvent;
import com.common.apm.interfaces.EventDataReportInterface;
import com.common.apm.option.OptionConfig;

import java.util.List;

import apm.types.CrashType;
import apm.util.ApmFileUtils;
import apm.util.ApmLogger;
import apm.util.DiagDump;
import apm.util.ProcessUtils;

import perf.monitor.CommonInfo;

public class NativeReportAbility extends ReportAbility {

    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile NativeReportAbility instance;
    /**
     * Becomes true only after the library has loaded and nativeInit has been called;
     * notifyJavaCrashToNative does nothing until then.
     */
    public boolean nativeInitialized = false;

    public static NativeReportAbility getInstance() {
        if (instance == null) {
            synchronized (NativeReportAbility.class) {
                if (instance == null) {
                    instance = new NativeReportAbility();
                }
            }
        }
        return instance;
    }

    @Keep
    private static native int nativeInit(int sdkVersion, String soFolder, String tempFolder,
                                         boolean isMainProcess,
                                         boolean isForkedProcess, boolean handleSignal,
                                         boolean applyANR, boolean applyAnrOnArt);

    @Keep
    private static native void nativeNotifyJavaCrashed();

    @Keep
    public static native void nativeTestCrash(int type);


    public static void reportNativeCrash(OptionConfig config, String crashFile, boolean isMainThread, String threadName, int tid, String stackTrace, EventDataReportInterface dataReportInterface) {
        Context context = config.getContext();
        FileLogEvent eventBean = new FileLogEvent(CrashType.CRASH_NATIVE, crashFile);

        eventBean.putAll(CommonInfo.getInstance(config).collectDeviceInfo());

        // The label reads like "proc(1234)#main(1234)": process name and pid, then "main" or the
        // given thread name, followed by the native tid.
        String threadTag = isMainThread ? "main" : threadName;
        String processThread = ProcessUtils.getProcessName(context)
                + "(" + android.os.Process.myPid() + ")"
                + "#"
                + threadTag
                + "(" + tid + ")";
        eventBean.put("error_process_thread", processThread);

        String threadStackTrace = DiagDump.javaStackTrace(isMainThread, threadName);
        // An empty stack from the native side is replaced by the stack read from the crash file;
        // the Java stack of the matching thread is appended after a newline.
        stackTrace = TextUtils.isEmpty(stackTrace) ? DiagDump.readCrashStack(crashFile) : stackTrace;
        eventBean.put("error_thread_stack_trace",
                stackTrace
                        + "\n"
                        + threadStackTrace);

        // Other threads' stacks go into a separate appended log section, not the main stack field.
        eventBean.appendLog(context, "otherThread", DiagDump.threadStackDump(threadName));
        ReportAbility.reportLogcat(context, eventBean, config, dataReportInterface, true);
    }

    @Keep
    private static void crashCallback(String crashFile, String stackTrace,
                                      boolean lockByPkgFile,
                                      boolean isMainThread, String threadName, int tid) {
        onNativeCrash(tid, crashFile, stackTrace, threadName, isMainThread);
    }

    @Keep
    private static void traceCallbackBeforeDump() {
        // Logs only a timestamp; the report waits for traceCallback, and reportAnr logs the
        // matching slow-path timestamp.
        Log.i("NativeReportAbility", "trace fast callback time: " + System.currentTimeMillis());
    }

    @Keep
    private static void traceCallback(
            String tracesFile,
            String triggerTime) {
        reportAnr(tracesFile);
    }


    public static void onNativeCrash(int tid, String crashFile, String stackTrace, String threadName, boolean isMainThread) {
        Log.e("NativeReportAbility", "crashCallback: " + crashFile + "\n" + stackTrace);
        final OptionConfig config = Apm.getOptionConfig();
        // Sampling is checked first, so a crash dropped by sampling has its file deleted; an empty
        // path or a missing report interface returns without deleting anything.
        if (!ReportAbility.isSampled(config.getNativeCrashSampling())) {
            ApmLogger.log("NativeReportAbility", "Check native crash sampling failed, drop it.", 2);
            ApmFileUtils.deleteFile(crashFile);
            return;
        }
        final EventDataReportInterface dataReportInterface = config.getDataReportInterface();
        if (TextUtils.isEmpty(crashFile) || dataReportInterface == null) {
            return;
        }
        ProcessUtils.runOffMainThread(
                () -> reportNativeCrash(config
                        , crashFile
                        , isMainThread
                        , threadName
                        , tid
                        , stackTrace
                        , dataReportInterface)
                , "apm_native_upload", true);
    }


    public static void reportAnr(String traceFile) {
        Log.i("NativeReportAbility", "trace slow callback time: " + System.currentTimeMillis());
        if (TextUtils.isEmpty(traceFile)) {
            return;
        }
        final OptionConfig config = Apm.getOptionConfig();
        if (!ReportAbility.isSampled(config.getAnrSampling())) {
            ApmLogger.log("NativeReportAbility", "Check anr sampling failed, drop it.", 2);
            ApmFileUtils.deleteFile(traceFile);
            return;
        }

        final Context context = config.getContext();
        ActivityManager am = (ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE);
        // Polls every 500 ms until 20000 ms of sleep have passed, so at most 40 checks, while
        // blocking the calling thread. Time spent inside getProcessesInErrorState is not counted,
        // so the real wait can run longer. Only an entry with this pid and NOT_RESPONDING counts
        // as a match.
        if (am != null) {
            long waitTime = 0;
            int myPid = android.os.Process.myPid();
            while (waitTime < 20 * 1000) {
                List<ActivityManager.ProcessErrorStateInfo> processErrStateList =
                        am.getProcessesInErrorState();
                if (processErrStateList != null) {
                    for (ActivityManager.ProcessErrorStateInfo errStateInfo :
                            processErrStateList) {
                        if (errStateInfo.pid == myPid
                                && errStateInfo.condition
                                == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            final EventDataReportInterface dataReportInterface = config.getDataReportInterface();
                            if (dataReportInterface != null) {
                                ProcessUtils.runOffMainThread(() -> {
                                    FileLogEvent eventBean = new FileLogEvent(CrashType.ANR, traceFile);
                                    eventBean.putAll(CommonInfo.getInstance(config).collectDeviceInfo());

                                    // For an ANR, the main looper's thread is described and the
                                    // main thread's Java stack is captured, along with process
                                    // limits and a dump of the other threads.
                                    String processThread = ProcessUtils.describeThread(context
                                            , Looper.getMainLooper().getThread());
                                    eventBean.put("error_process_thread", processThread);
                                    String stackTrace = DiagDump.javaStackTrace(true, "");
                                    eventBean.put("error_thread_stack_trace", stackTrace);

                                    eventBean.appendLog(context, "processLimits", DiagDump.processLimits());

                                    eventBean.appendLog(context, "otherThread", DiagDump.threadStackDump("main"));
                                    ReportAbility.reportLogcat(context, eventBean, config, dataReportInterface, true);
                                }, "apm_anr_upload", false);
                            }
                            // Returns without deleting the trace file because the background
                            // report reads it; the file is deleted below only when no match was
                            // seen or ActivityManager was unavailable.
                            return;
                        }
                    }
                }
                try {
                    Thread.sleep(500);
                } catch (Exception ignored) {
                }
                waitTime += 500;
            }
        }
        ApmFileUtils.deleteFile(traceFile);
    }

    public final void notifyJavaCrashToNative() {
        // The && short-circuits, so config is read only after initNativeHandler has set it and
        // loaded the library.
        if (nativeInitialized && config.isEnableAnr()) {
            nativeNotifyJavaCrashed();
        }
    }

    public final void initNativeHandler(OptionConfig config) {
        // The config is stored before the enable checks, so it is kept even when both features are
        // off and no native code is loaded.
        this.config = config;
        final boolean nativeCrash = config.isEnableNativeCrash();
        final boolean isEnableAnr = config.isEnableAnr();
        ApmLogger.log("NativeReportAbility", "nativeCrash: " + nativeCrash + " isEnableAnr:" + isEnableAnr, 2);
        if (!config.isEnableNativeCrash() && !config.isEnableAnr()) {
            return;
        }
        try {
            // Throwable is caught because a missing or unloadable library throws
            // UnsatisfiedLinkError, which is an Error; in that case nativeInitialized stays false.
            System.loadLibrary("ApmCrash");
        } catch (Throwable ex) {
            ApmLogger.log("NativeReportAbility", "NativeHandler System.loadLibrary failed", 1);
            return;
        }
        final Context context = config.getContext();
        final String apmHome = context.getFilesDir() + "/" + "APM";
        final String soFolder = context.getApplicationInfo().nativeLibraryDir;
        final int sdkVersion = Build.VERSION.SDK_INT;
        // ANR capture is requested only on API level 21 or higher and only when ANR is enabled;
        // signal handling is always requested.
        final boolean acceptSdkVer = sdkVersion >= 21;
        nativeInit(sdkVersion, soFolder, apmHome, nativeCrash, false,
                true, acceptSdkVer && isEnableAnr, true);
        nativeInitialized = true;
    }
}
