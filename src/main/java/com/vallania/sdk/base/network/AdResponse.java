/*
 * Models one ad returned by the ad server and converts it between JSON text and typed fields.
 * toAdResponse reads the full payload and toSimpleAdResponse a smaller subset of keys;
 * toJsonString writes the fields back under the keys toAdResponse reads, so a stored response can
 * be parsed again. After parsing, getters, ad-type checks such as isRewardAdType and
 * isFullVideoType, and the timing helpers isExpire and getValidTime read this state. A few setters
 * let callers change status, bidding, polling, mraid, session and impression-condition values
 * afterwards.
 */
package com.vallania.sdk.base.network;

import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.logging.log.DeveloperLog;
import com.vallania.sdk.base.common.util.JsonUtils;
import com.vallania.sdk.base.network.bean.VideoResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Outside the setters, fields are written only inside the two static parsers, so an instance built
 * with the default constructor holds only zeros, nulls and the two template id initial values.
 */
public class AdResponse implements Serializable {

    /**
     * Log tag used by the error path in toJsonString.
     */
    private static String TAG = "AdResponse";
    private String mAdGroupId;
    private String mAdUnitId;
    private int mAdTemplateId;
    private String mAdType;
    private int mAuto;
    private String mBundle;
    private int mCampaignType;
    private double mCat;
    private int mClickModel;
    private String[] mClickUrls;
    private int mCountdown;
    /**
     * Creation time in epoch milliseconds, compared with System.currentTimeMillis() by isExpire
     * and getValidTime; zero or below counts as already expired.
     */
    private long mCreateTime;
    private String mCrid;
    private String mDefaultUrl;
    private String mDsp;
    private String mEndcard1;
    private String mEndcard2;
    /**
     * Lifetime in seconds, 3600 when the key is absent; it is multiplied by 1000 before being
     * added to mCreateTime.
     */
    private int mExpire;
    private int mExtendType;
    private String mFinalUrl;
    private String mFullAdType;
    private String mId;
    private String[] mImpurls;
    private String mLandingPageUrl;
    private String mLoadUrl;
    private String mMediaFile;
    private int mOrt;
    private String mPlacementId;
    /**
     * NaN when the payload has no numeric price, because optDouble without a fallback returns NaN;
     * toJsonString then leaves the price key out.
     */
    private double mPrice;
    private String mRequestId;
    private String[] mResource;
    private String mTemplateUrl;
    private long mTs;
    private int mVideoDuration;
    private List<com.vallania.sdk.base.network.bean.Omv> mOmv;
    private int mStatus;
    private int mIsHB;
    private int mPolling;
    private Map<String, String> mServerExtras;
    private String mClickNativeSequence;
    private String mClickWebViewSequence;
    private int mEndcard1Id;
    private int mEndcard2Id;
    private int mRewardedDuration;
    private int mShouldRewardOnClick;
    private int mBottomView;
    /**
     * 1 means MRAID for isMraid and getMraidType, 2 maps to generic in getMraidType, and any other
     * value maps to html.
     */
    private int mMraid;
    /**
     * These initial values survive toSimpleAdResponse, which never reads the template keys;
     * toAdResponse uses the same values as its fallbacks.
     */
    private String mPlayTemplateId="1001";
    private String mEndCardTemplateId="2001";
    private JSONObject mJsonBody;
    private int mImpStandard;
    private VideoResponse mVideoResponse;
    /**
     * Stays null unless the payload contains load_session_id, so a missing session can be told
     * apart from an empty one.
     */
    private String mLoadSessionId;
    private String mImpConditionType;
    private com.vallania.sdk.base.network.bean.Disclaimer mDisclaimer;
    private int enabledMraidRefactor = 0;
    private String mRewardCallbackTracking;
    private int mRewardTime;

    private static final int DEFAULT_ENABLED_MRAID_REFACTOR = 0;

    /**
     * Returns the raw is_hb integer instead of a boolean, so callers decide which values count as
     * set.
     */
    public int isHB() {
        return mIsHB;
    }

    /**
     * Parses the full server payload. Null or empty text returns null, and so does text that is
     * not a JSON object, after the error is logged. Missing keys fall back to optString's empty
     * string, optInt's 0 or the explicit defaults given below, so after this call string fields
     * are usually empty rather than null.
     */
    public static AdResponse toAdResponse(final String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            final JSONObject object = new JSONObject(data);
            final AdResponse entity = new AdResponse();
            entity.mId = object.optString("id");
            entity.mCreateTime = object.optLong("create_time");
            entity.mStatus = object.optInt("status");
            entity.mExtendType = object.optInt("extend_type");
            entity.mPlacementId = object.optString("pid");

            entity.mAdUnitId = object.optString("ad_unit_id");
            entity.mAdType = object.optString("adType");
            entity.mDsp = object.optString("dsp");
            // ort and click_model default to 1 when absent, unlike most integer keys here, which
            // default to 0.
            entity.mOrt = object.optInt("ort", 1);
            entity.mAdGroupId = object.optString("ad_group_id");
            entity.mFullAdType = object.optString("full_ad_type");
            entity.mCampaignType = object.optInt("campaign_type");
            entity.mRequestId = object.optString("adRequestId");

            entity.mTemplateUrl = object.optString("template_url");
            entity.mAdTemplateId = object.optInt("ad_template_id");
            entity.mEndcard1Id = object.optInt("endcard1_id");
            entity.mEndcard1 = object.optString("endcard1");
            entity.mEndcard2Id = object.optInt("endcard2_id");
            entity.mEndcard2 = object.optString("endcard2");
            entity.mLoadUrl = object.optString("loadurl");
            // A missing array key passes null to JsonUtils.toStringArray; because its result is
            // cast to String[], anything of another type would throw and be caught below,
            // discarding the whole response.
            entity.mImpurls = (String[]) JsonUtils.toStringArray(object.optJSONArray("impurls"));
            entity.mClickUrls = (String[]) JsonUtils.toStringArray(object.optJSONArray("clkurls"));
            entity.mExpire = object.optInt("expire", 3600);
            entity.mMediaFile = object.optString("video_url");
            entity.mResource = (String[]) JsonUtils.toStringArray(object.optJSONArray("resources"));
            // cat defaults to 1.0 when absent, while price has no fallback and becomes NaN.
            entity.mCat = object.optDouble("cat", 1.0);
            entity.mAuto = object.optInt("auto");
            entity.mClickModel = object.optInt("click_model", 1);
            entity.mBundle = object.optString("bundle");
            entity.mLandingPageUrl = object.optString("landing_page_url");
            entity.mDefaultUrl = object.optString("default_url");
            entity.mFinalUrl = object.optString("final_url");
            entity.mPrice = object.optDouble("price");
            entity.mCrid = object.optString("crid");
            entity.mClickNativeSequence = object.optString("click_native_sequence", "0,1,2,3,4,5");
            entity.mClickWebViewSequence = object.optString("click_webview_sequence", "0,1,2,3,4,5");
            entity.mImpStandard = object.optInt("imp_standard");
            entity.mCountdown = object.optInt("countdown");
            entity.mVideoDuration = object.optInt("video_duration");
            entity.mTs = object.optLong("ts");
            entity.mRewardedDuration = object.optInt("rewarded_duration");
            entity.mShouldRewardOnClick = object.optInt("should_reward_on_click");
            entity.mIsHB = object.optInt("is_hb");
            entity.mPolling = object.optInt("polling");
            entity.mBottomView = object.optInt("bottom_view");
            entity.mVideoResponse = VideoResponse.toVideoResponse(object.optString("video_response"));
            // Omv is parsed only for non-empty text, so mOmv stays null when the key is missing or
            // blank.
            String jsonOmv = object.optString("omv", "");
            if (!TextUtils.isEmpty(jsonOmv)) {
                entity.mOmv = com.vallania.sdk.base.network.bean.Omv.fromJson(jsonOmv);
            }
            entity.mJsonBody = object.optJSONObject("json_body");
            // The whole payload object is passed, not a single value, so JsonUtils decides where
            // server extras are read from.
            entity.mServerExtras = JsonUtils.parseServerExtras(object);
            entity.mMraid = object.optInt("mraid", 0);
            entity.mRewardTime = object.optInt("reward_time", 0);
            entity.mRewardCallbackTracking = object.optString("reward_callback_tracking");
            entity.mPlayTemplateId = object.optString("play_template_id", "1001");
            entity.mEndCardTemplateId = object.optString("endcard_template_id", "2001");
            // optString would return an empty string for a missing key; the has check keeps
            // mLoadSessionId null in that case.
            if (object.has("load_session_id")) {
                entity.mLoadSessionId = object.optString("load_session_id");
            }

            // Falls back to imp_only when the payload names no impression condition.
            entity.mImpConditionType = object.optString("imp_condition_type", "imp_only");
            // The disclaimer is read as text and parsed in its own try, so a malformed disclaimer
            // leaves mDisclaimer null without dropping the rest of the ad.
            String disclaimer = object.optString("disclaimer", "");
            if (!TextUtils.isEmpty(disclaimer)) {
                try {
                    JSONObject jsonDisclaimer = new JSONObject(disclaimer);
                    com.vallania.sdk.base.network.bean.Disclaimer mDisclaimer = new com.vallania.sdk.base.network.bean.Disclaimer();
                    mDisclaimer.text = jsonDisclaimer.optString("text", "");
                    mDisclaimer.percent = jsonDisclaimer.optInt("percent", 0);
                    mDisclaimer.aboutAdvertiserLink = jsonDisclaimer.optString("about_advertiser_link", "");
                    mDisclaimer.advertiserInfo = jsonDisclaimer.optString("advertiser_info");
                    // type defaults to 1 and percent to 0 when the nested object lacks them.
                    mDisclaimer.type = jsonDisclaimer.optInt("type", 1);
                    mDisclaimer.description = jsonDisclaimer.optString("description", "");
                    entity.mDisclaimer = mDisclaimer;
                } catch (Exception ignored) {

                }
            }
            entity.enabledMraidRefactor = object.optInt("enable_mraid_refactor", DEFAULT_ENABLED_MRAID_REFACTOR);

            return entity;
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("toAdResponse, e = ", e));
            return null;
        }
    }

    /**
     * Writes fields back under the keys toAdResponse reads. Null strings and arrays are skipped,
     * so an absent value stays absent instead of being stored as null. If a put throws, the error
     * is logged and the keys written so far are returned. A null argument throws on the first
     * field access, is caught, and yields {}.
     */
    public static String toJsonString(final AdResponse data) {
        final JSONObject object = new JSONObject();
        try {
            if (data.mId != null) {
                object.put("id", data.mId);
            }
            object.put("status", data.mStatus);
            object.put("extend_type", data.mExtendType);
            object.put("create_time", data.mCreateTime);
            if (data.mPlacementId != null) {
                object.put("pid", data.mPlacementId);
            }

            if (data.mAdUnitId != null) {
                object.put("ad_unit_id", data.mAdUnitId);
            }
            if (data.mAdType != null) {
                object.put("adType", data.mAdType);
            }
            if (data.mDsp != null) {
                object.put("dsp", data.mDsp);
            }
            object.put("ort", data.mOrt);

            if (data.mAdGroupId != null) {
                object.put("ad_group_id", data.mAdGroupId);
            }
            if (data.mFullAdType != null) {
                object.put("full_ad_type", data.mFullAdType);
            }
            object.put("campaign_type", data.mCampaignType);
            if (data.mRequestId != null) {
                object.put("adRequestId", data.mRequestId);
            }

            if (data.mTemplateUrl != null) {
                object.put("template_url", data.mTemplateUrl);
            }
            object.put("ad_template_id", data.mAdTemplateId);
            if (data.mEndcard1 != null) {
                object.put("endcard1", data.mEndcard1);
            }
            if (data.mEndcard2 != null) {
                object.put("endcard2", data.mEndcard2);
            }
            object.put("endcard1_id", data.mEndcard1Id);
            object.put("endcard2_id", data.mEndcard2Id);
            if (data.mLoadUrl != null) {
                object.put("loadurl", data.mLoadUrl);
            }
            // A null result from toJsonArray means there is no array to write, so the key is
            // omitted; the same check guards clkurls and resources.
            JSONArray impurls = JsonUtils.toJsonArray(data.mImpurls);
            if (impurls != null) {
                object.put("impurls", impurls);
            }

            JSONArray clkurls = JsonUtils.toJsonArray(data.mClickUrls);
            if (clkurls != null) {
                object.put("clkurls", clkurls);
            }
            object.put("expire", data.mExpire);

            if (data.mMediaFile != null) {
                object.put("video_url", data.mMediaFile);
            }

            JSONArray resources = JsonUtils.toJsonArray(data.mResource);
            if (resources != null) {
                object.put("resources", resources);
            }
            object.put("cat", data.mCat);
            object.put("auto", data.mAuto);
            object.put("click_model", data.mClickModel);
            if (data.mBundle != null) {
                object.put("bundle", data.mBundle);
            }
            object.put("countdown", data.mCountdown);
            object.put("video_duration", data.mVideoDuration);
            object.put("ts", data.mTs);

            if (data.mLandingPageUrl != null) {
                object.put("landing_page_url", data.mLandingPageUrl);
            }
            if (data.mDefaultUrl != null) {
                object.put("default_url", data.mDefaultUrl);
            }
            if (data.mFinalUrl != null) {
                object.put("final_url", data.mFinalUrl);
            }
            // JSONObject.put rejects NaN, so a missing price, which optDouble turned into NaN, is
            // skipped. Without this check the put would throw, and every key after it, from crid
            // onward, would be lost.
            if (!Double.isNaN(data.mPrice)) {
                object.put("price", data.mPrice);
            }
            if (data.mCrid != null) {
                object.put("crid", data.mCrid);
            }

            if (data.mClickNativeSequence != null) {
                object.put("click_native_sequence", data.mClickNativeSequence);
            }

            if (data.mClickWebViewSequence != null) {
                object.put("click_webview_sequence", data.mClickWebViewSequence);
            }

            object.put("imp_standard", data.mImpStandard);
            object.put("rewarded_duration", data.mRewardedDuration);
            object.put("should_reward_on_click", data.mShouldRewardOnClick);
            object.put("is_hb", data.mIsHB);
            object.put("polling", data.mPolling);
            object.put("bottom_view", data.mBottomView);

            // Video response and omv are written as JSON text, matching toAdResponse, which reads
            // both keys with optString before parsing them.
            String videoResponse = VideoResponse.toJsonString(data.mVideoResponse);
            if (videoResponse != null) {
                object.put("video_response", videoResponse);
            }

            String omv = com.vallania.sdk.base.network.bean.Omv.toJson(data.mOmv);
            if (omv != null) {
                object.put("omv", omv);
            }
            JSONObject jsonBody = data.mJsonBody;
            if (jsonBody != null) {
                object.put("json_body", jsonBody);
            }

            // Server extras are written only when the map is non-empty, copied entry by entry into
            // a nested object under server_extras.
            if (data.mServerExtras != null && !data.mServerExtras.isEmpty()) {
                JSONObject serverExtrasTmp = new JSONObject();
                for (Map.Entry<String, String> entry : data.mServerExtras.entrySet()) {
                    serverExtrasTmp.put(entry.getKey(), entry.getValue());
                }
                object.put("server_extras", serverExtrasTmp);
            }
            object.put("mraid", data.mMraid);

            if (data.mLoadSessionId != null) {
                object.put("load_session_id", data.mLoadSessionId);
            }
            object.put("reward_time", data.mRewardTime);
            if (data.mRewardCallbackTracking != null) {
                object.put("reward_callback_tracking", data.mRewardCallbackTracking);
            }

            if (data.mPlayTemplateId != null) {
                object.put("play_template_id", data.mPlayTemplateId);
            }

            if (data.mEndCardTemplateId != null) {
                object.put("endcard_template_id", data.mEndCardTemplateId);
            }
            if (data.mImpConditionType != null) {
                object.put("imp_condition_type", data.mImpConditionType);
            }
            if (data.mDisclaimer != null) {
                object.put("disclaimer", data.mDisclaimer);
            }
            object.put("enable_mraid_refactor", data.enabledMraidRefactor);
        } catch (Exception e) {
            DeveloperLog.LogD(TAG, e.getMessage());
        }
        return object.toString();
    }

    /**
     * Parses only identity, type, creative, pricing and timing keys. Fields it never reads, such
     * as impression and click URLs, landing URLs, click sequences, json_body, server extras, video
     * response, omv, disclaimer, countdown and the impression condition, keep their defaults:
     * null, 0, or the template ids 1001 and 2001. As in toAdResponse, null or empty input returns
     * null, and invalid JSON returns null after logging.
     */
    public static AdResponse toSimpleAdResponse(final String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            final JSONObject object = new JSONObject(data);
            final AdResponse entity = new AdResponse();
            entity.mId = object.optString("id");
            entity.mCreateTime = object.optLong("create_time");
            entity.mStatus = object.optInt("status");
            entity.mExtendType = object.optInt("extend_type");
            entity.mPlacementId = object.optString("pid");

            entity.mAdUnitId = object.optString("ad_unit_id");
            entity.mAdType = object.optString("adType");
            entity.mDsp = object.optString("dsp");
            entity.mOrt = object.optInt("ort", 1);
            entity.mAdGroupId = object.optString("ad_group_id");
            entity.mFullAdType = object.optString("full_ad_type");
            entity.mCampaignType = object.optInt("campaign_type");
            entity.mRequestId = object.optString("adRequestId");

            entity.mTemplateUrl = object.optString("template_url");
            entity.mAdTemplateId = object.optInt("ad_template_id");
            entity.mEndcard1Id = object.optInt("endcard1_id");
            entity.mEndcard1 = object.optString("endcard1");
            entity.mEndcard2Id = object.optInt("endcard2_id");
            entity.mEndcard2 = object.optString("endcard2");
            entity.mExpire = object.optInt("expire", 3600);
            entity.mMediaFile = object.optString("video_url");
            entity.mResource = (String[]) JsonUtils.toStringArray(object.optJSONArray("resources"));
            entity.mCat = object.optDouble("cat", 1.0);
            entity.mAuto = object.optInt("auto");
            entity.mClickModel = object.optInt("click_model", 1);
            entity.mBundle = object.optString("bundle");
            entity.mPrice = object.optDouble("price");
            entity.mCrid = object.optString("crid");
            entity.mTs = object.optLong("ts");

            entity.mIsHB = object.optInt("is_hb");
            entity.mPolling = object.optInt("polling");
            entity.mMraid = object.optInt("mraid", 0);
            entity.mRewardTime = object.optInt("reward_time", 0);

            // Uses the same has check as toAdResponse, so a missing key leaves the session id
            // null.
            if (object.has("load_session_id")) {
                entity.mLoadSessionId = object.optString("load_session_id");
            }
            entity.enabledMraidRefactor = object.optInt("enable_mraid_refactor", DEFAULT_ENABLED_MRAID_REFACTOR);
            return entity;
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("toAdResponse, e = ", e));
            return null;
        }
    }

    /**
     * Maps an mraid flag to a creative kind: 1 gives mraid, 2 gives generic, and any other value,
     * including the default 0, gives html.
     */
    public static String getMraidType(int mraid) {
        if (mraid == 1) {
            return "mraid";
        } else if (mraid == 2) {
            return "generic";
        }
        return "html";
    }

    public String getAdGroupId() {
        return mAdGroupId;
    }

    public String getAdType() {
        return mAdType;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public int getAuto() {
        return mAuto;
    }

    public String getBundle() {
        return mBundle;
    }

    public int getCampaignType() {
        return mCampaignType;
    }

    public double getCat() {
        return mCat;
    }

    public int getClickModel() {
        return mClickModel;
    }

    public String getClickNativeSequence() {
        return mClickNativeSequence;
    }

    public String[] getClickUrls() {
        return mClickUrls;
    }

    public String getClickWebViewSequence() {
        return mClickWebViewSequence;
    }

    public int getCountdown() {
        return mCountdown;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public String getCrid() {
        return mCrid;
    }

    public String getDefaultUrl() {
        return mDefaultUrl;
    }

    public com.vallania.sdk.base.network.bean.Disclaimer getDisclaimer() {
        return mDisclaimer;
    }

    public String getDsp() {
        return mDsp;
    }

    public int getEnabledMraidRefactor() {
        return enabledMraidRefactor;
    }

    public String getEndCardTemplateId() {
        return mEndCardTemplateId;
    }

    public int getExpire() {
        return mExpire;
    }

    public int getExtendType() {
        return mExtendType;
    }

    public String getFinalUrl() {
        return mFinalUrl;
    }

    public String getFullAdType() {
        return mFullAdType;
    }

    public String getId() {
        return mId;
    }

    public String getImpConditionType() {
        return mImpConditionType;
    }

    public ImpressionData getImpressionData() {
        return null;
    }

    public int getImpStandard() {
        return mImpStandard;
    }

    public String[] getImpurls() {
        return mImpurls;
    }

    public JSONObject getJsonBody() {
        return mJsonBody;
    }

    public String getLandingPageUrl() {
        return mLandingPageUrl;
    }

    public String getLoadSessionId() {
        return mLoadSessionId;
    }

    public String getLoadUrl() {
        return mLoadUrl;
    }

    public String getMediaFile() {
        return mMediaFile;
    }

    public int getMraid() {
        return mMraid;
    }

    public List<com.vallania.sdk.base.network.bean.Omv> getOmv() {
        return mOmv;
    }

    public int getOrt() {
        return mOrt;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public String getPlayTemplateId() {
        return mPlayTemplateId;
    }

    public int getPolling() {
        return mPolling;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getRewardCallbackTracking() {
        return mRewardCallbackTracking;
    }

    public int getRewardTime() {
        return mRewardTime;
    }

    public int getRewardedDuration() {
        return mRewardedDuration;
    }

    public Map<String, String> getServerExtras() {
        return mServerExtras;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getTemplateUrl() {
        return mTemplateUrl;
    }

    /**
     * Returns the milliseconds left before expiry and never goes below zero. Example: create_time
     * 1,000,000 and expire 3600 give an expiry of 1,000,000 + 3,600,000 = 4,600,000; at a current
     * time of 4,000,000 the result is 600,000, and from 4,600,000 on it is 0. A missing create
     * time or a non-positive expire also yields 0.
     */
    public long getValidTime() {
        if (this.mCreateTime <= 0L) {
            return 0L;
        } else if (this.mExpire <= 0) {
            return 0L;
        } else {
            // The 1000L literal makes the multiplication use long arithmetic, so a large expire
            // value cannot overflow int before the addition.
            long expireTime = this.mCreateTime + this.mExpire * 1000L;
            long diffTime = 0L;
            try {
                diffTime = expireTime - System.currentTimeMillis();
            } catch (Exception ignored) {
            }

            return diffTime > 0L ? diffTime : 0L;
        }
    }

    public int getVideoDuration() {
        return mVideoDuration;
    }

    public VideoResponse getVideoResponse() {
        return mVideoResponse;
    }

    public boolean isBannerAdType() {
        return "banner".equals(this.getAdType());
    }

    public boolean isBannerVideoAdType() {
        return "banner-video".equals(this.getAdType());
    }

    /**
     * Treats a missing create time or a non-positive lifetime as expired; otherwise the ad expires
     * exactly at create time plus expire seconds, so with the numbers in getValidTime this turns
     * true at 4,600,000 ms.
     */
    public boolean isExpire() {
        if (mCreateTime <= 0L) {
            return true;
        } else if (mExpire <= 0) {
            return true;
        } else {
            // Uses the same long arithmetic as getValidTime, so both methods agree on the expiry
            // instant.
            long expireTime = this.mCreateTime + this.mExpire * 1000L;
            return System.currentTimeMillis() >= expireTime;
        }

    }

    /**
     * True for the interstitial-video, interstitial-banner and reward ad types, and false for
     * banner types or an empty ad type.
     */
    public boolean isFullVideoType() {
        return this.isInterstitialType() || this.isRewardAdType();
    }

    public boolean isInterstitialType() {
        return "interstitial-video".equals(getAdType()) || "interstitial-banner".equals(getAdType());
    }

    public boolean isInterstitialVideoType() {
        return "interstitial-video".equals(getAdType());
    }

    /**
     * Only the value 1 counts as MRAID; a value of 2 is reported as generic by getMraidType, not
     * as MRAID.
     */
    public boolean isMraid() {
        return mMraid == 1;
    }

    public boolean isRewardAdType() {
        return "reward".equals(getAdType());
    }

    /**
     * This and the following setters overwrite one parsed field each, with no validation and no
     * effect on other fields.
     */
    public void setImpConditionType(String impConditionType) {
        mImpConditionType = impConditionType;
    }

    public void setIsHB(int isHB) {
        mIsHB = isHB;

    }

    public void setLoadSessionId(String loadSessionId) {
        mLoadSessionId = loadSessionId;
    }

    public void setMraid(int mraid) {
        mMraid = mraid;
    }

    public void setPolling(int polling) {
        mPolling = polling;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * Returns the raw should_reward_on_click integer, which stays 0 after toSimpleAdResponse
     * because that parser never reads the key.
     */
    public int shouldRewardOnClick() {
        return mShouldRewardOnClick;
    }

    /**
     * Includes only id and status, so the other fields never appear in this text.
     */
    @Override
    public String toString() {
        return "AdResponse{" +
                "mId='" + mId + '\'' +
                ", mStatus=" + mStatus +
                '}';
    }
}
