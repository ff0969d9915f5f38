/*
 * Gathers the fields of one analytics event through chained setters, turns them into a JSONObject
 * in toJson, and hands that to EventReporter in report. populate fills many fields at once from an
 * optional request info, ad network info and winning waterfall item, and it also writes into the
 * caller's requestParams object. toJson picks which optional groups to add by matching eventType
 * against fixed lists. It also mixes in global values from the config singletons, the grouping
 * params and MediationConfigHelper's network cache. eventType should be set before populate, since
 * populate reads it to choose ecpm fields and bidding callbacks.
 */
package com.bytedance.sdk.openadsdk.mediation.event2;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.base.LocalConfigManager;
import com.bytedance.sdk.openadsdk.mediation.base.bidding.BiddingWinner;
import com.bytedance.sdk.openadsdk.mediation.base.grouping.GroupingParams;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.config.MediationInitManager;
import com.bytedance.sdk.openadsdk.mediation.core.loader.adapter.AdLoaderHelper;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdnItemInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.WaterfallAdItem;
import com.bytedance.sdk.openadsdk.mediation.event.upload.EventReporter;
import com.bytedance.sdk.openadsdk.mediation.config.impl.EventRecord;
import com.bytedance.sdk.openadsdk.mediation.config.impl.EventRecordImpl;
import com.bytedance.sdk.openadsdk.mediation.util.ConfigStore;
import com.bytedance.sdk.openadsdk.mediation.util.SdkInfo;
import com.safedk.android.internal.partials.PangleNetworkBridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件构建类，封装事件必传字段
 */
public class EventBuilder {

    /**
     * Elapsed time, written to "duration" only for the event types listed in toJson; for any other
     * type it is dropped even when set.
     */
    protected long duration;
    /**
     * -1 means unset: toJson writes "result" only when the value differs from -1, and statusCode
     * below follows the same rule.
     */
    protected int result = -1;
    protected int statusCode = -1;
    /**
     * Arbitrary pairs copied into the top-level JSON by toJson; putExtra drops empty keys and null
     * values, and a later put with the same key replaces the earlier value.
     */
    protected Map<String, Object> extras = new HashMap<>();
    protected int adtype;
    public int errorCode;
    public String errorMsg;
    public String ritId;
    protected String mediationRit;
    protected String adnName;
    protected String version;
    protected String linkId;
    /**
     * showSort, loadSort and reqBiddingType stay null until their int setters run, and toJson
     * omits each one that is still null; e.g. setLoadSort(2) stores "2", which is sent as text.
     */
    protected String showSort;
    protected String loadSort;
    protected int ritCpmSource;

    /**
     * Not a top-level field: toJson puts it only into eventExtra, and only for the mediation and
     * media event types.
     */
    protected String estBiddingPrice;

    protected String reqBiddingType;
    /**
     * Zero counts as unset, so toJson writes "waterfall_id" only when the value is nonzero.
     */
    protected long waterfallId;
    protected String creativeId;

    protected String ritCpm;

    protected String primeRit;

    protected String adSdkVersion;

    protected String exchangeRate;
    public String userValue;
    public String userValueVersion;
    public String userValueId;

    /**
     * Drives most choices in toJson and several in populate, so it must be set before either is
     * called for those choices to apply.
     */
    public String eventType;
    /**
     * Gates the three user value fields; when false, toJson leaves them out even if they hold
     * values.
     */
    public boolean userValueEnabled;
    /**
     * When non-empty, it is sent as "req_id" in place of the linkId + "_" + mediationRit form.
     */
    protected String customReqId;

    /**
     * -1 means no preset; only sdk_init and sdk_init_end read it, and every other event takes the
     * current time.
     */
    private long presetTimestamp = -1;
    /**
     * Sent as a string under "event_extra"; toJson creates and fills it for the mediation and
     * media types, so each toJson call changes this object.
     */
    public JSONObject eventExtra;

    /**
     * Instances come from create(); subclasses can still reach this constructor.
     */
    protected EventBuilder() {
    }

    public EventBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public EventBuilder setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public EventBuilder setResult(int result) {
        this.result = result;
        return this;
    }

    public EventBuilder setAdtype(int adtype) {
        this.adtype = adtype;
        return this;
    }

    public EventBuilder setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public EventBuilder setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public EventBuilder setShowSort(int showSort) {
        this.showSort = String.valueOf(showSort);
        return this;
    }

    public EventBuilder setLoadSort(int loadSort) {
        this.loadSort = String.valueOf(loadSort);
        return this;
    }

    public EventBuilder setReqBiddingType(int reqBiddingType) {
        this.reqBiddingType = String.valueOf(reqBiddingType);
        return this;
    }

    public EventBuilder setAdSdkVersion(String adSdkVersion) {
        this.adSdkVersion = adSdkVersion;
        return this;
    }

    public EventBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public EventBuilder setRitId(String ritId) {
        this.ritId = ritId;
        return this;
    }

    public EventBuilder setCustomReqId(String customReqId) {
        this.customReqId = customReqId;
        return this;
    }

    public EventBuilder setEstBiddingPrice(String estBiddingPrice) {
        this.estBiddingPrice = estBiddingPrice;
        return this;
    }

    public EventBuilder setLinkId(String linkId) {
        this.linkId = linkId;
        return this;
    }

    public EventBuilder setMediationRit(String mediationRit) {
        this.mediationRit = mediationRit;
        return this;
    }

    public EventBuilder setWaterfallId(long waterfallId) {
        this.waterfallId = waterfallId;
        return this;
    }

    public EventBuilder setRitCpmSource(int ritCpmSource) {
        this.ritCpmSource = ritCpmSource;
        return this;
    }

    public EventBuilder setAdnName(String adnName) {
        this.adnName = adnName;
        return this;
    }

    public EventBuilder setRitCpm(String ritCpm) {
        this.ritCpm = ritCpm;
        return this;
    }

    public EventBuilder setPrimeRit(String primeRit) {
        this.primeRit = primeRit;
        return this;
    }

    public EventBuilder setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
        return this;
    }

    public EventBuilder setPresetTimestamp(long presetTimestamp) {
        this.presetTimestamp = presetTimestamp;
        return this;
    }

    public static EventBuilder create() {
        return new EventBuilder();
    }

    public EventBuilder putExtra(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            extras.put(key, value);
        }
        return this;
    }

    /**
     * 事件上报接口
     */
    public void report(Context context) {
        // The JSON is built here with the same context, so the connection fields reflect the
        // moment of reporting; the EventContext supplies the event name used for the record.
        EventContext ec = EventContext.create(context, this, toJson(context));
        EventRecord er = new EventRecordImpl(ec.eventName, ec);
        // Every event sent through this builder gets the same record type and priority before it
        // is dispatched.
        er.setType((byte) 3);
        er.setPriority((byte) 2);
        EventReporter.dispatch(er);
    }

    public EventBuilder setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    public void setUserValue(String userValue) {
        this.userValue = userValue;
    }

    public void setUserValueId(String userValueId) {
        this.userValueId = userValueId;
    }

    public void setUserValueVersion(String userValueVersion) {
        this.userValueVersion = userValueVersion;
    }

    public void setUserValueEnabled(boolean userValueEnabled) {
        this.userValueEnabled = userValueEnabled;
    }

    public long getPresetTimestamp() {
        return presetTimestamp;
    }

    public EventBuilder setEventExtra(JSONObject eventExtra) {
        this.eventExtra = eventExtra;
        return this;
    }

    /**
     * 依据设置的必要字段构造日志基本信息
     *
     * @param requestInfo  请求的 request_info 信息
     * @param adnInfo      请求的具体 adn_info 信息
     * @param waterfallAdItem 请求的竞胜 item 信息
     * @param requestParams    请求的 request_params 信息
     */
    public EventBuilder populate(AdRequestInfo requestInfo, AdnItemInfo adnInfo, WaterfallAdItem waterfallAdItem, JSONObject requestParams) {
        // Each source is optional and a null one is skipped. requestInfo must carry a waterfall
        // config, because getWaterfallConfig() is read here without a check.
        if (requestInfo != null) {
            setPrimeRit(requestInfo.getPrimeRit()).setLinkId(requestInfo.getLinkId()).setVersion(requestInfo.getWaterfallConfig().getVersion())
                    .setWaterfallId(requestInfo.getWaterfallConfig().getWaterfallId()).setAdtype(requestInfo.getAdType()).
                    putExtra("if_test", requestInfo.getIfTest()).
                    putExtra("segment_id", requestInfo.getWaterfallConfig().getSegmentId())
                    .putExtra("segment_version", requestInfo.getWaterfallConfig().getSegmentVersion())
                    .putExtra("waterfall_extra", requestInfo.getWaterfallConfig().getWaterfallExtra()).
                    putExtra("transparent_params", MediationConfig.getInstance().getSdk().getTransparentParams()).
                    putExtra("primerit_req_type", requestInfo.getPrimeRitReqType())
                    .putExtra("req_type", requestInfo.getWaterfallConfig().getReqType())
                    .putExtra("parallel_type", requestInfo.getWaterfallConfig().getParallelType())
                    .putExtra("req_parallel_num", requestInfo.getWaterfallConfig().getReqParallelNum())
                    .putExtra("server_bidding_extra", requestInfo.getServerBiddingExtra()).putExtra("waterfall_abtest", requestInfo.getWaterfallConfig().getWaterfallAbtest())
                    .putExtra("mediationrit_req_type", requestInfo.getMediationRitReqType())
                    .putExtra("if_test", requestInfo.getIfTest());
            // The bid floor is kept only when it is positive; e.g. 0.0 leaves "waterfall_bidfloor"
            // out. rit_bidfloor below uses the same rule.
            double bidFloor = requestInfo.getWaterfallConfig().getBidFloor();
            if (bidFloor > 0) {
                putExtra("waterfall_bidfloor", bidFloor);
            }
            if (!TextUtils.isEmpty(requestInfo.getScenario())) {
                putExtra("scenario", requestInfo.getScenario());
            }
            // A null requestParams gets a fresh local object so the puts below have a target; an
            // object passed in by the caller is changed in place.
            if (requestParams == null) {
                requestParams = new JSONObject();
            }
            try {
                Map<String, Object> statusMap = requestInfo.getParams();
                // req_uuid is copied only when the request params map holds it, and the value is
                // cast to String, so it must be a string.
                if (statusMap != null && statusMap.containsKey("req_uuid")) {
                    requestParams.put("req_uuid", (String) statusMap.get("req_uuid"));
                }
                // With ecpm reporting on, mediation-level events (request, fill, request end,
                // total load fail) get average ecpm, rule id, max and min. Media-level events get
                // only average ecpm and rule id, and all other types get none.
                if (requestInfo.getWaterfallConfig().isEcpmReportEnabled()) {
                    if ("mediation_request".equals(eventType) || "mediation_fill".equals(eventType)
                            || "mediation_request_end".equals(eventType) || "total_load_fail".equals(eventType)) {
                        requestParams.put("waterfall_avg_ecpm", requestInfo.getWaterfallAvgEcpm());
                        requestParams.put("waterfall_rule_id", requestInfo.getWaterfallConfig().getRuleId());
                        requestParams.put("waterfall_max", requestInfo.getWaterfallConfig().getWaterfallMax());
                        requestParams.put("waterfall_min", requestInfo.getWaterfallConfig().getWaterfallMin());
                    } else if ("media_request".equals(eventType) || "media_fill".equals(eventType)
                            || "media_fill_fail".equals(eventType) || "media_will_show".equals(eventType)
                            || "media_show".equals(eventType) || "media_show_listen".equals(eventType)
                            || "media_click_listen".equals(eventType) || "media_show_fail".equals(eventType)
                            || "media_show_fail_listen".equals(eventType)) {
                        requestParams.put("waterfall_avg_ecpm", requestInfo.getWaterfallAvgEcpm());
                        requestParams.put("waterfall_rule_id", requestInfo.getWaterfallConfig().getRuleId());
                    }
                }
                // Both cache flags are written for every event type whenever requestInfo is
                // present and no earlier put threw.
                requestParams.put("is_global_cache", requestInfo.getWaterfallConfig().isGlobalCache());
                requestParams.put("is_sb_cache", requestInfo.getWaterfallConfig().isSbCache());
            } catch (JSONException e) {
                //note ignore
            }
        }
        // This runs after the requestInfo block, so the adn's waterfall_abtest extra overwrites
        // the request's value. The ad SDK version is resolved from the adn name.
        if (adnInfo != null) {
            setAdnName(adnInfo.getAdnName()).setMediationRit(adnInfo.getMediationRit()).setLoadSort(adnInfo.getLoadSort())
                    .setShowSort(adnInfo.getShowSort()).setReqBiddingType(adnInfo.getReqBiddingType()).setRitCpm(adnInfo.getRitCpm())
                    .setEstBiddingPrice(adnInfo.getEstBiddingPrice()).setExchangeRate(adnInfo.getExchangeRate())
                    .putExtra("waterfall_abtest", adnInfo.getWaterfallAbtest()).putExtra("origin_type", 0)
                    .putExtra("sub_adtype", adnInfo.getSubAdType()).setAdSdkVersion(AdLoaderHelper.getInstance().resolveAdnName(adnInfo.getAdnName()));
            if (adnInfo.getBidFloor() > 0) {
                putExtra("rit_bidfloor", adnInfo.getBidFloor());
            }
        }
        // This block is applied last, so its ad type, ritCpm (the item price as text), primeRit
        // and sub_adtype replace values from requestInfo or adnInfo. A non-null scenario replaces
        // the earlier one too.
        if (waterfallAdItem != null) {
            setAdtype(waterfallAdItem.getSlot().getAdType()).setCustomReqId(waterfallAdItem.getRequestId()).setRitCpm(String.valueOf(waterfallAdItem.getPrice())).
                    setPrimeRit(waterfallAdItem.getPrimeRit()).setRitId(String.valueOf(waterfallAdItem.getAd())).
                    putExtra("sub_adtype", waterfallAdItem.getRequest().getSubAdType()).
                    putExtra("scenario", waterfallAdItem.getScenario());
            BiddingWinner bidConfig = waterfallAdItem.getConfig();
            if (bidConfig != null) {
                String mAid = bidConfig.getMAid();
                String adExtraData = bidConfig.getAdExtra();
                putExtra("pricing_type", bidConfig.getPricingType());
                if (!TextUtils.isEmpty(mAid)) {
                    putExtra("m_aid", mAid);
                }
                // requestParams can still be null here only when requestInfo was null and the
                // caller passed null.
                if (!TextUtils.isEmpty(adExtraData) && requestParams != null) {
                    try {
                        requestParams.putOpt("ad_extra", adExtraData);
                    } catch (JSONException e) {
                        //ignore
                    }
                }
                // Win and fail callbacks are attached only to bidding_win_event, and each only
                // when it is non-empty.
                if (TextUtils.equals(eventType, "bidding_win_event")) {
                    if (!TextUtils.isEmpty(bidConfig.getWinCallback())) {
                        putExtra("win_callback", bidConfig.getWinCallback());
                    }
                    if (!TextUtils.isEmpty(bidConfig.getFailCallback())) {
                        putExtra("fail_callback", bidConfig.getFailCallback());
                    }
                }
                if (!TextUtils.isEmpty(bidConfig.getAdmRequestId())) {
                    putExtra("adm_request_id", bidConfig.getAdmRequestId());
                }
            }
        }
        // client_req_id is the linkId, an underscore and a mediation rit, taking the adn's rit
        // before the winning item's; e.g. link "L1" with adn rit "900" gives "L1_900".
        if (requestInfo != null) {
            String customReqId = requestInfo.getLinkId() + "_";
            if (adnInfo != null) {
                
                putExtra("client_req_id", customReqId + adnInfo.getMediationRit());
            } else if (waterfallAdItem != null) {
                putExtra("client_req_id", customReqId + waterfallAdItem.getRequest().getMediationRit());
            }
        }
        return this;
    }

    /**
     * Builds the upload payload from the fields plus global values. putOpt skips null values, so
     * unset string fields are simply absent. The event-type lists below choose which optional
     * groups appear. If anything throws, building stops, the error is logged, and the JSON is
     * returned as far as it got.
     */
    public JSONObject toJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("type", eventType);
            json.putOpt("link_id", linkId);
            json.putOpt("adn_name", adnName);

            json.putOpt("ad_sdk_version", adSdkVersion);
            json.putOpt("rit_cpm", ritCpm);
            json.putOpt("mediation_rit", mediationRit);
            json.putOpt("adtype", adtype);
            json.putOpt("error_msg", errorMsg);
            json.putOpt("error_code", errorCode);
            json.putOpt("creative_id", creativeId);
            json.putOpt("exchange_rate", exchangeRate);

            json.putOpt("msdk_session_id", EventContext.sessionId); // 会话id
            json.put("muid", MediationConfig.getInstance().getSdk().getMuid());

            String abTest = MediationConfig.getInstance().getSdk().getAppAbtest();
            if (abTest != null) {
                json.putOpt("app_abtest", abTest);
            }

            if (result != -1) {
                json.putOpt("result", result);
            }

            if (statusCode != -1) {
                json.putOpt("status_code", statusCode);
            }
            if (showSort != null) {
                json.putOpt("show_sort", showSort);
            }

            if (loadSort != null) {
                json.putOpt("load_sort", loadSort);
            }
            if (reqBiddingType != null) {
                json.putOpt("req_bidding_type", reqBiddingType);
            }
            json.putOpt("prime_rit", primeRit);
            // Duration is sent only for the types listed here; request and show events carry no
            // "duration" even if one was set.
            if ("media_fill_fail".equals(eventType) || "media_fill".equals(eventType)
                    || "bidding_adm_load".equals(eventType) || "bidding_adm_load_fail".equals(eventType) || "mediation_fill".equals(eventType) ||
                    "mediation_request_end".equals(eventType) || "mediation_video_cached".equals(eventType) || "get_config_final".equals(eventType)
                    || "sdk_init_end".equals(eventType) || "sdk_backstage".equals(eventType) || "return_bidding_result".equals(eventType) || "total_load_fail".equals(eventType)
                    ||  "get_adn_token".equals(eventType) || "synchronized_get_ad".equals(eventType)) {
                json.putOpt("duration", duration);
            }
            // For mediation and media events, eventExtra is created if missing and receives
            // config_source, est_bidding_price and rit_cpm_source. The user value fields are added
            // only when userValueEnabled is true.
            if ("mediation_request".equals(eventType) || "mediation_fill".equals(eventType)
                    || "mediation_request_end".equals(eventType) || "total_load_fail".equals(eventType) ||
                    "media_request".equals(eventType) || "media_fill".equals(eventType)
                    || "media_fill_fail".equals(eventType) || "media_will_show".equals(eventType)
                    || "media_show".equals(eventType) || "media_show_listen".equals(eventType)
                    || "media_click_listen".equals(eventType) || "media_show_fail".equals(eventType)
                    || "media_show_fail_listen".equals(eventType)) {
                if (eventExtra == null) {
                    eventExtra = new JSONObject();
                }
                eventExtra.putOpt("config_source", MediationInitManager.getInstance().getConfigSource());
                if (userValueEnabled) {
                    json.putOpt("user_value", userValue);
                    json.putOpt("user_value_id", userValueId);
                    json.putOpt("user_value_version", userValueVersion);
                }
                // put is used rather than putOpt, so with org.json a null price removes any
                // earlier est_bidding_price from eventExtra instead of adding one.
                eventExtra.put("est_bidding_price", estBiddingPrice);
                eventExtra.put("rit_cpm_source", ritCpmSource);
            }
            if ("media_request".equals(eventType) || "media_fill".equals(eventType)
                    || "media_fill_fail".equals(eventType) || "get_bidding_adm_to_adn".equals(eventType)
                    || "bidding_adm_load".equals(eventType) || "bidding_adm_load_fail".equals(eventType)
                    || "bidding_win_event".equals(eventType) || "media_show_is_ready".equals(eventType)
                    || "media_will_show".equals(eventType) || "media_show".equals(eventType)
                    || "media_show_fail".equals(eventType) || "media_show_listen".equals(eventType)
                    || "media_show_fail_listen".equals(eventType) || "media_click_listen".equals(eventType)
                    || "sdk_init".equals(eventType) || "sdk_init_end".equals(eventType)
                    || "get_config_start".equals(eventType) || "get_config_final".equals(eventType)
                    || "mediation_request".equals(eventType) || "mediation_fill".equals(eventType)
                    || "mediation_request_end".equals(eventType) || "total_load_fail".equals(eventType)) {
                // Grouping params go with the init, config, request, fill, bidding and show events
                // listed above; the user-defined set is sent as its string form.
                json.put("grouping_params", GroupingParams.getGroupingParams());
                JSONObject params = GroupingParams.getUserDefinedGroupingParams();
                if (params != null) {
                    json.put("user_defined_grouping_params", params.toString());
                } else {
                    // In org.json a null value removes the mapping, so the key ends up absent
                    // rather than holding JSON null.
                    json.put("user_defined_grouping_params", null);
                }
            }

            // Every type except total_load_fail and adapter_request_fail (compared ignoring case)
            // gets req_id; e.g. with customReqId unset, linkId "L1" and mediationRit "900" give
            // "L1_900".
            if (!"total_load_fail".equalsIgnoreCase(eventType) && !"adapter_request_fail".equalsIgnoreCase(eventType)) {
                String reqId;
                if (TextUtils.isEmpty(customReqId)) {
                    reqId = linkId + "_" + mediationRit;
                } else {
                    reqId = customReqId;
                }
                json.putOpt("req_id", reqId);
            }

            json.putOpt("country", MediationConfig.getInstance().getSdk().getCountry());
            json.putOpt("app_id", LocalConfigManager.getInstance().getAppId());

            if (waterfallId != 0) {
                json.putOpt("waterfall_id", waterfallId);
            }
            if (!TextUtils.isEmpty(version)) {
                json.putOpt("version", version);
            }

            // Extras are written after the fixed fields above, so an extra with the same key
            // replaces them. event_extra, app_version, the connection fields, timestamp and
            // mediation_sdk_version are written later and win over extras.
            if (extras != null && !extras.isEmpty()) {
                Iterator<String> it = extras.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = extras.get(key);
                    if (!TextUtils.isEmpty(key) && value != null) {
                        json.putOpt(key, value);
                    }
                }
            }

            // eventExtra is stored as text, not as a nested object.
            String eventExtraStr = eventExtra != null ? eventExtra.toString() : null;
            json.putOpt("event_extra", eventExtraStr);

            json.putOpt("app_version", SdkInfo.getAppVersion());
            // Both connection values come from MediationConfigHelper's cache, so they can lag the
            // real network state by up to 60,000 ms; conn_status is 1 when a connection is
            // available and 0 otherwise.
            json.putOpt("conn_type", MediationConfigHelper.getConnectionTypeCode(context));
            json.putOpt("conn_status", MediationConfigHelper.isConnectionAvailable(context) ? 1 : 0);           //网络状态
            if ("sdk_init".equals(eventType) || "sdk_init_end".equals(eventType)) {
                // sdk_init 与 sdk_init_end 事件优先使用预设的时间戳
                if (getPresetTimestamp() != -1) {
                    json.putOpt("timestamp", getPresetTimestamp());
                } else {
                    json.putOpt("timestamp", System.currentTimeMillis());
                }
            } else {
                json.putOpt("timestamp", System.currentTimeMillis());
            }
            json.putOpt("mediation_sdk_version", "8.1.6.0");
        } catch (Throwable e) {
            // On failure, an err_msg_comm entry with the exception text is added to any
            // event_extra already written. A separate record carrying the event_id extra goes to
            // ConfigStore.logError. Errors in this recovery are swallowed, so the partial JSON is
            // still returned.
            try {
                String temp = json.optString("event_extra");
                if (!TextUtils.isEmpty(temp)) {
                    JSONObject extra = PangleNetworkBridge.jsonObjectInit(temp);
                    extra.putOpt("err_msg_comm", e.toString());
                    json.putOpt("event_extra", extra.toString());
                }
                // 上报日志构建异常日志
                JSONObject errJson = new JSONObject();
                errJson.putOpt("comm_eventId", extras.get("event_id"));
                errJson.putOpt("err_msg_comm", e.toString());
                ConfigStore.logError(errJson);
            } catch (Throwable ignore) {}

        }
        return json;
    }

}
