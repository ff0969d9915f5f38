/*
 * Builds plain-text diagnostic reports: open file descriptors from /proc/self/fd, stack dumps of
 * all threads or of one chosen thread, the process limits table, and the crash stack block stored
 * in an APM log file. Each method stands alone and returns a string. Four of the five catch their
 * failures and return a partial or empty report instead of throwing.
 */
package apm.util;

import android.os.Build;
import android.system.Os;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

/**
 * 提供生成各种诊断信息文本的函数
 *
 */
public abstract class DiagDump {

    // 打印的fd个数最多不超过这个数量
    private static final int MAX_LIST_FD_SIZE = 1024;

    public static String listOpenFds() {
        StringBuilder sb = new StringBuilder();
        sb.append("open files:\n");
        try {
            File procSelfFd = new File("/proc/self/fd");
            // 只计算fd文件
            File[] fds = procSelfFd.listFiles((dir, name) -> TextUtils.isDigitsOnly(name));
            if (fds != null) {
                int index = 0;
                for (File fd : fds) {
                    String fdItem = null;
                    try {
                        // Each entry is a symlink to the opened target. On Lollipop and later
                        // Os.readlink reads the link text, and older versions resolve the
                        // canonical path instead. A failure leaves fdItem null, which prints as
                        // ???.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fdItem = Os.readlink(fd.getAbsolutePath());
                        } else {
                            fdItem = fd.getCanonicalPath();
                        }
                    } catch (Exception e) {
                    }
                    sb.append("    fd ").append(fd.getName()).append(": ")
                            .append(TextUtils.isEmpty(fdItem) ? "???" : fdItem.trim()).append('\n');
                    index++;
                    // index is incremented before the test, so 1025 entries are written before the
                    // break; with 2000 descriptors the report shows 1025 lines, an ellipsis and a
                    // count of 2000.
                    if (index > MAX_LIST_FD_SIZE) {
                        break;
                    }
                }
                if (fds.length > MAX_LIST_FD_SIZE) {
                    sb.append("    ......\n");
                }
                // The total comes from the array length, not from index, so it counts every
                // descriptor even when the listing was cut short.
                sb.append("    (number of FDs: ").append(fds.length).append(")\n");
            }
        } catch (Exception e) {
        }
        sb.append('\n');
        return sb.toString();
    }

    /**
     * Skips every thread whose name equals exclude ignoring case, and every thread with an empty
     * stack; a null exclude skips none by name. Each kept thread becomes a name(id) line, then its
     * frames one per line, then a blank line.
     */
    public static String threadStackDump(String exclude) {
        StringBuilder sb = new StringBuilder();
        // 线程dump
        Map<Thread, StackTraceElement[]> allThs = Thread.getAllStackTraces();
        final String indent = "\n";
        int threadIndex = 0;
        for (Map.Entry<Thread, StackTraceElement[]> th : allThs.entrySet()) {
            threadIndex++;
            Thread thread = th.getKey();
            StackTraceElement[] stacks = th.getValue();
            if (!thread.getName().equalsIgnoreCase(exclude)
                    && stacks != null && stacks.length != 0) {
                sb.append(thread.getName()).append("(").append(thread.getId()).append(")").append(indent);
                for (StackTraceElement st : stacks) {
                    sb.append(st.toString()).append(indent);
                }
                sb.append(indent);
            }
        }
        // threadIndex counts every map entry, skipped threads included, so it can exceed the
        // number of stacks printed.
        sb.append("thread count:").append(threadIndex).append(indent);
        return sb.toString();
    }

    /**
     * 获取主线程或指定名字线程的java stacktrace
     */
    public static String javaStackTrace(boolean findMainThread, String findThreadName) {
        // Returns the first match in the map's iteration order, which is not defined, so if
        // several names contain findThreadName any one may be chosen. No match, or an exception
        // such as a null findThreadName when findMainThread is false, gives an empty string.
        try {
            /****** 主线程dump ******/
            Map<Thread, StackTraceElement[]> allThs = Thread.getAllStackTraces();

            for (Map.Entry<Thread, StackTraceElement[]> th : allThs.entrySet()) {
                Thread thread = th.getKey();
                if ((findMainThread && thread.getName().equals("main")) // findMainThread方式，找到main线程。
                        || (!findMainThread && thread.getName().contains(findThreadName))) { // 查找特定名字的线程。
                    StringBuilder sb = new StringBuilder();
                    sb.append("java stacktrace:").append('\n');
                    for (StackTraceElement stack : th.getValue()) {
                        sb.append("    at ").append(stack.toString()).append("\n");
                    }

                    return sb.toString();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 进程limits信息
     */
    public static String processLimits() {
        StringBuilder sb = new StringBuilder();
        sb.append("Process Limits (From: /proc/PID/limits)").append('\n');

        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/self/limits"));
            String line;
            // Lines are trimmed and blank ones dropped. If opening or reading fails, the header
            // and any lines read so far are returned.
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    sb.append("  ").append(line).append('\n');
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                // IGNORED
            }
        }
        return sb.toString();
    }

    /**
     * 从日志文件读取crashLog
     * @param filePath apm log文件路径
     */
    public static String readCrashStack(String filePath) {
        StringBuilder logBuilder = new StringBuilder();
        boolean isCrashStack = false;
        // Collects the trimmed lines between the first <crashStack> and </crashStack> marker
        // lines, markers excluded. Reading stops at the closing marker, so later blocks are
        // ignored.
        try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
            String line;
            String startStr = "<" + "crashStack" + ">";
            String endStr = "</" + "crashStack" + ">";
            while ((line = br.readLine()) != null) {
                line = line.trim();

                if (line.equals(startStr)) {
                    isCrashStack = true;
                    continue;
                } else if (line.equals(endStr)) {
                    // A closing marker seen before any opening one also ends the read, leaving the
                    // result empty.
                    break;
                }

                if (isCrashStack) {
                    logBuilder.append(line).append("\n");
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file is logged and yields whatever text was gathered,
            // usually none.
            ApmLogger.log("APM-ApmUtil", "readLogFile exception:" + e.getMessage(), 0);
        }

        String crashStack = logBuilder.toString().trim();
        System.out.println("crashStack 内容:\n" + crashStack);
        return crashStack;
    }
}
