/*
 * Keeps one process-wide page-event log of activity lifecycle and memory events, plus the counters
 * ActivityLifecycleListener uses to track foreground state. The singleton builds both callback
 * objects in its constructor, but they only start receiving events once register is called.
 * ReportAbility.reportLogcat later reads eventLog into every report as pageEvent.
 */
package apm.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.common.apm.option.OptionConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import apm.util.ApmLogger;

/**
 * 页面信息监控
 */
public final class ActivityMonitorAbility extends ReportAbility {
    /**
     * Elapsed realtime when this instance is created (ms).
     */
    public final long startTime;

    public final ActivityLifecycleListener activityCallbacks;// 监听activity
    public final MemoryCallbacks componentCallbacks;// 监听内存

    // 页面活动日志
    public final StringBuilder eventLog = new StringBuilder();

    public int startedCount = 0;
    public boolean changingConfigurations = false;
    public boolean foreground = false;

    public ActivityMonitorAbility() {
        startTime = SystemClock.elapsedRealtime();
        // just init, not register yet.
        this.activityCallbacks = new ActivityLifecycleListener(this);
        this.componentCallbacks = new MemoryCallbacks(this);
    }

    public static volatile ActivityMonitorAbility sInstance;

    public static ActivityMonitorAbility getInstance() {
        if (sInstance == null) {
            synchronized (ActivityMonitorAbility.class) {
                if (sInstance == null) {
                    sInstance = new ActivityMonitorAbility();
                }
            }
        }
        return sInstance;
    }

    /**
     * register callbacks
     *
     * @param options config
     */
    public final void register(OptionConfig options) {
        ApmLogger.log("ActivityMonitorAbility", "start register", 2);
        // Callbacks go on the application context. Activity callbacks need an Application
        // instance, so they are skipped if the context is not one, while component callbacks are
        // always registered.
        Context context = options.getContext().getApplicationContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this.activityCallbacks);
        }
        context.registerComponentCallbacks(this.componentCallbacks);
        ApmLogger.log("ActivityMonitorAbility", "end register", 2);
    }


    /**
     * Static, and takes the monitor explicitly so callers append to whichever instance they hold.
     * Each entry is one line holding a timestamp, an optional activity class name and the message,
     * formatted in the Shanghai time zone whatever the device zone. A null activity yields just
     * the timestamp and message.
     */
    public static void logEvent(ActivityMonitorAbility activityMonitorAbility, Activity activity, String message) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));// 上海
        activityMonitorAbility.eventLog.append(sdf.format(new Date())).append(" ");
        if (activity != null) {
            activityMonitorAbility.eventLog.append(activity.getClass().getName()).append(" ");
        }
        activityMonitorAbility.eventLog.append(message);
        activityMonitorAbility.eventLog.append("\n");//实现换行操作
    }

}
