/*
 * Wraps the AppsFlyer SDK in one lazily created shared tracker that configures and starts the SDK,
 * then forwards revenue, level and retention events to it. init2 stores the Application and the
 * delay flag. initAppsFlyer then sets the dev key, device identifiers, logging and customer user
 * id, and startAppsFlyer starts the SDK and begins polling for the AppsFlyer id. The ready flag
 * gates the revenue, level and next-day events. It turns true right after start when no delay is
 * configured; otherwise it waits for triggerDelayReport or the timed delayedReport, and both
 * replay a next-day event that came in early. Each SDK result can also be mirrored as an
 * "af_callback" analytics event.
 */
package app.provider;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import app.config.ConstantsLookup;
import app.consent.GdprHelper;
import app.crypto.XorCodec;
import app.util3.AnalyticsEvents;
import app.util3.AppHelper;
import app.util3.ChannelUtil;
import app.util3.CryptoUtil;
import app.util3.LaunchDayTracker;
import app.util3.SdkLog;
import app.util3.UnionIdUtils;
import app.util3.ValueConverter;
import analytics.FirebaseHelper;
import lifecycle.GameActivityHelper;

/**
 * 用于管理AppsFlyer相关事件
 */

public class AppsFlyerTracker {

    private final static String afKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    public final static String keyPrefix = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    /**
     * Cached AppsFlyer uid, filled by getAppsFlyerId from preferences or from the SDK; it stays
     * empty until one of them yields a value.
     */
    public String appsFlyerId;
    /**
     * Null until the first isReportEventEnabled call, which caches the online parameter, so later
     * changes to that parameter are not seen.
     */
    public Boolean afEventEnabled;
    public boolean initialized = false;
    private static AppsFlyerTracker instance;
    private static final Object lock = new Object();
    /**
     * Gate for revenue, level and next-day events; set by startAppsFlyer when there is no delay,
     * otherwise by triggerDelayReport or delayedReport.
     */
    private boolean ready = false;
    /**
     * Records that onEventNextDayStart was called before ready, so the paths that end the delay
     * can replay it.
     */
    private boolean isPendingNextDay;
    /**
     * Set when the delay ends; triggerDelayReport checks it, so its work runs at most once.
     */
    private boolean isDelayDone = false;
    private boolean delayReport = false;
    private Application application;
    /**
     * Main-looper handler, so id retries and the delayed report run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final int maxRetryCount = 10;
    private final int minRetryCount = 0;
    /**
     * Starts at the maximum so the first retry fires with no wait, and counts down by one per
     * attempt.
     */
    private int retryCount = maxRetryCount;

    private String cachedKey = null;
    private final String defaultValue = "";
    private final String zeroIv = "0000000000000000";

    /**
     * The null check is repeated inside the lock, so two threads that both pass the first check
     * still create only one tracker.
     */
    public static AppsFlyerTracker getInstance() {
        if (instance == null) {
            synchronized (lock.getClass()) {
                if (instance == null) {
                    instance = new AppsFlyerTracker();
                }
            }
        }
        return instance;
    }

    public AppsFlyerTracker() {
    }


    /**
     * 重试获取AppsFlyerId
     */
    private void triggerRetry() {
        // Delay is 0 ms only while retryCount still equals 10, then 30 s. Trace: attempts run at
        // counts 10 down to 1, and after the tenth the count is 0, so the loop stops after at most
        // 10 reads even if the id stays empty. Because the count is never reset, any later call
        // waits 30 s first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logDebug("getAppsFlyerIdRetry CURR_RETRY_COUNT " + retryCount);
                getAppsFlyerId();
                retryCount--;
                if (TextUtils.isEmpty(appsFlyerId) && retryCount > 0) {
                    triggerRetry();
                }
            }
        }, retryCount == maxRetryCount ? 0 : 30000); // 等待0毫秒或者30秒，然后再次调用
    }

    /**
     * 获取AppsFlyerId
     */
    private String getAppsFlyerId() {
        // A stored id wins, and the SDK is asked only when the stored value is empty. Whatever the
        // SDK returns is saved, so an empty answer keeps the retry loop going.
        appsFlyerId = getPrefs().getString(application, "APPSFLY_ID", "");
        if (TextUtils.isEmpty(appsFlyerId)) {
            appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(UserApp.curApp());
            getPrefs().setString(application, "APPSFLY_ID", appsFlyerId);
            logDebug(appsFlyerId + "");
        }
        return appsFlyerId;
    }

    /**
     * 启动AppsFlyer SDK
     */
    private void startAppsFlyer() {
        final ContextWrapper contextWrapper;
        // The SDK is started with the current activity when there is one, else with the
        // Application set in init2.
        ContextWrapper currentActivity = GameActivityHelper.getInstance().getActivity();
        // 优先使用当前界面，否则使用Application
        contextWrapper = currentActivity == null ? application : currentActivity;


        // Success and error both log a track_init callback and start the id retry loop, so polling
        // begins either way.
        AppsFlyerLib.getInstance().start(contextWrapper, null, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                reportCallbackEvent("track_init", "success", null, null, null);
                triggerRetry();
            }

            @Override
            public void onError(int i, @NonNull String s) {
                reportCallbackEvent("track_init", "fail", null, i + "", s);
                triggerRetry();
            }
        });
        // Set as soon as start is issued, without waiting for the callback. In delay mode it stays
        // false until the delay ends.
        ready = !delayReport;
    }


    /**
     * 记录用户使用APP时长
     *
     * @param timeStaticUpTo 使用时长
     */
    public void onUsageDuration(Long timeStaticUpTo, int usageDurationTag) {
        // Only logs the duration; nothing is sent to AppsFlyer.
        logInfo("AF获取用户时长：" + timeStaticUpTo);
    }

    /**
     * app主动触发延时上报方法
     */
    public void triggerDelayReport() {
        logDebug("调用主动触发延时");
        // Does nothing unless delay mode is on and the delay has not already ended.
        if (!delayReport || isDelayDone) {
            logDebug("主动触发延时结束失败...delayReport." + ">" + delayReport + "<....isDelayDone>" + isDelayDone);
            return;
        }
        // Consent data is handed to the SDK before the customer id is set and the session is
        // logged.
        applyConsent();
        // The customer id is the device id and the value from readUmengAppKey joined by "|".
        // Setting it releases the launch the SDK has held since waitForCustomerUserId(true).
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(DevicesUtils.getOrCreateDeviceId(false) + "|" + UnionIdUtils.getInstance().readUmengAppKey(), application);
        // ready must be true before reportPendingNextDay; otherwise onEventNextDayStart would only
        // mark the event pending again.
        ready = true;
        isDelayDone = true;
        logDebug("主动触发延时结束....");
        logWarn("AppsFlyer init success");
        reportPendingNextDay();
    }

    private SharedPreferencesUtil getPrefs() {
        return SharedPreferencesUtil.getInstance();
    }

    /**
     * Timer path posted by initAppsFlyer 240 s after init, only when
     * LocationUtils.isLocationEnabled is false. It sets the same flags and customer id as
     * triggerDelayReport.
     */
    private void delayedReport() {
        ready = true;
        isDelayDone = true;
        logInfo("延时上报结束");
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(DevicesUtils.getOrCreateDeviceId(false) + "|" + UnionIdUtils.getInstance().readUmengAppKey(), application);
        logWarn("AppsFlyer init success");
        reportPendingNextDay();

    }

    /**
     * 是否开启上报AF事件,在线参数控制
     */
    private boolean isReportEventEnabled() {
        if (afEventEnabled == null) {
            // Any non-zero integer enables mirroring, and the default 0 leaves it off.
            afEventEnabled = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("report_af_event_state"), 0) != 0;
        }
        return afEventEnabled;
    }

    /**
     * Builds the "af_callback" parameters and leaves out empty fields. The error code goes under
     * "errotype" as an int and is dropped if not numeric. A message over 200 chars is cut to its
     * first 198: 250 chars becomes 198, while exactly 200 is kept whole.
     */
    private void reportCallbackEvent(String step_action, String status, String msg, String error_code, String error_msg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", step_action);
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }
        if (!TextUtils.isEmpty(msg)) {
            map.put("name", msg);
        }
        if (!TextUtils.isEmpty(error_code)) {
            try {
                map.put("errotype", Integer.parseInt(error_code));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(error_msg)) {
            map.put("error_msg", error_msg.length() > 200 ? error_msg.substring(0, 198) : error_msg);
        }
        AnalyticsEvents.logEventWithParams("af_callback", map, 1);
    }

    /**
     * 收入事件，按比例上报给AppsFlyer
     */
    public void onEventRevenueProtected(Context context, Float revenue, String af_content_type, String af_content_id, String af_currency) {
        // Events sent before ready are dropped, not queued.
        if (!ready) {
            logDebug("AF延迟没有结束onEventRevenueProtected直接return");
            return;
        }
        Map<String, Object> eventValues = null;
        // The proportion comes from the online parameter first, then the ads constant, and 0.7
        // when neither yields a number. The -1.0 default marks the online value as missing, so an
        // online value of exactly -1 is also treated as missing. Example: revenue 2.0 with nothing
        // configured sends af_revenue 1.4.
        float revenue_proportion = ValueConverter.toFloatOrDefault(CommonConfig.getOnlineConfigParams("revenue_proportion"), -1.0f);
        if (revenue_proportion == -1.0f) {
            final String value = ConstantsLookup.getAdsString("revenue_proportion", null);
            if (value != null) {
                try {
                    revenue_proportion = Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    revenue_proportion = 0.7f;
                }
            } else {
                revenue_proportion = 0.7f;
            }
        }
        //af收入数乘以一定比例上报给appsflyer
        eventValues = new HashMap<>();
        eventValues.put("af_revenue", revenue * revenue_proportion);
        eventValues.put("af_content_type", af_content_type);
        eventValues.put("af_content_id", af_content_id);
        eventValues.put("af_currency", af_currency);
        logEvent2(context, "in_app_purchase", eventValues);
        logInfo("Appsflyer触发了收入统计" + "contentId/amount/proportion/currency/：" + af_content_id + "," + revenue + "," + revenue_proportion + "," + af_currency + ";");
    }


    /**
     * 一键触发关卡事件全局统计
     */
    public void onTimeLevelEvent(int levelNumber) {
        // Same ready gate: levels reached during the delay are not reported.
        if (!ready) {
            logDebug("AF延迟没有结束onEventTimeStaticByAppsflyer直接return");
            return;
        }
        UserApp ctx = UserApp.curApp();
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_level", levelNumber);
        logEvent2(ctx, "af_level_achieved", eventValues);
        //同时上报简单事件及Firebase服务器
        String levelEventName = "time_level_" + levelNumber;
        logSimpleEvent(ctx, levelEventName);
        FirebaseHelper.logEventBundle(levelEventName, new Bundle());
        logDebug("上报给AF服务器时长事件级：" + levelNumber);
    }

    /**
     * 用户留存事件
     * 第1到7天的启动各上报一次
     */
    public void onEventNextDayStart(Context ctx) {
        // Marks the event pending so it is replayed once ready turns true.
        if (!ready) {
            isPendingNextDay = true;
            logDebug("AF延迟没有结束onEventNextDayStart直接return");
            return;
        }
        isPendingNextDay = false;
        int day = LaunchDayTracker.getInstance().getLaunchDays(ctx);
        // A preference flag per launch day ensures each day is sent once. Example: day 3 sends
        // day_3_start and stores common_3_day = true, so later launches on day 3 skip it.
        String sharedKey = "common_" + day + "_day";
        String uploaded = getPrefs().getString(application, sharedKey,
                String.valueOf(false));
        if (!ValueConverter.toBoolean(uploaded)) {
            // Days outside 1 to 7 are neither sent nor marked, so they are checked again on every
            // call.
            if (day >= 1 && day <= 7) {
                String eventName = "day_" + day + "_start";
                //上报给AF服务器
                logSimpleEvent(ctx, eventName);
                //同时上报Firebase服务器
                FirebaseHelper.logEventBundle(eventName, new Bundle());
                getPrefs().setString(application, sharedKey, String.valueOf(true));
            } else {
                logDebug(day + "天打开，不用上报");
            }
        } else {
            logDebug(day + "日留存已经上报");
        }
    }


    /**
     * 上报不带参数值的事件给AppsFlyer服务器
     */
    public void logSimpleEvent(Context ctx, String eventName) {
        // Simple events go through logEvent2, so they get the same null-context check and callback
        // mirroring.
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("", 1);
        logEvent2(ctx, eventName, eventValues);
    }

    /**
     * 实际AppsFlyer上报事件
     * 在线参数开启时回调结果会再上报
     */
    public void logEvent2(Context ctx, String eventName, Map<String, Object> eventValues) {
        // A null context drops the event with only a debug log.
        if (ctx == null) {
            logDebug("AF事件上报,ctx为空");
            return;
        }
        // Results are mirrored only when isReportEventEnabled is on, with the event name under
        // "name".
        AppsFlyerLib.getInstance().logEvent(ctx, eventName, eventValues, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                if (isReportEventEnabled()) {
                    reportCallbackEvent("send_event", "success", eventName, null, null);
                }
            }

            @Override
            public void onError(int i, @NonNull String s) {
                if (isReportEventEnabled()) {
                    reportCallbackEvent("send_event", "fail", eventName, i + "", s);
                }
            }
        });
        // Logged as soon as the request is issued, before any result arrives.
        logDebug(eventName + (eventValues != null ? ",param" + eventValues.toString() : ""));
    }


    public static void logDebug(String text) {
        // Debug and info share one tagged debug channel; logWarn writes at info level instead.
        logInfo(text);
    }

    public static void logInfo(String text) {
        SdkLog.debugTagged("COM-AppsFlyerProvider", text);
    }

    public static void logWarn(String text) {
        SdkLog.info("COM-AppsFlyerProvider", text);
    }

    /**
     * 更新服务端推送令牌：通过此接口可以及时更新服务端推送的新令牌
     */
    public void updateUninstallToken(String newToken) {
        logInfo("updateServerUninstallToken：" + newToken);
        // Passes the current app, not the Application stored by init2.
        AppsFlyerLib.getInstance().updateServerUninstallToken(UserApp.curApp(), newToken);
    }

    /**
     * 非google渠道时手动设置IMEI、AndroidID，并开启OAID采集
     */
    public void setDeviceIdentifiers() {
        String currentChannel = ChannelUtil.getInstance().getChannel();
        // For non-google channels the SDK's own IMEI and Android ID collection is turned off and
        // the values from DevicesUtils are supplied instead. OAID collection is turned on only
        // above Android 9 (API 29+). A null channel leaves the SDK defaults.
        if (currentChannel != null && !currentChannel.contains("google")) {
            AppsFlyerLib.getInstance().setCollectIMEI(false);
            AppsFlyerLib.getInstance().setCollectAndroidID(false);
            AppsFlyerLib.getInstance().setImeiData(DevicesUtils.getImei());
            AppsFlyerLib.getInstance().setAndroidIdData(DevicesUtils.getAndroidId());
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                AppsFlyerLib.getInstance().setCollectOaid(true);
            }
        }
    }

    /**
     * Only the first call takes effect, since initAppsFlyer sets initialized. It must run before
     * anything that reads preferences through the stored application.
     */
    public void init2(Application app, boolean useDelayConfig) {
        if (initialized) {
            logDebug("已经初始化AF直接返回");
            return; // 已经初始化过，直接返回
        }
        delayReport = useDelayConfig;
        application = app;
        logInfo("AppsFlyer init begin ,是否延时:" + useDelayConfig);
        // 初始化AppsFlyer SDK
        initAppsFlyer(app);
    }

    /**
     * 解密字符串，失败时返回空串
     */
    public String decryptKey(String str) {
        // The derived key is cached after the first success. The input is reversed before
        // decrypting, and any exception yields an empty string.
        try {
            if (TextUtils.isEmpty(cachedKey)) {
                cachedKey = CryptoUtil.deriveKey(defaultValue, zeroIv, null);
            }
            byte[] bytes = CryptoUtil.decrypt(AppHelper.reverse(str), cachedKey, zeroIv);
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 初始化app_flyers
     */
    public void initAppsFlyer(Application application) {
        logInfo("开始AF性能事件【performance_AF_INIT_TIME】时间统计");
        // The ads constant is read with the decrypted value as its default, and the decrypted
        // value is used again if the constant comes back empty.
        String devkey = ConstantsLookup.getAdsString("APPSFLYER_ID", decryptKey(""));
        if (TextUtils.isEmpty(devkey)) {
            devkey = decryptKey("");
        }
        String afRoute = "";
        if (!TextUtils.isEmpty(afRoute)) {
            SdkLog.debugTagged("COM-AppsFlyerProvider", "New af route host make effects!");
            AppsFlyerLib.getInstance().setHost("", "");
        } else {
            SdkLog.debugTagged("COM-AppsFlyerProvider", "Default af route host make effects!");
        }
        AppsFlyerLib.getInstance().init(devkey, null, application);
        // Identifiers are set after init and before startAppsFlyer, so the SDK has them when it
        // starts.
        setDeviceIdentifiers();
        // Verbose SDK logging is on in debug builds or when SdkLog debug output is enabled.
        boolean isLogEnable = UserApp.isDebugVersion() || SdkLog.isDebugEnabled();
        if (isLogEnable) {
            logInfo("");
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
            AppsFlyerLib.getInstance().setDebugLog(Boolean.TRUE);
        }
        if (delayReport) {
            // The SDK holds its launch until a customer id arrives. A 240 000 ms fallback timer is
            // posted only when the location check is false; otherwise only triggerDelayReport ends
            // the delay.
            AppsFlyerLib.getInstance().waitForCustomerUserId(true);
            if (!LocationUtils.isLocationEnabled()) {
                handler.postDelayed(() -> delayedReport(), 240000);
            }
        } else {
            // Without delay the customer id is set at once, using getDeviceId rather than
            // getOrCreateDeviceId.
            AppsFlyerLib.getInstance().setCustomerUserId(DevicesUtils.getDeviceId() + "|" + UnionIdUtils.getInstance().readUmengAppKey());
            logWarn("AppsFlyer init success");
        }
        // Set before startAppsFlyer, so a second init2 returns early even while start is still
        // pending.
        initialized = true;
        startAppsFlyer();
    }

    private void reportPendingNextDay() {
        // Replays a next-day event that arrived before ready, using the current app as context.
        if (isPendingNextDay) {
            onEventNextDayStart(UserApp.curApp());
        }
    }

    private void applyConsent() {
        // Returns without setting any consent when LocationUtils.isLocationEnabled is false.
        if (!LocationUtils.isLocationEnabled()) {
            logDebug("local is not in foreign,return !");
            return;
        }
        if (GdprHelper.isUseUmp()) {
            // With UMP in use, the SDK collects TCF consent data itself. Users in the EEA or at an
            // unknown location get explicit GDPR consent built from the two helper flags, and
            // everyone else is marked non-GDPR.
            AppsFlyerLib.getInstance().enableTCFDataCollection(true);
        } else if (GdprHelper.isLocationInEeaOrUnknown()) {
            boolean hasConsentForDataUsage = GdprHelper.canCollectDataInEea(UserApp.curApp());
            boolean hasConsentForAdsPersonalization = GdprHelper.isAllowPersonalAds(UserApp.curApp());
            logDebug("In eea hasConsentForDataUsage = " + hasConsentForDataUsage + ", hasConsentForAdsPersonalization = " + hasConsentForAdsPersonalization);
            AppsFlyerConsent appsFlyerConsent = AppsFlyerConsent.forGDPRUser(hasConsentForDataUsage, hasConsentForAdsPersonalization);
            AppsFlyerLib.getInstance().setConsentData(appsFlyerConsent);
        } else {
            logDebug("Not in eea hasConsentForDataUsage ");
            AppsFlyerLib.getInstance().setConsentData(AppsFlyerConsent.forNonGDPRUser());
        }
    }
}
