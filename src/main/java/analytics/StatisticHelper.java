/*
 * Routes analytics events to NDStatisticHelper, AppsFlyer and Firebase, chosen by platform codes
 * 1, 3 and 4; no codes, or a lone 0, selects all of them. The public track methods funnel into
 * trackEventInternal, which strips the "att" attribution marker. From there the event goes to
 * dispatchEvent, which applies StatisticFilter and AdEventFilter, notifies AdsManagerHelper, fires
 * game-entry hooks and sends the event to each selected platform. The asynchronous variants run
 * the same path on a lazily created shared executor. The foreground and background callbacks share
 * a DurationTracker key to measure time spent in the background.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.common.common.CommonConfig;
import com.common.common.helper.AdsManagerHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AdEventFilter;
import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.crypto.XorCodec;
import Oies.GsonUtil;
import app.route.ApplogHelper;
import threadpool.NamedTask;
import threadpool.TaskExecutor;
import app.util3.DurationTracker;
import app.util3.SdkLog;
import app.util3.ValueConverter;

public class StatisticHelper {

    // 静态执行器实例
    private static volatile ExecutorService executor;

    /**
     * 同步跟踪事件，供异步任务调用
     */
    public static void trackEvent(String eventName, HashMap<String, Object> params, Date eventTime, int... platforms) {
        trackEventInternal(eventName, params, eventTime, platforms);
    }

    /**
     * Like the other level, page and purchase report methods here, this only writes a debug log
     * and sends nothing.
     */
    public static void reportGameLevelStart(String levelId) {
        logDebug("统计SDK-游戏等级开始");
    }

    /**
     * Turns an "att" entry into the attribution flag, with false as the default, and removes it
     * from the caller's map so the marker itself is never reported. Example: {"att": true, "x": 1}
     * is dispatched as {"x": 1} with isAttribution true.
     */
    private static void trackEventInternal(String eventName, HashMap<String, Object> params, Date eventTime, int... platforms) {
        boolean isAttribution = false;
        if (params != null && params.containsKey("att")) {
            isAttribution = ValueConverter.toBooleanOrDefault(params.get("att"), false);
            params.remove("att");
        }

        dispatchEvent(eventName, params, isAttribution, eventTime, platforms);
    }

    /**
     * Null or empty platforms, or exactly one 0, selects every platform; otherwise the code must
     * appear in the array. Example: containsPlatform(3, 1, 4) is false and containsPlatform(3) is
     * true. containsPlatform(3, 0, 1) is false, because 0 acts as a wildcard only when it stands
     * alone.
     */
    public static boolean containsPlatform(int platform, int... platforms) {
        if (platforms == null || platforms.length == 0) {
            return true;
        } else if (platforms.length == 1 && platforms[0] == 0) {
            return true;
        } else {
            int[] candidates = platforms;
            int count = platforms.length;

            for (int index = 0; index < count; ++index) {
                int p = candidates[index];
                if (platform == p) {
                    return true;
                }
            }

            return false;
        }
    }

    public static void trackEventJson(String eventName, String jsonParams, int... platforms) {
        try {
            HashMap params = new HashMap();
            // Malformed jsonParams throws JSONException, which the catch below prints, so the
            // event is not sent at all.
            JSONObject jsonObject = new JSONObject(jsonParams);
            Iterator keys = jsonObject.keys();

            while(keys.hasNext()) {
                String key = (String)keys.next();
                // Values are stored as JSONObject returns them, so nested objects and arrays
                // remain JSONObject or JSONArray instances in the map.
                Object value = jsonObject.get(key);
                params.put(key, value);
            }

            trackEventSync(eventName, params, platforms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跟踪无参数事件（同步）
     */
    public static void trackEventNoParams(String eventName, int... platforms) {
        // Passing an empty map rather than null ends the recursion, since dispatchEvent sends null
        // params back here. This second pass carries no event time and no attribution flag.
        trackEventSync(eventName, new HashMap(), platforms);
    }

    public static void onAppForeground() {
        logDebug("统计SDK进入前台");
        boolean isReportNextDay = ConstantsLookup.getAdsBoolean("onAppEnterForegroundReportDayStart", false);
        if (isReportNextDay) {
            reportNextDayStart(AppHelper.getApplication());
        }
        // Time elapsed since onAppBackground recorded the "app_background" key. When the tracker
        // returns null, the event goes out without background_duration.
        Long duration = DurationTracker.getInstance().getElapsed("app_background");
        HashMap params = new HashMap();
        if (duration != null) {
            params.put("background_duration", duration);
            // Platform 0 routes the event to all platforms. It is stamped with the current time
            // here but reported later on the executor thread.
            trackEventAsync("app_foreground", params, new Date(), 0);
        } else {
            trackEventAsync("app_foreground", params, new Date(), 0);
        }

        BuglyFacade.reportActiveEvent("app_foreground_apm", null);
    }


    public static void reportNextDayStart(Context context) {
        // 使用 Provider 模式实现
        AppsFlyerFacade.reportNextDayStart(context);
    }

    public static void reportPageEnd(String nickName) {
        logDebug("统计SDK-页面结束");
    }

    /**
     * Goes straight to NDStatisticHelper, bypassing the filters and platform routing in
     * dispatchEvent. Null params send nothing.
     */
    public static void trackEventWithContext(Context context, String eventName, HashMap<String, Object> params) {
        if (SdkLog.debugEnabled) {
            logDebug("统计SDK-事件统计：" + eventName + ",param:" + params);
        }
        if (params != null) {
            NDStatisticHelper.reportEventAt(eventName, GsonUtil.toJson(params), null);
        }
    }

    /**
     * 获取线程池单例实例.
     * @return ExecutorService 实例
     */
    public static ExecutorService getExecutor() {
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two threads from each creating an executor.
        if (executor == null) {
            synchronized (StatisticHelper.class) {  // 线程同步
                if (executor == null) {
                    executor = TaskExecutor.createExecutor("COM-StatisticHelper");
                }
            }
        }
        return executor;
    }

    /**
     * 跟踪事件（带归因标记）
     */
    public static void trackEventWithAttribute(String eventName, HashMap<String, Object> params, boolean isAttribution, int... platforms) {
        // Bypasses trackEventInternal, so an "att" entry in params is not stripped and the flag
        // comes only from isAttribution. No event time is attached.
        dispatchEvent(eventName, params, isAttribution, null, platforms);
    }

    public static void reportPageStart(String nickName) {
        logDebug("统计SDK-页面开始");
    }


    public static void trackEventAsync(String eventName, HashMap<String, Object> params, Date eventTime, int... platforms) {
        // params is used by reference on the executor thread, where trackEventInternal removes
        // "att", so the caller should not rely on or modify the map after this call.
        getExecutor().execute(new NamedTask("COM-StatisticHelper") {
            @Override
            public void execute() {
                trackEvent(eventName, params, eventTime, platforms);
            }
        });
    }

    public static void trackEventSync(String eventName, HashMap<String, Object> params, int... platforms) {
        trackEventInternal(eventName, params, null, platforms);
    }


    public static void reportAppRunLevel(int level) {
        logDebug("统计SDK-App使用时长等级:" + level);

        // The level goes directly to AppsFlyer and the applog helper, then as an attribution event
        // to platforms 1 and 4 only. So NDStatisticHelper and Firebase receive app_run_level,
        // while AppsFlyer does not get it as a generic event.
        AppsFlyerFacade.reportOnlineTimeLevel(level);
        ApplogHelper.getInstance().logOnLineTimeNum(level);

        HashMap params = new HashMap();
        params.put("level", level);
        dispatchEvent("app_run_level", params, true, null, 1, 4);
    }


    public static void reportGameLevelFail(String levelId) {
        logDebug("统计SDK-游戏等级失败");
    }

    /**
     * 上报购买商品的统计信息
     * @param item 购买商品名称
     * @param count 购买商品数量
     * @param price 购买商品价格
     */
    public static void reportPurchaseItem(String item, int count, double price) {
        logDebug("统计SDK-购买道具:"+item+", number:"+count+", price"+price);
    }

    public static void onAppBackground(Context context) {
        logDebug("统计SDK进入后台");
        HashMap params = new HashMap();
        // Attaches the last event remembered by StatisticFilter. Its params are merged after
        // last_event, so a "last_event" key among them would overwrite it.
        String lastEvent = StatisticFilter.getInstance().getLastEvent();
        HashMap lastEventParams = StatisticFilter.getInstance().getLastEventParams();
        if (lastEvent != null) {
            params.put("last_event", lastEvent);
            if (lastEventParams != null) {
                params.putAll(lastEventParams);
            }
        }

        // Sent synchronously, before the background timestamp is recorded; onAppForeground later
        // reads the elapsed time under the same key.
        trackEventSync("app_background", params, 0);
        DurationTracker.getInstance().recordDuration("app_background", System.currentTimeMillis());
        BuglyFacade.reportActiveEvent("app_background_apm", null);
    }

    public static void initGameActivity(Activity activity) {
        logDebug("统计SDK初始化(GameAct)");
    }

    public static void logDebug(String message) {
        SdkLog.debugWithTag("COM-StatisticHelper", message);
    }

    public static void logInfo(String message) {
        SdkLog.info("COM-StatisticHelper", message);
    }


    /**
     * AppsFlyer is initialized first, so its init flag is set before NDStatisticHelper and
     * AdLoadStatusStore start.
     */
    public static void init(Context context) {
        logDebug("统计SDK初始化(Application)");

        boolean isDelayReport = ConstantsLookup.getAdsBoolean("delayReportStatistic", false);
        AppsFlyerFacade.initSdk(AppHelper.getApplication(), isDelayReport);

        NDStatisticHelper.initSdk(AppHelper.getApplication());

        // A new OnlineTimeHelper is created on each init call and is not kept in a field.
        OnlineTimeHelper manager = new OnlineTimeHelper();
        manager.init(context);
    }

    public static void setDebugMode(boolean debug) {
        logDebug("设置Debug模式:"+debug);
    }

    public static void reportPurchaseInfo(Float price, String contentType, String contentId, String currency) {
        logDebug("统计SDK-上报购买信息："+price+",contentType:"+contentType+",contentId:"+contentId+",currency:"+ currency);
    }

    public static void reportGameLevelComplete(String levelId) {
        logDebug("统计SDK-游戏等级完成");
    }

    public static void trackEventAsyncNoDate(String eventName, HashMap<String, Object> params, int... platforms) {
        trackEventAsync(eventName, params, null, platforms);
    }

    // 触发立即刷新缓存的事件列表，取自在线配置
    private static volatile ArrayList<String> flushEvents;

    /**
     * When params is non-null, every path tells AdsManagerHelper about the event under its
     * original name, even when a filter drops it. The event is dropped when
     * StatisticFilter.trackEvent returns false or AdEventFilter.filterEvent returns true. Only
     * events that pass both filters are renamed, hooked and routed.
     */
    private static void dispatchEvent(String eventName, HashMap<String, Object> params, boolean isAttribution, Date eventTime, int... platforms) {
        if (params == null) {
            logDebug("统计SDK-新统计参数为空，执行onNewEvent(eventId, platforms)函数");
            trackEventNoParams(eventName, platforms);
        } else {
            if (!StatisticFilter.getInstance().trackEvent(eventName, params, platforms)) {
                if (SdkLog.isDebugEnabled()) {
                    logDebug("统计SDK-新统计：" + eventName + " [SET FILTER], properties:" + params.toString());
                }
                AdsManagerHelper.getInstance().onNewEvent(eventName);
            } else {

                if (AdEventFilter.filterEvent(eventName, params)) {
                    if (SdkLog.isDebugEnabled()) {
                        logDebug("统计SDK-新统计：AdShowEvent ：" + eventName + " [SET FILTER], properties:" + params.toString());
                    }
                    AdsManagerHelper.getInstance().onNewEvent(eventName);
                    return;
                }

                AdsManagerHelper.getInstance().onNewEvent(eventName);
                // The rename happens after AdsManagerHelper was notified, so it sees the name
                // before conversion, while the hooks and platforms below see the converted name.
                eventName = AdEventFilter.convertEventId(eventName, params);

                if (SdkLog.debugEnabled) {
                    if (TextUtils.equals("app_launch", eventName)) {
                        logInfo("统计SDK-新统计：" + eventName + ", properties:" + params.toString() + ". isAttribute:" + isAttribution);
                    } else {
                        logDebug("统计SDK-新统计：" + eventName + ", properties:" + params.toString() + ". isAttribute:" + isAttribution);
                    }
                }

                // Hooks match the converted name: "start" passes the game name on, and
                // "game_start" or "game_continue" passes mode_level together with which of the two
                // events fired.
                if ("start".equals(eventName)) {
                    try {
                        // Reads fields from params converted to JSON. A missing game_name or
                        // mode_level is printed and skips the hook, but the event is still reported.
                        JSONObject json = new JSONObject(params);
                        String gameName = json.getString("game_name");
                        if (SdkLog.debugEnabled) {
                            SdkLog.debugWithTag("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterGame---gameName:" + gameName);
                        }
                        AdsManagerHelper.getInstance().onEnterGame(gameName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("game_start".equals(eventName) || "game_continue".equals(eventName)) {
                    try {
                        JSONObject json = new JSONObject(params);
                        String modeLevel = json.getString("mode_level");
                        if (SdkLog.debugEnabled) {
                            SdkLog.debugWithTag("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterLevel---level:" + modeLevel);
                        }
                        AdsManagerHelper.getInstance().modeLevel(eventName, modeLevel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // AppsFlyer (3) and Firebase (4) get only attribution events.
                // NDStatisticHelper (1) gets any event routed to it.
                if (isAttribution) {
                    if (containsPlatform(3, platforms)) {
                        AppsFlyerFacade.reportEventWithParams(eventName, params);
                    }
                    if (containsPlatform(4, platforms)) {
                        FirebaseHelper.logEventMap(eventName, params);
                    }
                }
                if (containsPlatform(1, platforms)) {
                    // eventTime is null on the synchronous and no-date paths, so only trackEvent
                    // or trackEventAsync calls given a date carry an explicit timestamp.
                    NDStatisticHelper.reportEventAt(eventName, GsonUtil.toJson(params), eventTime);

                    // The flush list is built once, on the first event routed to platform 1, and
                    // then kept for the life of the process; later online-config changes are not
                    // picked up.
                    if (flushEvents == null) {
                        ArrayList<String> list = new ArrayList<>();
                        String s = ValueConverter.toStringOrDefault(CommonConfig.getOnlineConfigParams(
                                XorCodec.xorDecode(
                                        new byte[]{0x42, 0x44, 0x52, 0x79, 0x40, 0x4a, 0x53, 0x55, 0x4e, 0x79, 0x43, 0x50, 0x43, 0x48, 0x52, 0x55},
                                        new byte[]{0x26}
                                )), "");
                        if (SdkLog.debugEnabled) {
                            Log.d("COM-StatisticHelper", "在线获取的FLUSH_EVENTS为：" + s);
                        }
                        if (!TextUtils.isEmpty(s)) {
                            // Full-width commas are normalized first and each entry is trimmed, so
                            // "a，b, c" yields [a, b, c]. An empty config gives an empty list,
                            // which is still cached.
                            String[] split = s.replace("，", ",").split(",");
                            for (String e : split) {
                                list.add(e.trim());
                            }
                        }
                        if (SdkLog.debugEnabled) {
                            Log.d("COM-StatisticHelper", "FLUSH_EVENTS为：" + list.toString());
                        }
                        flushEvents = list;
                    }

                    // Listed events force NDStatisticHelper to flush its cache right after
                    // reporting.
                    if (flushEvents.contains(eventName)){
                        NDStatisticHelper.flushEvents();
                    }
                }
            }
        }
    }

    public static void setUserProperty(String key, String value) {}

}
