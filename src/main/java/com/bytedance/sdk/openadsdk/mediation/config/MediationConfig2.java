/*
 * Holds the mediation SDK's remote configuration as fields and keeps them in sync with a
 * persistent ConfigStore. saveConfig takes a full JSON response (from the server or from a bundled
 * local copy via loadLocalConfig), sets the fields, and pushes sections into shared singletons
 * such as BreakRequestManager and BreakRequestRegistry. It then writes the values back under store
 * keys that loadFromStore later reads to rebuild the same state without a network response, some
 * of them encoded with ConfigCodec. configStore must be assigned before any of these methods run,
 * since each one reads or writes it. The static helpers act on shared singletons and the store
 * passed in rather than on instance state.
 */
package com.bytedance.sdk.openadsdk.mediation.config;

import android.text.TextUtils;

import com.bytedance.sdk.component.embedapplog.PangleEncryptConstant;
import com.bytedance.sdk.component.thread.task.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdnItemInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdnUpdateInfo;
import com.bytedance.sdk.openadsdk.mediation.thread.pool.ThreadPoolManager;
import com.bytedance.sdk.openadsdk.mediation.runtime.LocalConfigManager;
import com.bytedance.sdk.openadsdk.mediation.runtime.breaker.BreakRequestManager;
import com.bytedance.sdk.openadsdk.mediation.runtime.AppContextHolder;
import com.bytedance.sdk.openadsdk.mediation.runtime.cache.AdCacheStore;
import com.bytedance.sdk.openadsdk.mediation.runtime.cache.AdTypeConfig;
import com.bytedance.sdk.openadsdk.mediation.runtime.cache.BidRequestCache;
import com.bytedance.sdk.openadsdk.mediation.runtime.cache.AdnRequestCache;
import com.bytedance.sdk.openadsdk.mediation.runtime.cache.BreakRequestRule;
import com.bytedance.sdk.openadsdk.mediation.runtime.cache.BreakRequestRegistry;
import com.bytedance.sdk.openadsdk.mediation.runtime.cache.AdnListConfig;
import com.bytedance.sdk.openadsdk.mediation.runtime.store.ConfigFactory;
import com.bytedance.sdk.openadsdk.mediation.util.DeviceIdStore;
import com.bytedance.sdk.openadsdk.mediation.util.LogConfigUpdater;
import com.bytedance.sdk.openadsdk.mediation.util.ConfigCodec;
import com.bytedance.sdk.openadsdk.mediation.util.ConfigStore;
import com.bytedance.sdk.openadsdk.mediation.network.RequestPoolManager;
import com.safedk.android.internal.partials.PangleNetworkBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置管理抽象类 - 负责所有配置解析、字段存储和处理逻辑
 * 
 * 主要功能：
 * 1. 从远程/本地加载并解析配置
 * 2. 配置字段的字段存储和管理
 * 3. 配置变更回调通知
 * 4. ConfigProvider 接口实现
 */
public abstract class MediationConfig2 implements ConfigProvider {

    /**
     * Restored from and persisted under the "etag" key; not read anywhere else here.
     */
    protected String etag;
    protected long maxAge;
    /**
     * Absolute wall-clock expiry in milliseconds, computed as the save time plus maxAge, so
     * max_age 600000 saved at time T gives T + 600000.
     */
    protected long maxExpireTime;
    protected String abVersion;
    protected String abParams;
    protected String country;
    /**
     * saveConfig falls back to "USD" when the response has no currency, but loadFromStore
     * overwrites this with whatever string the store holds.
     */
    protected String currency = "USD";
    protected String transparentParams;
    protected int ifTest;
    protected String muid;
    protected String unionUuid;
    protected String unionUuidSource;
    /**
     * Filled from the response's "if_get_detail_return" but persisted under "network_permission";
     * hasNetworkPermission treats any value above 0 as granted.
     */
    protected int networkPermission;
    /**
     * Kept as a string and parsed to an int on every query by hasEcpmPrecision and
     * isEcpmPrecisionHigh.
     */
    protected String ecpmPrecisionLevel;
    protected String fetchPrimeritLevel;
    protected String appAbtest = null;
    protected boolean debugMode;
    protected int innerLog = 0;
    protected int ifEnableLabel = 0;
    /**
     * Three-state flag where null means no disable flag has been found; isAdDisabled reports null
     * as false.
     */
    protected Boolean adDisabled = null;

    /**
     * Both break-request values are passed to BreakRequestManager.configure after every store load
     * and every save; missing values default to 0 and 10,000.
     */
    protected long breakRequestTimes;
    protected long breakRequestHoldTime;
    protected int exInfo;
    protected String exConfig;

    protected JSONObject settingsJson;
    protected ConfigStore configStore;

    /**
     * The same limit is applied to both the net pool and the connection pool in parsePerfCon; the
     * log pool has its own limit.
     */
    protected int perfConNetMaxRequest = 16;  // 最大並發請求數限制，可配置
    protected int perfConLogNetMaxRequest = 16;
    protected long perfConNetConnectionTimeout = 60000;  // 连接超时时间(ms)，可配置

    /**
     * The cypher and native-ad switches below change only when perf_con contains their key, so
     * they stay at 0/false until set.
     */
    private int pagmCypherConfig;
    private int pagmCypherAdReview;
    private int pagmCypherRewarded;
    private int pagmCypherExchange;
    private boolean pagmNewNativeAd;
    private int perfConAdMixout = 0;

    /**
     * Concurrent map rebuilt from scratch by parseCallStack; only entries with a non-empty key and
     * a non-empty value are kept.
     */
    protected Map<String, String> callStackPath = new ConcurrentHashMap<>();
    protected int ifSample = 0;

    /**
     * Default event set, replaced as a whole (not merged) when perf_con carries a non-empty
     * perf_con_high_priority_event list.
     */
    protected HashSet<String> highPriorityEvents = new HashSet<>(Arrays.asList(
            "media_show_listen", "media_click_listen",
            "mediation_request", "mediation_request_end",
            "total_load_fail", "bidding_win_event", "m_init"
    ));

    /**
     * parseModuleControl only ever adds true entries, while setActiveControl can store
     * active_control as false, so a missing key and a false value can both occur.
     */
    protected Map<String, Boolean> controlFlags = new HashMap<>();
    protected Map<String, List<String>> adnFeatures = new ConcurrentHashMap<>();
    /**
     * Null until assigned, so callers of getRitConfigList must handle a null list.
     */
    protected List<String> ritConfigList = null;
    protected int errorCount = 0;

    /**
     * The values below keep these defaults until parsePerfCon sees their key; a key that is absent
     * from a later perf_con does not reset them.
     */
    private int logUploadRate = 100;
    private String logMainLabel;
    private JSONObject threadPoolConfig;
    private int logUploadNetType = 0;
    private int objRefMaxAliveTime = Integer.MAX_VALUE;
    private int retryTime = 3;
    private int maxRetryCount = 3;
    /**
     * Null means no HTTP code is filtered; isFilteredHttpCode then returns false for every code.
     */
    private HashSet<Integer> filterHttpCodes = null;

    // ===== 抽象方法：子类实现具体逻辑 =====

    public abstract void parseExtraConfig(JSONObject response);

    /**
     * Subclass hook that saveConfig calls right after parseExtraConfig, once the base scalar
     * fields are set and before the break-request settings and sub-sections are applied;
     * handleMaxAgeUpdate calls only parseExtraConfig, not this hook.
     */
    public abstract void applyExtraConfig(JSONObject response);

    public int getPagmCypherRewarded() {
        return this.pagmCypherRewarded;
    }

    public int getErrorCount() {
        return this.errorCount;
    }

    public HashSet<String> getHighPriorityEvents() {
        return this.highPriorityEvents;
    }

    public int getPagmCypherConfig() {
        return this.pagmCypherConfig;
    }

    public int getPerfConNetMaxRequest() {
        return this.perfConNetMaxRequest;
    }

    public String getUnionUuid() {
        return this.unionUuid;
    }

    public JSONObject getSettingsJson() {
        return this.settingsJson;
    }

    public int getPerfConLogNetMaxRequest() {
        return this.perfConLogNetMaxRequest;
    }

    public boolean isPerfConAdMixout() {
        // Only the exact value 1 counts as enabled, so a configured 2 returns false.
        return 1 == this.perfConAdMixout;
    }

    public int getLogUploadNetType() {
        return this.logUploadNetType;
    }

    /**
     * A null or non-numeric level makes the int parse throw, and the catch turns that into false;
     * "1" gives true and "0" gives false.
     */
    public boolean hasEcpmPrecision() {
        boolean hasEcpmPrecision = false;
        try {
            if (Integer.valueOf(this.ecpmPrecisionLevel) > 0) {
                hasEcpmPrecision = true;
            }
        } catch (final Exception ex) {
        }
        return hasEcpmPrecision;
    }
    
    public List<String> getRitConfigList() {
        return this.ritConfigList;
    }

    public String getCurrency() {
        return this.currency;
    }
    
    public String getMuid() {
        return this.muid;
    }

    public int getLogUploadRate() {
        return this.logUploadRate;
    }

    public int getPagmCypherAdReview() {
        return this.pagmCypherAdReview;
    }
    
    public boolean isAdDisabled() {
        // A null flag means nothing is known, and that is treated as ads enabled.
        if (this.adDisabled != null) {
            return this.adDisabled;
        }
        return false;
    }

    public int getObjRefMaxAliveTime() {
        return this.objRefMaxAliveTime;
    }
    
    public String getCountry() {
        return this.country;
    }
    
    public ConfigStore getConfigStore() {
        return this.configStore;
    }
    
    public String getTransparentParams() {
        return this.transparentParams;
    }

    public int getPagmCypherExchange() {
        return this.pagmCypherExchange;
    }

    /**
     * Applies the locally cached config at most once, and only while the store has never held a
     * saved config; returns true only when the cached config was accepted and saved.
     */
    protected boolean loadLocalConfig() throws Throwable {
        // saveConfig sets has_config_in_sp as its final step, so after any full save the bundled
        // local config is never applied again.
        boolean hasConfigInSp = configStore.getBoolean("has_config_in_sp");
        if (!hasConfigInSp) {
            JSONObject localConfig = LocalConfigManager.getInstance().getCachedConfig();
            if (localConfig != null) {
                // If decryption yields null, the cached object is used as it was, so both
                // encrypted and plain cached configs are accepted.
                JSONObject decoded = ConfigCodec.decryptJson(localConfig, PangleEncryptConstant.CryptDataScene.M_CONFIG);
                if (decoded != null) {
                    localConfig = decoded;
                }

                int stateCode = localConfig.optInt("state_code");
                String msg = localConfig.optString("message");
                
                // Only a state_code of exactly 20000 is accepted; any other code is logged
                // together with the message and the config is dropped.
                if (stateCode == 20000 && !TextUtils.isEmpty(localConfig.toString())) {
                    String localAppId = localConfig.optString("app_id");
                    String currentAppId = LocalConfigManager.getInstance().getAppId();
                    
                    // The cached config must belong to the app id currently registered with
                    // LocalConfigManager, otherwise it is rejected.
                    if (localAppId.equals(currentAppId)) {
                        // Saved with configFromAssert set to true, which is persisted as
                        // is_config_from_assert.
                        saveConfig(localConfig, true);
                        // The cached config is cleared on both the success path and the rejection
                        // path, so it cannot be applied twice.
                        LocalConfigManager.getInstance().setConfig(null);
                        return true;
                    } else {
                        Logger2.warn("PAGMediationSDK", "local configuration Appid or AppKey illegal");
                    }
                } else {
                    Logger2.warn("PAGMediationSDK", "decrypt or analyze errors: stateCode =" + stateCode + ", msg =" + msg);
                }
            }
        }
        LocalConfigManager.getInstance().setConfig(null);
        return false;
    }

    public boolean isPagmNewNativeAd() {
        return this.pagmNewNativeAd;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean hasNetworkPermission() {
        return networkPermission > 0;
    }

    public String getAppAbtest() {
        return appAbtest;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public JSONObject getThreadPoolConfig() {
        return threadPoolConfig;
    }

    public String getLogMainLabel() {
        return logMainLabel;
    }

    public String getUnionUuidSource() {
        return unionUuidSource;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public boolean isEcpmPrecisionHigh() {
        boolean ecpmPrecisionHigh = false;
        try {
            // Needs a level of at least 2: "2" gives true, "1" gives false, and an unparsable
            // level gives false through the catch.
            if (Integer.valueOf(this.ecpmPrecisionLevel) > 1) {
                ecpmPrecisionHigh = true;
            }
        } catch (final Exception ex) {
        }
        return ecpmPrecisionHigh;
    }

    protected int fetchAdType;

    /**
     * Returns the section's JSON text so saveConfig can persist it as network_conf; a null section
     * leaves fetchAdType unchanged and returns null.
     */
    protected String parseFetchAdType(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.fetchAdType = jsonObject.optInt("fetch_ad_type", 0);
            return jsonObject.toString();
        }
        return null;
    }

    protected String parseModuleControl(JSONObject json) {
        // Clearing first stops flags from an earlier config from lingering; it also wipes
        // active_control, which loadFromStore re-adds afterwards.
        this.controlFlags.clear();
        String moduleControlString = null;
        // A null section leaves the flags empty and returns null; otherwise the section's text is
        // returned for storage under module_control.
        if (json != null) {
            try {
                if (json.optBoolean("ad_event_control")) {
                    controlFlags.put("ad_event_control", true);
                }
                if (json.optBoolean("type_banner_control")) {
                    controlFlags.put("type_banner_control", true);
                }
                if (json.optBoolean("type_interaction_control")) {
                    controlFlags.put("type_interaction_control", true);
                }
                if (json.optBoolean("type_interactionfull_control")) {
                    controlFlags.put("type_interactionfull_control", true);
                }
                if (json.optBoolean("type_splash_control")) {
                    controlFlags.put("type_splash_control", true);
                }
                if (json.optBoolean("type_feed_control")) {
                    controlFlags.put("type_feed_control", true);
                }
                if (json.optBoolean("type_reward_control")) {
                    controlFlags.put("type_reward_control", true);
                }
                if (json.optBoolean("type_full_control")) {
                    controlFlags.put("type_full_control", true);
                }
                if (json.optBoolean("type_native_control")) {
                    controlFlags.put("type_native_control", true);
                }
                moduleControlString = json.toString();
            } catch (Exception e) {
                // ignore
            }
        }
        return moduleControlString;
    }

    protected void parseCustomAdnFeature(JSONObject jsonObject) {
        // Rebuilt on every call; a key whose value is not an array, or is an empty array, is left
        // out. For example {"a":["x",1],"b":[]} gives a → ["x","1"] and no entry for b.
        this.adnFeatures.clear();
        if (jsonObject != null) {
            try {
                Iterator<String> keys = jsonObject.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONArray values = jsonObject.optJSONArray(key);
                        List<String> valueList = new ArrayList<>();
                        if (values != null) {
                            for (int i = 0; i < values.length(); i++) {
                                if (values.get(i) != null) {
                                    valueList.add(values.get(i).toString());
                                }
                            }
                        }

                        // Values are added as their string form, so numeric array entries become
                        // strings.
                        if (!TextUtils.isEmpty(key) && !valueList.isEmpty()) {
                            adnFeatures.put(key, valueList);
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    protected void parseCallStack(JSONObject json) {
        // Both the map and the sample switch are reset before parsing, so a null section leaves
        // ifSample at 0 and the map empty.
        this.callStackPath.clear();
        this.ifSample = 0;

        if (json == null) {
            return;
        }

        this.ifSample = json.optInt("if_sample", 0);
        JSONObject callStackPath = json.optJSONObject("call_stack_path");
        if (callStackPath != null) {
            try {
                Iterator<String> iterator = callStackPath.keys();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = callStackPath.optString(key);

                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            this.callStackPath.put(key, value);
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Rebuilds the fields from the store without any network response; everything sits in one try,
     * so a failure stops the remaining fields from loading but onConfigLoaded still fires.
     */
    public void loadFromStore(boolean configFromAssert) throws Throwable {
        try {
            etag = configStore.getString("etag");
            maxAge = configStore.getLong("max_age");
            maxExpireTime = configStore.getLong("max_expire_time");
            abVersion = configStore.getString("ab_version");
            abParams = configStore.getString("ab_params");
            country = configStore.getString("country");
            // This replaces the "USD" field default with the stored string, even when that stored
            // value is empty.
            currency = configStore.getString("currency");

            transparentParams = configStore.getString("transparent_params");
            ifTest = configStore.getInt("if_test");
            muid = configStore.getString("muid");

            unionUuid = configStore.getString("union_uuid");
            unionUuidSource = configStore.getString("union_uuid_source");

            networkPermission = configStore.getInt("network_permission");
            ecpmPrecisionLevel = configStore.getString("ecpm_precision_level");
            fetchPrimeritLevel = configStore.getString("fetch_primerit_level");

            breakRequestTimes = configStore.getLong("break_request_times", 0);
            breakRequestHoldTime = configStore.getLong("break_request_hold_time", 1000 * 10);
            exInfo = configStore.getInt("ex_info", 0);
            ifEnableLabel = configStore.getInt("if_enable_label", 0);

            // Must run after both break-request values have been read so the manager gets the pair
            // together.
            BreakRequestManager.getInstance().configure(breakRequestTimes, breakRequestHoldTime);

            // Only a non-empty stored value replaces appAbtest, so it otherwise keeps its previous
            // value, which starts as null.
            if (!TextUtils.isEmpty(configStore.getString("app_abtest"))) {
                appAbtest = configStore.getString("app_abtest");
            }

            // Runs in its own try so a broken perf_con string does not abort the rest of the
            // restore.
            try {
                String perfConString = configStore.getString("perf_con");
                if (!TextUtils.isEmpty(perfConString)) {
                    parsePerfCon(null, configStore.getString("perf_con"));
                }
            } catch (Throwable e) {
            }
            String networkConfString = configStore.getString("network_conf");
            if (!TextUtils.isEmpty(networkConfString)) {
                parseFetchAdType(PangleNetworkBridge.jsonObjectInit(networkConfString));
            }

            String adnControlConfString = configStore.getString("adn_control_conf");
            if (!TextUtils.isEmpty(adnControlConfString)) {
                // saveConfig stores this section ConfigCodec-encoded, while a value that already
                // starts with [ or { is used as raw JSON; a JSON parse failure aborts the
                // remaining restore through the outer catch.
                if (!adnControlConfString.startsWith("[") && !adnControlConfString.startsWith("{")) {
                    adnControlConfString = ConfigCodec.decodeString(adnControlConfString);
                }
                parseAdnControlConf(new JSONArray(adnControlConfString));
            }

            String moduleControlString = configStore.getString("module_control");
            if (!TextUtils.isEmpty(moduleControlString)) {
                parseModuleControl(PangleNetworkBridge.jsonObjectInit(moduleControlString));
            }

            // Re-added after parseModuleControl because that method clears controlFlags, which
            // would otherwise drop the stored active_control.
            boolean activeControl = configStore.getBoolean("all_active_control");
            if (activeControl == true) {
                this.controlFlags.put("active_control", activeControl);
            }

            String callStackString = configStore.getString("call_stack");
            if (!TextUtils.isEmpty(callStackString)) {
                parseCallStack(PangleNetworkBridge.jsonObjectInit(callStackString));
            }

            String customAdnFeatureString = configStore.getString("custom_adn_feature");
            if (!TextUtils.isEmpty(customAdnFeatureString)) {
                parseCustomAdnFeature(PangleNetworkBridge.jsonObjectInit(customAdnFeatureString));
            }

            String exConfigString = configStore.getString("ex_");
            // Only a value that does not start with [ or { is decoded into exConfig; a raw JSON
            // value leaves exConfig unchanged.
            if (!TextUtils.isEmpty(exConfigString) && !exConfigString.startsWith("[") && !exConfigString.startsWith("{")) {
                exConfig = ConfigCodec.decodeString(exConfigString);
            }

            // adDisabled is overwritten only when a flag exists in either source, so an earlier
            // value survives when neither has one.
            final Boolean disabled = getAdDisableFlag(configStore);
            if (disabled != null) {
                adDisabled = disabled;
            }
        } catch (Throwable e) {
        }
        // Listeners are notified even when the restore failed part-way.
        ConfigListenerManager.getInstance().onConfigLoaded();
    }

    /**
     * Sets the fields from a full config response, runs the subclass hooks and section parsers,
     * then persists everything under the keys that loadFromStore reads. Any exception escapes to
     * the caller before has_config_in_sp is written.
     */
    public void saveConfig(JSONObject response, boolean configFromAssert) throws Throwable {
        etag = response.optString("etag");
        maxAge = response.optLong("max_age");
        // Expiry is relative to the moment of saving, e.g. max_age 3600000 saved at time T expires
        // at T + 3600000.
        maxExpireTime = System.currentTimeMillis() + maxAge;
        abVersion = response.optString("ab_version");
        abParams = response.optString("ab_params");
        country = response.optString("country");
        currency = response.optString("currency", "USD");  // 默认 "USD"
        transparentParams = response.optString("transparent_params");
        ifTest = response.optInt("if_test");
        muid = response.optString("muid");
        unionUuid = response.optString("union_uuid");
        unionUuidSource = response.optString("union_uuid_source");

        // The device id goes straight to DeviceIdStore and is not kept in a field or in
        // configStore.
        String did = response.optString("did");
        DeviceIdStore.save(AppContextHolder.getContext(), did);

        networkPermission = response.optInt("if_get_detail_return");
        ecpmPrecisionLevel = response.optString("ecpm_precision_level");
        fetchPrimeritLevel = response.optString("fetch_primerit_level");

        String url = response.optString("url");
        appAbtest = response.optString("app_abtest");
        innerLog = response.optInt("innerLog", 0);
        String logUrl = response.optString("log_url");
        String settingsUrl = response.optString("settings_url");
        String urlImg = response.optString("ar_img_upload_url");

        breakRequestTimes = response.optLong("break_request_times", 0);
        breakRequestHoldTime = response.optLong("break_request_hold_time", 1000 * 10);
        exInfo = response.optInt("ex_info", 0);
        exConfig = response.optString("ex_");
        ifEnableLabel = response.optInt("if_enable_label", 0);

        // The hooks run after the base scalar fields are set and before BreakRequestManager is
        // configured and the sub-sections are parsed.
        parseExtraConfig(response);

        applyExtraConfig(response);

        BreakRequestManager.getInstance().configure(breakRequestTimes, breakRequestHoldTime);

        parseAppCommonConfig(response.optJSONObject("app_common_config"));
        parseAdnInitConf(response.optJSONObject("adn_init_conf"));
        parseAdnConfig(response.optJSONObject("adn_config"));

        // Both results are the sections' JSON text, or null when the section is missing, and
        // decide below whether their store keys are written or kept.
        String adnControlString = parseAdnControlConf(response.optJSONArray("adn_control_conf"));
        String networkConfString = parseFetchAdType(response.optJSONObject("poor_network_config"));

        parseRitConf(response.optJSONArray("rit_conf"));
        // Parsing clears controlFlags, including any active_control set earlier, and the response
        // section module_disable_control is persisted under the key module_control.
        String moduleControlString = parseModuleControl(response.optJSONObject("module_disable_control"));

        JSONObject callStack = response.optJSONObject("call_stack_conf");
        parseCallStack(callStack);

        JSONObject customAdnFeature = response.optJSONObject("custom_adn_feature");
        parseCustomAdnFeature(customAdnFeature);

        configStore.put("etag", etag);
        configStore.put("max_age", maxAge);
        configStore.put("max_expire_time", maxExpireTime);
        configStore.put("ab_version", abVersion);
        configStore.put("ab_params", abParams);
        configStore.put("country", country);
        configStore.put("currency", currency);  // ✅ 存储 currency

        configStore.put("transparent_params", transparentParams);
        configStore.put("if_test", ifTest);
        configStore.put("muid", muid);
        configStore.put("union_uuid", unionUuid);
        configStore.put("union_uuid_source", unionUuidSource);

        configStore.put("network_permission", networkPermission);
        configStore.put("ecpm_precision_level", ecpmPrecisionLevel);
        configStore.put("fetch_primerit_level", fetchPrimeritLevel);
        configStore.put("app_abtest", appAbtest);

        // May be null when the response has no module_disable_control; loadFromStore skips parsing
        // an empty stored value.
        configStore.put("module_control", moduleControlString);
        configStore.put("break_request_times", breakRequestTimes);
        configStore.put("break_request_hold_time", breakRequestHoldTime);
        configStore.put("ex_info", exInfo);
        configStore.put("if_enable_label", ifEnableLabel);

        // An empty string is stored when the section is missing so loadFromStore's empty check
        // skips parsing instead of reusing a stale section.
        if (callStack != null) {
            configStore.put("call_stack", callStack.toString());
        } else {
            configStore.put("call_stack", "");
        }

        if (customAdnFeature != null) {
            configStore.put("custom_adn_feature", customAdnFeature.toString());
        } else {
            configStore.put("custom_adn_feature", "");
        }

        // Each domain key is removed when the response leaves it empty, so an old domain is not
        // kept after the server drops it.
        if (!TextUtils.isEmpty(url)) {
            configStore.put("url_domain", url);
        } else {
            configStore.remove("url_domain");
        }
        if (!TextUtils.isEmpty(logUrl)) {
            configStore.put("app_log_domain", logUrl);
        } else {
            configStore.remove("app_log_domain");
        }
        if (!TextUtils.isEmpty(settingsUrl)) {
            configStore.put("settings_domain", settingsUrl);
        } else {
            configStore.remove("settings_domain");
        }
        if (!TextUtils.isEmpty(urlImg)) {
            configStore.put("ar_img_upload_url", urlImg);
        } else {
            configStore.remove("ar_img_upload_url");
        }

        // Stored ConfigCodec-encoded, which is why loadFromStore decodes any value that is not raw
        // JSON; if encoding returns null, the previously stored value stays in place.
        if (adnControlString != null) {
            String encodedData = ConfigCodec.encodeString(adnControlString);
            if (encodedData != null) {
                configStore.put("adn_control_conf", encodedData);
            }
        } else {
            configStore.remove("adn_control_conf");
        }

        // Unlike adn_control_conf, a missing poor_network_config leaves the old network_conf in
        // the store.
        if (networkConfString != null) {
            configStore.put("network_conf", networkConfString);
        }

        // An empty ex_ in the response leaves any earlier encoded value in the store untouched.
        if (!TextUtils.isEmpty(exConfig)) {
            String encodedData = ConfigCodec.encodeString(exConfig);
            if (encodedData != null) {
                configStore.put("ex_", encodedData);
            }
        }

        configStore.put("is_config_from_assert", configFromAssert);
        // Written last, so only a save that gets this far stops loadLocalConfig from using the
        // cached local config again.
        configStore.put("has_config_in_sp", true);
    }

    /**
     * Handles a response with state_code 30004 by refreshing only the expiry, e.g. max_age 600000
     * at time T gives T + 600000, and then running parseExtraConfig; responses with any other
     * code, or null, change nothing.
     */
    public void handleMaxAgeUpdate(JSONObject response) {
        if (response != null && response.optInt("state_code") == 30004) {
            maxAge = response.optLong("max_age");
            maxExpireTime = System.currentTimeMillis() + maxAge;
            configStore.put("max_age", maxAge);
            configStore.put("max_expire_time", maxExpireTime);
            parseExtraConfig(response);
        }
    }

    /**
     * The value "2" enables active control and any other value, null included, disables it; the
     * flag is persisted as all_active_control so loadFromStore can restore it.
     */
    public void setActiveControl(String activeControl) {
        try {
            if ("2".equals(activeControl)) {
                this.controlFlags.put("active_control", true);
                configStore.put("all_active_control", true);
            } else {
                this.controlFlags.put("active_control", false);
                configStore.put("all_active_control", false);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The JSONObject takes precedence, and the string is parsed only when the object is null; each
     * setting changes only when its key is present, so absent keys keep the current values rather
     * than their defaults.
     */
    protected void parsePerfCon(JSONObject jsonObject, String perfConfigStr) {
        try {
            JSONObject perfConJson = jsonObject;
            if (perfConJson == null && !TextUtils.isEmpty(perfConfigStr)) {
                perfConJson = PangleNetworkBridge.jsonObjectInit(perfConfigStr);
            }
            if (perfConJson != null) {
                // 从配置中获取请求限制，如果未配置则使用当前值
                if (perfConJson.has("perf_con_ad_mixout")) {
                    this.perfConAdMixout = perfConJson.optInt("perf_con_ad_mixout", 0);
                }
                if (perfConJson.has("perf_con_net_max_request")) {
                    this.perfConNetMaxRequest = perfConJson.optInt("perf_con_net_max_request", 16);
                }
                if (perfConJson.has("perf_con_log_net_max_request")) {
                    this.perfConLogNetMaxRequest = perfConJson.optInt("perf_con_log_net_max_request", 16);
                }
                if (perfConJson.has("perf_con_net_connection_time_out")) {
                    this.perfConNetConnectionTimeout = perfConJson.optLong("perf_con_net_connection_time_out", 60000);
                }

                // Pool limits are pushed on every call, even when no pool key was present, so the
                // pools always receive the current field values.
                RequestPoolManager.getInstance().getNetPool().setMaxRequest(this.perfConNetMaxRequest);
                RequestPoolManager.getInstance().getLogPool().setMaxRequest(this.perfConLogNetMaxRequest);
                RequestPoolManager.getInstance().getConnPool().setMaxRequest(this.perfConNetMaxRequest);
                RequestPoolManager.getInstance().getConnPool().setConnectionTimeout(this.perfConNetConnectionTimeout);

                if (perfConJson.has("perf_con_high_priority_event")) {
                    String logEventString = perfConJson.optString("perf_con_high_priority_event");
                    if (!TextUtils.isEmpty(logEventString)) {
                        // The event list arrives as a string holding JSON array text; if it fails
                        // to parse, the outer catch skips every step after it, including the
                        // LogConfigUpdater update.
                        JSONArray logEventArray = new JSONArray(logEventString);
                        HashSet<String> logEventSet = new HashSet<>(logEventArray.length());
                        for (int i = 0; i < logEventArray.length(); i++) {
                            String item = logEventArray.getString(i);
                            if (!TextUtils.isEmpty(item)) {
                                logEventSet.add(item);
                            }
                        }
                        this.highPriorityEvents = logEventSet;
                    }
                }

                // Receives the whole perf_con object, not only the fields read here.
                LogConfigUpdater.getInstance().updateConfig(perfConJson);

                if (perfConJson.has("log_upload_rate")) {
                    this.logUploadRate = perfConJson.optInt("log_upload_rate", 100);
                }

                if (perfConJson.has("log_main_label")) {
                    this.logMainLabel = perfConJson.optString("log_main_label");
                }

                if (perfConJson.has("log_upload_net_type")) {
                    this.logUploadNetType = perfConJson.optInt("log_upload_net_type", 0);
                }

                if (perfConJson.has("thread_pool_config")) {
                    String configString = perfConJson.optString("thread_pool_config", "");
                    if (!TextUtils.isEmpty(configString)) {
                        this.threadPoolConfig = PangleNetworkBridge.jsonObjectInit(configString);
                    }
                }

                if (perfConJson.has("pagm_cypher_config")) {
                    this.pagmCypherConfig = perfConJson.optInt("pagm_cypher_config", 0);
                }

                if (perfConJson.has("pagm_cypher_ad_review")) {
                    this.pagmCypherAdReview = perfConJson.optInt("pagm_cypher_ad_review", 0);
                }

                if (perfConJson.has("pagm_cypher_rewarded")) {
                    this.pagmCypherRewarded = perfConJson.optInt("pagm_cypher_rewarded", 0);
                }

                if (perfConJson.has("pagm_cypher_exchange")) {
                    this.pagmCypherExchange = perfConJson.optInt("pagm_cypher_exchange", 0);
                }

                if (perfConJson.has("pagm_new_native_ad")) {
                    this.pagmNewNativeAd = perfConJson.optBoolean("pagm_new_native_ad", false);
                }

                if (perfConJson.has("obj_ref_max_alive_t")) {
                    this.objRefMaxAliveTime = perfConJson.optInt("obj_ref_max_alive_t", Integer.MAX_VALUE);
                }

                if (perfConJson.has("retry_time")) {
                    this.retryTime = perfConJson.optInt("retry_time", 3);
                }

                if (perfConJson.has("max_retry_count")) {
                    this.maxRetryCount = perfConJson.optInt("max_retry_count", 3);
                }

                // Only positive codes are kept, e.g. [404, 0, -1, 500] gives {404, 500}; a key
                // whose value is not an array resets the filter to null.
                if (perfConJson.has("filter_http_code")) {
                    JSONArray logEventArray = perfConJson.optJSONArray("filter_http_code");
                    if (logEventArray != null) {
                        HashSet<Integer> logEventSet = new HashSet<>(logEventArray.length());
                        for (int i = 0; i < logEventArray.length(); i++) {
                            int item = logEventArray.optInt(i);
                            if (item > 0) {
                                logEventSet.add(item);
                            }
                        }
                        this.filterHttpCodes = logEventSet;
                    } else {
                        this.filterHttpCodes = null;
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Builds one BreakRequestRule per adn_name from entries that carry a break_request_error_code
     * array, skipping the others; a duplicate adn_name keeps the last entry. The rules replace
     * those in BreakRequestRegistry, a null array clears them, and the array's text is returned
     * for persistence.
     */
    protected String parseAdnControlConf(JSONArray jsonArray) {
        if (jsonArray != null) {
            ConcurrentHashMap<String, BreakRequestRule> rules = new ConcurrentHashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null) {
                    JSONArray adnErrorCodes = item.optJSONArray("break_request_error_code");
                    if (adnErrorCodes != null) {
                        List<String> adnErrorCodeList = new ArrayList<>();
                        for (int j = 0; j < adnErrorCodes.length(); j++) {
                            adnErrorCodeList.add(adnErrorCodes.optString(j));
                        }
                        BreakRequestRule rule = new BreakRequestRule();
                        rule.setDuration(item.optLong("break_request_duration"));
                        rule.setErrorCodes(adnErrorCodeList);
                        rules.put(item.optString("adn_name"), rule);
                    }
                }
            }
            BreakRequestRegistry.getInstance().setRules(rules);
            return jsonArray.toString();
        } else {
            BreakRequestRegistry.getInstance().setRules(null);
        }
        return null;
    }

    /**
     * Checks the update key, copies the info's parts on the calling thread, and then updates the
     * caches on the common thread pool. A cache update re-puts only configs the store already
     * contains; any other update removes the type and adn entries for the key.
     */
    public static void scheduleUpdate(final AdnUpdateInfo info) {
        if (info == null || info.getUpdateKey() == null) {
            return;
        }
        final String key = info.getUpdateKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        final boolean isCacheUpdate = info.isCacheUpdate();
        final AdTypeConfig adTypeConfig = info.getAdTypeConfig();
        final AdnListConfig adnListConfig = info.getAdnListConfig();
        final List<AdnItemInfo> adnItems = info.getAdnItems();

        ThreadPoolManager.executeCommon(new NamedRunnable("pagm_update_interval") {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(key)) {
                    if (isCacheUpdate){
                        if (AdCacheStore.getInstance().contains(adTypeConfig)) {
                            AdCacheStore.getInstance().put(adTypeConfig);
                        }
                        if (AdCacheStore.getInstance().contains(adnListConfig)) {
                            AdCacheStore.getInstance().put(adnListConfig);
                        }
                    }else{
                        AdCacheStore.getInstance().removeType(key);
                        AdCacheStore.getInstance().removeAdn(key);
                    }
                    // Items marked for deletion are removed from both request caches by adn name
                    // and bid key; every other item maps the update key to its slot key in both
                    // caches.
                    if (adnItems != null && !adnItems.isEmpty()) {
                        for (AdnItemInfo infoItem : adnItems) {
                            if (infoItem != null) {
                                if (infoItem.isDelete()) {
                                    if (AdnRequestCache.getInstance().contains(infoItem.getAdnName())) {
                                        AdnRequestCache.getInstance().remove(infoItem.getAdnName());
                                    }
                                    if (BidRequestCache.getInstance().contains(infoItem.getBidKey())) {
                                        BidRequestCache.getInstance().remove(infoItem.getBidKey());
                                    }
                                } else {
                                    AdnRequestCache.getInstance().put(key, infoItem.getSlotKey());
                                    BidRequestCache.getInstance().put(key, infoItem.getSlotKey());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null when neither source has ad_disable. The ConfigFactory value overrides the
     * store's boolean: a stored 1 means not disabled and any other int means disabled, which
     * matches the 2/1 values written by saveAdDisable.
     */
    public static Boolean getAdDisableFlag(ConfigStore configStore) {
        Boolean disable = null;
        boolean localDisable = false;
        localDisable = configStore.contains("ad_disable");
        if (localDisable) {
            disable = configStore.getBoolean("ad_disable");
        }
        if (ConfigFactory.getInstance().contains("ad_disable")) {
            disable = ConfigFactory.getInstance().getInt("ad_disable") != 1;
        }
        return disable;
    }

    /**
     * A response without ad_disable counts as not disabled and writes 1; the store's own
     * ad_disable entry is removed so that only the ConfigFactory value decides the flag from then
     * on.
     */
    public static boolean saveAdDisable(JSONObject jsonObject, ConfigStore configStore) {
        boolean disable = false;
        if (jsonObject.has("ad_disable")) {
            disable = jsonObject.optBoolean("ad_disable", false);
        }
        ConfigFactory.getInstance().putInt("ad_disable", disable ? 2 : 1);
        if (configStore.contains("ad_disable")) {
            configStore.remove("ad_disable");
        }
        return disable;
    }

    /**
     * Membership test against the codes collected from filter_http_code, e.g. with {404, 500} a
     * 404 returns true and a 200 returns false.
     */
    public boolean isFilteredHttpCode(int httpCode) {
        if (filterHttpCodes == null) {
            return false;
        } else {
            return filterHttpCodes.contains(httpCode);
        }
    }
}
