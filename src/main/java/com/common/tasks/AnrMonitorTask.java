/*
 * Optional main-thread stall watchdog that reports a stall as an app_exception event and then
 * exits the app. run reads the enableAnrMonitor switch. When the app type is not APP, it turns the
 * switch off on devices with 3 GB or more of memory. After anrMonitorDelaySec seconds it starts
 * the watchdog with 1000 ms precision and a 4000 ms threshold. On a stall, doReleaseANRIntercept
 * may skip the report; otherwise it logs exception type 7 with memory and game-mode data and
 * schedules exitApp 200 ms later.
 */
package com.common.tasks;

import app.config.AppHelper;

import android.os.Handler;
import android.os.Looper;

import app.gate.NetworkChecker;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.common.tasker.ConditionalTask;
import com.common.newstatistic.StatisticsAgent;

import java.util.HashMap;

import app.config.ConstantsLookup;

import analytics.BuglyFacade;
import analytics.StatisticFilter;

import app.util3.ActivityLifecycleTracker;
import app.util3.AnalyticsEvents;
import app.util3.MemoryUtil;
import app.util3.SdkLog;

import com.github.anrwatchdog.AR_2;

/**
 * App ANR 监控
 */
public class AnrMonitorTask extends ConditionalTask {

    private static final String TAG = "Launch-AnrMonitorTask";

    // 默认间隔检测时间
    private static final int ANR_MONITOR_PRECISION = 1000;
    // 默认 ANR 的时间
    private static final int ANR_MONITOR_THRESHOLD = 4000;
    // 上报的 ANR 异常类型
    private static final int ANR_MONITOR_ANR_TYPE = 7;


    private final static String APP_EXCEPTION_EVENT = "app_exception";
    private final static String APP_EXCEPTION_EVENT_TYPE = "exception_type"; // 发生的是什么类型的异常
    private final static String DEVICE_LOW_MEMORY = "device_low_memory";     // 发生异常的设备是否是低内存的手机
    private final static String DEVICE_MEMORY_SIZE = "device_memory_size";   // 发生当前设备的内存总量
    private final static String DEVICE_AVAIL_MEMORY_SIZE = "device_avail_memory_size"; // 当前设备可用内存数量

    private void doReleaseANRIntercept() {

        // These filters apply only when the app type is not APP. Such apps skip a stall when there
        // is no active network transport, the app is in the background, an exception was already
        // recorded, or an app context exists but the game is not ready. APP type always goes on to
        // report and exit.
        if(!AppType.APP.name.equals(AppHelper.getAppTypeName())) {
            if (!NetworkChecker.getInstance().hasActiveTransport(AppHelper.getApplication())) {
                SdkLog.debugWithTag(TAG, "当前处于断网状态，不进行ANR异常捕获");
                return;
            }

            if (ActivityLifecycleTracker.getInstance(UserApp.curApp()).isInBackground()) {
                SdkLog.debugWithTag(TAG, "当前进程处于后台，不进行ANR异常捕获");
                return;
            }

            if (BuglyFacade.isHappenException()) {
                SdkLog.debugWithTag(TAG, "已发生异常，不进行ANR异常捕获");
                return;
            }

            // Readiness is checked only when an app context is set; with no context this check is
            // skipped and the stall is reported.
            if (AppHelper.getInstance().getAppContext() != null) {
                if (!AppHelper.getInstance().getReady()) {
                    SdkLog.debugWithTag(TAG, "GameAct不再前台，不进行ANR异常捕获");
                    return;
                }
            }
        }

        // The event is logged before the exit is scheduled, so the report is sent while the
        // process is still alive.
        reportNewEventCrash(ANR_MONITOR_ANR_TYPE);

        // 退出 APP
        Looper.prepare();
        // The Looper.prepare above gives this thread a message queue so new Handler() can bind to
        // it. Looper.loop below then blocks the thread while it runs that queue, so exitApp runs
        // here after 200 ms.
        new Handler().postDelayed(() -> {
            AppHelper.getInstance().exitApp();
        }, 200);
        Looper.loop();
    }

    private void initAnrMonitor() {
        SdkLog.debugWithTag(TAG, "开启ANR监控，监控数据配置参数分别为：precision:" + ANR_MONITOR_PRECISION + "(ms)"
                + " threshold:" + ANR_MONITOR_THRESHOLD + "（ms）");
        // The watchdog gets the 1000 ms precision and 4000 ms threshold logged above. The lambda
        // handed over here runs the stall handling.
        new AR_2(ANR_MONITOR_PRECISION, ANR_MONITOR_THRESHOLD).S(() -> {
            // 监控到了ANR
            SdkLog.debugWithTag(TAG, "监控到了主线程ANR卡顿");
            doReleaseANRIntercept();
        }).meL(true).start();
    }

    private void reportNewEventCrash(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(APP_EXCEPTION_EVENT_TYPE, type);
        params.put(DEVICE_LOW_MEMORY, MemoryUtil.isLowMemory(AppHelper.getApplication()));
        // Dividing by 1048576 turns bytes into MiB: 3,221,225,472 bytes becomes 3072.
        params.put(DEVICE_MEMORY_SIZE, (int) (DevicesUtils.getTotalMemory(AppHelper.getApplication())/1048576L)); //单位byte
        params.put(DEVICE_AVAIL_MEMORY_SIZE, (int) (DevicesUtils.getAvailableMemory(AppHelper.getApplication())/1048576L));
        params.put("game_name", StatisticFilter.getInstance().getGameName());
        params.put("mode_name", StatisticFilter.getInstance().getModeName()); // 玩法名称
        params.put("mode_level", StatisticFilter.getInstance().getModeLevel()); // 玩法关卡
        AnalyticsEvents.logEventWithParamsDefault(APP_EXCEPTION_EVENT, params);
        StatisticsAgent.getInstance().resume();
    }

    @Override
    public void run() {
        // A missing config key counts as disabled.
        boolean enabled = ConstantsLookup.getAdsBoolean("enableAnrMonitor", false);
        SdkLog.debugWithTag(TAG, "Current fetched Anr monitor switcher local " + enabled);

        if(enabled && !AppType.APP.name.equals(AppHelper.getAppTypeName())) {
            // A device that is not below 3 GB of memory turns the monitor off, but only for app
            // types other than APP.
            if(!DevicesUtils.isMemoryBelow3Gb(UserApp.curApp())) {
                SdkLog.debugWithTag(TAG, "Anr monitor switcher local close for high memory device");
                enabled = false;
            }
        }

        // 是否打开 Anr 监控
        if(enabled) {
            // 开启ANR监控
            int localDelayTime = ConstantsLookup.getAdsInt("anrMonitorDelaySec", 0);
            SdkLog.debugWithTag(TAG, "Current fetched local delay time " + localDelayTime + "(s)");
            // The delay is configured in seconds and multiplied by 1000L into milliseconds, so 5
            // becomes 5000 ms and 0 posts at once. new Handler() binds to the calling thread's
            // Looper, so run must execute on a thread that has one.
            new Handler().postDelayed(() -> {
                initAnrMonitor();
            }, localDelayTime * 1000L);
        } else {
            SdkLog.debugWithTag(TAG, "Current fetched Anr monitor switcher close,quit anr monitor");
        }

    }
}
