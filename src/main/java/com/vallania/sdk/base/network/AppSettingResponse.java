/*
 * Holds the app-wide settings and converts them to and from JSON. The constructor sets defaults,
 * and parse overlays values from a JSON string key by key, using optX fallbacks for missing keys.
 * toJsonString writes the fields back under the same keys, so its output can be stored and parsed
 * again into equal values. AppSettingRequest builds one from each response body through parse, and
 * the public fields are read directly by other code.
 */
package com.vallania.sdk.base.network;

import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.model.config.GlobalConfig;
import com.vallania.sdk.base.common.util.JsonUtils;
import com.vallania.sdk.base.network.bean.RetryConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppSettingResponse {

    public int orientation;
    public int httpProtocol;
    public double eventRatio;
    public String eventUrl;
    public int exceptionEvent;
    public long serverTs;
    public int state;
    public int confInterval;
    public String adFlowVersion;
    public String adFlowJson;
    public double visibleRate;
    public String token;
    public int checkNetwork;
    public int webviewReadyTimeoutMs;
    public boolean allowMixedContent;
    public int noFillCount;

    public int noFillCountDuration;
    public int blackDeviceDuration;
    public int autoLoadWifiOnly;
    public int autoLoadMaxCount;
    public int dbSelectNum;
    public long autoLoadInterval;
    /**
     * Null unless the JSON holds a non-empty auto_load_trigger array; eventPriorityTrigger follows
     * the same rule.
     */
    public int[] autoLoadTrigger;
    public int[] eventPriorityTrigger;
    public int sdkRealtimeEvent;
    public int recoveryFromDbSize;
    public int enableRecoveryWhenInit;
    public int enableForceRecovery;
    public boolean checkReadyWithIo;
    /**
     * Never null after the constructor or parse, since parse only replaces it with a non-empty
     * array.
     */
    public String[] webviewHosts;
    public int webviewError;
    public int webviewHttpError;
    public int webviewSslError;
    public int disclaimerEndcardShow;
    public String appsettingTestIds;
    /**
     * Null after the constructor; only parse assigns it.
     */
    public String[] sdkServerHosts;
    public int adLoadStrategyForBanner;
    public int queryAdResponseFromDbOnce;
    public int loadThreadPool;
    public int viewClickType;
    public int effectiveClickIntervalTime;
    public int dntBlock;
    public int coppaBlock;
    public int endCardClickTimeout;
    /**
     * Left null by the constructor and by a failed parse; getGlobalConfig fills in a default on
     * first read.
     */
    public GlobalConfig globalConfig;
    public boolean enableBackupHost;
    public RetryConfig requestRetryConfig;
    public int enableWebviewUaUpdate;
    public boolean enableObtainUaWithMainThread;
    public int bannerCacheVerifySwitch;
    public int responseStatusMode;
    public int[] unreportedEventTypes;
    public boolean trackDisabled;
    public int trackExpireTime;


    /**
     * Defaults for a fresh instance; parse also returns these for null, empty or invalid JSON.
     * Some differ from parse's fallbacks for missing keys: exceptionEvent is 0 here but 1 in
     * parse, and loadThreadPool is 0 here but 1 in parse. adFlowJson stays null here but becomes
     * "" in parse. checkNetwork, webviewHttpError, webviewSslError, viewClickType and
     * responseStatusMode keep Java's 0.
     */
    public AppSettingResponse() {
        orientation = 1;
        httpProtocol = 0;
        eventRatio = 1.0;
        eventUrl = "https://tracker.adnetwork.example";
        exceptionEvent = 0;
        serverTs = 0L;
        state = 0;
        confInterval = 3;
        adFlowVersion = "1.0";
        visibleRate = 0.7;
        token = "adsdkbidding";
        webviewReadyTimeoutMs = 10000;
        allowMixedContent = true;
        noFillCount = 3000;
        noFillCountDuration = 24;
        blackDeviceDuration = 24;
        autoLoadWifiOnly = 0;
        dbSelectNum = 20;
        autoLoadMaxCount = 20;
        autoLoadInterval = 30000L;
        enableRecoveryWhenInit = 0;
        enableForceRecovery = 0;
        recoveryFromDbSize = 3;
        checkReadyWithIo = false;
        adLoadStrategyForBanner = 2;
        queryAdResponseFromDbOnce = 5;
        disclaimerEndcardShow = 1;
        sdkRealtimeEvent = 0;
        webviewHosts = new String[]{"cdn.adsdk.example", "adnetwork.example"};
        webviewError = 1;
        effectiveClickIntervalTime = 2000;
        loadThreadPool = 0;
        dntBlock = 1;
        coppaBlock = 1;
        endCardClickTimeout = 2000;
        enableBackupHost = false;
        requestRetryConfig = RetryConfig.DEFAULT;
        enableObtainUaWithMainThread = true;
        enableWebviewUaUpdate = 0;
        bannerCacheVerifySwitch = 1;
        trackExpireTime = 10;
    }

    /**
     * Starts from the constructor's defaults and overwrites fields in the order shown; a null or
     * empty string returns the defaults untouched. Exceptions are caught and logged, so a failure
     * part-way keeps every field already set and leaves the rest at constructor values. For
     * example, "auto_load_trigger":[1,"x"] fails at getInt(1), leaving autoLoadTrigger as [1, 0]
     * and leaving event_priority_trigger and every later key unread.
     */
    public static AppSettingResponse parse(String jsonStr) {
        AppSettingResponse modelResponse = new AppSettingResponse();
        if (TextUtils.isEmpty(jsonStr)) {
            return modelResponse;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            modelResponse.orientation = jsonObject.optInt("ort", 1);
            modelResponse.httpProtocol = jsonObject.optInt("http_protocol", 0);
            modelResponse.eventRatio = jsonObject.optDouble("event_ratio", 1.0);
            modelResponse.eventUrl = jsonObject.optString("event_url", "https://tracker.adnetwork.example");
            modelResponse.exceptionEvent = jsonObject.optInt("exception_event", 1);
            // Passing the current value as the fallback keeps the constructor's 0 when state is
            // absent.
            modelResponse.state = jsonObject.optInt("state", modelResponse.state);
            modelResponse.confInterval = jsonObject.optInt("conf_interval", 3);
            modelResponse.serverTs = jsonObject.optLong("server_ts", 0L);
            modelResponse.adFlowVersion = jsonObject.optString("ad_flow_version", "1.0");
            modelResponse.adFlowJson = jsonObject.optString("ad_flow_json", "");
            modelResponse.visibleRate = jsonObject.optDouble("visible_rate", 0.7);
            modelResponse.token = jsonObject.optString("token", "adsdkbidding");
            modelResponse.checkNetwork = jsonObject.optInt("check_network", 0);

            modelResponse.webviewReadyTimeoutMs = jsonObject.optInt("webview_ready_timeout_ms", 10000);
            modelResponse.allowMixedContent = jsonObject.optBoolean("allow_mixed_content", true);

            modelResponse.noFillCount = jsonObject.optInt("no_fill_count", 3000);

            // Negative values are flipped and zero becomes 24, so -12 gives 12 and 0 gives 24.
            // Math.abs(-2147483648) stays -2147483648, which passes the zero check.
            modelResponse.noFillCountDuration = Math.abs(jsonObject.optInt("no_fill_count_duration", 24));
            if (modelResponse.noFillCountDuration == 0) {
                modelResponse.noFillCountDuration = 24;
            }
            modelResponse.blackDeviceDuration = Math.abs(jsonObject.optInt("black_device_duration", 24));
            if (modelResponse.blackDeviceDuration == 0) {
                modelResponse.blackDeviceDuration = 24;
            }

            modelResponse.autoLoadWifiOnly = jsonObject.optInt("auto_load_wifi_only", 0);
            modelResponse.autoLoadMaxCount = jsonObject.optInt("auto_load_max_count", 20);
            modelResponse.dbSelectNum = jsonObject.optInt("db_select_num", 20);
            // The int read here is widened into the long field.
            modelResponse.autoLoadInterval = jsonObject.optInt("auto_load_interval", 30000);
            JSONArray triggers = jsonObject.optJSONArray("auto_load_trigger");
            // An absent or empty array leaves the field null. A non-numeric element throws and
            // ends parsing, as described for parse.
            if (triggers != null && triggers.length() > 0) {
                modelResponse.autoLoadTrigger = new int[triggers.length()];
                for (int i = 0; i < triggers.length(); i++) {
                    modelResponse.autoLoadTrigger[i] = triggers.getInt(i);
                }
            }

            JSONArray eventPriorityTrigger = jsonObject.optJSONArray("event_priority_trigger");
            if (eventPriorityTrigger != null && eventPriorityTrigger.length() > 0) {
                modelResponse.eventPriorityTrigger = new int[eventPriorityTrigger.length()];
                for (int i = 0; i < eventPriorityTrigger.length(); i++) {
                    modelResponse.eventPriorityTrigger[i] = eventPriorityTrigger.getInt(i);
                }
            }

            modelResponse.sdkRealtimeEvent = jsonObject.optInt("sdk_realtime_event", 0);
            modelResponse.recoveryFromDbSize = jsonObject.optInt("recovery_from_db_size", 3);
            modelResponse.enableRecoveryWhenInit = jsonObject.optInt("enable_recovery_when_init", 0);
            modelResponse.enableForceRecovery = jsonObject.optInt("enable_force_recovery", 0);
            // Any non-zero integer counts as true, e.g. 2; toJsonString writes it back as 1 or 0.
            modelResponse.checkReadyWithIo = jsonObject.optInt("check_ready_with_io", 0) != 0;

            // An absent or empty webview_hosts keeps the two built-in hosts.
            String[] arr = (String[]) JsonUtils.toStringArray(jsonObject.optJSONArray("webview_hosts"));
            if (arr.length > 0) {
                modelResponse.webviewHosts = arr;
            }
            modelResponse.webviewError = jsonObject.optInt("webview_error", 1);
            modelResponse.webviewHttpError = jsonObject.optInt("webview_http_error", 0);
            modelResponse.webviewSslError = jsonObject.optInt("webview_ssl_error", 0);
            modelResponse.appsettingTestIds = jsonObject.optString("appsetting_test_ids","");
            // Unlike webview_hosts, this is assigned even when empty. AdLoader treats an empty
            // array as no host configured.
            modelResponse.sdkServerHosts = (String[]) JsonUtils.toStringArray(jsonObject.optJSONArray("sdk_server_host"));

            // A global_config that fails to parse is ignored so the remaining keys are still read;
            // globalConfig then stays null.
            try {
                modelResponse.globalConfig = GlobalConfig.parse(jsonObject.optString("global_config"));
            } catch (Exception ignored){
            }
            modelResponse.disclaimerEndcardShow = jsonObject.optInt("disclaimer_endcard_show", 1);
            modelResponse.adLoadStrategyForBanner = jsonObject.optInt("ad_load_strategy_for_banner", 2);
            modelResponse.queryAdResponseFromDbOnce = jsonObject.optInt("query_adresponse_from_db_once", 5);
            modelResponse.loadThreadPool = jsonObject.optInt("load_thread_pool", 1);
            modelResponse.viewClickType = jsonObject.optInt("view_click_type", 0);
            modelResponse.effectiveClickIntervalTime = jsonObject.optInt("effective_click_interval_time", 2000);
            modelResponse.dntBlock = jsonObject.optInt("dnt_block", 1);
            modelResponse.coppaBlock = jsonObject.optInt("coppa_block", 1);
            modelResponse.endCardClickTimeout = jsonObject.optInt("end_card_click_timeout", 2000);
            modelResponse.requestRetryConfig = RetryConfig.parse(jsonObject.optString("request_retry_config", ""));
            modelResponse.enableBackupHost = jsonObject.optBoolean("enable_backup_host", false);
            modelResponse.enableObtainUaWithMainThread = jsonObject.optBoolean("enable_obtain_ua_with_main_thread", true);
            modelResponse.enableWebviewUaUpdate = jsonObject.optInt("enable_webview_ua_update", 0);
            modelResponse.bannerCacheVerifySwitch = jsonObject.optInt("banner_cache_verify_switch", 1);
            modelResponse.responseStatusMode = jsonObject.optInt("response_status_mode", 0);
            modelResponse.trackDisabled = jsonObject.optBoolean("track_disabled", false);
            modelResponse.trackExpireTime = jsonObject.optInt("track_expire_time", 10);
            JSONArray unreported = jsonObject.optJSONArray("unreported_event_types");
            // An empty array here gives a zero-length array, not null as with the trigger arrays;
            // only a missing key leaves the field null.
            if (unreported != null) {
                modelResponse.unreportedEventTypes = new int[unreported.length()];
                for (int i = 0; i < unreported.length(); i++) {
                    modelResponse.unreportedEventTypes[i] = unreported.getInt(i);
                }
            }
        } catch (Exception exception) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [AppSettingResponse] toResponse Failed: ", exception));
        }
        return modelResponse;
    }

    /**
     * Serialises every field so that a toJsonString/parse round trip keeps the stored values.
     */
    public static String toJsonString(AppSettingResponse modelResponse){
        // Keys mirror those parse reads. A failing put stops serialisation at that point: org.json
        // rejects a NaN or infinite eventRatio, for instance. The fields already added are still
        // returned as a partial JSON object.
        final JSONObject json = new JSONObject();
        try {
            json.put("state",modelResponse.state);
            json.put("conf_interval", modelResponse.confInterval);
            json.put("ort", modelResponse.orientation);
            json.put("http_protocol",modelResponse.httpProtocol);
            json.put("event_ratio",modelResponse.eventRatio);
            json.put("event_url",modelResponse.eventUrl);
            json.put("exception_event",modelResponse.exceptionEvent);
            json.put("server_ts",modelResponse.serverTs);
            json.put("ad_flow_version", modelResponse.adFlowVersion);
            json.put("ad_flow_json", modelResponse.adFlowJson);
            json.put("visible_rate", modelResponse.visibleRate);
            json.put("token", modelResponse.token);
            json.put("check_network", modelResponse.checkNetwork);
            json.put("webview_ready_timeout_ms", modelResponse.webviewReadyTimeoutMs);
            json.put("allow_mixed_content", modelResponse.allowMixedContent);
            json.put("no_fill_count", modelResponse.noFillCount);
            json.put("no_fill_count_duration", modelResponse.noFillCountDuration);
            json.put("black_device_duration", modelResponse.blackDeviceDuration);

            try {
                // Written only when non-empty; an empty array would make parse keep its defaults
                // anyway.
                if(modelResponse.webviewHosts.length>0) json.put("webview_hosts", new JSONArray(modelResponse.webviewHosts));
            } catch (JSONException ignored) {}
            json.put("webview_error", modelResponse.webviewError);
            json.put("webview_http_error", modelResponse.webviewHttpError);
            json.put("webview_ssl_error", modelResponse.webviewSslError);

            json.put("auto_load_wifi_only", modelResponse.autoLoadWifiOnly);
            json.put("auto_load_max_count", modelResponse.autoLoadMaxCount);
            json.put("auto_load_interval", modelResponse.autoLoadInterval);
            json.put("db_select_num", modelResponse.dbSelectNum);
            try {
                // Null or empty trigger arrays are left out, and parse reads a missing key back as
                // null.
                if (null != modelResponse.autoLoadTrigger && modelResponse.autoLoadTrigger.length>0) {
                    json.put("auto_load_trigger", new JSONArray(modelResponse.autoLoadTrigger));
                }
            } catch (JSONException ignored) {}
            try {
                if (null != modelResponse.eventPriorityTrigger && modelResponse.eventPriorityTrigger.length>0) {
                    json.put("event_priority_trigger", new JSONArray(modelResponse.eventPriorityTrigger));
                }
            } catch (JSONException ignored) {}
            json.put("sdk_realtime_event", modelResponse.sdkRealtimeEvent);
            json.put("recovery_from_db_size", modelResponse.recoveryFromDbSize);
            json.put("enable_recovery_when_init", modelResponse.enableRecoveryWhenInit);
            json.put("enable_force_recovery", modelResponse.enableForceRecovery);
            // Written as 1 or 0 because parse reads check_ready_with_io with optInt.
            json.put("check_ready_with_io", modelResponse.checkReadyWithIo ? 1 : 0);
            json.put("global_config", GlobalConfig.toJson(modelResponse.globalConfig));
            json.put("disclaimer_endcard_show",modelResponse.disclaimerEndcardShow);
            json.put("appsetting_test_ids",modelResponse.appsettingTestIds);
            json.put("load_thread_pool",modelResponse.loadThreadPool);
            json.put("ad_load_strategy_for_banner",modelResponse.adLoadStrategyForBanner);
            json.put("query_adresponse_from_db_once",modelResponse.queryAdResponseFromDbOnce);
            try {
                if(null != modelResponse.sdkServerHosts && modelResponse.sdkServerHosts.length>0) {
                    json.put("sdk_server_host", new JSONArray(modelResponse.sdkServerHosts));
                }
            } catch (JSONException ignored) {}
            json.put("view_click_type",modelResponse.viewClickType);
            json.put("effective_click_interval_time",modelResponse.effectiveClickIntervalTime);
            json.put("dnt_block",modelResponse.dntBlock);
            json.put("coppa_block",modelResponse.coppaBlock);
            json.put("end_card_click_timeout",modelResponse.endCardClickTimeout);
            json.put("enable_backup_host",modelResponse.enableBackupHost);
            json.put("enable_obtain_ua_with_main_thread",modelResponse.enableObtainUaWithMainThread);
            json.put("request_retry_config", RetryConfig.toJson(modelResponse.requestRetryConfig));
            json.put("banner_cache_verify_switch", modelResponse.bannerCacheVerifySwitch);
            json.put("enable_webview_ua_update", modelResponse.enableWebviewUaUpdate);
            json.put("response_status_mode", modelResponse.responseStatusMode);
            json.put("track_disabled", modelResponse.trackDisabled);
            json.put("track_expire_time", modelResponse.trackExpireTime);
            // Written even when empty, so parse restores a zero-length array rather than null.
            if (modelResponse.unreportedEventTypes != null) {
                json.put("unreported_event_types", new JSONArray(modelResponse.unreportedEventTypes));
            }
        }catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [AppSettingResponse] toJsonString Failed: ", e));
        }
        return json.toString();
    }

    /**
     * Creates and keeps a default GlobalConfig on first use, so the field is non-null afterwards
     * and toJsonString then serialises that default.
     */
    public GlobalConfig getGlobalConfig() {
        if(null == globalConfig){
            globalConfig = new GlobalConfig();
        }
        return globalConfig;
    }
}
