/*
 * Reports caught Java exceptions, and errors forwarded to reportUnityError, as non-fatal events.
 * Both public entry points apply the error sampling rate and read the reporter from config. If a
 * reporter exists, they build the event on a background thread via ProcessUtils.runOffMainThread
 * and hand it to the inherited reportLogcat. The lazily created singleton needs its inherited
 * config set before either entry point is called.
 */
package apm.core;

import android.content.Context;

import com.common.apm.bean.FileLogEvent;
import com.common.apm.interfaces.EventDataReportInterface;

import java.io.PrintWriter;
import java.io.StringWriter;

import perf.monitor.CommonInfo;
import apm.types.CrashType;
import apm.util.ApmLogger;
import apm.util.ProcessUtils;

public final class JavaErrorAbility extends ReportAbility{
    public static volatile JavaErrorAbility sInstance;

    public static JavaErrorAbility getInstance() {
        if (sInstance == null) {
            synchronized (JavaErrorAbility.class) {
                if (sInstance == null) {
                    sInstance = new JavaErrorAbility();
                }
            }
        }
        return sInstance;
    }

    /**
     * Exception report.(Java exception.)
     */
    public final void reportException(Throwable throwable) {

        // Shares getErrorSampling with reportUnityError; a rate of 0 drops every call before any
        // work is scheduled.
        if (!isSampled(this.config.getErrorSampling())) {
            ApmLogger.log("ErrorReportAbility", "Check java exception sampling failed, " +
                    "drop it, exception name: " + (throwable != null ? throwable.getClass().getName() : "UnknownException"), 2);
            return;
        }

        EventDataReportInterface reporter = config.getDataReportInterface();// 取上报信息 reporter
        if (reporter != null) {
            ProcessUtils.runOffMainThread(
                    () -> reportJavaError(throwable, reporter),
                    "apm_javaError_upload",
                    false
            );
        }
    }

    /**
     * Unlike buildCrashReport, it adds no thread description, thread dump or OOM extras, and it
     * passes false for writeSyncFlag.
     */
    public final void reportJavaError(Throwable exception, EventDataReportInterface reporter) {

        Context context = this.config.getContext();
        FileLogEvent event = new FileLogEvent(CrashType.EXCEPTION_JAVA);
        event.putAll(CommonInfo.getInstance(this.config).collectDeviceInfo());

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Same innermost-cause walk as the crash path: only the deepest cause's stack trace is
        // recorded, not the exceptions wrapping it.
        Throwable cause = exception;
        //遍历出错误的原因,throwable==null的话没有错误
        while (cause != null) {
            cause = cause.getCause();
            if (cause == null) {
                break;
            }
            exception = cause;
        }
        String errorMessage;
        //将出的错误原因从记录到errorMessage里
        if (exception != null) {
            exception.printStackTrace(printWriter);
            errorMessage = writer.toString();
        } else {
            errorMessage = "";
        }
        // A null exception gives an empty string, which truncateMessage turns into the literal
        // "null".
        event.put("error_thread_stack_trace", truncateMessage(errorMessage));
        reportLogcat(context, event, this.config, reporter, false);
    }

    // 针对Unity代码的异常，报出unity的错误
    public final void reportUnityError(final int type,
                                       final String name,
                                       final String msg,
                                       final String trace,
                                       final boolean isAutoQuit) {
        if (!isSampled(this.config.getErrorSampling())) {
            ApmLogger.log("ErrorReportAbility", "Check u3d sampling failed, drop it, " +
                    "exception name: " + name, 2);
            return;
        }

        EventDataReportInterface reporter = config.getDataReportInterface();
        if (reporter != null) {
            // The event is built inside the background task, so device info is collected off the
            // calling thread.
            ProcessUtils.runOffMainThread(() -> {
                Context context = this.config.getContext();
                FileLogEvent event = new FileLogEvent(CrashType.ERROR_U3D);
                event.putAll(CommonInfo.getInstance(this.config).collectDeviceInfo());
                // trace and msg are length-limited by truncateMessage, while name is stored as
                // given; type and isAutoQuit are stored as raw values.
                event.put("error_thread_stack_trace", truncateMessage(trace));
                event.put("unity_error_type", type);
                event.put("unity_error_name", name);
                event.put("unity_error_message", truncateMessage(msg));
                event.put("unity_error_quit_program", isAutoQuit);// 自动退出程序
                reportLogcat(context, event, this.config, reporter, false);
            }, "apm_unityError_upload", false);
        }
    }


}
