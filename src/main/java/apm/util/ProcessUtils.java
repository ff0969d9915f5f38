/*
 * Process and thread helpers. They find the current process name through up to three fallbacks
 * with a static cache, label a thread with process, pid and thread id, and run a task off the main
 * thread with an optional bounded wait.
 */
package apm.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 进程工具类
 */
public abstract class ProcessUtils {

    /**
     * Set by getProcessName. Null or empty means no name has been found yet, so the lookup runs
     * again on the next call.
     */
    public static String cachedProcessName = null;
    /**
     * 获取当前进程名字，如果找不到返回null
     */
    public static String getProcessName(Context context) {

        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            cachedProcessName = Application.getProcessName();
        } else {
            cachedProcessName = null;
        }
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // 利用ActivityThread的currentProcessName获取。
        try {
            // Second fallback, used below API 28 or when Application.getProcessName gave nothing.
            // The hidden static ActivityThread.currentProcessName method is called by reflection;
            // any failure or non-String result leaves the cache null.
            Class clazz = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method methodCurrentProcessName
                    = clazz.getDeclaredMethod("currentProcessName");
            methodCurrentProcessName.setAccessible(true);
            Object invoke = methodCurrentProcessName.invoke(null);
            cachedProcessName = invoke instanceof String ? (String) invoke : null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            cachedProcessName = null;
        }

        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // 利用ActivityManager等API查找可能可行的机会
        String processName = null;
        // Last fallback: the running process entry whose pid matches this process supplies the
        // name. A null context or no match yields null.
        if (context != null) {
            int currentProcessPid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
                        if (process.pid == currentProcessPid) {
                            processName = process.processName;
                            break;
                        }
                    }
                }
            }
        }
        cachedProcessName = processName;
        return cachedProcessName;
    }

    public static String describeThread(Context context, Thread thread) {
        StringBuilder stringBuilder = new StringBuilder();
        // Gives processName(pid)#threadName(threadId), for example myproc(1234)#main(2). A process
        // name that cannot be found prints as null.
        stringBuilder.append(getProcessName(context)).append("(").append(android.os.Process.myPid()).append(")");
        stringBuilder.append("#");
        stringBuilder.append(thread.getName()).append("(").append(thread.getId()).append(")");

        return stringBuilder.toString();
    }

    /**
     * 在非主线程执行传入的runnable对象。<br/>
     * (1) 如果当前线程是非主线程，那么直接执行。<br/>
     * (2) 如果当前线程是主线程，那么新启动一个线程执行；
     * 若 <pre>runInThread</pre> 为 <pre>true</pre>，则最多等待 <pre>4</pre> 秒。<br/>
     *
     * @param req             待执行的
     * @param tn              线程名字
     * @param runInThread    是否等待新线程执行结束。
     */
    public static void runOffMainThread(Runnable req, String tn, boolean runInThread) {
        // On the main thread the task runs on a new thread named tn. With runInThread true the
        // caller blocks at most 4000 ms, and the task keeps running if it has not finished by
        // then. On any other thread the task runs synchronously on the caller.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Thread t = new Thread(req, tn);
            t.start();

            if (runInThread) {
                try {
                    t.join(4 * 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            req.run();
        }
    }
}
