/*
 * Acts as the thread's uncaught-exception handler: it reports the crash and then hands the
 * throwable to the handler previously stored in defaultHandler. reportCrash applies the Java-crash
 * sampling rate, notifies NativeReportAbility, and schedules buildCrashReport off the main thread.
 * buildCrashReport assembles the event and passes it to the inherited reportLogcat. config must be
 * assigned before a crash arrives, since every step reads it.
 */
package apm.core;

import android.content.Context;

import com.common.apm.ability.NativeReportAbility;
import com.common.apm.bean.FileLogEvent;
import com.common.apm.interfaces.EventDataReportInterface;

import java.io.PrintWriter;
import java.io.StringWriter;

import perf.monitor.CommonInfo;
import apm.types.CrashType;
import apm.util.ApmLogger;
import apm.util.DiagDump;
import apm.util.ProcessUtils;

/**
 * 针对 JAVA Crash 的监控能力
 */
public final class CrashReportAbility extends ReportAbility implements Thread.UncaughtExceptionHandler {

    public static volatile CrashReportAbility sInstance = null;
    public Thread.UncaughtExceptionHandler defaultHandler;// 原始的 UncaughtExceptionHandler
    public boolean initialized = false;

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Any Exception thrown while reporting is logged and swallowed, so the original handler
        // below still runs.
        try {
            reportCrash(thread, throwable);
        } catch (Exception e) {
            ApmLogger.log("CrashJavaReportAbility", "handleException failed", 2);
        }
        // 交给原始的 handler 继续处理
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    public final void reportCrash(Thread thread, Throwable throwable) {
        if (!isSampled(this.config.getJavaCrashSampling())) {
            ApmLogger.log("CrashJavaReportAbility", "Check java crash sampling failed, drop it, exception name: " +
                    (throwable != null ? throwable.getClass().getName() : "UnknownException"), 2);
            return;
        }
        ApmLogger.log("CrashJavaReportAbility", "receive uncaught exception", 2);
        EventDataReportInterface reporter = config.getDataReportInterface();
        // Runs for every sampled crash, before the reporter null check and regardless of its
        // outcome.
        NativeReportAbility.getInstance().notifyJavaCrashToNative();
        if (reporter != null) {
            ProcessUtils.runOffMainThread(
                    () -> buildCrashReport(throwable, thread, reporter),
                    "apm_javaCrash_upload", true
            );
        }

    }

    public final void buildCrashReport(Throwable throwable, Thread thread, EventDataReportInterface reporter) {

        Context context = this.config.getContext();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Throwable cause = throwable;

        // Walks to the innermost cause. A RuntimeException caused by an IOException caused by a
        // NullPointerException leaves throwable as the NullPointerException, whose stack trace is
        // the one printed.
        while (cause != null) {
            cause = cause.getCause();
            if (cause == null) {
                break;
            }
            throwable = cause;
        }

        String errorMessage;
        if (throwable != null) {
            throwable.printStackTrace(printWriter);
            errorMessage = writer.toString();
        } else {
            errorMessage = "";
        }

        // A substring test on the printed trace, so the word appearing anywhere in it, message
        // text included, switches the event type to OOM.
        boolean isOom = errorMessage.contains("OutOfMemoryError");
        // 生成日志，填入报错的信息，内存溢出报OOM，其他的crash
        FileLogEvent event = new FileLogEvent(isOom ? CrashType.OOM : CrashType.CRASH_JAVA);
        event.putAll(CommonInfo.getInstance(this.config).collectDeviceInfo());
        // Describes the thread that crashed.
        event.put("error_process_thread", ProcessUtils.describeThread(context, thread));// crashed Thread
        event.put("error_thread_stack_trace", errorMessage);// error Message
        // Dumps stacks using the crashed thread's name, so thread must not be null here.
        event.appendLog(context, "otherThread", DiagDump.threadStackDump(thread.getName()));

        // Only OOM reports carry the open file descriptor list and the process limits.
        if (isOom) {
            event.appendLog(context, "fds", DiagDump.listOpenFds());
            event.appendLog(context, "processLimits", DiagDump.processLimits());
        }
        // Passes true for writeSyncFlag, unlike the reports sent by the other abilities.
        reportLogcat(context, event, this.config, reporter, true);// 继承的 ReportAbility
    }
}
