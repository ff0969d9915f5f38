/*
 * Connects the app to two statistics pipelines: StatisticsAgent for events and UserInfoAgent for
 * user properties. Each gets property builders and a RemoteService that posts payloads through
 * Volley and turns the server reply into success or ServiceUnavailableException. initOnce sets up
 * the event pipeline once, and the report methods call it lazily. initSdk computes the global
 * device properties into sGlobalProps, then initUserInfo sets up the user pipeline and sets
 * presetDone, which updateUserInfo needs. User property updates wait in sUserInfo until the next
 * common-info payload picks them up and clears them. Event uploads can alternate between a default
 * and a backup host, driven by per-business failure counters and a switch read once from online
 * config.
 */
package analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.EncryptTool;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.CommonConfig;
import com.common.common.HostConstants;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.newstatistic.DeviceInfo;
import com.common.newstatistic.NDConfig;
import com.common.newstatistic.StatisticsAgent;
import com.common.newstatistic.UserInfoAgent;
import com.common.newstatistic.utils.RemoteService;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.config2.OnlineConfig;
import app.gate.NetworkChecker;
import app.onlinetime.OnlineTimeAgent;
import Oies.DateFormatUtil;
import Oies.NetworkState;
import statutil.JsonKeys;
import util.JsonMerger;
import util.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppInstallInfo;
import app.util3.ChannelUtil;
import app.util3.ConfigCache;
import app.util3.CryptoUtils;
import app.util3.DeviceScoreUtil;
import app.util3.GlVersionUtil;
import app.util3.LaunchDayTracker;
import app.util3.SdkLog;
import app.util3.UnionIdUtils;
import app.util3.ValueConverter;

public class NDStatisticHelper {
    /**
     * Set to true only as the last step of initOnce. The report methods read it without a lock and
     * fall back to preInit, which re-checks it inside the synchronized initOnce.
     */
    private static volatile boolean sInit = false;
    /**
     * Staged user properties. setUserInfoWithTrigger replaces this object, and the common-info
     * supplier merges it into its payload and then sets it to null. It is also null after a parse
     * failure, so readers must check for null.
     */
    private static JSONObject sUserInfo = new JSONObject();
    /**
     * 0 means no trigger, 1 means no version was stored yet, and 5 means the stored version
     * differs from the current one. setUserInfoWithTrigger also writes its argument here. The info
     * provider reads the value into _trigger_type and then resets it to 0.
     */
    private static int sTriggerType = 0;
    /**
     * -1 means the send interval has not been loaded from online config yet; see the interval
     * provider in initOnce.
     */
    private static int sInterval = -1;
    /**
     * -1 means the package size limit has not been loaded yet; getMaxPkgSize fills it on first
     * use.
     */
    private static int sMaxPkgSize = -1;
    /**
     * Holds whatever object setCustomProps last received. getCommonInfo passes in its result
     * object before filling it, so this reference also sees the keys added afterwards.
     */
    private static JSONObject sCustomProps;
    private static String adzConfigAppId;
    /**
     * Last super properties taken from UserInfoAgent by storePropertiesTemp.
     */
    private static JSONObject sHostProps;
    /**
     * Stays null until initSdk runs, yet the event properties supplier merges it into every event.
     */
    private static JSONObject sGlobalProps;
    /**
     * Set only at the end of initUserInfo. Until then updateUserInfo drops updates and only logs
     * them.
     */
    private static boolean presetDone;

    /**
     * -1 means not read yet. If online config itself yields -1, the value is read again on each
     * call.
     */
    private static int retryCount = -1;

    /**
     * True while event uploads go to the backup host. switchHost flips it and resetRetryCount
     * clears it.
     */
    private static boolean useBackupEventHost;
    /**
     * Consecutive event upload failures on the current host since the last flip or reset.
     */
    private static int eventRetryCount;
    private static boolean useBackupAdsHost;
    private static int adsRetryCount;
    /**
     * Raw host switch value. It is read from online config once, and null means not read yet; "1"
     * turns the switch on.
     */
    private static String hostSwitchRead;
    /**
     * Failure threshold that applies while the backup host is in use. -1 means not read yet.
     */
    private static int xjpRetryCount = -1;

    /**
     * Boxed so that null can mean "not read yet". After the first lookup the flag is fixed for the
     * process.
     */
    private static Boolean isUserRegisterEvent;

    private static final String TAG = "COM-NDStatisticHelper";

    private static final String HOST_EVENT = "event";
    private static final String HOST_ADS = "ads";
    private static final String EVENT_HOST_DEFAULT = "https://event.statserver.example:8607";
    private static final String EVENT_HOST_BACKUP = "https://ga-event.statserver.example:8707";
    /**
     * Path added to either event host. The user info service uses USER_SERVER_URL instead.
     */
    private static final String EVENT_SERVER_URL = "/EventStatServ/reportByBody.do";
    /**
     * Key added to event and ads payloads when the host switch is on, naming the host the payload
     * was sent to.
     */
    private static final String KEY_PRODUCER_DOMAIN = "_producer_domain";
    private static final String USER_SERVER_URL_DEFAULT = "https://event.statserver.example:8607";
    private static final String USER_SERVER_URL = "/UserStatServ/reportV2";

    /**
     * Public access to the cached host switch. It reads online config at most once per process.
     */
    public static boolean isHostSwitchOn() {

        return isHostSwitcherFlagOn();

    }

    public static boolean isAdsBackupHost() {
        return useBackupAdsHost;
    }

    public static boolean isEventBackupHost() {
        return useBackupEventHost;
    }

    private static void storePropertiesTemp() {
        // The cached super properties and their persisted string form stay in sync.
        // getUserDefinedProperties later reads the persisted copy back.
        sHostProps = UserInfoAgent.getInstance().getSuperProperties();
        SharedPreferencesUtil.getInstance().setString("NDS_USE_TEMP_PROPS", UserInfoAgent.getInstance().getSuperPropertiesString());
    }


    /**
     * 检查版本是否变化,即是否已经安装新版本
     */
    private static boolean checkVersionChanged(Context context) {
        // Also records why user info is sent. With no stored version the type becomes 1, and with
        // stored "1.0" and current "1.1" it becomes 5. An unchanged version leaves sTriggerType as
        // it is and returns false.
        String lastVersion = getLastVersion(context);
        String currentVersion = AppHelper.getVersionName(context);
        if (null == lastVersion) {
            sTriggerType = 1;
            return true;
        } else {
            if (!lastVersion.equals(currentVersion)) {
                sTriggerType = 5;
                return true;
            } else {
                return false;
            }
        }
    }

    private static void d(String s) {
        SdkLog.debugWithTag(TAG, s);
    }

    /**
     * The value is read from CommonConfig on first use and then cached. A null result is not
     * cached, so the next call asks again.
     */
    private static String getAdzConfigAppId() {
        if (adzConfigAppId == null) {
            adzConfigAppId = CommonConfig.getAdzConfigAppId();
        }
        return adzConfigAppId;
    }

    /**
     * 版本升级时，更新“请求版本号”
     */
    private static void updateVersion(Context context) {
        // Writes only when the stored version is missing or different, so repeated calls with the
        // same version cost a single read.
        final String storedVersion = getLastVersion(context);
        final String currentVersion = AppHelper.getVersionName(context);
        if (storedVersion == null || !storedVersion.equals(currentVersion)) {
            storeAppVersion(context, currentVersion);
        }
    }

    private static String getLastVersion(Context context) {
        // Uses the same tag and key that storeAppVersion writes. Null means no version was ever
        // stored, which checkVersionChanged treats as a first run.
        return SharedPreferencesUtil.getInstance().getStringWithTag("NSStatistics_StatisticHelper", "Request_Version_Key", null);
    }

    private static String notEmptyOrNull(String value) {
        // Turns both null and "" into null. Because JSONObject.put with a null value removes the
        // key, sanitized empty values leave the key out of the payloads.
        if (value != null && !"".equals(value)) {
            return value;
        }

        return null;
    }

    /**
     * Builds device, channel and install properties once per initSdk. The event properties
     * supplier then merges the result into every event payload.
     */
    private static JSONObject getGlobalProperties(Context context) {
        DeviceInfo info = DeviceInfo.getInstance(context);
        Map<String, Object> map = info.getDeviceInfo();
        String macAddress = DevicesUtils.getMacAddress(context);
        String androidId = DevicesUtils.getAndroidId();
        String imei = DevicesUtils.getImei();
        String imsi = DevicesUtils.getImsi();
        String osName = DevicesUtils.getOsName();
        // _fst_open_time is formatted from AppInstallInfo's last update time with the millisecond
        // formatter from DateFormatUtil.
        long firstInstall = AppInstallInfo.getInstance().getLastUpdateTime(context);
        String instTime = DateFormatUtil.getMsFormatter().format(new Date(firstInstall));
        String language = DevicesUtils.getLocaleLanguageTag(context);
        int isBroken = DevicesUtils.isRooted() ? 1 : 0;
        int isTablet = DevicesUtils.isTablet(context) ? 1 : 0;
        float zoneOffset = LocationUtils.getTimezoneOffsetHours();
        JSONObject object = new JSONObject();
        try {
            // SDK-type apps identify the user by UnionIdUtils.getUmengAppKey, and all other apps
            // by AppHelper.getUnionId.
            if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
                final String uuid = UnionIdUtils.getUmengAppKey(AppHelper.getApplication());
                object.put(JsonKeys.USER_ID_KEY, uuid);
            } else {
                object.put(JsonKeys.USER_ID_KEY, AppHelper.getUnionId());
            }
            object.put("_dev_id", DevicesUtils.getOrCreateDeviceId(false));
            // Always sent as an empty string here, not left out.
            object.put("_user_id", "");
            object.put("_mfr", map.get("_mfr"));
            object.put("_brand", map.get("_brand"));
            object.put("_ori_chnl", AppHelper.getChannelIdText());
            object.put("_chnl2_flag", ChannelUtil.getInstance().getChannel2());
            object.put("_chnl", AppHelper.getChannel());
            object.put("_pkg", AppHelper.getPackageName(context));
            object.put("_mac", macAddress);
            object.put("_ad_id", getAdzConfigAppId());
            object.put("_imei", imei);
            object.put("_imsi", imsi);
            object.put("_devsn", osName);
            object.put("_andr_id", androidId);
            object.put("_chnl_group", ChannelUtil.getInstance().getChannelGroupCache());
            object.put("_zone_offset", zoneOffset);
            // These three fields go into the global properties only in the register-event mode. In
            // the other mode buildEventProperties adds them to each event instead.
            if (isUserRegisterEvent()) {
                object.put("_app_ver", AppHelper.getVersionName(context));
                object.put("_os_ver", map.get("_os_ver"));
                object.put("_carrier", map.get("_carrier"));
            }
            object.put("_chnl_flag", ChannelUtil.getInstance().getPrimaryChannelCache());
            object.put("_chnl_country", ChannelUtil.getInstance().getLocalRegionCache());
            object.put("_chnl_azb", ChannelUtil.getInstance().getEffectiveChannelIdText());
            object.put("_chnl_ab", ChannelUtil.getInstance().getChannelIdText());
            object.put("opengl_es_type", GlVersionUtil.getGlesVersion(context));
            object.put("_lang", language);
            object.put("_if_tablet", isTablet);
            object.put("_is_broken", isBroken);
            object.put("_fst_open_time", instTime);
            // The proxy flag marks payloads coming from SDK-type apps.
            if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
                object.put("proxy", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static void resetHostRetry(String key) {
        resetRetryCount(key);
    }

    // 切换回常规域名
    private static void resetRetryCount(String key) {
        // Has no effect while the host switch is off, so the counters and backup flags keep their
        // initial values in that mode.
        boolean enableAccelerateHost = isHostSwitcherFlagOn();
        if (!enableAccelerateHost) {
            d("当前不支持HOST切换");
            return;
        }
        // Only "event" and "ads" have counters, and any other business name is ignored. A
        // successful upload puts that business back on the default host.
        if (HOST_EVENT.equals(key)) {
            eventRetryCount = 0;
            useBackupEventHost = false;
            d("[EVENT] 重置请求");
        } else if (HOST_ADS.equals(key)) {
            adsRetryCount = 0;
            useBackupAdsHost = false;
            d("[ADS] 重置请求");
        }
    }

    public static void checkVersion(Context context) {
        updateVersion(context);
    }

    /**
     * 确保完成一次初始化
     */
    public static synchronized void initOnce(Context context) {
        // Runs its body only once per process: later calls return at once because sInit is set at
        // the end.
        if (sInit) {
            return;
        }
        Logger.setEnabled(AppHelper.isLogEnabled());
        // In the mode without register events, reporting is turned off on the default NDConfig.
        if (!isUserRegisterEvent()) {
            NDConfig config = NDConfig.getDefaultInstance(context);
            if (config != null) {
                config.setReportEnabled(false);
            }
        }
        StatisticsAgent.getInstance().setIntervalProvider(new StatisticsAgent.IntervalProvider() {
            @Override
            public int getInterval() {
                // The interval is fetched lazily the first time the agent asks for it. With no
                // config value it becomes 30000. Once set, later calls return the cached value
                // without reading config again.
                if (getSendInterval() == -1) {
                    int seconds = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("ndstatistics_send_interval"), 30000);
                    if (seconds != getSendInterval()) {
                        setInterval(seconds);
                        logMessage("当前最新的 NDS 请求间隔即将生效 = " + seconds);
                    }
                }
                return getSendInterval();
            }
        });
        StatisticsAgent.getInstance().setElapsedTimeProvider(new StatisticsAgent.ElapsedTimeProvider() {
            @Override
            public long getElapsedMs() {
                // Elapsed time is taken from the online config server clock, not the device clock.
                return OnlineConfig.getServerTime();
            }
        });
        StatisticsAgent.getInstance().setMaxSizeProvider(new StatisticsAgent.MaxSizeProvider() {
            @Override
            public int getMaxSize() {
                return getSendMaxSize();
            }
        });

        // Whether the event agent enables crash capture follows BuglyFacade.isSupportApm.
        boolean isCrashEnable = BuglyFacade.isSupportApm();
        StatisticsAgent.getInstance().reinit(context, isCrashEnable, new StatisticsAgent.PropertiesSupplier() {
            @Override
            public JSONObject getProperties() {
                // 预计算东八区时间
                final TimeZone zone = TimeZone.getTimeZone("Asia/Shanghai");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                sdf.setTimeZone(zone);
                String today = sdf.format(new Date());


                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
                long fstTimeLong = AppHelper.getFirstInstallTime();
                timeFormat.setTimeZone(zone);
                String fstTime = timeFormat.format(new Date(fstTimeLong));
                // A missing OAID or GAID is sent as an empty string instead of being left out.
                String oaid = DevicesUtils.getHardwareId();
                if (oaid == null) {
                    oaid = "";
                }
                String gaid = ConfigCache.getInstance().getValue();
                if (gaid == null) {
                    gaid = "";
                }
                String appsFlayerId = UnionIdUtils.getAppsFlyerId(context);
                JSONObject object = new JSONObject();
                try {
                    // Global properties go in first and the per-call fields after them, so fields
                    // such as _carrier set below replace any global value of the same name.
                    JsonMerger.merge(getGlobalProps(), object);
                    object.put("_date", today);
                    object.put("_oaid", oaid);
                    object.put("_inst_ver", CommonConfig.getInstallVersion(context));
                    object.put("_fst_time", fstTime);
                    object.put("_gaid", gaid);
                    String carrier = DevicesUtils.getCarrierName();
                    // An empty or null carrier name is reported as UNKNOWN.
                    if (!TextUtils.isEmpty(carrier)) {
                        object.put("_carrier", carrier);
                    } else {
                        object.put("_carrier", "UNKNOWN");
                    }
                    object.put("afid", appsFlayerId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object;
            }
        }, new RemoteService() {
            @Override
            public String send(String url, String param, boolean useGzip, SSLSocketFactory httpsSocketFactory, String bizName) throws IOException, JSONException, ServiceUnavailableException {
                // Test server routing comes from a local constant, not online config.
                boolean useDebugServer = ConstantsLookup.getAdsBoolean("NDS_SEND_TO_TEST_SERVER", false);
                boolean enableAccelerateHost = isHostSwitchOn();
                if (SdkLog.isDebugEnabled()) {
                    logMessage("current biz_id before upload, bizName: " + bizName + ", isHostSwitcherFlagOn: " + enableAccelerateHost + ", url: " + url + " , param:" + param);
                }
                // With the switch off, the URL from the agent is always replaced by the default
                // event host and the payload is sent as it is.
                if (!enableAccelerateHost) {
                    url = EVENT_HOST_DEFAULT + EVENT_SERVER_URL;

                } else {
                    // 按 bizName 选择常规域名或备用域名
                    if (HOST_EVENT.equals(bizName)) {
                        // The payload must be a JSON object string. If it does not parse, a
                        // JSONException leaves send before any request is made.
                        JSONObject paramObject = new JSONObject(param);
                        if (isEventBackupHost()) {
                            url = EVENT_HOST_BACKUP + EVENT_SERVER_URL;
                            paramObject.put(KEY_PRODUCER_DOMAIN, EVENT_HOST_BACKUP);
                            param = paramObject.toString();
                        } else {
                            url = EVENT_HOST_DEFAULT + EVENT_SERVER_URL;
                            paramObject.put(KEY_PRODUCER_DOMAIN, EVENT_HOST_DEFAULT);
                            param = paramObject.toString();
                        }
                    } else if (HOST_ADS.equals(bizName)) {
                        JSONObject paramObject = new JSONObject(param);
                        if (isAdsBackupHost()) {
                            url = EVENT_HOST_BACKUP + EVENT_SERVER_URL;
                            paramObject.put(KEY_PRODUCER_DOMAIN, EVENT_HOST_BACKUP);
                            param = paramObject.toString();
                        } else {
                            url = EVENT_HOST_DEFAULT + EVENT_SERVER_URL;
                            paramObject.put(KEY_PRODUCER_DOMAIN, EVENT_HOST_DEFAULT);
                            param = paramObject.toString();
                        }
                    } else {
                        // Business names other than event and ads go to the default host, and no
                        // producer domain is added.
                        logMessage("match bizId nothing");
                        url = EVENT_HOST_DEFAULT + EVENT_SERVER_URL;
                    }
                }
                if (SdkLog.isDebugEnabled()) {
                    logMessage("final url is ==" + url + ",param is ==" + param);
                }
                // The test server replaces the URL after host selection, so a _producer_domain
                // added above stays in the payload.
                if (useDebugServer) {
                    url = ConstantsLookup.getAdsString("NDS_EVENT_TEST_SERVER", "") + "/EventStatServ/reportByBody.do";
                }
                // useDebugServer becomes postFromJson's encrypt argument, so framework encryption
                // is off for test server uploads.
                Object object = sendEvent(context, url, param, useDebugServer, useGzip);
                if (object != null) {
                    if (object instanceof String) {
                        // In register-event mode the response must be JSON with string code and
                        // msg fields. If either key is missing, getString throws a JSONException
                        // that leaves send.
                        if (getUserRegisterEvent()) {
                            JSONObject resultObject;
                            try {
                                resultObject = new JSONObject((String) object);
                            } catch (JSONException ex) {
                                logUserInfo("request successful， but response is not valid date format.");
                                throw new ServiceUnavailableException("Service unavailable");
                            }
                            // From here object holds the code string, and the generic integer
                            // parsing below handles it in both modes.
                            object = resultObject.getString("code");
                            String msg = resultObject.getString("msg");
                            if (SdkLog.isDebugEnabled()) {
                                if (!TextUtils.isEmpty(msg)) {
                                    Logger.warn(TAG, "【紧急】存在事件未注册，请联系对应添加该事件的开发。！！！，事件信息 = " + msg);
                                }
                            }
                        }
                        // A body that is not numeric becomes 10, which the check below treats as
                        // failure.
                        int code = ValueConverter.toIntOrDefault(object, 10);
                        // The codes 0, -1, -2 and -3 all count as accepted. For example
                        // {"code":"-2","msg":""} clears the failure count and returns {code:0}.
                        if (code == 0 || code == -1 || code == -2 || code == -3) {
                            // 服务端返回成功后，对应重置计数
                            resetHostRetry(bizName);
                            if (SdkLog.isDebugEnabled()) {
                                logMessage("Request successful res code is==" + code);
                            }
                            // The agent receives a normalized success body whatever code the
                            // server actually returned.
                            return "{code:" + "0" + "}";
                        } else {
                            // A rejected code counts one failure toward host switching and then
                            // throws, so the shared failure path below is not reached for it.
                            recordHostSwitch(bizName);
                            logMessage("request successful， but code is not valid");
                            throw new ServiceUnavailableException("Service unavailable");
                        }
                    } else {
                        logMessage("Request successful but res fail");
                    }
                } else {
                    logMessage("Bad Request");
                }
                // A null result or a result that is not a String also counts one failure before
                // the exception.
                recordHostSwitch(bizName);
                throw new ServiceUnavailableException("Service unavailable");
            }
        });
        // Set last, so a call that throws during setup leaves the helper uninitialized and the
        // next report retries.
        sInit = true;
    }

    /**
     * The fourth argument goes to postFromJson's encrypt parameter and the fifth to its useJSon
     * parameter, which picks the API version in buildParams.
     */
    public static Object sendEvent(Context context, String url, String par, boolean useJson, boolean useGzip) {
        return postFromJson(context, url, par, useJson, useGzip);
    }

    /**
     * Used for user info uploads. It blocks the calling thread on a RequestFuture until Volley
     * delivers a response or an error.
     */
    private static Object postFromSign(Context context, String url, final String par, final boolean encrypt) {
        RequestFuture<String> future = RequestFuture.newFuture();
        Request<String> request = new StringRequest(Request.Method.POST, url, future, future) {

            @Override
            public String getBizName() {
                return HostConstants.EVENT.getBizName();
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Form parameters are built lazily each time Volley asks for them, from the
                // unmodified payload string.
                return getSignParams(par);
            }

            @Override
            public boolean useFrameworkEncryption() {
                // When encrypt is true, Volley's framework encryption is turned off.
                return !encrypt;
            }
        };
        request.setTag("NDStatisticsThread");
        // 5000 ms timeout, no retries and no backoff, so each failure reaches the caller at once
        // and is counted for host switching.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0f));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        try {
            // Blocks until the request completes. Interruption restores the interrupt flag, and
            // both error paths return null, which the callers treat as "Bad Request".
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Used for event uploads. The parameter map is built once before the request, so the signature
     * and API version are fixed at enqueue time.
     */
    private static Object postFromJson(Context context, String url, final String par, final boolean encrypt, final boolean useJSon) {
        RequestFuture<String> future = RequestFuture.newFuture();
        // The parameter map is captured by the anonymous request below, which serves it from
        // getParams and serializes it into the body.
        final Map<String, String> map = buildParams(par, useJSon);
        Request<String> request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            public String getBizName() {
                return HostConstants.EVENT.getBizName();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is the parameter map written as a flat JSON object with keys apiVer,
                // ENCODE_DATA and sign.
                Map<String, String> params = getParams();
                JSONObject object = new JSONObject();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    try {
                        object.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String paramsEncoding = "utf-8";
                String content = object.toString();
                if (SdkLog.isDebugEnabled()) {
                    d("【NDStatistic】 request json string = " + content);
                }
                try {
                    // With framework encryption on, the JSON text is AES-encrypted with the
                    // request's random key and the cipher text is sent as UTF-8 bytes.
                    if (useFrameworkEncryption()) {
                        String bodyContent = content;
                        String key = getRandomKey();
                        bodyContent = EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(bodyContent, key);
                        return bodyContent.getBytes(paramsEncoding);
                    } else {
                        return content.getBytes(paramsEncoding);
                    }
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", content, paramsEncoding);
                    // Returning null here sends no body. UTF-8 is always available, so this branch
                    // is not expected to run.
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=%s", "utf-8");
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Copies the parent headers and overrides the charset, encoding and content type
                // entries.
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                headers.put("Charset", "UTF-8");
                headers.put("Accept-Encoding", "gzip,deflate");
                headers.put("Content-Encoding", "gzip");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public boolean useFrameworkEncryption() {
                return !encrypt;
            }
        };
        request.setTag("NDStatisticsThread");
        request.setCallbackOnThread(true);
        // Same timeout and no-retry policy as postFromSign.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0f));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a pair. first is true if any key is a flagged key, and second is true if every key
     * is flagged. {"user_level":3,"name":"a"} gives (true, false), {"fr_x":1} gives (true, true),
     * and an empty object gives (false, true).
     */
    private static Pair<Boolean, Boolean> isContainWarningEvent(JSONObject param) {
        Iterator<String> iterator = param.keys();
        boolean hasFlaggedEvent = false;
        boolean hasOtherEvent = false;

        while (iterator.hasNext()) {
            String key = iterator.next();

            if (isflagExsit(key)) {
                hasFlaggedEvent = true;
            } else {
                hasOtherEvent = true;
            }

            // Both results are settled once one flagged and one other key have been seen, so the
            // scan can stop early.
            if(hasFlaggedEvent && hasOtherEvent){
                break;
            }
        }
        return new Pair<>(hasFlaggedEvent, !hasOtherEvent);
    }


    /**
     * 保存当前请求的app版本号
     */
    private static void storeAppVersion(Context context, String version) {
        // Stored under the tag and key that getLastVersion reads.
        SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance();
        pref.setStringWithTag("NSStatistics_StatisticHelper", "Request_Version_Key", version);
    }

    /**
     * Keys user_level and _current_level, and any key starting with fr_, count as flagged. Null or
     * empty keys never do.
     */
    private static boolean isflagExsit(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return "user_level".equals(key)|| "_current_level".equals(key) || key.startsWith("fr_");
    }

    /**
     * Failures allowed on the default host before switching. The default of 2 means the third
     * consecutive failure flips to the backup host.
     */
    private static int getHostRetryCount() {
        if (retryCount == -1) {
            retryCount = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("nds_host_retry_count_hz_android"), 2);
        }
        return retryCount;
    }

    /**
     * Failures allowed on the backup host before switching back. The default of 0 means a single
     * failure there flips back.
     */
    private static int getXjpRetryCount() {
        if (xjpRetryCount == -1) {
            xjpRetryCount = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("nds_host_retry_count_xjp_android"), 0);
        }
        return xjpRetryCount;
    }

    /**
     * Falls back to 30 when the online value is missing or not numeric.
     */
    private static int getMaxPkgSize() {
        if (sMaxPkgSize == -1) {
            sMaxPkgSize = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("nds_pkg_max_size_android"), 30);
        }
        return sMaxPkgSize;
    }

    private static boolean isHostSwitcherFlagOn() {
        if (hostSwitchRead == null) {
            // 获取在线参数
            d("current isAccelerateHostValid switch is " + Boolean.toString(true));
            // The value is read once and kept, so a later change in online config has no effect
            // until the process restarts. An empty value counts as "0", which is off.
            hostSwitchRead = ValueConverter.toStringOrDefault(CommonConfig.getOnlineConfigParams("nds_host_switch_android"), "");
            if (TextUtils.isEmpty(hostSwitchRead)) {
                hostSwitchRead = "0";
            }
            d("current read switch is " + hostSwitchRead);
        }
        // 缓存好防止下次获取变化
        return "1".equals(hostSwitchRead);
    }

    /**
     * 记录当前失败的请求，触发切换域名
     *
     * @param key 业务名
     */
    public static void recordHostSwitch(String key) {
        // Public entry used by the RemoteService on each failed upload. It moves the counter for
        // that business by one step.
        switchHost(key);
    }

    /**
     * 触发HOST域名切换
     */
    private static void switchHost(String key) {

        // Does nothing while the switch is off.
        boolean enableAccelerateHost = isHostSwitcherFlagOn();
        if (!enableAccelerateHost) {
            d("当前不支持HOST切换");
            return;
        }

        if (HOST_EVENT.equals(key)) {
            d("[EVENT] gonna match.");
            // Trace with defaults 2 and 0: default-host failures raise the count 0→1→2, the third
            // failure (2 ≥ 2) moves to backup and resets to 0, and one backup failure (0 ≥ 0)
            // moves back.
            Boolean needSwitchEventHost = eventRetryCount >= (useBackupEventHost ? getXjpRetryCount() : getHostRetryCount());
            if (needSwitchEventHost) {
                useBackupEventHost = !useBackupEventHost;
                eventRetryCount = 0;
                d("[EVENT] 常规域名请求次数达到阈值，即将切换备用请求");
            } else {
                eventRetryCount++;
                d("[EVENT] 域名请求次数未达到阈值，继续请求");
            }
        } else if (HOST_ADS.equals(key)) {
            d("[ADS] gonna match.");
            // Same rule as events, with its own counter, so ads and event failures never affect
            // each other.
            Boolean needSwitchAdsHost = adsRetryCount >= (useBackupAdsHost ? getXjpRetryCount() : getHostRetryCount());
            if (needSwitchAdsHost) {
                useBackupAdsHost = !useBackupAdsHost;
                adsRetryCount = 0;
                d("[ADS] 常规域名请求次数达到阈值，即将切换备用请求");
            } else {
                adsRetryCount++;
                d("[ADS] 域名请求次数未达到阈值，继续请求");
            }
        }

    }

    /**
     * Has a side effect: it also sets sTriggerType to 1 or 5 when it returns true.
     */
    public static boolean isVersionChanged(Context context) {
        return checkVersionChanged(context);
    }

    public static int getTriggerType() {
        return sTriggerType;
    }

    private static void clearTriggerType() {
        sTriggerType = 0;
    }

    /**
     * 获取是否为新老用户标识
     *
     * @return 返回是否
     */
    private static boolean isUserRegisterEvent() {
        // Read from a local constant that defaults to true. The result decides API versions,
        // response parsing and which version fields go on events.
        if (isUserRegisterEvent == null) {
            final boolean isReg = ConstantsLookup.getAdsBoolean("isUserRegisterEvent", true);
            isUserRegisterEvent = isReg;
        }

        return isUserRegisterEvent;
    }

    /**
     * 设置单个用户属性并保存到本地
     */
    public static void setUserProperty(String key, String value) {
        // The property is applied to the agent and persisted right away, and it is sent only if
        // initUserInfo has finished.
        UserInfoAgent.getInstance().setProperty(key, value);
        storePropertiesTemp();
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
            updateUserInfo(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void updateUserInfo(String info) {
        // Until initUserInfo completes, updates are logged and dropped, not queued, and sUserInfo
        // is left unchanged.
        if (!presetDone) {
            logUserInfo("SDK 未初始化，请检查SDK是否已经初始化或者调用【flushCurrentUserInfo(triggerType)】过早");

        } else {
            setUserInfoWithTrigger(0, info);
        }


    }

    public static void setUserInfo(String info) {
        try {
            // Invalid JSON is only logged, and nothing is applied or sent.
            JSONObject object = new JSONObject(info);
            UserInfoAgent.getInstance().setProperties(object);
            storePropertiesTemp();
            updateUserInfo(info);
        } catch (JSONException e) {
            logUserInfo("Set User Info Json Parse fail. ");
        }
    }

    public static void initSdk(Context context) {
        // Order matters here: global properties must exist before the user agent's suppliers and
        // the event supplier read them. The event agent is released before the user agent is set
        // up.
        d("正式初始化SDK");
        sGlobalProps = getGlobalProperties(context);
        d("全局属性加载完成 " + sGlobalProps.toString());
        StatisticsAgent.getInstance().release(context);
        initUserInfo(context);
    }

    public static void initUserInfo(Context context) {
        // Debug output of the user agent is forced on whatever SdkLog's setting is.
        UserInfoAgent.getInstance().setDebugEnabled(true);
        UserInfoAgent.getInstance().init(context, new UserInfoAgent.InfoProvider() {
            @Override
            public JSONObject getInfo() {
                JSONObject object = new JSONObject();
                try {
                    // The user id goes under the secondary key here, where getGlobalProperties
                    // uses the primary key.
                    object.put("_dev_id", DevicesUtils.getOrCreateDeviceId(false));
                    if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
                        object.put(JsonKeys.USER_ID_KEY_SECONDARY, UnionIdUtils.getUmengAppKey(AppHelper.getApplication()));
                    } else {
                        object.put(JsonKeys.USER_ID_KEY_SECONDARY, AppHelper.getUnionId());
                    }
                    object.put("apiver", "3.6");
                    object.put("_trigger_type", getTriggerType());
                    // The trigger is cleared as soon as it is read, so only the next info payload
                    // after a version change reports type 1 or 5.
                    resetTrigger(); // 使用过后即清
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object;
            }
        }, new UserInfoAgent.CommonInfoSupplier() {
            @Override
            public JSONObject getCommonInfo() {
                JSONObject object = new JSONObject();
                // The fresh object is registered before it is filled, so sCustomProps ends up
                // pointing at the finished payload.
                setCustomProps(object);
                // Each sanitized value that is empty becomes null, and put then leaves that key
                // out of the payload.
                String deviceSize = sanitize(AppHelper.getScreenSize(context));
                String imei = sanitize(DevicesUtils.getImei());
                String imsi = sanitize(DevicesUtils.getImsi());
                String appsFlayerId = sanitize(UnionIdUtils.getAppsFlyerId(context));
                String gaid = sanitize(ConfigCache.getInstance().getValue());
                String _chnl_flag = sanitize(ChannelUtil.getInstance().getPrimaryChannelCache());
                String _chnl2_flag = sanitize(ChannelUtil.getInstance().getChannel2());
                // Not sanitized, so an empty region is sent as "" instead of being left out.
                String _chnl_country = ChannelUtil.getInstance().getLocalRegionCache();
                String _chnl_azb = sanitize(ChannelUtil.getInstance().getEffectiveChannelIdText());
                String _chnl_ab = sanitize(ChannelUtil.getInstance().getChannelIdText());
                String oaid = sanitize(DevicesUtils.getHardwareId());
                String _cpu_abi = sanitize(DevicesUtils.getCpuAbi());
                SimpleDateFormat formatter = DateFormatUtil.getSecFormatter();
                long fstTime = AppHelper.getFirstInstallTime();

                String _inst_time = formatter.format(new Date(fstTime));
                String glesVersion = GlVersionUtil.getGlesVersion(context);
                // true为已越狱
                boolean rooted = DevicesUtils.isRooted();
                // pkg_md5 is the MD5 hex of the app signature.
                String pkgSign = DevicesUtils.md5Hex(DevicesUtils.getSignature(AppHelper.getApplication()));
                DeviceInfo info = DeviceInfo.getInstance(context);
                Map<String, Object> map = info.getDeviceInfo();
                try {
                    object.put("_pkg", AppHelper.getPackageName(context));
                    object.put("_app_version", AppHelper.getVersionName(context));
                    object.put("_chnl", AppHelper.getChannel());
                    object.put("_manufacturer", map.get("_mfr"));
                    object.put("_brand", map.get("_brand"));
                    object.put("afid", appsFlayerId);
                    object.put("lang", LocaleUtils.getInstance().getLocaleTag(context));
                    object.put("zone", DevicesUtils.getTimeZoneName(context));
                    object.put("_ad_id", getAdId());
                    object.put("_andr_id", DevicesUtils.getAndroidId());
                    object.put("_dev_model", map.get("_dev_model"));
                    object.put("_imei", imei);
                    object.put("_imsi", imsi);
                    object.put("_inst_time", _inst_time);
                    object.put("_inst_ver", CommonConfig.getInstallVersion(context));
                    object.put("_mac", deviceSize);
                    object.put("_ori_chnl", AppHelper.getChannelIdText());
                    object.put("_os_type", 1);
                    object.put("_dev_type", 1);
                    object.put("_os_version", map.get("_os_ver"));
                    object.put("_region", AppHelper.getImei(context));
                    object.put("_gaid", gaid);
                    object.put("_chnl_flag", _chnl_flag);
                    object.put("_chnl2_flag", _chnl2_flag);
                    object.put("_chnl_country", _chnl_country);
                    object.put("_chnl_azb", _chnl_azb);
                    object.put("_chnl_ab", _chnl_ab);
                    object.put("_chnl_group", ChannelUtil.getInstance().getChannelGroupCache());
                    object.put("_oaid", oaid);
                    object.put("_cpu_abi", _cpu_abi);
                    object.put("_cpu_num", DevicesUtils.getCpuCount());
                    // Total memory is divided by 1024 twice and truncated to an int. For example,
                    // 4294967296 becomes 4096.
                    object.put("_memory_size", (int) (DevicesUtils.getTotalMemory(AppHelper.getApplication()) / 1024 / 1024));
                    object.put("opengl_es_type", glesVersion);
                    object.put("is_system_rooted", rooted ? 1 : 0);
                    object.put("pkg_md5", pkgSign);
                    object.put("_screen_width", map.get("_scr_width"));
                    object.put("_screen_height", map.get("_scr_height"));
                    if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
                        object.put("proxy", "1");
                    }
                    // The device score fields are added only while no score is cached.
                    if (!DeviceScoreUtil.hasCachedScore(context)) {
                        object.put("DeviceLevel", DeviceScoreUtil.getDeviceScore(context));
                        object.put("cpu_max_freq", DeviceScoreUtil.getCachedMaxCpuFreq());
                        object.put("hardware_model", DeviceScoreUtil.getHardware());
                    }
                    // 缓存的用户数据
                    synchronized (NDStatisticHelper.class) {
                        // Locks the same class monitor as setUserInfoWithTrigger. The staged
                        // properties are merged once and then cleared, so the next payload does
                        // not repeat them.
                        if (NDStatisticHelper.getUserInfo() != null && NDStatisticHelper.getUserInfo().length() > 0) {
                            JsonMerger.merge(NDStatisticHelper.getUserInfo(), object);
                            NDStatisticHelper.resetUserInfo();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return object;
            }
        }, new UserInfoAgent.StateListener() {
            @Override
            public void onComplete() {
                // After a successful user info upload, the current version is stored, so isReady
                // stops returning true until the version changes again.
                checkVersion(context);
            }

            @Override
            public boolean isReady() {
                // The agent is ready to report when this is a first run or an upgrade. Calling it
                // also sets sTriggerType.
                return isVersionChanged(context);
            }
        }, new RemoteService() {
            @Override
            public String send(String url, String param, boolean useGzip, SSLSocketFactory httpsSocketFactory, String bizName) throws IOException, JSONException, ServiceUnavailableException {
                // User info always goes to the fixed user endpoint or the test server, with no
                // host switching and no failure counting.
                boolean useDebugServer = ConstantsLookup.getAdsBoolean("NDS_SEND_TO_TEST_SERVER", false);
                if (useDebugServer) {
                    url = ConstantsLookup.getAdsString("NDS_INFO_TEST_SERVER", "") + "/UserStatServ/reportV2";
                } else {
                    url = USER_SERVER_URL_DEFAULT + USER_SERVER_URL;
                }
                logUserInfo("Current request url is ==" + url + ",param is ==" + param);
                // The debug flag becomes postFromSign's encrypt argument, which turns framework
                // encryption off for test uploads.
                Object object = sendRequest(context, url, param, useDebugServer);
                if (object != null) {
                    if (object instanceof String) {
                        // 强依赖于正确的json格式
                        JSONObject resultObject;
                        try {
                            resultObject = new JSONObject((String) object);
                        } catch (JSONException ex) {
                            logUserInfo("request successful， but response is not valid date format.");
                            throw new ServiceUnavailableException("Service unavailable");
                        }
                        // Both keys must be present. A missing key throws a JSONException that
                        // leaves send.
                        String code = resultObject.getString("code");
                        String msg = resultObject.getString("msg");
                        // The codes "0000", "3001", "3009" and "9999" are accepted. Any other
                        // code, such as "5000", makes the agent treat the upload as failed.
                        switch (code) {
                            case "0000":
                            case "3001":
                            case "3009":
                            case "9999":
                                if ("3001".equals(code) && !TextUtils.isEmpty(msg)) {
                                    Logger.warn(TAG, "【紧急】用户属性接口存在报错信息，请根据报错信息联系对应开发。！！！，报错信息 = " + msg);
                                }
                                logUserInfo("Request successful res code is==" + code);
                                return "{code:" + "0" + "}";
                            default:
                                logUserInfo("request successful， but code is not valid");
                                throw new ServiceUnavailableException("Service unavailable");
                        }
                    } else {
                        logUserInfo("Request successful but res fail");
                    }
                } else {
                    logUserInfo("Bad Request");
                }
                throw new ServiceUnavailableException("Service unavailable");
            }
        });
        // From here on, updateUserInfo forwards updates to setUserInfoWithTrigger.
        presetDone = true;
    }

    public static Object sendRequest(Context context, String url, String par, boolean useJSon) {
        return postFromSign(context, url, par, useJSon);
    }

    public static Map getSignParams(String param) {
        return buildSimpleParams(param);
    }

    /**
     * The result has two entries: ENCODE_DATA holds CryptoUtils.decryptWithNative of the payload,
     * and sign holds its UTF-8 MD5. If signing fails, sign is left out.
     */
    private static Map<String, String> buildSimpleParams(String param) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ENCODE_DATA", CryptoUtils.decryptWithNative(param));
        try {
            paramsMap.put("sign", CryptoUtils.md5Utf8(param));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return paramsMap;
    }

    /**
     * apiVer is "4.0" when register events are on and the flag is true, "3.8" when register events
     * are on and the flag is false, and "3.5" whenever register events are off.
     */
    private static Map<String, String> buildParams(String param, boolean useJSon) {
        Map<String, String> paramsMap = new HashMap<>();
        String apiVer;
        if (isUserRegisterEvent()) {
            if (useJSon) {
                apiVer = "4.0";
            } else {
                apiVer = "3.8";
            }
        } else {
            apiVer = "3.5";
        }

        if (SdkLog.isDebugEnabled()) {
            d("【NDStatistic】 Current Use Api Version = " + apiVer);
        }
        paramsMap.put("apiVer", apiVer);
        paramsMap.put("ENCODE_DATA", CryptoUtils.decryptWithNative(param));
        try {
            paramsMap.put("sign", CryptoUtils.md5Utf8(param));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return paramsMap;
    }

    /**
     * 上报个人用户事件
     */
    public static void reportUserEvent(String eid, String eventInfo) {
        // Reporting before initialization sets up the event pipeline on the spot instead of
        // dropping the event.
        if (!sInit) {
            if (SdkLog.isDebugEnabled()) {
                d("统计SDK未初始化，准备预初始化新事件");
            }
            preInit(AppHelper.getApplication());
        }
        try {
            JSONObject object = new JSONObject(eventInfo);
            object = buildEventProperties(AppHelper.getApplication(), object);
            // Unlike reportEvent, this path skips the event filter and does not flush right away.
            StatisticsAgent.getInstance().trackAds(eid, object);
        } catch (JSONException e) {
            e.printStackTrace();
            d("Json Format Error!");
        }
    }

    /**
     * 获取当前缓存的用户信息
     *
     * @return userinfo
     */
    public static JSONObject getUserInfo() {
        return sUserInfo;
    }

    public static JSONObject getGlobalProps() {
        return sGlobalProps;
    }

    public static boolean getUserRegisterEvent() {
        return isUserRegisterEvent();
    }

    /**
     * 更新用户信息
     *
     * @param triggerType 用户数据 Json 上报触发标记
     * @param info        : userInfo json
     */
    public static synchronized void setUserInfoWithTrigger(int triggerType, String info) {
        // The trigger is set before parsing, and a parse failure clears it again in the catch
        // below.
        sTriggerType = triggerType;
        try {
            sUserInfo = new JSONObject(info);
            // An empty object keeps the trigger but applies and sends nothing.
            if (sUserInfo.length() == 0) {
                return;
            }
            UserInfoAgent.getInstance().setProperties(sUserInfo);
            storePropertiesTemp();
            // The flagged-key check decides how many flushes run and whether _upload_type is
            // added.
            Pair<Boolean, Boolean> isWarningEvent = isContainWarningEvent(sUserInfo);
            boolean isContainWarning = isWarningEvent.first;
            boolean isFullWarning = isWarningEvent.second;
            // When every key is flagged, one flush runs with _upload_type set to 1.
            if (isFullWarning) {
                if (sUserInfo != null) {
                    sUserInfo.put("_upload_type", 1);
                }
                UserInfoAgent.getInstance().flush();
            } else if (isContainWarning) {
                // With mixed keys, the first flush goes out without _upload_type. The local
                // reference keeps the object even if the common-info supplier cleared sUserInfo
                // meanwhile, so it can be restored and sent again with _upload_type 1.
                JSONObject oknJson = sUserInfo;
                UserInfoAgent.getInstance().flush();
                if (oknJson != null) {
                    oknJson.put("_upload_type", 1);
                }
                sUserInfo = oknJson;
                UserInfoAgent.getInstance().flush();
            } else {
                UserInfoAgent.getInstance().flush();
            }
        } catch (JSONException e) {
            // On invalid JSON both the trigger and the staged properties are cleared.
            clearTriggerType();
            clearUserInfoCache();
            e.printStackTrace();
        }
    }

    private static synchronized void clearUserInfoCache() {
        sUserInfo = null;
    }

    /**
     * Returns its argument so the call can be chained.
     */
    public static JSONObject setCustomProps(JSONObject props) {
        sCustomProps = props;
        return props;
    }

    public static void resetUserInfo() {
        clearUserInfoCache();
    }

    public static void flushCache() {
        UserInfoAgent.getInstance().flush();
    }

    public static void flushNewCache() {
        // Resume, flush and pause pass through to the event agent only after initOnce has run.
        // Before that they do nothing.
        if (sInit) {
            StatisticsAgent.getInstance().resume();
        }
    }

    public static void flushEvents() {
        if (sInit) {
            StatisticsAgent.getInstance().flush();
        }
    }

    public static void pauseNewCache() {
        if (sInit) {
            StatisticsAgent.getInstance().pause();
        }
    }

    public static int getSendInterval() {
        return sInterval;
    }

    /**
     * Returns its argument. A value of -1 makes the interval provider reload from online config on
     * the next call.
     */
    public static int setInterval(int interval) {
        sInterval = interval;
        return interval;
    }

    /**
     * Empty strings become null, and put then leaves the key out.
     */
    public static String sanitize(String value) {
        return notEmptyOrNull(value);
    }

    public static String getAdId() {
        return getAdzConfigAppId();
    }

    public static int getSendMaxSize() {
        return getMaxPkgSize();
    }

    public static void logUserInfo(String info) {
        SdkLog.debugWithTag("COM-NDStatisticHelper【User Info】", info);
    }

    public static void logMessage(String str) {
        d(str);
    }

    public static void reportEvent(String eid, String eventInfo) {
        if (!sInit) {
            if (SdkLog.isDebugEnabled()) {
                d("统计SDK未初始化，准备预初始化新事件");
            }
            preInit(AppHelper.getApplication());
        }
        // Filtered ids are dropped after initialization has been ensured.
        if (isFilteredEvent(eid)) {
            if (SdkLog.isDebugEnabled()) {
                Logger.info(TAG, eid + "在过滤名单中，不上报");
            }

            return;
        }
        try {
            JSONObject object = new JSONObject(eventInfo);
            object = buildEventProperties(AppHelper.getApplication(), object);
            StatisticsAgent.getInstance().trackApm(eid, object);


            // APM events are flushed right after tracking instead of waiting for the interval.
            StatisticsAgent.getInstance().flush();
        } catch (JSONException e) {
            e.printStackTrace();
            d("Json Format Error!");
        }
    }

    private static JSONObject buildEventProperties(Context context, JSONObject properties) {
        // user_day and user_24h are updated and added only while LaunchDayTracker still counts the
        // current launch day.
        int currentDay = CommonConfig.getLauncherDays(context);
        boolean stillCountingUser = LaunchDayTracker.getInstance().isValidDay(currentDay);

        DeviceInfo info = DeviceInfo.getInstance(context);
        Map<String, Object> map = info.getDeviceInfo();
        JSONObject object = new JSONObject();
        try {
            object.put("_day", currentDay);
            object.put("network_status", NetworkState.isConnected(context));
            if (stillCountingUser) {
                int updateUserDayValue = LaunchDayTracker.getInstance().updateMaxDay(currentDay);
                int updateLaunchDaysValue = LaunchDayTracker.getInstance().updateLaunchDays(currentDay);
                object.put("user_day", updateUserDayValue);
                object.put("user_24h", updateLaunchDaysValue);
            }
            // In the mode without register events, each event carries version, OS, carrier and
            // network type. Otherwise it carries the version and the saved online duration, with a
            // default of 0.
            if (!isUserRegisterEvent()) {
                object.put("_app_ver", AppHelper.getVersionName(context));
                object.put("_os_ver", map.get("_os_ver"));
                object.put("_carrier", map.get("_carrier"));
                object.put("_network_type", DeviceInfo.getInstance(context).getNetworkType());
            } else {
                object.put("_app_ver", AppHelper.getVersionName(context));
                // 在线时长
                object.put("_active_duration", ValueConverter.toLongOrDefault(OnlineTimeAgent.getInstance().getSavedLiveTime(), 0L));
            }
            // Account, server, server group and resource version are added only when they are not
            // empty.
            String accountId = DevicesUtils.getAppId();
            if (!TextUtils.isEmpty(accountId)) {
                object.put("_account_id", accountId);
            }
            String serverId = DevicesUtils.getAppSecret();
            if (!TextUtils.isEmpty(serverId)) {
                object.put("_server_id", serverId);
            }
            String serverGroupId = DevicesUtils.getCachedRegionName();
            if (!TextUtils.isEmpty(serverGroupId)) {
                object.put("_server_group_id", serverGroupId);
            }
            String resourceVersion = DevicesUtils.getCustomParam();
            if (!TextUtils.isEmpty(resourceVersion)) {
                object.put("_resource_version", resourceVersion);
            }
            object.put("_is_vpn", NetworkChecker.getInstance().isLegacyConnected(context));
            // 用户分层标签
            final String label = OnlineConfig.getString("GetUserSegmentationLabel");
            if (!TextUtils.isEmpty(label)) {
                object.put("user_segmentation_label", label);
            }
            // The caller's properties are merged last, after all generated fields.
            if (properties != null) {
                JsonMerger.merge(properties, object);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return object;
    }

    private static boolean isFilteredEvent(String eid) {
        return StatisticEventFilter.getInstance().isFiltered(eid);
    }

    /**
     * Only a logging wrapper around initOnce, so it is safe to call repeatedly.
     */
    public static void preInit(Context context) {
        d("预初始化SDK");
        initOnce(context);
    }

    public static void reportEventAt(String eid, String jsonString, Date logDate) {
        if (!sInit) {
            if (SdkLog.isDebugEnabled()) {
                d("统计SDK未初始化，准备预初始化新事件");
            }
            preInit(AppHelper.getApplication());
        }
        if (isFilteredEvent(eid)) {
            if (SdkLog.isDebugEnabled()) {
                Logger.info(TAG, eid + "在过滤名单中，不上报");
            }
            return;
        }
        try {
            JSONObject object = new JSONObject(jsonString);
            object = buildEventProperties(AppHelper.getApplication(), object);
            // The event is tracked with the given log date instead of the current time, and it is
            // not flushed right away.
            StatisticsAgent.getInstance().trackAt(eid, object, logDate);
        } catch (JSONException e) {
            e.printStackTrace();
            d("Json Format Error!");
        }
    }

    /**
     * Reads the super properties persisted by storePropertiesTemp. Keys longer than 100 characters
     * are dropped. String values longer than 100 characters are dropped. Integer, Float, Double
     * and Boolean values are kept. Any other value type, such as Long or a nested object, is
     * dropped.
     */
    public static Map<String, Object> getUserDefinedProperties() {
        Map<String, Object> result = new ArrayMap<>();
        try {
            String prop = SharedPreferencesUtil.getInstance().getString("NDS_USE_TEMP_PROPS", "");
            JSONObject baseObject;
            if (TextUtils.isEmpty(prop)) {
                baseObject = new JSONObject();
            } else {
                baseObject = new JSONObject(prop);
            }
            Iterator iterator = baseObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object value = baseObject.get(key);
                // The limit includes 100: a 100-character key is kept and a 101-character key is
                // skipped.
                if (key.length() <= 100) {
                    boolean isValidValue = true;
                    if (value instanceof String) {
                        isValidValue = ((String) value).length() <= 100;
                    } else if (value instanceof Integer) {

                    } else if (value instanceof Float || value instanceof Double) {

                    } else if (value instanceof Boolean) {

                    } else {
                        // Types not listed above are never copied into the result.
                        isValidValue = false;
                    }
                    if (isValidValue) {
                        result.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan, and the map built so far is returned, which is empty if
            // the stored JSON does not parse.
            d("getUserDefinedProperties exception: " + e.getMessage());
        }
        return result;
    }

    /**
     * Public wrapper, used by the info provider after it reads the trigger once.
     */
    public static void resetTrigger() {
        clearTriggerType();
    }
}
