/*
 * Base class for the report abilities, holding the OptionConfig they read and the steps they share
 * before upload. isSampled decides whether an event is kept, and truncateMessage bounds text
 * fields. reportLogcat finishes an event: it attaches the page-event log and a logcat snapshot,
 * closes the event's log file and sends it to the reporter. The file is deleted once the log
 * upload succeeds.
 */
package apm.core;

import android.content.Context;
import android.text.TextUtils;

import com.common.apm.bean.FileLogEvent;
import com.common.apm.interfaces.EventDataReportInterface;
import com.common.apm.option.OptionConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Random;

import apm.util.ApmFileUtils;
import apm.util.ApmLogger;

/**
 * 上报能力抽象封装
 */
public abstract class ReportAbility {
    public OptionConfig config;

    /**
     * Sampling is a percentage. A rate of 0 or below never samples and 100 or above always does.
     * With 30, an event is kept when nextInt(100) yields 0 to 29, about 30 percent of calls.
     */
    public static boolean isSampled(int sampling) {
        ApmLogger.log("Ability", "sampling number is " + sampling, 2);
        if (sampling <= 0) {
            return false;
        }
        if (sampling < 100) {
            Random r = new Random();
            int random = r.nextInt(100);
            ApmLogger.log("Ability", "random number is " + random, 2);
            return random < sampling;
        }
        return true;
    }

    /**
     * 将页面事件 pageEvent 与 logcat 写入 event，关闭日志文件后交给 reporter 上报，
     * 日志上报成功则删除日志文件。
     */
    public static void reportLogcat(Context context,
                                    FileLogEvent event,
                                    OptionConfig config,
                                    EventDataReportInterface reporter,
                                    boolean writeSyncFlag) {
        event.appendLog(context, "pageEvent", ActivityMonitorAbility.getInstance().eventLog.toString());
        int maxLength = config.getLogcatMaxSize();// logcat 最大长度

        // -d 在所有打印日志完成后退出logcat程序
        // -v 指定输出格式，threadtime - date, invocation time, priority, tag, PID, TID, and message
        StringBuilder logcat = new StringBuilder();
        Process proc = null;
        try {
            // Dumps the current log buffer and exits rather than streaming, so the read loop ends
            // at the end of the output.
            proc = Runtime.getRuntime().exec("logcat -d -v threadtime");
            BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                logcat.append(line);
                logcat.append("\n");// 可以自己加换行
                //根据配置的size的大小从开始位置删除logcat.delete
                if (maxLength > 0 && logcat.length() > maxLength) {
                    logcat.delete(0, logcat.length() - maxLength);
                }
            }
        } catch (Throwable e) {
            // A failure keeps whatever was read and appends an error marker, so the report is
            // still sent.
            logcat.append("\n[error:").append(e.toString()).append("]");
        } finally {
            if (proc != null) {
                try {
                    proc.getOutputStream().close();
                } catch (IOException e) {
                }
                try {
                    proc.getInputStream().close();
                } catch (IOException e) {
                }
                try {
                    proc.getErrorStream().close();
                } catch (IOException e) {
                }
            }
        }

        String logcatStr = logcat.toString();
        event.appendLog(context, "logcat", logcatStr);

        // 上报前先关闭日志文件
        if (event.logFile != null) {// logFile 是RandomAccessFile
            try {
                event.logFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The event data report is always sent. Only the log-file upload result decides whether
        // the local file is deleted, so a failed upload leaves the file in place.
        reporter.eventDataReport(event, writeSyncFlag);
        boolean res = reporter.eventLogReport(event.filePath, event.messageId);
        if (res) {
            ApmFileUtils.deleteFile(event.filePath);
        }
    }

    // 超过配置的最大长度时截断消息
    public final String truncateMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return "null";
        }
        int size = config.getEventLogMaxSize(); // 获取size的设置的大小
        if (size < 0) {
            return message;
        }
        // With size 5, "abcdefgh" becomes "abcde" followed by the truncation note naming 5. A
        // negative size disables the limit, and size 0 leaves only the note.
        if (message.length() > size) {
            message = message.substring(0, size)
                    + String.format(Locale.US, "... [Message exceeds %d chars, truncated!]", size);
        }
        return message;
    }

}
