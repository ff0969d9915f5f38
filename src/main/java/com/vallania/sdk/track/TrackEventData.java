/*
 * Builds the data for one tracking event from an ad context and, optionally, an ad response, then
 * lets callers attach extra data and attributes by chaining. The context constructor fills
 * mediation, session, auto-load flag, bid status, track host and ad details, taking ad details
 * from the context's shown ad or, failing that, its default ad model. The response constructor
 * runs it first and then overwrites ad fields with any non-empty response values.
 * TrackManager.track reads the resulting event name to classify and filter the event.
 */
package com.vallania.sdk.track;

import android.text.TextUtils;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.mobileads.adflow.AdModel;

import java.util.HashMap;

public final class TrackEventData {

    /**
     * Codes stored in adTypeCode by the ad-type switches; an unrecognized or empty type gives 0.
     */
    private static final int AD_TYPE_INTERSTITIAL_BANNER = 1;
    private static final int AD_TYPE_INTERSTITIAL_VIDEO = 2;
    private static final int AD_TYPE_REWARD = 3;
    private static final int AD_TYPE_BANNER = 4;
    private static final int AD_TYPE_BANNER_VIDEO = 5;

    // 事件名称
    public String eventName;

    // 聚合类型
    public String mediation;

    // adsession id
    public String adSessionId;

    // 是否自动加载
    public int isAutoLoad;

    // 接口
    public String trackHost;

    // hb 状态
    public int hbStatus;

    // 自定义数据
    public final HashMap dataMap = new HashMap();

    // 自定义属性
    public final HashMap attributeMap = new HashMap();

    // 广告组id
    public String adGroupId;

    // 请求id
    public String requestId;

    // 渠道
    public String dsp;

    // 创意id
    public String crid;

    // 广告位id
    public String adUnitId;

    // adUnitTag
    public String adUnitTag;

    // 视频id
    public String playTemplateId;

    // endcard id
    public String endCardTemplateId;

    // 广告类型
    public int adTypeCode;

    // 本地数据恢复
    public boolean recoveredFromDatabase;

    public String recoveryScene;

    public String eventFlag;

    /**
     * Failures inside the try, such as a context value of an unexpected type, are caught and
     * logged, so construction does not throw from this block.
     */
    public TrackEventData(final AdContext context, final String eventName) {
        this.isAutoLoad = 0;

        try {
            // An empty or null name leaves eventName null.
            if (!TextUtils.isEmpty(eventName)) {
                this.eventName = eventName;
            }

            if (context != null) {
                this.mediation = (String) context.get("mediation");
            }

            // Without a context the session id is derived from the name: "dnt_status" gives
            // "dnt_status_session_id", and a null name gives "null_session_id".
            this.adSessionId = context == null ? eventName + "_session_id" : (String) context.get("adSessionId");
            // Reads is_auto_load as a Boolean and maps true to 1; a missing key or no context
            // gives 0.
            this.isAutoLoad = context != null && context.has("is_auto_load") ?
                    ((Boolean) context.get("is_auto_load")) ? 1 : 0 : 0;
            this.trackHost = SettingsHolder.instance.settings.eventUrl;

            // No context means no bid or ad details: hbStatus is -1 and the remaining fields keep
            // their defaults.
            if (context == null) {
                this.hbStatus = -1;
                return;
            }

            // A non-empty bidToken marks bidding as 1; otherwise is_hb, read as an Integer,
            // decides, and its absence gives 0.
            if (TextUtils.isEmpty((String) context.get("bidToken"))) {
                // 非hb类型是否走hb策略
                if (context.has("is_hb")) {
                    this.hbStatus = (Integer) context.get("is_hb");
                } else {
                    this.hbStatus = 0;
                }
            } else {
                this.hbStatus = 1;
            }

            // The shown ad is preferred; only when it is absent does the default ad model supply
            // the ad unit id, and then no other ad field is set.
            AdResponse show_ad = (AdResponse) context.get("show_ad");

            if (show_ad == null) {
                AdModel defaultAd = (AdModel) context.get("default_ad_model");
                if (defaultAd != null) {
                    this.adUnitId = defaultAd.getAdUnitId();
                }
            } else {
                // Each field is copied only when non-empty, so empty values leave the field null.
                if (!TextUtils.isEmpty(show_ad.getRequestId())) {
                    this.requestId = show_ad.getRequestId();
                }

                if (!TextUtils.isEmpty(show_ad.getAdType())) {
                    String adType = show_ad.getAdType();
                    int type;

                    if (TextUtils.isEmpty(adType)) {
                        type = 0;
                    } else {
                        // Maps the ad type string to a code, e.g. "reward" gives 3 and
                        // "banner-video" gives 5; any other string gives 0.
                        switch (adType) {
                            case "banner":
                                type = AD_TYPE_BANNER;
                                break;

                            case "interstitial-banner":
                                type = AD_TYPE_INTERSTITIAL_BANNER;
                                break;

                            case "interstitial-video":
                                type = AD_TYPE_INTERSTITIAL_VIDEO;
                                break;

                            case "reward":
                                type = AD_TYPE_REWARD;
                                break;

                            case "banner-video":
                                type = AD_TYPE_BANNER_VIDEO;
                                break;

                            default:
                                // 未知的广告类型
                                type = 0;
                                break;
                        }
                    }

                    this.adTypeCode = type;
                }

                if (!TextUtils.isEmpty(show_ad.getAdGroupId())) {
                    this.adGroupId = show_ad.getAdGroupId();
                }

                if (!TextUtils.isEmpty(show_ad.getDsp())) {
                    this.dsp = show_ad.getDsp();
                }

                if (!TextUtils.isEmpty(show_ad.getCrid())) {
                    this.crid = show_ad.getCrid();
                }

                if (!TextUtils.isEmpty(show_ad.getAdUnitId())) {
                    this.adUnitId = show_ad.getAdUnitId();
                }

                if (!TextUtils.isEmpty(show_ad.getPlayTemplateId())) {
                    this.playTemplateId = show_ad.getPlayTemplateId();
                }

                if (!TextUtils.isEmpty(show_ad.getEndCardTemplateId())) {
                    this.endCardTemplateId = show_ad.getEndCardTemplateId();
                }
            }

            // Recovery flags are read whether or not a shown or default ad exists.
            if (context.has("recovered_from_database")) {
                this.recoveredFromDatabase = (Boolean) context.get("recovered_from_database");
            }

            if (context.has("recovery_scene")) {
                this.recoveryScene = (String) context.get("recovery_scene");
            }
        } catch (Exception e) {
            // Fields assigned before the failure stay set; the rest keep their defaults.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TrackEventData] compose data failed:" + e.getMessage());
        }
    }

    /**
     * Runs the context constructor first, then overwrites ad fields with non-empty values from
     * this response; empty or null response values keep what the context supplied, and a null
     * response yields exactly the context-based data.
     */
    public TrackEventData(final AdResponse adResponse, final AdContext context, final String eventName) {
        this(context, eventName);
        if (adResponse == null) {
            return;
        }

        if (!TextUtils.isEmpty(adResponse.getAdGroupId())) {
            this.adGroupId = adResponse.getAdGroupId();
        }

        // Same mapping as the context constructor: "interstitial-banner" gives 1 and unknown types
        // give 0; an empty response type keeps the context's code.
        if (!TextUtils.isEmpty(adResponse.getAdType())) {
            String adType = adResponse.getAdType();
            int type;

            if (TextUtils.isEmpty(adType)) {
                type = 0;
            } else {
                switch (adType) {
                    case "banner":
                        type = AD_TYPE_BANNER;
                        break;

                    case "interstitial-banner":
                        type = AD_TYPE_INTERSTITIAL_BANNER;
                        break;

                    case "interstitial-video":
                        type = AD_TYPE_INTERSTITIAL_VIDEO;
                        break;

                    case "reward":
                        type = AD_TYPE_REWARD;
                        break;

                    case "banner-video":
                        type = AD_TYPE_BANNER_VIDEO;
                        break;

                    default:
                        // 未知的广告类型
                        type = 0;
                        break;
                }
            }

            this.adTypeCode = type;
        }

        if (!TextUtils.isEmpty(adResponse.getRequestId())) {
            this.requestId = adResponse.getRequestId();
        }

        if (!TextUtils.isEmpty(adResponse.getDsp())) {
            this.dsp = adResponse.getDsp();
        }

        if (!TextUtils.isEmpty(adResponse.getCrid())) {
            this.crid = adResponse.getCrid();
        }

        if (!TextUtils.isEmpty(adResponse.getAdUnitId())) {
            this.adUnitId = adResponse.getAdUnitId();
        }

        if (!TextUtils.isEmpty(adResponse.getPlayTemplateId())) {
            this.playTemplateId = adResponse.getPlayTemplateId();
        }

        if (!TextUtils.isEmpty(adResponse.getEndCardTemplateId())) {
            this.endCardTemplateId = adResponse.getEndCardTemplateId();
        }
    }

    /**
     * Stores one custom data entry, skipping null or empty keys; a repeated key replaces its
     * earlier value and null values are stored. Returns this so calls can chain.
     */
    public TrackEventData addData(final String key, final Object value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.dataMap.put(key, value);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TrackEventData] add data failed:" + e.getMessage());
        }

        return this;
    }

    /**
     * Same rules as addData but writes to attributeMap; failures are logged with the add data
     * message.
     */
    public TrackEventData addAttribute(final String key, final Object value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.attributeMap.put(key, value);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TrackEventData] add data failed:" + e.getMessage());
        }

        return this;
    }
}
