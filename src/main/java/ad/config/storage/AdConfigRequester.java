/*
 * Builds a query from device, app and ad-state values and fetches the ad-zone config from a remote
 * service, both on a fixed schedule and on demand. Base parameters are collected once in the
 * constructor and merged with per-request values in createRequestCfgUrl, then getURL packs them
 * into one encoded ENCODE_DATA value. Responses are decrypted and parsed off the UI thread, can
 * update the stored country or the app id, and a valid config is saved before the registered
 * listener is told on the UI thread. If a request fails while the device is online, one backup
 * request follows.
 */
package ad.config.storage;

import threadpool.NamedTask;
import app.config.AppHelper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import gson.config.bean.local.AdzConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.gate.NetworkChecker;
import app.bidding.ThreadPool;
import app.util3.SdkLog;
import app.util3.VersionTracker;
import app.util3.AppInstallInfo;
import app.util3.ChannelUtil;
import app.util3.LaunchDayTracker;
import app.util3.ConfigCache;
import app.util3.CryptoUtils;

import ad.dau.DauAdzManager;

import ads.AppUtils;
import ads.AgeVerifier;
import ads.EcpmManager;
import ads.EncryptSouHelper;
import ads.AdsTestUtils;
import ads.LogUtil;

import threadpool.TaskExecutor;

public class AdConfigRequester {

    public static String VERSION_ECPM = "1.0";
    public static String API_VER ="5.2";
    /**
     * Config version sent as cfgVer; starts at "0" and is replaced in getURL whenever
     * DauAdzManager holds a non-empty cfgVer, keeping the last such value afterwards.
     */
    private String CFGVER = "0";

    public static final String key_appId = "appId";
    public static final String key_adzId = "adzId";
    public static final String key_chnl = "chnl";
    public static final String key_appVer = "appVer";
    public static final String key_pkg = "pkg";
    public static final String key_devType = "devType";
    public static final String key_osVer = "osVer";
    public static final String key_sdkVer = "sdkVer";
    public static final String key_apiVer = "apiVer";
    public static final String key_deviceModel = "deviceModel";
    public static final String key_deviceId = "deviceId";
    public static final String key_installTime = "installTime";
    public static final String key_cfgVer = "cfgVer";
    public static final String key_constantVer = "constantVer";
    public static final String key_netType = "netType";
    public static final String key_brand = "brand";
    public static final String key_newUser = "newUser";
    public static final String key_timeZone = "timeZone";
    public static final String key_country = "country";
    public static final String key_interEcpm = "interEcpm";
    public static final String key_videoEcpm = "videoEcpm";
    public static final String key_versionEcpm = "versionEcpm";
    public static final String key_memory = "memory";
    public static final String key_gaid = "gaid";
    public static final String key_ump = "ump";
    public static final String key_age = "agePopResult";
    public static final String key_adzTag = "adzTag";
    public static final String KEY_EN_MEDIA = "enm";
    public static final String KEY_EN_PLAN = "enc";

    public static final String key_ENCODE_DATA ="ENCODE_DATA";
    public static final String key_errorMsg ="errorMsg";

    private final static int ReqTimeOut = 2000;
    private final static int ReqRetryIntercalTime = 10 * 1000;
    private final static int ReqRetryMax = 20;

    private final static String URL_CFG = "getAdzCfg.do";

    /**
     * Cleared by onDestroy; the country and error paths check or pass it, so they must cope with
     * null after shutdown.
     */
    private Context ctx;
    private RequestQueue requestQueue;

    /**
     * Runs ConfigFetchTask periodically; resetSpaceTime and onDestroy shut it down, and
     * resetSpaceTime replaces it with a new executor.
     */
    public ScheduledExecutorService service;
    private Gson gson = null;

    /**
     * Base parameters shared by every request; filled once by getBaseParams, with only the country
     * entry rewritten later by putCountryParam.
     */
    public HashMap<String, Object> mParamsHashMap = new HashMap<String, Object>();

    /**
     * Current polling interval in seconds, as read from DauAdzManager; resetSpaceTime compares
     * against it to skip rescheduling when unchanged.
     */
    private int spaceTime = 0;

    private ConfigChangeListener mConfigChangeListener;

    public interface ConfigChangeListener{
        void onConfigChange(AdzConfig bean);
    }

    public void setConfigChangeListener(ConfigChangeListener listener){
        this.mConfigChangeListener = listener;
    }

    public AdConfigRequester(Context ctx, RequestQueue requestQueue) {
        this.gson = new Gson();
        service = TaskExecutor.newScheduledExecutor("ad-gpBid-netCfg");
        this.ctx = ctx;
        this.requestQueue = requestQueue;
        getBaseParams(ctx);
    }

    private void getBaseParams(Context ctx) {

        // Values are stored as their own types, for example devType as Integer and sdkVer as
        // Double; getURL URL-encodes only String values and appends the rest through their string
        // form.
        mParamsHashMap.put(key_pkg, app.util3.AppHelper.getPackageName(ctx));
        mParamsHashMap.put(key_appVer, VersionTracker.getInstance().getVersionName(ctx));
        mParamsHashMap.put(key_chnl, ChannelUtil.getInstance().getChannel());
        mParamsHashMap.put(key_devType, 1);
        mParamsHashMap.put(key_osVer, Build.VERSION.RELEASE);
        mParamsHashMap.put(key_sdkVer, 2.84);
        mParamsHashMap.put(key_deviceModel, Build.MODEL);
        mParamsHashMap.put(key_apiVer, API_VER);
        mParamsHashMap.put(key_deviceId, DevicesUtils.getOrCreateDeviceId(false));
        // First install time is stored in seconds, e.g. 1700000000123 ms becomes 1700000000.
        long time = AppInstallInfo.getInstance().getFirstInstallTime(ctx) / 1000;
        mParamsHashMap.put(key_installTime, time);
        if(Build.BRAND != null) {
            mParamsHashMap.put(key_brand, Build.BRAND.toLowerCase());
        } else {
            mParamsHashMap.put(key_brand, "unknown");
        }
        mParamsHashMap.put(key_timeZone, DevicesUtils.getTimeZoneName(ctx));
        mParamsHashMap.put(key_newUser, getUserLauncher());
        // gaid is always present, falling back to an empty string when the cache has no value.
        mParamsHashMap.put(key_gaid, !TextUtils.isEmpty(ConfigCache.getInstance().getValue()) ? ConfigCache.getInstance().getValue() : "");
        putCountryParam();
    }

    /**
     * Starts polling: the first request runs immediately (initial delay 0) and then every
     * spaceTime seconds. A separate request is also fired each time EncryptSouHelper reports
     * onMediaSuccess, so fetches can overlap the schedule. scheduleAtFixedRate rejects a period of
     * zero or less, so the interval from DauAdzManager must be positive.
     */
    public void ReqRotaConfig() {
        ConfigFetchTask task = new ConfigFetchTask();
        EncryptSouHelper.getInstance().init(new EncryptSouHelper.EncryptSouListener() {
            @Override
            public void onMediaSuccess() {
                EcpmManager.getInstance().setUpdateTimeCount(false);
                startReqCfg();
            }
        });
        // Registers the "DAUNetConfig" launcher task; only a successful primary response in
        // startReqCfg marks it complete, not a backup response.
        AppHelper.getInstance().registerLauncherTask("DAUNetConfig",false);
        EcpmManager.getInstance().setUpdateTimeCount(false);
        spaceTime =DauAdzManager.getInstance ().getConfigRateSpaceTime ();
        service.scheduleAtFixedRate(task, 0, spaceTime , TimeUnit.SECONDS);
    }

    class ConfigFetchTask implements Runnable {
        @Override
        public void run() {
            startReqCfg();
        }
    }

    /**
     * Reschedules only when the interval from DauAdzManager differs from the current one. The old
     * executor is shut down and a new one is created; unlike ReqRotaConfig, the first run waits
     * one full interval. Example: changing from 60 to 120 gives the first fetch after 120 s.
     */
    public void resetSpaceTime(){

        int temp = DauAdzManager.getInstance().getConfigRateSpaceTime();

        if (temp ==spaceTime){
            return;
        }
        spaceTime = temp;
        if(service != null) {
            service.shutdownNow();
            service = null;
        }

        service = TaskExecutor.newScheduledExecutor("ad-gpBid-netCfg");
        ConfigFetchTask task = new ConfigFetchTask();
        service.scheduleAtFixedRate(task, spaceTime, spaceTime , TimeUnit.SECONDS);
    }

    /**
     * Reports 1 only when exactly one launch day is recorded, otherwise 0, including 0 days.
     */
    private int getUserLauncher() {
        int launcherCount = LaunchDayTracker.getInstance().getLaunchDays(ctx);
        if (launcherCount == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * After this, startReqCfg and the backup request build requests but never enqueue them,
     * because requestQueue is null.
     */
    public void onDestroy() {

        if(requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }

        if(service != null) {
            service.shutdownNow();
            service = null;
        }

        ctx = null;
    }

    /**
     * Runs on a background task so decryption, parsing and file writes stay off the calling
     * thread. Any Gson failure leaves the bean null, and a null bean or a missing code, appId or
     * cfgVer drops the response silently. Codes ending in "0" or "1" with a country first store
     * that country, refresh the country parameter and set the media-check switch from checkMedia
     * == 1. The raw response, not the decrypted text, is what modifyNetConfig persists.
     */
    private void onSuccessData(final String prData) {

        TaskExecutor.execute(new NamedTask("ads-config-suc") {
            @Override
            public void execute() {
                final String dateStr = AdzConfigFileManager.getInstance ().getDecryptConfig (prData);
                final AdzConfig finalJsonBean;
                AdzConfig tempBean = null;

                try {
                    tempBean = gson.fromJson (dateStr, AdzConfig.class);
                } catch (Exception e) {

                }
                finalJsonBean = tempBean;

                if (finalJsonBean == null || TextUtils.isEmpty (finalJsonBean.getCode ())
                        || TextUtils.isEmpty (finalJsonBean.getAppId ()) || TextUtils.isEmpty (finalJsonBean.getCfgVer ())) {
                    return;
                }

                if ((finalJsonBean.getCode ().endsWith ("0") || finalJsonBean.getCode ().endsWith ("1")) && !TextUtils.isEmpty (finalJsonBean.getCountry ())) {
                    LogUtil.LogDForConfig (" adzxxx 2: " + finalJsonBean.getCountry ());
                    SharedPreferencesUtil.getInstance ().setString ("key_country", finalJsonBean.getCountry ());
                    putCountryParam ();
                    EncryptSouHelper.getInstance ().setRequestSwitch (finalJsonBean.getCheckMedia () == 1);
                }
                // Only a code ending in "0" carries a config to apply
                if (!finalJsonBean.getCode ().endsWith ("0")) {
                    return;
                }

                // A differing app id triggers a new request with the corrected id, so this
                // response is not applied.
                if (needFixAppId (finalJsonBean.getAppId ())) {
                    return;
                }
                // The listener is notified only when saving succeeds, so listeners never see a
                // config that was not stored.
                if (!AdzConfigFileManager.getInstance ().modifyNetConfig (AppHelper.getApplication (), prData)) {
                    return;
                }

                // Listener callbacks always arrive on the UI thread, whichever thread parsed the
                // response.
                ThreadPool.runOnUIThread (new Runnable() {
                    @Override
                    public void run() {
                        if (mConfigChangeListener != null) {
                            mConfigChangeListener.onConfigChange(finalJsonBean);
                        }
                    }
                });
            }
        });

    }

    /**
     * Builds the parameter map fresh on each call, so the ECPM, network and age values reflect the
     * moment of the request. On a Volley error, the backup request is tried only when
     * NetworkChecker reports the device online; an offline failure waits for the next scheduled
     * run.
     */
    public void startReqCfg() {

        EcpmManager.getInstance().resetEcpmUpdateTimesAndReportNewEvent();
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppHelper.getInstance().notifyLauncherTaskComplete("DAUNetConfig",false);
                onSuccessData(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(NetworkChecker.getInstance().isOnline(ctx)) {
                    startReqBackupCfg();
                }
            }
        };

        HashMap<String, Object> createRequestParams = createRequestCfgUrl();
        String url = getURL(getRootUrl() + URL_CFG, createRequestParams);

        LogUtil.LogDByDebug ("adzxxx 1 : "+mParamsHashMap.get(key_country));

        StringRequest configReq = new StringRequest(url, successListener, errorListener) {
            @Override
            public String getBizName() {
                return HostConstants.ADSCFG.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Volley retries up to 20 times with a 2000 ms timeout each; the 0 backoff multiplier
        // keeps the timeout from growing between attempts.
        configReq.setRetryPolicy(new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax, 0f));
        if(requestQueue != null) {
            requestQueue.add(configReq);
        }
    }

    private String getRootUrl() {
        return getBackupRootUrl();
    }

    private String getBackupRootUrl() {
        return new StringBuilder().append("https://").append("config.service.example:8600").append("/").append("AdsCfgServ").append("/").append("app").append("/").toString();
    }

    /**
     * The result is rootUrl?cfgVer=<ver>&ENCODE_DATA= followed by the joined key=value pairs
     * passed through CryptoUtils.decryptWithNative. The URL is assigned only when the last entry
     * is reached, so a null or empty map returns null. Entry order follows HashMap iteration and
     * is not fixed.
     */
    public String getURL(String rootUrl, HashMap<String, Object> params) {
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().cfgVer)) {
            CFGVER = DauAdzManager.getInstance().cfgVer;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(rootUrl);

        StringBuilder query = new StringBuilder();
        String url = null;

        if (params != null && !params.isEmpty()) {
            sb.append("?");
            sb.append(key_cfgVer);
            sb.append("=");
            sb.append(CFGVER);
            sb.append("&");
            sb.append(key_ENCODE_DATA);
            sb.append("=");

            // All parameters are joined and sent as one encoded ENCODE_DATA value
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();

                if (entry.getValue() instanceof String) {
                    query.append(entry.getKey());
                    query.append('=');
                    query.append(urlEncode((String) entry.getValue()));
                } else {
                    query.append(entry.getKey());
                    query.append('=');
                    query.append(entry.getValue());
                }

                if (iterator.hasNext()) {
                    query.append('&');
                } else {
                    url = sb.toString()+CryptoUtils.decryptWithNative(query.toString());
                }
            }
        }
        return url;
    }

    /**
     * Null becomes an empty string; if encoding throws, the raw text is returned unchanged.
     */
    private String urlEncode(String data) {
        try {
            if (data == null) {
                return "";
            } else {
                return URLEncoder.encode(data, "UTF-8");
            }
        } catch (UnsupportedEncodingException ignored) {
            return data;
        }
    }

    /**
     * Yields an empty string both when no adzTag is set and when serializing it fails.
     */
    private String getAdzTagJson(){
        String adzTagJson="";
        if (DauAdzManager.getInstance ().adzTag != null) {
            try {
                adzTagJson = gson.toJson (DauAdzManager.getInstance ().adzTag);
            } catch (Exception e) {
                adzTagJson = "";
            }
        }
        return adzTagJson;
    }

    /**
     * Per-request values are added first and the base parameters are merged last with putAll, so a
     * base entry overwrites any per-request entry with the same key.
     */
    private HashMap<String, Object> createRequestCfgUrl() {
        HashMap<String, Object> createRequestParams = new HashMap<String, Object>();

        String adzTagJson=getAdzTagJson();

        createRequestParams.put(key_appId, DauAdzManager.getInstance().appId);
        createRequestParams.put(key_adzTag, adzTagJson);
        createRequestParams.put(key_netType, AppUtils.getConnectionType());
        createRequestParams.put(key_interEcpm, EcpmManager.getInstance().getSpEcpmValue(1));
        createRequestParams.put(key_videoEcpm, EcpmManager.getInstance().getSpEcpmValue(4));
        createRequestParams.put(key_versionEcpm, VERSION_ECPM);
        createRequestParams.put(key_memory, AppHelper.getApplication() != null?AppUtils.getDevMemory():0L);
        createRequestParams.put(key_ump, AppUtils.getUmpResult());

        // Age result "1" is sent as 0 and "2" as 1; any other value leaves agePopResult out of the
        // request.
        String resultAge = AgeVerifier.getAgeValue();
        if (TextUtils.equals(resultAge, "1")) {
            createRequestParams.put(key_age, 0);
        } else if (TextUtils.equals(resultAge, "2")) {
            createRequestParams.put(key_age, 1);
        }
        String mSou = EncryptSouHelper.getInstance().getmSou();

        // The enm and enc entries are sent only when EncryptSouHelper holds non-empty values.
        if(!TextUtils.isEmpty(mSou)) {
            createRequestParams.put(KEY_EN_MEDIA, mSou);
        }

        String mPl = EncryptSouHelper.getInstance().getmPl();
        if(!TextUtils.isEmpty(mPl)) {
            createRequestParams.put(KEY_EN_PLAN, mPl);
        }
        createRequestParams.putAll(mParamsHashMap);
        return createRequestParams;
    }

    /**
     * Single fallback attempt: its success feeds the same onSuccessData path, and its errors are
     * ignored without retrying the backup or notifying the launcher task.
     */
    private void startReqBackupCfg() {
        String backupUrl = getURL(getBackupRootUrl() + URL_CFG, createRequestCfgUrl());

        StringRequest stringRequest = new StringRequest(backupUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onSuccessData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {}
        }) {
            @Override
            public String getBizName() {
                return HostConstants.ADSCFG.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 20, 0f));
        if(requestQueue != null) {
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Decides the country parameter from the stored value. With nothing stored, it is "US" only
     * when getAdNoCN and debug logging are both on, otherwise an empty string. A stored "CN" (any
     * case) becomes "US" when getAdNoCN is on; any other stored value, e.g. "DE", is sent as is.
     */
    private void putCountryParam (){

        String biCountry = SharedPreferencesUtil.getInstance().getString ("key_country", null);

        if (TextUtils.isEmpty (biCountry)){
            if(ctx != null && AdsTestUtils.getInstance().getAdNoCN(ctx) && SdkLog.isDebugEnabled()) {
                mParamsHashMap.put(key_country, "US");
            }else {
                mParamsHashMap.put(key_country, "");
            }
        }else {
            if (ctx != null && AdsTestUtils.getInstance().getAdNoCN(ctx) && biCountry.equalsIgnoreCase ("CN")) {
                mParamsHashMap.put (key_country, "US");
            } else {
                mParamsHashMap.put (key_country, biCountry);
            }
        }
    }

    /**
     * Returns true and issues a new request when the server's app id differs from the local one,
     * after adopting the server value. An equal id (including both null) returns false and lets
     * the caller continue applying the config.
     */
    private boolean needFixAppId(String backAppId) {
        String appId = DauAdzManager.getInstance().appId;
        if (!TextUtils.equals(appId, backAppId)) {
            DauAdzManager.getInstance().appId = backAppId;
            EcpmManager.getInstance().setUpdateTimeCount(false);
            startReqCfg();
            return true;
        }
        return false;
    }
}
