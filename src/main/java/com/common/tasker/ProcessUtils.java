/*
 * Resolves the current process name, decides whether a task should run in this process, closes
 * streams quietly and sorts tasks by priority. getProcessName first reads /proc/<pid>/cmdline.
 * Only when that gives null or empty text and a context is given does it scan ActivityManager's
 * running processes for this pid, caching a match in the static processName. isMainProcess
 * compares that name with the package name, and shouldRunForMode builds on isMainProcess.
 * sortByPriority sorts in place with the shared comparator.
 */
package com.common.tasker;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProcessUtils {

    private static String processName = null;

    /**
     * Sorts by execute priority, lowest first: a task with priority 1 sorts before one with 5,
     * because 1 - 5 is negative.
     */
    private static Comparator<PriorityTask> executionOrder = new Comparator<PriorityTask>() {

        @Override
        public int compare(PriorityTask o1, PriorityTask o2) {
            return o1.getExecutePriority() - o2.getExecutePriority();
        }

    };

    /**
     * Returns true only when close() finished. Null input returns false without logging, and any
     * exception is logged and also gives false.
     */
    public static boolean closeQuietly(Closeable closeable) {
        if(closeable == null) {
            return false;
        }

        boolean result = false;
        try {
            closeable.close();
            result = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return result;
    }

    public static String getProcessName(Context context) {
        String processName = readProcessCmdline();
        if (TextUtils.isEmpty(processName) && context != null) {
            processName = loadProcessName(context);
        }

        return processName;
    }

    private static String loadProcessName(Context context) {
        String result = null;
        if (context == null) {
            return result;
        }

        // Holds the name from an earlier successful scan. If a scan finds no matching pid, the
        // cache stays null and the next call scans again.
        if (processName != null) {
            return processName;
        }

        final int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return result;
        }

        List<ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
        if (list == null) {
            return result;
        }

        for (ActivityManager.RunningAppProcessInfo rapi : list) {
            if (rapi != null && rapi.pid == pid) {
                processName = rapi.processName;
                break;
            }
        }
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = ProcessUtils.getProcessName(context);
        // The main process name equals the package name, compared ignoring case. Any other name,
        // or null, gives false. context must be non-null because getPackageName is called on it
        // directly.
        return (packageName != null) && packageName.equalsIgnoreCase(processName);
    }


    /* 根据模式决定是否运行该任务：3 所有进程，1 仅主进程，2 仅非主进程 */
    public static boolean shouldRunForMode(Context c, int mode){
        if(mode == 3){
            return true;
        }

        if(ProcessUtils.isMainProcess(c) && (mode == 1)){
            return true;
        }

        if( !ProcessUtils.isMainProcess(c) && (mode == 2)){
            return true;
        }

        return false;
    }


    private static String readProcessCmdline() {
        String ret = null;
        // cmdline holds NUL-separated arguments. At most 1024 bytes are read in one call, and
        // trim() strips leading and trailing NULs because code point 0 is below a space.
        String cmdFilePath = "/proc/" + android.os.Process.myPid() + "/cmdline";
        byte[] buffer = new byte[1024];
        int len = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(cmdFilePath);
            len = fis.read(buffer);
        } catch (Exception e) {
            LogUtil.logException(e);
        } finally {
            ProcessUtils.closeQuietly(fis);
        }
        // len stays 0 when opening or reading throws, and becomes -1 for an empty file, so both
        // cases return null.
        if (len > 0) {
            ret = new String(buffer, 0, len).trim();
        }
        return ret;
    }

    public static void sortByPriority(List<PriorityTask> list) {

        // Lists with zero or one element are returned untouched. list must not be null because
        // size() is called on it.
        if (list.size() <= 1) {
            return;
        }
        Collections.sort(list, executionOrder);
    }
}
