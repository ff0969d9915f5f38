/*
 * Bridges the Apm crash and performance SDK to the app's analytics. initBugly starts Apm once,
 * with a config callback that installs device and game parameters, a report listener and sampling
 * rates read from online config. Each report from Apm is logged and forwarded to
 * NDStatisticHelper. Business reports also become an app_exception analytics event and set the
 * shared exceptionHappened flag that isHappenException returns. Crash log files from Apm go to
 * object storage through OssBridge, and extras recorded by the game are attached to every
 * parameter map Apm asks for afterwards.
 */
package app.provider;

import app.config.AppHelper;
import app.config2.OnlineConfig;
import app.gate.NetworkUtils;
import analytics.StatisticFilter;
import analytics.NDStatisticHelper;
import app.route.OssBridge;
import app.util3.AnalyticsEvents;
import app.util3.MemoryUtil;
import app.util3.SdkLog;
import app.util3.AppInstallInfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import threadpool.NamedTask;
import threadpool.TaskExecutor;

import com.common.apm.Apm;
import com.common.apm.bean.EventBean;
import com.common.apm.interfaces.EventDataExtInterface;
import com.common.apm.interfaces.EventDataReportInterface;
import com.common.apm.interfaces.ILogger;
import com.common.apm.option.OptionConfig;
import com.common.common.utils.DevicesUtils;
import com.common.route.oss.OSSProvider;
import com.common.route.statistic.bugly.BuglyProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class ApmBuglyProviderImpl implements BuglyProvider {
    /**
     * Guards initBugly so Apm.init runs at most once per instance; it stays false when init is
     * rejected for a null context.
     */
    private boolean initialized;
    /** 记录是否发生过异常 */
    private volatile boolean exceptionHappened;

    /**
     * Game-supplied extras keyed by event id, each value being a formatted time, a colon and the
     * event text; being a concurrent map, iterating it in buildCommonParams does not throw if an
     * entry is added meanwhile.
     */
    private final ConcurrentHashMap<String, String> extras = new ConcurrentHashMap<>();

    /**
     * SDK事件自定义参数
     */
    private ArrayMap<String, Object> buildCommonParams(Context context) {
        String lang = DevicesUtils.getLocaleLanguageTag(context);
        String deviceId = DevicesUtils.getSerialNumber(context);
        String installVersion = AppInstallInfo.getInstance().getInstallVersion(context);
        String createTime =
                formatTime(AppInstallInfo.getInstance().getFirstInstallTime(context));
        String net = NetworkUtils.getNetworkType(context);
        // Base keys are put first and extras are copied afterwards, so an extra overwrites a base
        // key of the same name, e.g. an extra keyed mode_name replaces the StatisticFilter value.
        ArrayMap<String, Object> map = new ArrayMap<>(8);
        map.put("sys_language", lang);
        map.put("country", deviceId);
        map.put("install_ver", installVersion);
        map.put("install_time", createTime);
        map.put("network", net);
        map.put("game_name", StatisticFilter.getInstance().getGameName());
        map.put("mode_name", StatisticFilter.getInstance().getModeName());
        // Stored as a string here, while sendExceptionEvent puts the raw value.
        map.put("mode_level", String.valueOf(StatisticFilter.getInstance().getModeLevel()));
        if (!extras.isEmpty()) {
            Set<String> sets = extras.keySet();
            for (String k : sets) {
                map.put(k, extras.get(k));
            }
        }

        return map;
    }

    /**
     * Caps a message at 500 characters for event parameters: null or empty gives "", an
     * 800-character stack keeps its first 500, and shorter text is returned unchanged.
     */
    private String truncate(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        if (msg.length() > 500) {
            return msg.substring(0, 500);
        }
        return msg;
    }

    /**
     * Formats epoch milliseconds with a fixed pattern in the Asia/Shanghai zone, so the text does
     * not depend on the device's own time zone.
     */
    private String formatTime(long time) {
        return app.util3.AppHelper.formatTime(time, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * Logs one app_exception analytics event with the crash type, memory state, current game mode
     * and the truncated message and stack.
     */
    private void sendExceptionEvent(int crashType, String crashMsg, String crashStack) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("exception_type", crashType);
        params.put("device_low_memory",
                MemoryUtil.isLowMemory(AppHelper.getApplication()));
        // Memory sizes are divided by 1024*1024 and cast to int, e.g. 4294967296 becomes 4096.
        params.put("device_memory_size",
                (int) (DevicesUtils.getTotalMemory(AppHelper.getApplication()) / (1024 * 1024)));
        params.put("device_avail_memory_size",
                (int) (DevicesUtils.getAvailableMemory(AppHelper.getApplication()) / (1024 * 1024)));
        params.put("game_name", StatisticFilter.getInstance().getGameName());
        params.put("mode_name", StatisticFilter.getInstance().getModeName());
        params.put("mode_level", StatisticFilter.getInstance().getModeLevel());
        params.put("error_msg", truncate(crashMsg));
        params.put("error_stack", truncate(crashStack));
        AnalyticsEvents.logEventWithParamsDefault("app_exception", params);
    }

    private ArrayMap getCommonParams(Context context) {
        return buildCommonParams(context);
    }

    private void applyConfig(Context context, OptionConfig option) {
        setupApm(context, option);
    }

    private void setupApm(Context context, final OptionConfig option) {
        // The ext callback rebuilds the common parameter map on every call, so extras added after
        // init still reach later Apm events.
        final EventDataExtInterface eventDataExtInterface = () -> getCommonParams(context);
        final EventDataReportInterface eventDataReportInterface = new EventDataReportInterface() {
            @Override
            public void eventDataReport(EventBean bean, boolean isBusiness) {
                SdkLog.debugWithTag("COM-BuglyProvider",
                        "eventName:" + bean.getEventName()
                                + " params:" + bean.fieldsToString());
                if (isBusiness) {
                    exceptionHappened = true;
                    sendExceptionEvent(bean.getCrashType(), "", bean.getCrashStack());
                }
                NDStatisticHelper.reportEvent(bean.getEventName(), bean.fieldsToString());
                if (isBusiness) {
                    NDStatisticHelper.flushEvents();
                }
            }

            @Override
            public boolean eventLogReport(String crashEventName, String filePath) {
                SdkLog.debugWithTag("COM-BuglyProvider",
                        "path:" + crashEventName + " fileName:" + filePath);
                return uploadLogFile(crashEventName, filePath);
            }
        };

        // The code argument is dropped; only the tag and message reach SdkLog.
        final ILogger logger = (log, msg, code) -> logInfo(log, msg, code);

        // These setters run before the online sampling check, so the listeners and default rates
        // are installed even when no sampling config exists or it fails to parse.
        option.setDeviceId(DevicesUtils.getDeviceId());
        option.setDebugMode(AppHelper.isDebug());
        option.setBigImageReport(false);
        option.setEventDataExtInterface(eventDataExtInterface);
        option.setEventDataReportListener(eventDataReportInterface);
        option.setLogger(logger);
        // Default sampling values; each key found in the online JSON replaces only its own rate.
        option.setSampling(100, 100, 100, 50);

        String jsonSampling = OnlineConfig.getString("APMReport_sampling");
        SdkLog.debugWithTag("COM-BuglyProvider", "sampling:" + jsonSampling);
        if (TextUtils.isEmpty(jsonSampling)) {
            return;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, Integer>>() {
            }.getType();
            // Example: {"ANR":20} sets only the ANR rate to 20. A JSON literal null gives a null
            // map and the defaults stay. Malformed JSON or non-integer values throw and are logged
            // below, keeping any rates already set.
            Map<String, Integer> samplingMap = gson.fromJson(jsonSampling, type);
            if (samplingMap == null) {
                return;
            }
            Integer javaCrash = samplingMap.get("Javacrash");
            if (javaCrash != null) {
                option.setJavaCrashSampling(javaCrash);
            }
            Integer nativeCrash = samplingMap.get("Nativecrash");
            if (nativeCrash != null) {
                option.setNativeCrashSampling(nativeCrash);
            }
            Integer anr = samplingMap.get("ANR");
            if (anr != null) {
                option.setAnrSampling(anr);
            }
            Integer error = samplingMap.get("Error");
            if (error != null) {
                option.setErrorSampling(error);
            }
        } catch (Exception e) {
            SdkLog.debugWithTag("COM-BuglyProvider",
                    "parse sampling error: " + e.getMessage());
        }
    }

    private static void logInfo(String log, String msg, int code) {
        SdkLog.debugWithTag(log, msg);
    }

    /**
     * Returns false for an empty name or path, or when no file exists at crashEventName. Otherwise
     * it starts an upload with ossPath "bugly" and returns the flag in the one-element array,
     * which starts true and is cleared only by onFailed.
     */
    public boolean uploadLogFile(final String crashEventName, String fileName) {
        if (TextUtils.isEmpty(crashEventName) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        if (!new File(crashEventName).exists()) {
            return false;
        }
        String ossPath = "bugly";
        final boolean[] isSuccess = {true};
        OssBridge.uploadFile(ossPath, "ApmLog", fileName, crashEventName, true,
                new OSSProvider.OnUploadListener() {
                    @Override
                    public void onFailed(Exception e) {
                        isSuccess[0] = false;
                        SdkLog.debugWithTag("COM-BuglyProvider", fileName + " file upload fail:"
                                + e.getMessage());
                    }

                    @Override
                    public void onSuccess() {
                        isSuccess[0] = true;
                        SdkLog.debugWithTag("COM-BuglyProvider", fileName + " file upload sus");
                    }
                });
        return isSuccess[0];
    }

    /**
     * Used by reportException's background task, which passes the enclosing instance.
     */
    public static void reportExceptionEvent(final ApmBuglyProviderImpl provider, int crashType,
                                            String crashMsg, String crashStack) {
        provider.sendExceptionEvent(crashType, crashMsg, crashStack);
    }

    /**
     * Overwrites the flag directly and echoes the argument back to the caller.
     */
    public static boolean setExceptionHappened(final ApmBuglyProviderImpl provider,
                                               boolean isHappened) {
        provider.exceptionHappened = isHappened;
        return isHappened;
    }

    @Override
    public void initBugly(Context context) {
        if (context == null) {
            SdkLog.error("COM-BuglyProvider", "buglyPro init error! Context is null");
            return;
        }
        if (initialized) {
            SdkLog.error("COM-BuglyProvider", "buglyPro has initialized !");
            return;
        }
        initialized = true;
        Apm.init(context, (config) -> applyConfig(context, config));
    }

    @Override
    public boolean isSupportAPM() {
        return true;
    }

    @Override
    public boolean isHappenException() {
        return exceptionHappened;
    }

    @Override
    public void postCatchedException(Throwable e) {
        Apm.reportJavaException(e);
    }

    @Override
    public void reportActiveEvent(String eventId, Map<String, Object> mapData) {
        Apm.reportActiveEvent(eventId, mapData);
    }

    @Override
    public void reportException(final int crashType, final String msg, final String stack,
                                final String extra,
                                final boolean isBusiness) {
        // Runs off the caller's thread: it first hands the exception to Apm, then logs an
        // app_exception event with type 3. It does not itself touch exceptionHappened.
        TaskExecutor.submit(new NamedTask("apm-upload-file") {
            @Override
            public void execute() {
                Apm.reportU3dException(crashType, msg, stack, extra, isBusiness);
                reportExceptionEvent(ApmBuglyProviderImpl.this, 3, stack, extra);
            }
        });
    }

    @Override
    public void setExceptionExtrasFromGameStatic(String eventId, String event) {
        // A later call with the same event id replaces the earlier extra. The value is the current
        // time as yyyy-MM-dd HH:mm:ss, a colon, then the event, and it is attached to every later
        // common parameter map.
        long time = System.currentTimeMillis();
        extras.put(eventId, formatTime(time) + ":" + event);
    }
}
