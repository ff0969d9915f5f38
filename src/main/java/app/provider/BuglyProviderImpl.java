/*
 * Sets up Bugly crash reporting once from the configured BUGLY_ID and, on each crash, builds the
 * context map handed back to Bugly while also logging an "app_exception" analytics event. The map
 * holds locale, install, network, game-mode and memory figures, followed by any extras the game
 * has set. Extras live in the shared concurrent map, are stamped with the time when set, are
 * merged into the next crash's context and are then cleared. The crash callback only exists after
 * initBugly succeeds, and isHappenException reports whether it has fired. The APM calls are passed
 * on to BuglyReporter.
 */
package app.provider;

import app.config.AppHelper;
import app.config.ConstantsLookup;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import app.gate.NetworkUtils;

import com.common.common.utils.DevicesUtils;
import com.common.route.statistic.bugly.BuglyProvider;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.StatisticFilter;
import app.util3.AnalyticsEvents;
import app.util3.AppInstallInfo;
import app.util3.ChannelUtil;
import app.util3.MemoryUtil;
import app.util3.SdkLog;
import app.util3.ToastHelper;
import stats.bugly.BuglyReporter;

public class BuglyProviderImpl implements BuglyProvider {
    /**
     * Filled by setExceptionExtrasFromGameStatic and drained by the crash callback; a
     * ConcurrentHashMap lets both use it without extra locking.
     */
    private final ConcurrentHashMap<String, String> extras = new ConcurrentHashMap<>();
    /**
     * Set only once a non-empty BUGLY_ID is found, so a call made while the id is empty leaves it
     * false and a later call can still initialise.
     */
    private boolean initialized;
    /**
     * Set by the crash callback and never reset, so isHappenException stays true for the rest of
     * the process.
     */
    private boolean exceptionHappened;

    /**
     * Uses a fixed pattern and the Asia/Shanghai zone whatever the device zone is, for both extras
     * timestamps and install_time.
     */
    private String formatTime(long time) {
        return app.util3.AppHelper.formatTime(time, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * Null or empty gives "", and anything longer than 500 characters is cut to its first 500; a
     * 1200-character stack keeps characters 0 to 499.
     */
    private String truncateText(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value.length() > 500 ? value.substring(0, 500) : value;
    }

    private String nullToEmptyText(String value) {
        return value == null ? "" : value;
    }

    private Debug.MemoryInfo memoryInfo() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * When the BUGLY_REPORT_EVENT flag is false (its default is true), crash types 0, 2 and 4
     * produce no analytics event, while every other type is still logged.
     */
    private void reportCrashEvent(int crashType, String crashTime, String message, String stackTrace) {
        if (!ConstantsLookup.getAdsBoolean("BUGLY_REPORT_EVENT", true)) {
            if (crashType == 0 || crashType == 2 || crashType == 4) {
                return;
            }
        }
        HashMap<String, Object> event = new HashMap<>();
        event.put("exception_type", crashType);
        event.put("device_low_memory", MemoryUtil.isLowMemory(AppHelper.getApplication()));
        // Both memory sizes are divided by 1024 twice and truncated to int, so 4294967296 becomes
        // 4096.
        event.put("device_memory_size", (int) (DevicesUtils.getTotalMemory(AppHelper.getApplication()) / 1024 / 1024));
        event.put("device_avail_memory_size", (int) (DevicesUtils.getAvailableMemory(AppHelper.getApplication()) / 1024 / 1024));
        event.put("game_name", StatisticFilter.getInstance().getGameName());
        event.put("mode_name", StatisticFilter.getInstance().getModeName());
        event.put("mode_level", StatisticFilter.getInstance().getModeLevel());
        event.put("error_msg", truncateText(message));
        event.put("error_stack", truncateText(stackTrace));
        AnalyticsEvents.logEventWithParamsDefault("app_exception", event);
    }

    /**
     * Returns MB figures: total PSS divided by 1024, and used heap, max heap and native allocated
     * heap each divided by 1024 twice; if a put throws, the error is logged and the JSON built so
     * far is still returned.
     */
    private String buildMemoryInfoJson() {
        Debug.MemoryInfo memoryInfo = memoryInfo();
        long totalHeap = Runtime.getRuntime().maxMemory();
        // Used heap is the heap currently reserved minus its free part; with 64 MB reserved and 24
        // MB free, heap_use_size is 40.
        long usedHeap = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        JSONObject memoryInfoJson = new JSONObject();
        try {
            memoryInfoJson.put("pss_size", memoryInfo.getTotalPss() / 1024);
            memoryInfoJson.put("heap_use_size", (int) (usedHeap / 1024 / 1024));
            memoryInfoJson.put("heap_max_size", (int) (totalHeap / 1024 / 1024));
            memoryInfoJson.put("native_use_size", (int) (Debug.getNativeHeapAllocatedSize() / 1024 / 1024));
        } catch (JSONException e) {
            SdkLog.debugWithTag("CrashReport", "json exception:" + e.getMessage());
        }
        return memoryInfoJson.toString();
    }

    @Override
    public void initBugly(final Context context) {
        // A second call logs an error and returns without touching the existing Bugly setup.
        if (initialized) {
            SdkLog.error("COM-BuglyProvider", "重复初始化Bugly!");
            return;
        }
        String buglyId = ConstantsLookup.getAdsString("BUGLY_ID", "");
        // With an empty id nothing is initialised and only a long toast is shown.
        if (!TextUtils.isEmpty(buglyId)) {
            initialized = true;
            String userId = DevicesUtils.getDeviceId();
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(ChannelUtil.getInstance().getChannel());
            strategy.setDeviceModel(Build.MODEL);
            strategy.setDeviceID(userId);
            strategy.setEnableCatchAnrTrace(true);
            strategy.setEnableRecordAnrMainStack(true);
            /*
             * Bugly上报数据回调
             */
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                // Runs in this order: it flags the crash, logs the analytics event and then builds
                // the map returned to Bugly.
                @Override
                public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                              String message, String stackTrace) {
                    exceptionHappened = true;
                    reportCrashEvent(crashType, errorType, message, stackTrace);
                    long firstInstallTime = AppInstallInfo.getInstance().getFirstInstallTime(context);
                    ConcurrentHashMap<String, String> contexts = new ConcurrentHashMap<>();
                    contexts.put("sys_language", nullToEmptyText(DevicesUtils.getLocaleLanguageTag(context)));
                    contexts.put("country", nullToEmptyText(DevicesUtils.getSerialNumber(context)));
                    contexts.put("install_ver", nullToEmptyText(AppInstallInfo.getInstance().getInstallVersion(context)));
                    contexts.put("install_time", nullToEmptyText(formatTime(firstInstallTime)));
                    contexts.put("network", nullToEmptyText(NetworkUtils.getNetworkType(context)));
                    contexts.put("game_name", nullToEmptyText(StatisticFilter.getInstance().getGameName()));
                    contexts.put("mode_name", nullToEmptyText(StatisticFilter.getInstance().getModeName()));
                    // String.valueOf turns the level into text, so this entry is never null,
                    // unlike the ones passed through nullToEmptyText.
                    contexts.put("mode_level", String.valueOf(StatisticFilter.getInstance().getModeLevel()));
                    contexts.put("memory_info", buildMemoryInfoJson());
                    // Extras are copied last, so an extra whose key matches a built-in one such as
                    // "game_name" replaces the built-in value.
                    contexts.putAll(extras);
                    SdkLog.debugWithTag("CrashReport", contexts.toString());
                    // Clearing after the merge ties each extra to a single crash report; a later
                    // crash starts with no extras until new ones are set.
                    extras.clear();
                    return contexts;
                }
            });
            // The debug flag given to Bugly comes from AppHelper.isDebug().
            CrashReport.initCrashReport(context, buglyId, AppHelper.isDebug(), strategy);
            CrashReport.setUserId(userId);
            CrashReport.setAllThreadStackEnable(context, true, true);
            SdkLog.debugWithTag("COM-BuglyProvider", "初始化Bugly,BuglyID：" + buglyId + ", 用户ID：" + userId);
        } else {
            ToastHelper.getInstance().showLong(
                    context, "注意！！！！！未填写BuglyId！！！！");
        }
    }

    @Override
    public boolean isHappenException() {
        return exceptionHappened;
    }

    @Override
    public void postCatchedException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }

    @Override
    public void reportException(int crashReportType, String errorType, String errorMessage,
                                String errorStack, boolean isNative) {
        SdkLog.debugWithTag("COM-BuglyProvider", "reportException call ");
    }

    @Override
    public void setExceptionExtrasFromGameStatic(String key, String value) {
        // Each value is stored as the formatted time, a colon and the value, and setting the same
        // key again overwrites the earlier entry.
        long now = System.currentTimeMillis();
        extras.put(key, formatTime(now) + ":" + value);
    }

    @Override
    public boolean isSupportAPM() {
        // Support is decided by BuglyReporter, which is given this provider.
        return BuglyReporter.isReportEnabled(this);
    }

    @Override
    public void reportActiveEvent(String traceName, Map map) {
        BuglyReporter.report(this, traceName, map);
    }
}
