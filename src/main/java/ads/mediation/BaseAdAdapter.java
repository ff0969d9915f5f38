package ads.mediation;

import ads.BiddingReportManager;
import ad.config.storage.Downloader;
import ads.NetworkNames;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.common.common.CommonConfig;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.jh.bean.MaxPriceBean;
import com.utils.AdsBidType;

import adsource.AdConstants;
import analytics.StatisticFilter;
import app.ad.explore.FloorConfig;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.bidding.ThreadPool;
import app.crypto.XorCodec;
import app.util3.AnalyticsEvents;
import app.util3.ValueConverter;
import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;
import ad.dau.ShowAdsManager;
import ad.nativegame.NatGameAdContainer;
import ads.AdRevenueReporter;
import ads.AppUtils;
import ads.AdsShowManager;
import ads.EcpmManager;
import ads.LogUtil;
import ads.ShowCountUtil;
import ads.report.AdsPublicReportUtil;
import bidding.BidRequest;
import bidding.BidResult;
import threadpool.TaskExecutor;
import gson.config.bean.local.VirIds;
import app.http.HttpRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Both adzConfig and adPlatConfig must be set before any report, count or price method runs,
 * because almost all of them dereference the two configs without a null check (canShowFourLimit is
 * the exception).
 */
public abstract class BaseAdAdapter {
    public static final int ADPLAT_ID = 0;
    public Context ctx;
    public AdzBaseConfig adzConfig;
    public AdPlatConfig adPlatConfig;
    public String adsurgeShowReportUuid;
    public int reLoadTime;
    /**
     * Passed as the message, with code -999, to notifyRequestAdFail when the request timer fires.
     */
    public final String REQUEST_TIMEOUT_ERROR = "requestTimeOut";
    /**
     * Set to true by the timer task before the failure callbacks run, so those callbacks can
     * already see it; this class does not clear it.
     */
    public boolean isTimeOut = false;
    public boolean isBidTimeOut = false;
    /**
     * canReportClick is armed by reportShow and consumed by reportClick; startTimer clears it and
     * the other three plain gates, so a show or load from an earlier cycle cannot be reported
     * after a new timed request starts.
     */
    public boolean canReportClick = false;
    /**
     * Union click and completion gates are armed by reportUnionShow and cleared by their reports
     * and by reportUnionRequest.
     */
    public boolean canReportUnionClick = false;
    public boolean canReportVideoCompleted = false;
    public boolean canReportUnionCompleted = false;
    /**
     * Armed by reportRequestAd so reportRequestAdFail reports one failure per request; a failure
     * before any request is not reported.
     */
    public boolean canReportRequestError = false;
    /**
     * Armed by reportRequestAdScucess or reportWaterFallSuccess; reportShowAdError consumes it, so
     * a show error with no successful load is dropped.
     */
    public boolean canReportShowError = false;
    /**
     * When non-null, its max floor price replaces winPrice in the union request report and
     * losePrice in the union success report.
     */
    public FloorConfig platExtraParam;
    /**
     * Milliseconds; the no-argument startTimer uses it, and a negative value disables the timeout.
     */
    public int reqOutTime = 2000;
    /**
     * When false, server reports for request, fill, show, click and completion are skipped, while
     * listener callbacks and union reports still run; it also makes getMaxPricePlatId and
     * getMaxPriceAdzPlat prefer the passed AdzInfo.
     */
    public boolean canReportData = true;
    /**
     * Gates the bid-price request, success and failure reports (upTypes 17, 18, 19) but not the
     * bid-win report.
     */
    public boolean canReportBidding = true;
    private boolean canReloadApiVideo = true;
    public boolean canExplore;
    /**
     * -1 means no explore price; union request and success reports include it only when it is zero
     * or more.
     */
    private volatile double explorePrice = -1;
    private volatile boolean hasContinueExplore = false;
    public boolean canReload;
    public volatile BannerAdCallback readBannerAdListener;
    public AdEventListener mReaAdListener;
    private volatile int showType = -1;
    /**
     * WTF marks a non-bidding adapter; isBidding, getAdPrice, getShowPrice and
     * getBidOrWfFloorPrice all branch on this.
     */
    private AdsBidType bidType = AdsBidType.WTF;
    /**
     * Bid floor for bidding adapters; getBidOrWfFloorPrice returns it only while bidding,
     * otherwise the configured price.
     */
    public double floorPrice = 0;
    public double biddingPrice = 0;
    /**
     * losePrice and losePlat are copied as strings into winPriceMap on every show report.
     */
    public double losePrice = 0;
    public int losePlat = -1;
    private volatile boolean canOnlineInstall = false;
    /**
     * Set at construction and by setCacheBannerTime; isReachMaxCacheTime measures a one-hour age
     * from it.
     */
    private long cacheBannerTime = System.currentTimeMillis();
    public String creativeId = "";
    private String advantaAdId = "";
    private String failAdvantaCreativeId = "";
    private long showBannerTime;
    /**
     * Both timestamps are epoch milliseconds held as double; cache requests measure fill and back
     * time from startRequestTime, the rest from startRotaRequestTime.
     */
    public double startRequestTime = System.currentTimeMillis();
    public double startRotaRequestTime = System.currentTimeMillis();
    /**
     * Seconds; durations above this are reported as 300, e.g. a fill after 420 s is reported as
     * 300.0.
     */
    private final double limitTime = 300;
    private volatile boolean isOutPlatC2SShowAdapter = false;
    public final String UNITY_IS_SHOW_FLAG = "UNITY_IS_SHOW_FLAG";

    public volatile long lastClickVideoTime;
    /**
     * Values for mState; this class itself only ever assigns STATE_START and STATE_FAIL, and -1
     * means none has been set.
     */
    public static int STATE_START = 0;
    public static int STATE_SUCCESS = 1;
    public static int STATE_FAIL = 2;
    public static int STATE_REQUEST = 3;
    public int mState = -1;

    /**
     * Two entries indexed by adzConfig.adzUnionType, so only 0 and 1 are valid indexes; any other
     * value makes the event builders throw ArrayIndexOutOfBoundsException.
     */
    private String[] jhsdk_key = {XorCodec.xorDecode(new byte[]{-24, -18, -8}, new byte[]{-116}), "admob"};

    /**
     * At most one scheduler is kept; startTimer and stopTimer shut the current one down with
     * shutdownNow before dropping it.
     */
    public ScheduledExecutorService reqTimeListenerTimer;
    public volatile boolean reloading = false;
    /**
     * Defaults to true; when false, reportShowAdError skips its upType 26 server report, and
     * reward-type error events carry is_pplat false.
     */
    private boolean isShowFailMainPlat = true;

    public abstract boolean handle(int stat_UPBidding);

    /**
     * Returns null here; bidding adapters override it to supply a BidRequest.
     */
    public BidRequest handleBidder() {
        return null;
    }

    public boolean canShowOrCacheLoad() {
        return true;
    }

    public void receiveBidResult(boolean isSuccess, double price, String payload, Map<String, Object> others) {
    }

    public void onBidResult(BidResult result) {
    }

    public void checkReceiveBidResult(boolean isAdsGpBid, double otherBidPrice, String otherSdkName, Map<String, Object> others) {
    }

    public volatile boolean isReceiveBidResult = false;

    public abstract void finish();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void notifyRequestAdSuccess();

    public abstract void notifyRequestAdFail(int code, String msg);

    public abstract void notifyClickAd();

    public void notifyCloseAd() {

    }

    public abstract void notifyShowAd();

    public abstract void notifyShowAdError(int code, String msg);

    /**
     * Shallow copy through Object.clone, so the copy shares winPriceMap, maxPriceSuccessPlat,
     * listeners and the timer with the original; null is returned when the runtime class does not
     * implement Cloneable.
     */
    @Override
    public Object clone() {
        BaseAdAdapter adapter = null;
        try {
            adapter = (BaseAdAdapter) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return adapter;
    }

    /**
     * Uses reClick 0; the two-argument overload drops every event other than 3, 4 and 5, so calls
     * with 0 or 1 log nothing.
     */
    public void adsOnNewEvent(int event) {
        adsOnNewEvent(event, 0);
    }

    /**
     * Generic show event logged under AdConstants.stringList[2]; when an interstitial slot is
     * being shown as video, adz_type is reported as 4 instead of the configured type.
     */
    private void adsOnAdShowNewEvent() {
        HashMap<String, Object> params = createBaseNewEvent();
        params.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
        int adzType = isIntToVideo() ? 4 : adzConfig.adzType;
        params.put("adz_type", adzType);
        params.put("creative_id_sdk", creativeId);
        int platId = adPlatConfig.platId;
        // The inline-install flag is added only for the platform isApiPlat matches and only
        // outside the channel AppUtils.isAmazonChannel detects.
        if (!AppUtils.isAmazonChannel() && isApiPlat(platId)) {
            params.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }
        params.putAll(AdEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[2], params, 1, 4);
    }

    /**
     * An interstitial shown as video is logged through the generic show event instead, so one show
     * produces only one of the two event names.
     */
    private void adsOnInsertShowNewEvent() {
        if (isIntToVideo()) {
            adsOnAdShowNewEvent();
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent();
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            params.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getGameDifficulty() != (-1)) {
            params.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        params.put("creative_id_sdk", creativeId);
        int platId = adPlatConfig.platId;
        if (!AppUtils.isAmazonChannel() && isApiPlat(platId)) {
            params.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }
        params.putAll(AdEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        params.putAll(StatisticFilter.getInstance().getProperties());
        AnalyticsEvents.logEventWithParams("insert_show", params, 1, 4);
    }

    /**
     * Sampling gate: audio_request_report_ratio from customParams (0 when missing or unparseable)
     * must be positive and at least the user's ratio; with ratio 20 a user ratio of 12 logs the
     * event and 35 does not.
     */
    public void adsOnEventDeviceVolume() {
        int ratio = ValueConverter.toIntOrDefault(adzConfig.customParams.get("audio_request_report_ratio"), 0);
        int user_ratio = StatisticFilter.getInstance().getUserRatio();
        if (ratio <= 0 || user_ratio > ratio) {
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent();
        params.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
        params.put("adz_type", adzConfig.adzType);
        params.put("ringer_mode", DevicesUtils.getRingerMode());
        params.put("media_volume", DevicesUtils.getMediaVolume());
        params.putAll(AdEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        AnalyticsEvents.logEventWithParams("device_volume", params, 1, 4);
    }

    /**
     * Unlike the show event, this close event uses getGameParam rather than getGameValueParam and
     * is skipped entirely when canReportData is false.
     */
    public void adsOnInsertCloseNewEvent() {
        if (!canReportData) return;
        HashMap<String, Object> params = createBaseNewEvent();
        if (StatisticFilter.getInstance().getGameDifficulty() != (-1)) {
            params.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            params.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        params.putAll(AdEventReporter.getInstance().getGameParam(adzConfig.adzCode));
        params.putAll(StatisticFilter.getInstance().getProperties());
        AnalyticsEvents.logEventWithParams("insert_close", params, 1, 4);
    }

    public boolean isVideoToInt() {
        return ShowAdsManager.getInstance().isVideoToInt(adzConfig.adzCode);
    }

    public boolean isIntToVideo() {
        return ShowAdsManager.getInstance().isIntToVideo(adzConfig.adzCode);
    }

    /**
     * True for interstitial type 1 or a video slot shown as interstitial, but false whenever the
     * slot is shown as video, even if its adzType is 1.
     */
    private boolean canReportInterLevel() {
        if (isIntToVideo()) {
            return false;
        }
        int adzType = adzConfig.adzType;
        return adzType == 1 || isVideoToInt();
    }

    /**
     * platId and pplatid come from getRealPlatId so subclass extras can override them; adzCode
     * holds the slot actually being shown, while special_adzcode keeps the configured slot code.
     */
    private HashMap<String, Object> createBaseNewEvent() {
        int[] ids = getRealPlatId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", DauAdzManager.getInstance().appId);
        params.put("adzId", adzConfig.adzId);
        params.put("platId", ids[0]);
        params.put("pplatid", ids[1]);
        params.put("adzCode", getNewEventAdzCode());
        params.put("setId", adzConfig.setId);
        params.put("flowGroupId", adzConfig.flowGroupId);
        params.put("rotaId", adzConfig.rotaId);
        params.put("special_adzcode", adzConfig.adzCode);
        return params;
    }

    /**
     * event indexes AdConstants.stringList; 3 is the click event and gets creative, reClick and
     * game-value fields, while 4 and 5 get buildGameInfo fields instead.
     */
    public void adsOnNewEvent(int event, int reClick) {
        if (event != 3 && event != 4 && event != 5) {
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent();
        params.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
        if (event == 3) {
            int platId = adPlatConfig.platId;
            if (!AppUtils.isAmazonChannel() && isApiPlat(platId)) {
                params.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
            }
            params.put("reClick", reClick);
            params.put("creative_id_sdk", creativeId);
            params.putAll(AdEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        } else {
            params.putAll(StatisticFilter.getInstance().buildGameInfo());
        }
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[event], params, 1, 4);
    }

    /**
     * Event 6 is logged only when the sampling check passes; for a non-cache reward request the
     * real-plat ids from createBaseNewEvent are replaced by the configured platId and pplatid 0.
     */
    public void adsOnNewEventError(int event, int adzErrorCode, String adzErrorMsg) {
        if (event == 6 && !StatisticFilter.getInstance().isAdReportSampled()) {
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent();
        params.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
        params.put("adzErrorCode", adzErrorCode);
        params.put("adzErrorMsg", adzErrorMsg);
        if (event == AdConstants.interstitialType) {
            params.put("is_pplat", true);
        } else if (event == AdConstants.rewardType) {
            if (isCacheRequest()) {
                params.put("is_pplat", false);
            } else {
                params.put("is_pplat", isShowFailMainPlat);
                params.put("platId", adPlatConfig.platId);
                params.put("pplatid", 0);
            }
        }
        params.putAll(StatisticFilter.getInstance().buildGameInfo());
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[event], params, 1, 4);
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(double startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }

    /**
     * Fill time is in seconds: a cache request started 4,250 ms ago reports 4.25, and a winPrice
     * of zero or below becomes "0.00000000" (e.g. 0.0123 becomes "0.01230000"); the server report
     * uses upType 2.
     */
    public void reportRequest() {
        double difference = isCacheRequest() ? (System.currentTimeMillis() - startRequestTime) / 1000.0 : (System.currentTimeMillis() - startRotaRequestTime) / 1000.0;
        double backTime = difference > limitTime ? limitTime : difference;
        String fillTime = String.format(Locale.US, "%.1f", backTime);
        adsOnNewEvent(1);
        HashMap<String, Object> hashmap = getReportHasMapParam();
        hashmap.put("fillTime", backTime);
        double adPrice = getAdPrice();
        hashmap.put("winPrice", String.format(Locale.US, "%.8f", adPrice > 0 ? adPrice : 0.00));
        reportEventSever(hashmap, 2);
    }

    /**
     * Restarts the cache-request clock and arms the request-error gate; bidding adapters send the
     * union request report before the canReportData check, so it goes out even when data reporting
     * is off.
     */
    public void reportRequestAd() {
        startRequestTime = System.currentTimeMillis();
        canReportRequestError = true;
        if (isBidding()) {
            reportUnionRequest();
        }
        if (!canReportData) {
            return;
        }
        adsOnNewEvent(0);
        reportEventSever(getReportHasMapParam(), 1);
    }

    /**
     * Sends only the upType 1 server report, without the union report, the analytics event or the
     * canReportData check.
     */
    public void reportRequestAd(double lastPrice) {
        startRequestTime = System.currentTimeMillis();
        canReportRequestError = true;
        reportEventSever(getReportHasMapParam(), 1);
    }

    /**
     * The listener hears the failure on every call, but the reports run only once per armed
     * request; union failure and analytics event 6 go out even when canReportData is false, and
     * the upType 23 server report needs the online flag REPORT_REQUEST_AD_FAIL to parse as true.
     */
    public void reportRequestAdFail(int errorCode, String msg) {
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(false);
        }
        if (!canReportRequestError) {
            return;
        }
        canReportRequestError = false;
        reportUnionRequestFail(errorCode, msg);
        adsOnNewEventError(6, errorCode, msg);
        if (!canReportData) {
            return;
        }
        if (ValueConverter.toBooleanOrDefault(CommonConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            double difference = isCacheRequest() ? (System.currentTimeMillis() - startRequestTime) / 1000.0 : (System.currentTimeMillis() - startRotaRequestTime) / 1000.0;
            double backTime = difference > limitTime ? limitTime : difference;
            String.format(Locale.US, "%.1f", backTime);
            HashMap<String, Object> hashmap = getReportHasMapParam();
            hashmap.put("backTime", backTime);
            hashmap.put("error_code", errorCode + "");
            hashmap.put("error_msg", msg);
            reportEventSever(hashmap, 23);
        }
    }

    /**
     * Arms the show-error gate before anything else so a later show failure can be reported; the
     * fill report depends on canReportData, the union success report does not.
     */
    public void reportRequestAdScucess() {
        canReportShowError = true;
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(true);
        }
        reportUnionRequestSuccess();
        if (canReportData) {
            reportRequest();
        }
    }

    /**
     * Same arming and listener callback as a load success, but it sends no fill report.
     */
    public void reportWaterFallSuccess() {
        canReportShowError = true;
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(true);
        }
    }

    /**
     * A click with the gate closed, either before any show or after a click already reported for
     * it, is logged only as an analytics click with reClick 1; the first click after a show sends
     * upType 4 and the normal click event.
     */
    public void reportClick() {
        if (!canReportClick) {
            adsOnNewEvent(3, 1);
            return;
        }
        HashMap<String, Object> hashmap = getReportHasMapParam();
        canReportClick = false;
        // banner
        if (adzConfig.adzType == 0) {
            getBannerClickPos();
            hashmap.put("pos", getBannerClickPos());
        }
        hashmap.putAll(AdEventReporter.getInstance().getGameParam());
        reportEventSever(hashmap, 4);
        adsOnNewEvent(3);
        if (canReportInterLevel()) {
            AdsPublicReportUtil.handleAdsLevel("inters_click_level");
        }
    }

    /**
     * Arms click and completion, writes the prices into winPriceMap before getShowPrice reads them
     * back, and sends upType 3 over the real-time path; revenue and advertiser price go out only
     * for cache requests that pass the purchase filter, with price times one million, so 0.0025
     * becomes "2500.0".
     */
    public void reportShow(String fillName, int biddingReportFlag) {
        canReportClick = true;
        canReportVideoCompleted = true;
        HashMap<String, Object> hashmap = getReportHasMapParam();
        String winPrice = String.format(Locale.US, "%.8f", getAdPrice());
        String losePrice = String.format(Locale.US, "%.8f", getLosePrice());
        String losePlat = String.valueOf(getLosePlat());
        winPriceMap.put("winPrice", winPrice);
        winPriceMap.put("losePrice", losePrice);
        winPriceMap.put("losePlat", losePlat);
        hashmap.putAll(AdEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        hashmap.putAll(winPriceMap);
        reportEventSever(hashmap, 3);
        // For bidding adapters this reads back the winPrice string stored a few lines above, so
        // the winPriceMap writes must stay before this call.
        double reportAdPrice = getShowPrice();
        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, reportAdPrice);
        if(isCanReportWFUserValueGroup() || isBidding()){
            saveUserValueGroupPrice(reportAdPrice);
        }
        if (isCacheRequest()) {
            //上报平台收益
            boolean canLogEvent = reportAdvAppPurchase(reportAdPrice);
            if (reportAdPrice > 0 && canLogEvent) {
                reportAdvShowPrice(reportAdPrice);
                reportUnionAdvPrice(reportAdPrice * 1000000 + "");
            }
        }
        if (canReportInterLevel()) {
            AdsPublicReportUtil.handleAdsLevel("inters_show_level");
        }
        // Banner (0) logs a show event only for the isApiPlat platform and only when the launch
        // parameter can_report_api_banner_ad_show is "1"; interstitial (1) logs insert_show; other
        // types log insert_show for SPLASH2 slots or a video slot shown as interstitial, and the
        // generic show event otherwise.
        switch (adzConfig.adzType) {
            case 0:
                String platIdToReport = "";
                if (isApiPlat(adPlatConfig.platId)) {
                    platIdToReport = AppUtils.getOnlineParamsFormLaunch("can_report_api_banner_ad_show");
                }
                if (isApiPlat(adPlatConfig.platId) && !TextUtils.isEmpty(platIdToReport) && TextUtils.equals(platIdToReport, "1")) {
                    adsOnAdShowNewEvent();
                }
                break;
            case 1:
                adsOnInsertShowNewEvent();
                break;
            default:
                // && binds tighter than ||, so this reads as (non-empty code starting with
                // SPLASH2) or isVideoToInt().
                if (!TextUtils.isEmpty(adzConfig.adzCode) && adzConfig.adzCode.startsWith("SPLASH2") || isVideoToInt()) {
                    adsOnInsertShowNewEvent();
                } else {
                    adsOnAdShowNewEvent();
                }
                break;
        }
    }

    /**
     * A banner adapter counts its show once per instance via isBannerShow, other types count every
     * show plus the cluster counts; setNumCount(2) also arms the one click count that
     * setNumCount(3) consumes.
     */
    public void reportShowAd(String fillName, int shouldReport) {
        if (adzConfig.adzType == 0) {
            if (!isBannerShow) {
                isBannerShow = true;
                setNumCount(2);
            }
        } else {
            setNumCount(2);
            setClusterShowNum();
        }
        if (mReaAdListener != null) {
            mReaAdListener.ShowCallBack();
        }
        // 上报联盟展示成功
        reportUnionShow();
        if (canReportData) {
            setUnityShowFlag();
            // 上展示成功到服务器
            reportShow(fillName, shouldReport);
        }
    }

    /**
     * Both branches can fire for one show, recording it once under "VIDEO" and once under the
     * slot's adzCode.
     */
    public void setClusterShowNum() {
        if (isIntToVideo()) {
            LogUtil.LogDByDebug("\u5c55\u793a\u7edf\u8ba1 VIDEO");
            ShowCountUtil.getInstance().setClusterShowNumInDay("VIDEO");
            ShowCountUtil.getInstance().setClusterShowNumAllLife("VIDEO");
        }
        if (Downloader.getInstance().isClusterReqRule(adzConfig.reqOpzRule)) {
            LogUtil.LogDByDebug("\u5c55\u793a\u7edf\u8ba1 " + adzConfig.adzCode);
            ShowCountUtil.getInstance().setClusterShowNumInDay(adzConfig.adzCode);
            ShowCountUtil.getInstance().setClusterShowNumAllLife(adzConfig.adzCode);
        }
    }

    // 获取实际平台id与父平台id
    private int[] getRealPlatId() {
        int[] result = new int[2];
        int platId = adPlatConfig.platId;
        int pPlatId = 0;
        HashMap<String, Object> extraMap = getExtraReportParameter();
        if (extraMap != null) {
            if (extraMap.containsKey("platformId")) {
                platId = ValueConverter.toIntOrDefault(extraMap.get("platformId"), adPlatConfig.platId);
            }
            if (extraMap.containsKey("pPlatId")) {
                pPlatId = ValueConverter.toIntOrDefault(extraMap.get("pPlatId"), 0);
            }
        }
        result[0] = platId;
        result[1] = pPlatId;
        return result;
    }

    /**
     * Extra parameters are put last, so keys such as platformId and pPlatId from the subclass
     * overwrite the base values; overrides of getExtraReportParameter should return the same map
     * on each of the up to three calls here.
     */
    private HashMap<String, Object> getReportHasMapParam() {
        HashMap<String, Object> map = getReportNoExtraParameterHasMapParam();
        if (getExtraReportParameter() != null && getExtraReportParameter().size() > 0) {
            map.putAll(getExtraReportParameter());
        }
        return map;
    }

    private HashMap<String, Object> getReportNoExtraParameterHasMapParam() {
        HashMap<String, Object> hashMap = getBaseReportParam();
        if (!TextUtils.isEmpty(getApiCreativeId())) {
            hashMap.put("creative_id", getApiCreativeId());
        }
        return hashMap;
    }

    /**
     * pPlatId is 0 here unless extra parameters replace it.
     */
    private HashMap<String, Object> getBaseReportParam() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("adzType", adzConfig.adzType);
        map.put("platformId", adPlatConfig.platId);
        map.put("pPlatId", 0);
        map.put("adzPlat", adPlatConfig.adzPlat);
        map.put("adIdVals", adPlatConfig.adIdVals);
        map.put("adzId", adzConfig.adzId);
        map.put("setId", adzConfig.setId);
        map.put("flowGroupId", adzConfig.flowGroupId);
        map.put("rotaId", adzConfig.rotaId);
        // 配置的其余参数
        map.put("adzReserved", adzConfig.adzReserved);
        map.put("setReserved", adzConfig.setReserved);
        map.put("flowGroupReserved", adzConfig.flowGroupReserved);
        map.put("rotaReserved", adzConfig.rotaReserved);
        map.put("scene", AdsShowManager.getInstance().getSceneAdzCode(adzConfig.adzCode));
        AdsPublicReportUtil.addAdsCommonParams(map);
        return map;
    }

    /**
     * Returns null here; subclasses return extra key-value pairs merged into server reports and
     * analytics platform ids.
     */
    public HashMap<String, Object> getExtraReportParameter() {
        return null;
    }

    /**
     * One report per armed load; the union failure and analytics event 7 run regardless of
     * isShowFailMainPlat, and only the upType 26 server report depends on it; canReportData is not
     * checked.
     */
    public void reportShowAdError(int errorCode, String msg) {
        if (!canReportShowError) {
            return;
        }
        canReportShowError = false;
        // 上报联盟展示失败
        reportUnionShowFail(errorCode, msg);
        adsOnNewEventError(7, errorCode, msg);
        if (!isShowFailMainPlat) {
            return;
        }
        HashMap<String, Object> hashmap = getReportHasMapParam();
        hashmap.put("error_code", errorCode + "");
        hashmap.put("error_msg", msg);
        reportEventSever(hashmap, 26);
    }

    /**
     * Union completion is sent before and independently of canReportData.
     */
    public void reportVideoCompletedAd() {
        // 上报联盟视频完整播放
        reportUnionCompleted();
        if (canReportData) {
            reportVideoComplete();
        }
    }

    /**
     * Needs a prior reportShow to have armed canReportVideoCompleted, so a completion without a
     * show, or a second one, sends nothing; it reports upType 16 plus analytics event 5.
     */
    public void reportVideoComplete() {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        HashMap<String, Object> hashmap = getReportHasMapParam();
        hashmap.putAll(AdEventReporter.getInstance().getGameParam());
        reportEventSever(hashmap, 16);
        adsOnNewEvent(5);
        if (adzConfig.adzType == 4 || isIntToVideo()) {
            AdsPublicReportUtil.handleAdsLevel("video_click_level");
        }
    }

    // ====================union mediation begin
    public void reportUnionRequest() {
        HashMap<String, Object> hashmap = getReportMap();
        if (hashmap != null) {
            canReportUnionClick = false;
            canReportUnionCompleted = false;
            // 探底上报
            double explorePrice = getExplorePrice();
            if (explorePrice >= 0) {
                String winPrice = String.format(Locale.US, "%.8f", explorePrice);
                hashmap.put("winPrice", winPrice);
            }
            if (platExtraParam != null) {
                hashmap.put("winPrice", platExtraParam.getMaxFloorPrice());
            }
            reportEventSever(hashmap, 1);
        }
    }

    /**
     * Requires the Report_Request_AD_Fail custom parameter to be "1" and reqOpzRule to be 168;
     * back time is measured from the rota start, capped at 300 seconds.
     */
    public void reportUnionRequestFail(int code, String msg) {
        if (!canReportUnionFail()) {
            return;
        }
        HashMap<String, Object> hashmap = getReportMap();
        if (hashmap != null) {
            double difference = (System.currentTimeMillis() - startRotaRequestTime) / 1000.0;
            double backtime = difference > limitTime ? limitTime : difference;
            hashmap.put("backtime", backtime);
            hashmap.put("error_code", code + "");
            hashmap.put("error_msg", msg);
            reportEventSever(hashmap, 23);
        }
    }

    /**
     * The network name from getAdNetworkName travels under the priceError key; losePrice holds the
     * explore price unless platExtraParam overwrites it.
     */
    public void reportUnionRequestSuccess() {
        HashMap<String, Object> hashmap = getReportMap();
        if (hashmap != null) {
            double difference = (System.currentTimeMillis() - startRotaRequestTime) / 1000.0;
            double backTime = difference > limitTime ? limitTime : difference;
            hashmap.put("fillTime", backTime);
            double adPrice = getAdPrice();
            hashmap.put("winPrice",
                    String.format(Locale.US, "%.8f", adPrice > 0 ? adPrice : 0.00));
            double explorePrice = getExplorePrice();
            if (explorePrice >= 0) {
                hashmap.put("losePrice", String.format(Locale.US, "%.8f", explorePrice));
            }
            String adNetName = getAdNetworkName();
            if (!TextUtils.isEmpty(adNetName)) {
                hashmap.put("priceError", adNetName);
            }
            if (platExtraParam != null) {
                hashmap.put("losePrice", platExtraParam.getMaxFloorPrice());
            }
            reportEventSever(hashmap, 2);
        }
    }

    /**
     * Sends at most one upType 4 union click per union show; the banner click position is added
     * for adzType 0.
     */
    public void reportUnionClick() {
        HashMap<String, Object> hashmap = getReportMap();
        if (hashmap != null && canReportUnionClick) {
            canReportUnionClick = false;
            if (adzConfig.adzType == 0) {
                hashmap.put("pos", getBannerClickPos());
            }
            hashmap.putAll(AdEventReporter.getInstance().getGameParam());
            reportEventSever(hashmap, 4);
        }
    }

    /**
     * At most one upType 16 union completion per union show.
     */
    public void reportUnionCompleted() {
        HashMap<String, Object> hashmap = getReportMap();
        if (hashmap != null && canReportUnionCompleted) {
            canReportUnionCompleted = false;
            hashmap.putAll(AdEventReporter.getInstance().getGameParam());
            reportEventSever(hashmap, 16);
        }
    }

    /**
     * Arms the union click and completion gates and writes the same winPriceMap entries as
     * reportShow; it goes through reportEventSeverUnion, so it carries no creative-id fields and
     * never uses the real-time path.
     */
    public void reportUnionShow() {
        HashMap<String, Object> hashmap = getReportMap();
        if (hashmap != null) {
            canReportUnionClick = true;
            canReportUnionCompleted = true;
            String winPrice = String.format(Locale.US, "%.8f", getAdPrice());
            String losePrice = String.format(Locale.US, "%.8f", getLosePrice());
            String losePlat = String.valueOf(getLosePlat());
            winPriceMap.put("winPrice", winPrice);
            winPriceMap.put("losePrice", losePrice);
            winPriceMap.put("losePlat", losePlat);
            hashmap.putAll(AdEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
            hashmap.putAll(winPriceMap);
            reportEventSeverUnion(hashmap, 3);
        }
    }

    public void reportUnionShowFail(int code, String msg) {
        HashMap<String, Object> hashmap = getReportMap();
        if (hashmap != null) {
            hashmap.put("error_code", code + "");
            hashmap.put("error_msg", msg);
            reportEventSever(hashmap, 26);
        }
    }

    /**
     * upType 10, the same code the plain timeout report uses.
     */
    public void reportUnionRequestTimeout() {
        HashMap<String, Object> hashmap = getReportMap();
        if (hashmap != null) {
            reportEventSever(hashmap, 10);
        }
    }

    /**
     * 上报竞价赢价格
     */
    public void reportUnionBidRequestSuccess(double winPrice) {
        HashMap<String, Object> hashmap = getReportMap();
        if (hashmap != null) {
            hashmap.put("winPrice", String.format(Locale.US, "%.8f", winPrice));
            String adNetName = getAdNetworkName();
            if (!TextUtils.isEmpty(adNetName)) {
                hashmap.put("priceError", adNetName);
            }
            reportEventSever(hashmap, 18);
        }
    }

    /**
     * upType 17 union bid request; upType 15 below is the union bid win.
     */
    public void reportUnionBidRequest() {
        HashMap<String, Object> hashmap = getReportMap();
        if (hashmap != null) {
            reportEventSever(hashmap, 17);
        }
    }

    public void reportUnionBidWin() {
        HashMap<String, Object> hashmap = getReportMap();
        if (hashmap != null) {
            reportEventSever(hashmap, 15);
        }
    }

    public void reportUnionAdvPrice(String price) {
        HashMap<String, Object> hashmap = getReportMap();
        if (hashmap != null) {
            hashmap.putAll(AdEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
            hashmap.put("showPrice", ValueConverter.toDouble(price));
            hashmap.put("priceType", 1);
            reportEventSever(hashmap, 22);
        }
    }

    /**
     * Returns null when getMediationType() is 0 or less, which turns every union report into a
     * no-op; the default getMediationType returns 0.
     */
    private HashMap<String, Object> getReportMap() {
        int mediationType = getMediationType();
        if (mediationType > 0) {
            HashMap<String, Object> map = getBaseReportParam();
            map.put("mediationType", mediationType);
            return map;
        }
        return null;
    }

    // ====================union mediation end

    private double getShowPrice() {
        if (isBidding()) {
            if (winPriceMap.containsKey("winPrice")) {
                double result = ValueConverter.toDouble(winPriceMap.get("winPrice"));
                if (result > 0) {
                    return result;
                }
            }
            return 0d;
        } else {
            double result = getAdPrice();
            if (result > 0) {
                return result;
            }
            return 0d;
        }
    }

    /**
     * Creative fields are added only when AdsShowManager allows them for this upType and the
     * resolved real platform id is 998; the failed creative id is added only to upType 3 show
     * reports.
     */
    private void putCreativeIdMessage(@NonNull HashMap<String, Object> hashMap, int reportFlag) {
        boolean canAddCreativeId = AdsShowManager.getInstance().canReportCreativeId(reportFlag);
        if (canAddCreativeId) {
            int plat = AdsShowManager.getInstance().getRealPlatId(adPlatConfig.platId);
            if (plat == 998) {
                hashMap.put("creative_id", creativeId);
                hashMap.put("advanta_ad_id", advantaAdId);
                if (reportFlag == 3) {
                    hashMap.put("fail_advanta_creative_id", failAdvantaCreativeId);
                }
            }
        }
    }

    /**
     * Bidding returns biddingPrice even when it is 0; otherwise a positive SDK price wins over the
     * configured one, so SDK 0 and config 0.8 give 0.8.
     */
    public Double getAdPrice() {
        if (isBidding()) {
            return biddingPrice;
        } else {
            double sdkPrice = getSDKPrice();
            if (sdkPrice > 0) {
                return sdkPrice;
            }
            return adPlatConfig.price;
        }
    }

    public boolean isBidding() {
        return bidType != AdsBidType.WTF;
    }

    public boolean isRequestingC2SInstanceAds() {
        return false;
    }

    public double getSDKPrice() {
        return 0;
    }

    /**
     * True only for C2S bidding that is not a pre-load bid.
     */
    public boolean isRequestAndLoad() {
        return AdsBidType.C2S == bidType && !isPreLoadBid();
    }

    public void setRotaRequestTime() {
        startRotaRequestTime = System.currentTimeMillis();
    }
    public boolean isBannerExploreMonitor() {
        return false;
    }

    public void postBannerExploreMonitor() {
    }

    public void removeBannerExploreMonitor() {
    }

    public boolean isPreLoadBid() {
        return false;
    }

    public double getBidOrWfFloorPrice() {
        return isBidding() ? floorPrice : adPlatConfig.price;
    }

    public double getAdmobSDKPrice() {
        return 0;
    }

    /**
     * Defaults to true; overrides decide which start time measures fill time, whether revenue is
     * reported on show, and how reward-type error events set is_pplat.
     */
    public boolean isCacheRequest() {
        return true;
    }

    public boolean isOutPlatC2SShowAdapter() {
        return isOutPlatC2SShowAdapter;
    }

    public void setIsOutPlatC2SShowAdapter(boolean outPlatC2SShowAdapter) {
        isOutPlatC2SShowAdapter = outPlatC2SShowAdapter;
    }

    /**
     * For platforms isMaxPlat matches, a nonzero max_bid_price_adz_plat wins, then a nonzero
     * adzPlat from extra parameters; otherwise, and for all other platforms, the configured
     * adzPlat.
     */
    public int getPriceAdzPlat() {
        if (isMaxPlat()) {
            if (max_bid_price_adz_plat != 0) {
                return max_bid_price_adz_plat;
            }
            HashMap<String, Object> hashMap = getExtraReportParameter();
            if (hashMap != null) {
                int adzPlat = ValueConverter.toIntOrDefault(hashMap.get("adzPlat"), 0);
                if (adzPlat != 0) {
                    return adzPlat;
                }
            }
        }
        return adPlatConfig.adzPlat;
    }

    public double getLosePrice() {
        return losePrice;
    }

    public void setLosePrice(double losePrice) {
        this.losePrice = losePrice;
    }

    public int getLosePlat() {
        return losePlat;
    }

    public void setLosePlat(int losePlat) {
        this.losePlat = losePlat;
    }

    public boolean isLoaded() {
        return false;
    }

    public void setCanOnlineInstall(boolean canOnlineInstall) {
        this.canOnlineInstall = canOnlineInstall;
    }

    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    /**
     * Returns false when either configuration is missing; otherwise ShowCountUtil checks the
     * platform's timesLimit against the recorded counts.
     */
    public boolean canShowFourLimit() {
        if (adzConfig != null && adPlatConfig != null) {
            return ShowCountUtil.getInstance().canReqMaxNum(adzConfig, adPlatConfig.timesLimit, getAdPlatId());
        }
        return false;
    }

    public void setAdvantaAdId(String advantaAdId) {
        this.advantaAdId = advantaAdId;
    }

    public void setFailAdvantaCreativeId(String failAdvantaCreativeId) {
        this.failAdvantaCreativeId = failAdvantaCreativeId;
    }

    /**
     * Returns the creative id only for platforms AppUtils.isApiAdsPlatId accepts, and "" otherwise
     * so the report omits creative_id.
     */
    private String getApiCreativeId() {
        if (!TextUtils.isEmpty(creativeId) && AppUtils.isApiAdsPlatId(getAdPlatId())) {
            return creativeId;
        }
        return "";
    }

    public boolean isHasContinueExplore() {
        return hasContinueExplore;
    }

    public void setHasContinueExplore(boolean hasContinueExplore) {
        this.hasContinueExplore = hasContinueExplore;
    }

    public double getExplorePrice() {
        return explorePrice;
    }

    public void setExplorePrice(double explorePrice) {
        this.explorePrice = explorePrice;
    }

    public void setLastClickVideoTime(long lastClickVideoTime) {
        this.lastClickVideoTime = lastClickVideoTime;
    }

    public AdPlatConfig getAdPlatConfig() {
        return adPlatConfig;
    }

    public AdzBaseConfig getAdzConfig() {
        return adzConfig;
    }

    public String getAdzCode() {
        return adzConfig.adzCode;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public Double getShowNumPercent() {
        return 0.0;
    }

    public AdsBidType getBiddingType() {
        return bidType;
    }

    public void setBiddingType(AdsBidType bidType) {
        this.bidType = bidType;
    }

    public boolean isC2SBidding() {
        return bidType == AdsBidType.C2S;
    }

    public void setBidAdPrice(double biddingPrice) {
        this.biddingPrice = biddingPrice;
    }

    public Double getConfigAdPrice() {
        return floorPrice;
    }

    public void setFloorPrice(double adPrice) {
        this.floorPrice = adPrice;
    }

    public void setCacheBannerTime(long showBannerTime) {
        cacheBannerTime = showBannerTime;
    }

    /**
     * True once more than 3,600,000 ms (one hour) have passed since construction or the last
     * setCacheBannerTime.
     */
    public boolean isReachMaxCacheTime() {
        return System.currentTimeMillis() - cacheBannerTime > 60 * 60 * 1000;
    }

    public boolean canReloadApiVideo() {
        return canReloadApiVideo;
    }

    public void setCanReloadApiVideo(boolean canReloadApiVideo) {
        this.canReloadApiVideo = canReloadApiVideo;
    }

    /**
     * 0 when the slot code is exactly "VIDEO", else -1; the sibling below does the same for
     * "INTERSTITAL".
     */
    public int getIntToVideoDefault() {
        return TextUtils.equals(adzConfig.adzCode, "VIDEO") ? 0 : -1;
    }

    public int getVideoToIntDefault() {
        return TextUtils.equals(adzConfig.adzCode, "INTERSTITAL") ? 0 : -1;
    }

    /**
     * True only when the Bidding_Retry custom parameter is exactly "1".
     */
    public boolean isBannerBiddingRetry() {
        return TextUtils.equals(adPlatConfig.customParams.get("Bidding_Retry"), "1");
    }

    /**
     * Runs on ThreadPool so the HTTP call stays off the caller's thread; the win URL is sent
     * unchanged, while a loss URL has its seat macro replaced by displayReason and its price macro
     * by price times 1000, e.g. 0.0042 becomes 4.2.
     */
    public void notifyDisplayWinner(final boolean win, final String winUrl, final String lossUrl, final double price, final String displayReason) {
        ThreadPool.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                String reportUlr = win ? winUrl : lossUrl;
                if (!TextUtils.isEmpty(reportUlr) && !win && reportUlr.contains("${AUCTION_SEAT_ID}")) {
                    reportUlr = reportUlr.replace("${AUCTION_SEAT_ID}", displayReason);
                }
                if (!TextUtils.isEmpty(reportUlr) && !win && reportUlr.contains("${AUCTION_PRICE}")) {
                    double adsPrice = price * 1000;
                    reportUlr = reportUlr.replace("${AUCTION_PRICE}", ValueConverter.toStringOrDefault(adsPrice, ""));
                }
                if (!TextUtils.isEmpty(reportUlr)) {
                    LogUtil.LogDByDebug("notifyDisplayWinner win:" + win + " url:" + reportUlr);
                    HttpRequester.get(reportUlr, 1000);
                }
            }
        });
    }

    public void setShowTime(long time) {
        showBannerTime = time;
    }

    public long getShowBannerTime() {
        return showBannerTime;
    }

    /**
     * When data reporting is on, logs the analytics event for AdConstants.bannerType and sends
     * upType 24.
     */
    public void notifyShowTimeOut() {
        if (canReportData) {
            adsOnNewEvent(AdConstants.bannerType);
            reportShowTimeOut();
        }
    }

    private void reportShowTimeOut() {
        reportEventSever(getReportHasMapParam(), 24);
    }

    public void requestC2STimeOut() {
    }

    /**
     * Counts a bid request as type 0 before sending the upType 17 report.
     */
    public void notifyBidPriceRequest() {
        setNumCount(0);
        reportBidPriceRequest();
    }

    /**
     * Records a received response for the request-interval check before reporting the bid success.
     */
    public void notifyBidPriceRequestSuccess() {
        recordAdReqInterReceiveMessage(true);
        reportBidPriceRequestSuccess();
    }

    /**
     * A missing response is recorded only for pre-loaded C2S bids; other failures still send the
     * upType 19 report.
     */
    public void notifyReportBidPriceRequestFail(String errorMsg) {
        if (getBiddingType() == AdsBidType.C2S && isPreLoadBid()) {
            recordAdReqInterReceiveMessage(false);
        }
        reportBidPriceRequestFail(errorMsg);
    }

    /**
     * upType 22 carries showPrice parsed from the string and the caller's price type.
     */
    public void reportAdvPrice(String price, int type) {
        HashMap<String, Object> hashmap = getReportHasMapParam();
        hashmap.putAll(AdEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        hashmap.put("showPrice", ValueConverter.toDouble(price));
        hashmap.put("priceType", type);
        reportEventSever(hashmap, 22);
    }

    /**
     * Child-platform variant built from explicit ids; isSubPlat and pPlatId are added only when
     * both are nonzero.
     */
    public void reportBidPriceRequest(int platformId, int adzPlat, String adIdVals, int isSubPlat, int pPlatId) {
        if (!canReportBidding) {
            return;
        }
        HashMap<String, Object> hashmap = getReportHasMapParam(platformId, adzPlat, adIdVals);
        if (isSubPlat != 0 && pPlatId != 0) {
            hashmap.put("isSubPlat", isSubPlat);
            hashmap.put("pPlatId", pPlatId);
        }
        reportEventSever(hashmap, 17);
    }

    private void reportBidPriceRequest() {
        if (!canReportBidding) {
            return;
        }
        reportEventSever(getReportHasMapParam(), 17);
    }

    private void reportBidPriceRequestSuccess() {
        if (!canReportBidding) {
            return;
        }
        HashMap<String, Object> hashmap = getReportHasMapParam();
        double adPrice = getAdPrice();
        hashmap.put("winPrice",
                String.format(Locale.US, "%.8f", adPrice > 0 ? adPrice : 0.00));
        reportEventSever(hashmap, 18);
    }

    private void reportBidPriceRequestFail(String errorMsg) {
        if (!canReportBidding) {
            return;
        }
        HashMap<String, Object> hashmap = getReportHasMapParam();
        hashmap.put("priceError", errorMsg);
        reportEventSever(hashmap, 19);
    }

    private void reportBidPriceHeigh() {
        reportEventSever(getReportHasMapParam(), 15);
    }

    /**
     * Gated by maxbid_report equal to 1; entries with missing placement, network name or a
     * negative revenue are skipped, a bidding adapter skips the winning placement, and each
     * remaining entry sends upType 18 with winPrice for the winner or losePrice otherwise.
     */
    public void reportMaxBidPriceRequestSuccess(List<HashMap<String, Object>> successPlats, String winPlacement, String adUnitId) {
        if (ValueConverter.toLongOrDefault(adzConfig.customParams.get("maxbid_report"), 0L) != 1L) {
            return;
        }
        if (successPlats == null || successPlats.isEmpty() || TextUtils.isEmpty(winPlacement) || TextUtils.isEmpty(adUnitId)) {
            return;
        }
        for (HashMap<String, Object> platMap : successPlats) {
            if (platMap == null || platMap.isEmpty()) {
                continue;
            }
            String networkPlacement = ValueConverter.toStringOrDefault(platMap.get("network_placement"), "");
            String networkName = ValueConverter.toStringOrDefault(platMap.get("network_name"), "");
            if (TextUtils.isEmpty(networkPlacement) || TextUtils.isEmpty(networkName)) {
                continue;
            }
            double revenue = ValueConverter.toDoubleOrDefault(platMap.get("revenue"), -1.0);
            if (revenue < 0) {
                continue;
            }
            boolean isWinner = TextUtils.equals(networkPlacement, winPlacement);
            if (isBidding() && isWinner) {
                continue;
            }
            HashMap<String, Object> extraMessage = getMaxPriceExtraMessage(networkName, networkPlacement, adUnitId);
            if (extraMessage == null) {
                continue;
            }
            double floor = getBidOrWfFloorPrice();
            // For this one network, a revenue of zero or below the floor is replaced by the floor,
            // e.g. floor 0.5 and revenue 0.2 report 0.5.
            if ("Facebook".equalsIgnoreCase(networkName) && (revenue < floor || revenue == 0.0)) {
                revenue = floor;
            }
            HashMap<String, Object> hashmap = getReportNoExtraParameterHasMapParam();
            hashmap.putAll(extraMessage);
            if (isWinner) {
                hashmap.put("winPrice", String.format(Locale.US, "%.8f", revenue));
            } else {
                hashmap.put("losePrice", String.format(Locale.US, "%.8f", revenue));
            }
            reportEventSever(hashmap, 18);
        }
    }

    // 返回null表示不上报该子平台
    private HashMap<String, Object> getMaxPriceExtraMessage(String networkName, String networkPlacement, String adUnitId) {
        if (!TextUtils.isEmpty(networkName) && !TextUtils.isEmpty(networkPlacement) && !TextUtils.isEmpty(adUnitId)) {
            HashMap<String, Object> map = new HashMap<>();
            if (NetworkNames.isMaxApplovin(networkName)) {
                return map;
            }
            if (NetworkNames.isMaxApplovinExchange(networkName)) {
                map.put("platformId", getMaxExchangePlatId());
                map.put("isSubPlat", 3);
                map.put("pPlatId", adPlatConfig.platId);
                return map;
            }
            AdzInfo virIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(networkPlacement, adUnitId);
            if (virIds == null) {
                return null;
            }
            if (virIds.bidding == 1) {
                map.put("platformId", virIds.platformId);
                map.put("adzPlat", virIds.adzPlat);
                map.put("adIdVals", virIds.virId);
                map.put("isSubPlat", 3);
                map.put("pPlatId", adPlatConfig.platId);
                return map;
            }
        }
        return null;
    }

    public int getMediationType() {
        return 0;
    }

    /**
     * Counts a bid win as type 1, then sends upType 15 both as a server and a union report.
     */
    public void notifyBidPriceHeigh() {
        setNumCount(1);
        reportBidPriceHeigh();
        reportUnionBidWin();
    }

    public void reportJhAdvPrice(){
    }

    /**
     * Price scaled by one million and sent as upType 22 with price type 1, e.g. 0.0015 becomes
     * "1500.0".
     */
    private void reportAdvShowPrice(final double showPrice) {
        reportAdvPrice(showPrice * 1000000 + "", 1);
    }

    /**
     * Precision type is 3 for bidding and 2 otherwise; the returned filter result decides whether
     * reportShow also sends the advertiser price reports.
     */
    private boolean reportAdvAppPurchase(final double showPrice) {
        AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(showPrice, adPlatConfig.platId, adzConfig.adzCode, "");
        adRevenueBean.setPrecisionType(isBidding() ? 3 : 2);
        adRevenueBean.setRate(adPlatConfig.rate);
        adRevenueBean.setCreativeIdSdk(creativeId);
        adRevenueBean.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
        adRevenueBean.setSecond_price_max(getMaxSecondPrice());
        adRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
        boolean canLogEvent = AdsShowManager.canReportPurchase(showPrice, adPlatConfig.adzPlat + "", adzConfig.priceFilterMap);
        AdRevenueReporter.getInstance().reportAdvAppPurchaseIfCan(adRevenueBean, canLogEvent);
        return canLogEvent;
    }

    /**
     * Unlike getReportHasMapParam(), this map has no pPlatId, creative_id or subclass extras, and
     * the common parameters are added before scene.
     */
    private HashMap<String, Object> getReportHasMapParam(int platId, int adzPlat, String idVal) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("adzType", adzConfig.adzType);
        map.put("platformId", platId);
        map.put("adzPlat", adzPlat);
        map.put("adIdVals", idVal);
        map.put("adzId", adzConfig.adzId);
        map.put("setId", adzConfig.setId);
        map.put("flowGroupId", adzConfig.flowGroupId);
        map.put("rotaId", adzConfig.rotaId);
        // 配置的其余参数
        map.put("adzReserved", adzConfig.adzReserved);
        map.put("setReserved", adzConfig.setReserved);
        map.put("flowGroupReserved", adzConfig.flowGroupReserved);
        map.put("rotaReserved", adzConfig.rotaReserved);
        AdsPublicReportUtil.addAdsCommonParams(map);
        map.put("scene", AdsShowManager.getInstance().getSceneAdzCode(adzConfig.adzCode));
        return map;
    }

    /**
     * Runs on ThreadPool; the price macro becomes price times 1000 before the GET, and an empty
     * url sends nothing.
     */
    public void notifyAdDisplay(final String url, final double price) {
        ThreadPool.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url)) {
                    String reportUlr = url;
                    if (reportUlr.contains("${AUCTION_PRICE}")) {
                        double adsPrice = price * 1000;
                        reportUlr = reportUlr.replace("${AUCTION_PRICE}", ValueConverter.toStringOrDefault(adsPrice, ""));
                    }
                    HttpRequester.get(reportUlr, 2500);
                }
            }
        });
    }

    public String getAdNetworkName() {
        return "";
    }

    public String getLoadNetWorkName() {
        return "";
    }

    /**
     * Armed by a show count and consumed by the next click count, so at most one click is counted
     * per show.
     */
    private volatile boolean isCanAddNumClickCount = false;
    /**
     * Makes a banner adapter count only its first show.
     */
    private volatile boolean isBannerShow = false;

    /**
     * Callers in this class pass 0 for a bid request, 1 for a bid win, 2 for a show and 3 for a
     * click; a click with no armed show is ignored entirely.
     */
    public void setNumCount(int type) {
        if (type == 3) {
            if (!isCanAddNumClickCount) {
                return;
            }
            isCanAddNumClickCount = false;
        }
        if (type == 2) {
            isCanAddNumClickCount = true;
            // 类型：视频，插屏限制点击
            boolean canAddNumClickCount = adzConfig.adzType == 4
                    || adzConfig.adzType == 1
                    || adzConfig.adzType == 2;
            if (canAddNumClickCount) {
                // Per-platform key only for adzType 4, 1 or 2 on shows, e.g. adzId 7 and platId
                // 500 give "7_500_2".
                ShowCountUtil.getInstance().setNumCount(adzConfig.adzId + "_" + getAdPlatId() + "_" + type);
            }
        }
        // Counts for the platform's times limit when one is set and is not "0,0,0,0", e.g. adzType
        // 1, adzId 7, platId 500, type 2 gives "1_7_500_2".
        if (!TextUtils.isEmpty(adPlatConfig.timesLimit) && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0")) {
            // [限制次数][点击，展示]统计次数
            ShowCountUtil.getInstance().setNumCount(
                    adzConfig.adzType + "_" + adzConfig.adzId + "_" + getAdPlatId() + "_" + type);
        }
        // 展示与点击按实时展示的广告位统计
        String realTimeAdzCode = (type == 2 || type == 3) ? getNewEventAdzCode() : adzConfig.adzCode;
        AdzBaseConfig baseConfig = adzConfig;
        if (!TextUtils.equals(realTimeAdzCode, adzConfig.adzCode)) {
            baseConfig = DauAdzManager.getInstance().getAdsConfig(realTimeAdzCode);
            if (baseConfig == null) {
                baseConfig = adzConfig;
            }
        }
        if (!TextUtils.isEmpty(baseConfig.timesLimit) && !TextUtils.equals(baseConfig.timesLimit, "0,0,0,0")) {
            // [限制次数][点击，展示]统计次数
            ShowCountUtil.getInstance().setNumCount(
                    baseConfig.adzType + "_" + realTimeAdzCode + "_" + "all" + "_" + type);
        }
    }

    /**
     * reqInter is truncated to int before the interval check.
     */
    public boolean canReqInterAd() {
        return AdsShowManager.getInstance().canReqInterAd(getAdPlatId(),
                adzConfig.adzType, adzConfig.adzId, (int) adPlatConfig.reqInter);
    }

    /**
     * The key has the form platId_adzType_adzId, e.g. "500_1_7".
     */
    public void recordAdReqInterReceiveMessage(boolean isReceive) {
        String keyValue = getAdPlatId() + "_" + adzConfig.adzType + "_" + adzConfig.adzId;
        AdsShowManager.getInstance().recordAdReqInterReceiveMessage(keyValue, isReceive, (int) adPlatConfig.reqInter);
    }

    public boolean canReload() {
        return canReload;
    }

    public void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    public void reLoad(long delay) {

    }

    /**
     * A limit of zero schedules the timeout immediately; the task runs on the executor thread,
     * marks the timeout, sends the timeout reports, then calls notifyRequestAdFail and
     * requestTimeOut in that order.
     */
    public void startTimer(int limitedTime) {
        if (limitedTime < 0) {
            // 表示没有设置超时
            return;
        }
        canReportClick = false;
        canReportVideoCompleted = false;
        canReportRequestError = false;
        canReportShowError = false;
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
        reqTimeListenerTimer = TaskExecutor.newScheduledExecutor("ad-gpBid-adapter");
        // 开始计时
        reqTimeListenerTimer.schedule(new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                reportTimeOutFail();
                notifyRequestAdFail(-999, REQUEST_TIMEOUT_ERROR);
                requestTimeOut();
            }
        }, limitedTime, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns 0 here; getRotaTimeOut compares this against rotaTimeout.
     */
    public int getCostomSkipOutTime() {
        return 0;
    }

    /**
     * 超时上报
     */
    public void reportTimeOutFail() {
        reportEventSever(getReportHasMapParam(), 10);
        // 上报超时失败
        reportUnionRequestTimeout();
    }

    public abstract void requestTimeOut();

    public int getState() {
        return mState;
    }

    public boolean getStateStart() {
        return mState == STATE_START;
    }

    public boolean getStateSuccess() {
        return mState == STATE_SUCCESS;
    }

    public boolean getStateRequest() {
        return mState == STATE_REQUEST;
    }

    public boolean getStateFail() {
        return mState == STATE_FAIL;
    }

    public void setLoadFail() {
        mState = STATE_FAIL;
    }

    public int getReqOutTime() {
        return reqOutTime;
    }

    public void setReqOutTime(int reqOutTime) {
        this.reqOutTime = reqOutTime;
    }

    public void setShowFailMainPlat(boolean isMainPlat) {
        isShowFailMainPlat = isMainPlat;
    }

    public void setStateStart() {
        mState = STATE_START;
    }

    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    /**
     * Priority and percent dominate and platId adds a tiny tie-breaker: priority 2, percent 0.5
     * and platId 123 give 250.000123.
     */
    public double getAdPriorityPercent() {
        double ratio_weight = adPlatConfig.platId / 1000000d;
        return (adPlatConfig.priority + adPlatConfig.percent) * 100 + ratio_weight;
    }

    public void startTimer() {
        startTimer(reqOutTime);
    }

    /**
     * Cancels a pending timeout; the task will not run after shutdownNow unless it has already
     * started.
     */
    public void stopTimer() {
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
    }

    public void stopReload() {

    }

    /**
     * upType 13 with the close time as given; skipped when canReportData is false.
     */
    public void reportIntersClose(int closeTime) {
        if (!canReportData) {
            return;
        }
        HashMap<String, Object> hashmap = getReportHasMapParam();
        hashmap.put("itstCloseTime", closeTime);
        reportEventSever(hashmap, 13);
    }

    /**
     * getMediationType() is passed as isSubPlat, so with the default 0 the child reports omit both
     * sub-platform fields.
     */
    public void reportChildBidRequest() {
        List<VirIds> admobVirList = adPlatConfig.admobPlatVirIds;
        if (admobVirList != null && !admobVirList.isEmpty()) {
            for (VirIds virIds : admobVirList) {
                if (virIds.getBidding() == 1) {
                    reportBidPriceRequest(virIds.getPlatformId(),
                            virIds.getAdzPlat(), virIds.getVirId(), getMediationType(), adPlatConfig.platId);
                }
            }
        }
    }

    /**
     * The scene is updated and upType written before creative fields are added, because
     * putCreativeIdMessage decides by the same code; upType 3 uses the real-time sender, all
     * others the normal one.
     */
    private void reportEventSever(HashMap<String, Object> hashMap, int showType) {
        AdsShowManager.getInstance().updateSceneAdzCode(hashMap, showType, adzConfig.adzCode);
        hashMap.put("upType", showType);
        putCreativeIdMessage(hashMap, showType);
        if (showType == 3) {
            AdEventReporter.getInstance().reportEventSeverRealTime(hashMap);
        } else {
            AdEventReporter.getInstance().reportEventSever(hashMap);
        }
    }

    /**
     * No creative fields and no real-time path, even for upType 3.
     */
    private void reportEventSeverUnion(HashMap<String, Object> hashMap, int showType) {
        AdsShowManager.getInstance().updateSceneAdzCode(hashMap, showType, adzConfig.adzCode);
        hashMap.put("upType", showType);
        AdEventReporter.getInstance().reportEventSever(hashMap);
    }

    public void setBannerReadAdListener(BannerAdCallback bannerReadAdListener) {
        this.readBannerAdListener = bannerReadAdListener;
    }

    public void setReaAdListener(AdEventListener readAdListener) {
        this.mReaAdListener = readAdListener;
    }

    public void setCanExplore(boolean canExplore) {
        this.canExplore = canExplore;
    }

    public boolean canExplore() {
        return canExplore;
    }

    public void switchRootView(View bannerContainer) {
    }

    /**
     * Both conditions must hold: the Report_Request_AD_Fail custom parameter is "1" and reqOpzRule
     * equals 168.
     */
    public boolean canReportUnionFail() {
        return "1".equals(adzConfig.customParams.get(
                "Report_Request_AD_Fail")) && adzConfig.reqOpzRule == 168;
    }
    public double second_max_bid_price = 0d;
    public double second_max_bid_price_backup = 0d;
    public int max_bid_price_adz_plat = 0;
    private double maxSecondPrice = 0.0D;
    private double maxSecondPriceBackUp = 0.0D;
    /**
     * Shared by reportShow and reportUnionShow; getShowPrice reads winPrice from it, and the
     * entries stay until the next show overwrites them.
     */
    public HashMap<String, String> winPriceMap = new HashMap<>();

    public double getMaxSecondPrice() {
        LogUtil.LogDByDebug(" getMaxSecondPrice " + maxSecondPrice);
        return this.maxSecondPrice;
    }

    public void setMaxSecondPrice(double maxSecondPrice) {
        LogUtil.LogDByDebug(" setMaxSecondPrice " + maxSecondPrice);
        this.maxSecondPrice = maxSecondPrice;
    }

    public double getMaxSecondPriceBackUp() {
        LogUtil.LogDByDebug(" getMaxSecondPriceBackUp " + maxSecondPriceBackUp);
        return this.maxSecondPriceBackUp;
    }

    public void setMaxSecondPriceBackUp(double maxSecondPriceBackUp) {
        LogUtil.LogDByDebug(" setMaxSecondPriceBackUp " + maxSecondPriceBackUp);
        this.maxSecondPriceBackUp = maxSecondPriceBackUp;
    }

    /**
     * Does not return null: when AdsShowManager gives none, a bean holding only the resolved
     * adzPlat and platId is created.
     */
    @NonNull
    public MaxPriceBean getMaxPriceBean(Object bidObj, AdzInfo adzInfo, double curPrice){
        MaxPriceBean priceBean = AdsShowManager.getInstance().getMaxPriceBean(bidObj, adzConfig, isBidding(),
                getMaxPricePlatId(adzInfo), getMaxPriceAdzPlat(adzInfo), curPrice);
        if(priceBean == null){
            priceBean = new MaxPriceBean(getMaxPriceAdzPlat(adzInfo), getMaxPricePlatId(adzInfo));
        }
        return priceBean;
    }

    private List<HashMap<String, Object>> maxPriceSuccessPlat = new ArrayList<>();

    public List<HashMap<String, Object>> getMaxPriceSuccessPlat() {
        return this.maxPriceSuccessPlat;
    }

    public void setMaxPriceSuccessPlat(List<HashMap<String, Object>> maxPriceSuccessPlat) {
        this.maxPriceSuccessPlat = maxPriceSuccessPlat;
    }

    public void setSecondPriceMax(double second_max_bid_price, double second_max_bid_price_backup, int max_bid_price_adz_plat) {
        this.second_max_bid_price = second_max_bid_price;
        this.second_max_bid_price_backup = second_max_bid_price_backup;
        this.max_bid_price_adz_plat = max_bid_price_adz_plat;
    }

    /**
     * Applies a staged swap only when both staged configs are present, then clears the staging so
     * a second call does nothing; a half-staged pair is left waiting.
     */
    public void setNewConfig(){
        if(newAdzConfig != null && newAdPlatConfig != null){
            adzConfig = newAdzConfig;
            adPlatConfig = newAdPlatConfig;
            newAdzConfig = null;
            newAdPlatConfig = null;
        }
    }

    public AdzBaseConfig newAdzConfig;
    public AdPlatConfig newAdPlatConfig;

    /**
     * Stages the new configs without touching the live ones; reports keep using the old configs
     * until setNewConfig runs.
     */
    public void reSetConfig(AdzBaseConfig adzConfig, AdPlatConfig adPlatConfig){
        this.newAdzConfig = adzConfig;
        this.newAdPlatConfig = adPlatConfig;
    }

    public AdPlatConfig getNewAdPlatConfig() {
        return newAdPlatConfig;
    }

    /**
     * A null bean leaves the stored second prices and success list unchanged.
     */
    public void setMaxPriceMessage(MaxPriceBean priceBean) {
        if (priceBean == null) {
            return;
        }
        setMaxPriceSuccessPlat(priceBean.getMaxPriceSuccessPlat());
        setSecondPriceMax(priceBean.getSecondBidPrice(), priceBean.getSecondBidPriceBackUp(), priceBean.getPriceAdzPlat());
    }

    /**
     * With data reporting off, the AdzInfo ids are used when one is given; otherwise the
     * configured platform's ids.
     */
    public int getMaxPricePlatId(AdzInfo adzInfo) {
        if (adzInfo != null && !canReportData) {
            return adzInfo.platformId;
        } else {
            return adPlatConfig.platId;
        }
    }

    public int getMaxPriceAdzPlat(AdzInfo adzInfo) {
        if (adzInfo != null && !canReportData) {
            return adzInfo.adzPlat;
        } else {
            return adPlatConfig.adzPlat;
        }
    }

    public Integer getMaxExchangePlatId() {
        return 0;
    }

    public boolean isMaxPlat() {
        return AdsShowManager.getInstance().isMaxId(AppUtils.getRealPlatId(adPlatConfig.platId));
    }

    private boolean isAdsurgePlat(int platId) {
        boolean isAdsurgePlat = AppUtils.getRealPlatId(platId) == 419
                || AppUtils.getRealPlatId(platId) == 420;
        return isAdsurgePlat;
    }

    private boolean isApiPlat(int platId) {
        boolean isApiPlat = AppUtils.getRealPlatId(platId) == 528;
        return isApiPlat;
    }

    @Override
    @NonNull
    public String toString() {
        return String.valueOf(getAdPlatId());
    }

    public void addFullScreenView() {

    }

    /**
     * Returns the custom time unchanged when it exceeds rotaTimeout, otherwise rotaTimeout times
     * 1000, e.g. custom 0 and rotaTimeout 5 give 5000.
     */
    public int getRotaTimeOut() {
        int customTime = getCostomSkipOutTime();
        int rotaTime = adPlatConfig.rotaTimeout;
        return customTime > rotaTime ? customTime : rotaTime * 1000;
    }

    public int getShowOutTime() {
        return AdsShowManager.getInstance().getShowOutTime(adPlatConfig.showOutTime);
    }

    public String getBannerClickPos() {
        return "";
    }

    /**
     * Counts the click first, which consumes the count armed by the last show, then notifies the
     * listener, then sends the union click and, when data reporting is on, the server click.
     */
    public void reportClickAd() {
        setNumCount(3);
        if (mReaAdListener != null) {
            mReaAdListener.ClickCallBack();
        }
        // 上报联盟点击成功
        reportUnionClick();
        if (canReportData) {
            reportClick();
        }
    }

    public void startShowAd(NatGameAdContainer.NatGameAdLimitSize adContainerSize) {

    }

    public void startShowAd() {

    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    /**
     * ReqCallBack gets true from load or waterfall success and false from each request failure;
     * ShowCallBack comes from reportShowAd and ClickCallBack from reportClickAd.
     */
    public interface AdEventListener {
        void ReqCallBack(Boolean isReqOk);

        void ShowCallBack();

        void ClickCallBack();
    }

    public interface BannerAdCallback {
        void BannerReqCallBack(boolean isReqOk);
        void BannerShowCallBack();
    }

    /**
     * Ids come from getRealPlatId when there is no mediation or data reporting is on; otherwise
     * from getAdNetworkConfig, with the configured platId as parent and 404 as platId when that
     * returns null.
     */
    public void reportClickAdCoverView() {
        HashMap<String, Object> parames = new HashMap<>(16);
        parames.put("adzId", adzConfig.adzId);
        parames.put("adzCode", adzConfig.adzCode);
        parames.put("setId", adzConfig.setId);
        parames.put("flowGroupId", adzConfig.flowGroupId);
        parames.put("rotaId", adzConfig.rotaId);

        if (getMediationType() == 0 || canReportData) {
            int[] ids = getRealPlatId();
            parames.put("pplatid", ids[1]);
            parames.put("platId", ids[0]);
        } else {
            AdzInfo rightAdzInfo = getAdNetworkConfig();
            parames.put("pplatid", rightAdzInfo != null ? rightAdzInfo.pPlatId : adPlatConfig.platId);
            parames.put("platId", rightAdzInfo != null ? rightAdzInfo.platformId : 404);
        }
        AnalyticsEvents.logEventWithParams("click_ad_cover_view",
                parames, 1);
    }

    public AdzInfo getAdNetworkConfig() {
        return null;
    }


    /**
     * Ids above 10000 are divided by 100 before the check, e.g. 64201 becomes 642; on a match the
     * stored flag is set to true and this class never resets it.
     */
    private void setUnityShowFlag() {
        int realId = getAdPlatId();
        if (realId > 10000) {
            realId = realId / 100;
        }
        if (realId == 642 || realId == 244) {
            SharedPreferencesUtil.getInstance().setBoolean(UNITY_IS_SHOW_FLAG, true);
        }
    }

    public void reportFilledValueEvent(String adNetworkName, String adUnitId, double revenue) {
        HashMap<String, Object> map = new HashMap<>(5);
        map.put("adzCode", adzConfig.adzCode);
        map.put("flowGroupId", adzConfig.flowGroupId);
        map.put("platId", adPlatConfig.platId);
        map.put("adNetworkName", adNetworkName);
        map.put("placementId", adUnitId);
        map.put("error_revenue", revenue);
        AnalyticsEvents.logEventWithParams(
                "max_filled_value",
                map, 1);
    }

    public String getNewEventAdzCode() {
        return ShowAdsManager.getInstance().getCurrentShowAdsCode(adzConfig.adzCode);
    }

    /**
     * Key of the form platId_adzCode_adzType, e.g. "500_VIDEO_4".
     */
    public String getPlatAdzCodeAdzTypeKey() {
        return adPlatConfig.platId + "_" + adzConfig.adzCode + "_" + adzConfig.adzType;
    }

    public FloorConfig getPlatExtraParam() {
        return platExtraParam;
    }

    public void setPlatExtraParam(FloorConfig platExtraParam) {
        this.platExtraParam = platExtraParam;
    }

    public void setCanFinishBanner(boolean canFinishBanner) {
        this.canFinishBanner = canFinishBanner;
    }

    public boolean isCanFinishBanner() {
        return canFinishBanner;
    }

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void stopLoad() {

    }

    public boolean isJoinShowComparePrice() {
        return isJoinShowComparePrice;
    }

    public void setJoinShowComparePrice(boolean joinShowComparePrice) {
        isJoinShowComparePrice = joinShowComparePrice;
    }

    public boolean isSdkShowCallback() {
        return isSdkShowCallback;
    }

    public void setSdkShowCallback(boolean sdkShowCallback) {
        isSdkShowCallback = sdkShowCallback;
    }

    public boolean isSdkRevenueCallback() {
        return isSdkRevenueCallback;
    }

    public void setSdkRevenueCallback(boolean sdkRevenueCallback) {
        isSdkRevenueCallback = sdkRevenueCallback;
    }

    private volatile boolean isJoinShowComparePrice = false;
    private volatile boolean isSdkShowCallback = false;
    private volatile boolean isSdkRevenueCallback = false;

    /**
     * Returns true here, so reportShow saves every adapter's show price to EcpmManager unless an
     * override returns false and the adapter is not bidding.
     */
    public boolean isCanReportWFUserValueGroup() {
        return true;
    }
    public void saveUserValueGroupPrice(double price){
        EcpmManager.getInstance().saveEcpmValue(adzConfig.adzType, price);
    }
    private volatile boolean isLoadBidBanner = false;

    public boolean isLoadBidBanner() {
        return isLoadBidBanner;
    }

    public void setLoadBidBanner(boolean loadBidBanner) {
        isLoadBidBanner = loadBidBanner;
    }
    /**
     * Defaults to true; only read and written through the accessors above.
     */
    private boolean canFinishBanner = true;
}
