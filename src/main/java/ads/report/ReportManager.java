/*
 * Sends lifecycle reports for ads that a mediation layer renders, covering request, fill, show,
 * click, video completion, close, price, failure and show timeout. It sends each one twice: as a
 * numbered server event through AdEventReporter, and as a named analytics event through
 * AnalyticsEvents. Callers pass an idValue and a platformId. The child config for that pair is
 * fetched from DauAdzManager only when a request is reported (type 1) and is cached in
 * localChildConfig. Every later report reads only that cache, so an unrequested unit is logged and
 * dropped. Per-unit maps hold request times, click state, one-shot failure flags, show prices,
 * show times and creative ids between calls.
 */
package ads.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.CommonConfig;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import ads.AdsShowManager;
import ads.AppUtils;
import ads.LogUtil;
import ads.ShowCountUtil;
import analytics.StatisticFilter;
import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import adsource.AdConstants;
import app.crypto.XorCodec;
import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;
import ad.nativegame.ClickTracker;
import app.util3.AnalyticsEvents;
import app.util3.ValueConverter;

/**
 * 管理广告SDK内部渲染相关的上报
 */
public class ReportManager {
    /**
     * Upper bound, in seconds, for the fill and back times that reportSever computes from
     * millisecond durations.
     */
    private final double limitTime = 300;
    private static final String TAG = "ReportManager--";
    public static final String ADMOB_UNION_ID_KEY = "admobUnionId";
    public static final int ADMOB_SUB_PLAT = 2;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ReportManager instance;
    /**
     * admob 子平台广告配置缓存
     */
    private Map<String, AdzInfo> localChildConfig = new HashMap<>();

    /**
     * 记录加载的时间 用于统计加载时长
     */
    private Map<String, Long> admobChildRequestTimeConfig = new HashMap<>();

    /**
     * Keyed by idValue. A show sets false and the first click sets true, so a later click counts
     * as a repeat. An idValue that was never shown has no entry, and its clicks are ignored.
     */
    private Map<String, Boolean> clickMap = new HashMap<>();

    /**
     * Keyed by the adz code number that postShowTimeOut uses as the timeout message's what. The
     * handler reads the config back from it when the delay expires.
     */
    private Map<Integer, AdzInfo> mDisplayingConfig = new HashMap<>();
    /**
     * Keyed by adzId. Holds a show price that arrived before the show was reported; getShowPrice
     * reads it and blanks it so it is used once.
     */
    private HashMap<String, String> showPriceMap = new HashMap<>();
    /**
     * Keyed by adzId. Holds the idValue of a show that had no stored price yet, so that the price
     * can be matched later through getShowIdValue.
     */
    private HashMap<String, String> showIdValueMap = new HashMap<>();
    /**
     * One flag shared by every unit. Each show sets it and the first completion clears it, so at
     * most one completion is reported per show.
     */
    private boolean canReportVideoCompleted = false;

    /**
     * Holds at most the two keys "videoShowTime" (epoch seconds) and "idValue", written when a
     * rewarded-type (adzType 4) show is reported.
     */
    private HashMap<String, String> videoShowTimeMap = new HashMap<>();
    /**
     * Same two-key layout as videoShowTimeMap, using "interShowTime", for interstitial (adzType 1)
     * shows.
     */
    private HashMap<String, String> interShowTimeMap = new HashMap<>();
    private HashMap<String, String> creativeIdMap = new HashMap<>();
    /**
     * Keyed by idValue. Holds extra parameters passed to reportShowAd, which putAdVantaApiMessage
     * merges into later server reports.
     */
    private HashMap<String, HashMap<String, Object>> adVantaCreativeIdMap = new HashMap<>();

    /**
     * Keyed by idValue. A request resets it to false and the first request error sets it true, so
     * only one error is reported per request.
     */
    private Map<String, Boolean> reportRequestFailMap = new HashMap<>();
    /**
     * Keyed by idValue. A successful fill resets it and the first show error sets it true.
     */
    private Map<String, Boolean> reportShowFailMap = new HashMap<>();
    /**
     * Keyed by platformId. Holds the child config of the most recent successful fill for that
     * platform.
     */
    private Map<String, AdzInfo> loadAdConfigMap = new HashMap<>();

    private ShowTimeoutHandler mShowTimeoutHandler = new ShowTimeoutHandler();

    private ReportManager() {

    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the server report parameters for one event type and sub-platform 2, then adds any
     * stored AdVanta parameters.
     */
    private HashMap<String, Object> getReportMap(AdzInfo child, int type) {
        HashMap<String, Object> adsReportParamsMap = AdsPublicReportUtil.newAdsReportParamsMap(child, type, ADMOB_SUB_PLAT);
        putAdVantaApiMessage(child, adsReportParamsMap, type);
        return adsReportParamsMap;
    }

    /**
     * 因为api渲染失败 的 子平台信息
     */
    private AdzInfo getErrorPlatChildConfig(String platformId, boolean isMain) {
        // The lookup key is the platform id written twice. On the main path the config is read
        // from DauAdzManager's error configs and cached under that key, even when it is null.
        // Other paths read only that cache.
        String key = platformId + platformId;
        if (isMain) {
            AdzInfo childConfig = DauAdzManager.getInstance().errorMainConfigs.get(key);
            localChildConfig.put(key, childConfig);
            return childConfig;
        } else {
            return localChildConfig.get(key);
        }
    }

    /**
     * Reads only the local cache (isMain false), so it returns null for a unit whose request was
     * never reported.
     */
    public AdzInfo getChildConfig(String platformId, String idValue) {
        return getChildConfig(platformId, idValue, false);
    }


    /**
     * 获取广告子平台 config
     */
    private AdzInfo getChildConfig(String platformId, String idValue, boolean isMain) {
        // isMain is true only for request reports. That path is the only one that asks
        // DauAdzManager and refreshes the cache entry. Cache keys are platformId followed by the
        // idValue with its spaces removed.
        AdzInfo childConfig = null;
        if (TextUtils.isEmpty(idValue)) {
            // An empty idValue goes straight to the error-platform config for this platform.
            return getErrorPlatChildConfig(platformId, isMain);
        }
        // Spaces are stripped so that "ca app 1" and "caapp1" share one cache entry.
        String tempIdValue = idValue.replaceAll(" ", "");
        if (isMain) {
            childConfig = DauAdzManager.getInstance().getChildConfig(platformId, tempIdValue);
            if (childConfig == null) {
                // Falls back to DauAdzManager's admob child configs keyed by idValue alone. The
                // result is cached even when it is null, which overwrites any older entry.
                childConfig = DauAdzManager.getInstance().admobChildConfigs.get(tempIdValue);
            }
            localChildConfig.put(platformId + tempIdValue, childConfig);
        } else {
            childConfig = localChildConfig.get(platformId + tempIdValue);
        }
        // A unit that is not found falls back to the error-platform config, which can itself be
        // null.
        if (childConfig == null) {
            return getErrorPlatChildConfig(platformId, isMain);
        } else {
            return childConfig;
        }
    }

    /**
     * api : 是否广告
     */
    private boolean isApiAdsPlat(int platformId) {
        // Ids above 10000 carry two extra digits, so they are divided by 100 before comparing:
        // 52801 becomes 528 and matches, and 528 matches as it is.
        platformId = platformId > 10000 ? platformId / 100 : platformId;
        return platformId == 528;
    }

    private boolean isUnityPlat(int platformId) {
        // Uses the same two-digit reduction as isApiAdsPlat, so 64201 and 24400 both match.
        platformId = platformId > 10000 ? platformId / 100 : platformId;
        return platformId == 642 || platformId == 244;
    }

    /**
     * 是否 视频下插
     */
    private boolean isVideoToInt(AdzInfo child) {
        return AdsPublicReportUtil.isVideoToInt(child);
    }

    /**
     * 是否 插屏下视频
     */
    private boolean isIntToVideo(AdzInfo child) {
        return AdsPublicReportUtil.isIntToVideo(child);
    }

    /**
     * 广告请求上报
     */
    public void reportRequestAd(String idValue, String platformId) {
        // Records the request start in milliseconds for fill and back time, and re-arms the
        // one-shot request-error flag. This must run before other reports for the unit, because
        // only type 1 fills the config cache.
        admobChildRequestTimeConfig.put(idValue, System.currentTimeMillis());
        reportRequestFailMap.put(idValue, false);
        reportSever(idValue, 1, platformId);
    }

    /**
     * 广告请求成功
     *
     * @param isUnionBid        是否联运平台
     * @param hasShowCreativeId 创意 id
     */
    public void reportRequestAdSuccess(String idValue, String hasShowCreativeId, String platformId, boolean isUnionBid) {
        // Re-arms the one-shot show-error flag. fillTime stays 0 when no request time was
        // recorded, and then reportSever adds no fillTime.
        reportShowFailMap.put(idValue, false);
        long fillTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            fillTime = System.currentTimeMillis() - admobChildRequestTimeConfig.get(idValue);
        }
        // Looks up the cached config, so it is null when the request was not reported first.
        loadAdConfigMap.put(platformId, getChildConfig(platformId, idValue));
        reportSever(idValue, 2, fillTime, null, 0, hasShowCreativeId, platformId, isUnionBid, 0, "");
    }

    public void reportRequestAdScucess(String idValue, String platformId) {
        reportRequestAdScucess(idValue, "", platformId);
    }

    public void reportRequestAdScucess(String idValue, String hasShowCreativeId, String platformId) {
        reportRequestAdSuccess(idValue, hasShowCreativeId, platformId, false);
    }


    /**
     * Server event 24, with the scene adz code updated for type 24. It is called only from the
     * timeout handler.
     */
    private void reportShowTimeOut(AdzInfo child) {
        HashMap<String, Object> map = getReportMap(child, 24);
        AdsShowManager.getInstance().updateSceneAdzCode(map, 24, child.adzCode);
        AdEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * Read-once: the entry is blanked rather than removed, so saveShowPrice can refill it later.
     */
    private String getShowPrice(String adId) {
        String showPrice = "";
        if (showPriceMap.containsKey(adId)) {
            showPrice = showPriceMap.get(adId);
            showPriceMap.put(adId, "");
        }
        return showPrice;
    }

    /**
     * Read-once, like getShowPrice. The idValue comes from a show that had no price at the time.
     */
    public String getShowIdValue(String adId) {
        String showIdValue = "";
        if (showIdValueMap.containsKey(adId)) {
            showIdValue = showIdValueMap.get(adId);
            showIdValueMap.put(adId, "");
        }
        return showIdValue;
    }

    /**
     * First click after a show goes to the server as type 4 and marks the unit as clicked. Later
     * clicks send only the analytics click event with reClick 1, and send it only when the cached
     * config exists.
     */
    public void reportClickAd(String idValue, String creativeId, String platformId, boolean canOnlineInstall) {
        if (!clickMap.containsKey(idValue)) {
            return;
        }
        Boolean aBoolean = clickMap.get(idValue);
        boolean isSign = aBoolean != null && aBoolean;
        if (isSign) {
            AdzInfo child = getChildConfig(platformId, idValue);
            if (child == null) {
                return;
            }
            log(" 新事件上报重复点击 idValue : " + idValue);
            adsOnNewEvent(3, child, 1, creativeId, canOnlineInstall);
        } else {
            clickMap.put(idValue, true);
            reportSever(idValue, 4, 0, null, 0, creativeId, platformId, canOnlineInstall, 0, "");
        }
    }

    /**
     * Same flow as the overload above, with the inline-install flag always false.
     */
    public void reportClickAd(String idValue, String creativeId, String platformId) {
        if (!clickMap.containsKey(idValue)) {
            return;
        }
        Boolean aBoolean = clickMap.get(idValue);
        boolean isSign = aBoolean != null && aBoolean;
        if (isSign) {
            AdzInfo child = getChildConfig(platformId, idValue);
            if (child == null) {
                return;
            }
            log(" 新事件上报重复点击 idValue : " + idValue);
            adsOnNewEvent(3, child, 1, creativeId, false);
        } else {
            clickMap.put(idValue, true);
            reportSever(idValue, 4, creativeId, platformId);
        }
    }

    /**
     * The extra parameters are kept only when idValue and the map are both non-empty. Each show
     * arms video completion, resets click state, reports type 3 and remembers the creative id for
     * the platform.
     */
    public void reportShowAd(String idValue, String creativeId, String platformId, HashMap<String, Object> adVantaToSingAd) {
        if (!TextUtils.isEmpty(idValue) && adVantaToSingAd != null && !adVantaToSingAd.isEmpty()) {
            adVantaCreativeIdMap.put(idValue, adVantaToSingAd);
        }
        canReportVideoCompleted = true;
        clickMap.put(idValue, false);
        reportSever(idValue, 3, creativeId, platformId);
        saveCreativeId(platformId, creativeId);
    }

    public void reportShowAd(String idValue, String creativeId, String platformId) {
        canReportVideoCompleted = true;
        clickMap.put(idValue, false);
        reportSever(idValue, 3, creativeId, platformId);
        saveCreativeId(platformId, creativeId);
    }

    public void reportShowAd(String idValue, String creativeId, String platformId, boolean canOnlineInstall) {
        canReportVideoCompleted = true;
        clickMap.put(idValue, false);
        reportSever(idValue, 3, 0, null, 0, creativeId, platformId, canOnlineInstall, 0, "");
        saveCreativeId(platformId, creativeId);
    }

    /**
     * Returns the config stored by the last successful fill for the platform, or null.
     */
    public AdzInfo getLoadChildConfig(String platformId) {
        return loadAdConfigMap.get(platformId);
    }

    /**
     * AdVanta 上报 额外参数
     *
     * @param child           子平台配置
     * @param adsReportParams 上报参数
     * @param upType          事件 ID
     */
    private void putAdVantaApiMessage(@NonNull AdzInfo child, @NonNull HashMap<String, Object> adsReportParams, int upType) {
        // Adds the parameters stored by reportShowAd for the unit named by the first
        // comma-separated entry of virId. This happens only when AdsShowManager allows creative
        // ids for the type, the type is not 2, and the real platform id is 998.
        if (!AdsShowManager.getInstance().canReportCreativeId(upType)) return;
        if (2 == upType) {
            return;
        }
        int realPlatId = AdsShowManager.getInstance().getRealPlatId(child.platformId);
        if (realPlatId != 998) return;
        if (child.virId.split(",").length < 1) return;

        HashMap<String, Object> creativeIdAboutParams = adVantaCreativeIdMap.get(ValueConverter.toStringOrDefault(child.virId.split(",")[0], ""));
        if (creativeIdAboutParams != null) {
            adsReportParams.putAll(creativeIdAboutParams);
            // Only show reports (type 3) keep "fail_advanta_creative_id"; every other type has it
            // removed.
            if (upType != 3) {
                adsReportParams.remove("fail_advanta_creative_id");
            }
        }
    }

    /**
     * Stores the config under its adz code number and posts a delayed message with that number.
     * Nothing is posted when the config is missing or the number is not positive. A show report
     * for the same code cancels the message.
     */
    public void postShowTimeOut(String idValue, String platformId) {
        AdzInfo child = getChildConfig(platformId, idValue);
        if (child != null) {
            int key = AdsShowManager.getInstance().getAdzCodeNum(child.adzCode);
            if (key > 0) {
                if (mShowTimeoutHandler != null) {
                    mDisplayingConfig.put(key, child);
                    mShowTimeoutHandler.sendEmptyMessageDelayed(key, AdsShowManager.getInstance().getShowOutTime(child.showTimeOut));
                }
            }
        }
    }

    /**
     * Removes every pending timeout message whose what equals the given number.
     */
    public void removeShowTimeOut(int adzType) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(adzType);
        }
    }

    /**
     * Server event 22 with priceType 1. reportSever adds showPrice only when the price string is
     * non-empty.
     */
    public void reportPrice(String idValue, String showPrice, String platformId) {
        reportSever(idValue, 22, showPrice, 1, platformId);
    }

    /**
     * Reports only if a show has armed the flag since the last completion, then disarms it.
     */
    public void reportVideoCompleted(String idValue, String platformId) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, platformId);
    }

    public void reportVideoCompleted(String idValue, String creativeId, String platformId) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, 0, null, 0, creativeId, platformId, false, 0, "");
    }

    /**
     * Action depends on adzType. Type 2 sends an insert close only for adz codes starting with
     * "SPLASH2". Type 1 reports the shown time, then reports a completion when it is
     * interstitial-to-video and an insert close otherwise. Type 4 reports the shown time and, when
     * it is video-to-interstitial, an insert close.
     */
    public void reportCloseAd(String idValue, String platformId) {
        AdzInfo child = getChildConfig(platformId, idValue);
        if (child == null) {
            return;
        }
        if (child.adzType == 2) {
            if (TextUtils.isEmpty(child.adzCode)) return;
            if (child.adzCode.startsWith("SPLASH2")) {
                adsOnInsertCloseNewEvent(child);
            }
        } else if (child.adzType == 1) {
            reportInterCloseTime(child, idValue);
            if (isIntToVideo(child)) {
                reportVideoCompleted(idValue, platformId);
            } else {
                adsOnInsertCloseNewEvent(child);
            }
        } else if (child.adzType == 4) {
            reportVideoCloseTime(child, idValue);
            if (isVideoToInt(child)) {
                adsOnInsertCloseNewEvent(child);
            }
        }
    }

    /**
     * 请求广告失败
     */
    public void reportRequestAdError(String idValue, int errorCode, String errorMsg, String platformId) {
        // Reports at most once per request, because reportRequestAd resets the flag. The server
        // report is gated by the online parameter REPORT_REQUEST_AD_FAIL, and the analytics event
        // (load type 6) by ad-report sampling.
        if (reportRequestFailMap.containsKey(idValue) && reportRequestFailMap.get(idValue))
            return;
        reportRequestFailMap.put(idValue, true);
        long fillTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            fillTime = System.currentTimeMillis() - admobChildRequestTimeConfig.get(idValue);
        }

        if (ValueConverter.toBooleanOrDefault(CommonConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            reportSever(idValue, 23, fillTime, platformId, errorCode, errorMsg);
        }
        if (!StatisticFilter.getInstance().isAdReportSampled()) {
            return;
        }
        adsOnNewEventError(idValue, 6, errorCode, errorMsg, platformId);
    }

    /**
     * 播放 error
     * @param idValue unit_id
     * @param errorCode 错误码
     * @param errorMsg 错误信息提示
     * @param platformId 平台
     */
    public void reportShowAdAdError(String idValue, int errorCode, String errorMsg, String platformId) {

        // Reports at most once per fill, because reportRequestAdSuccess resets the flag. The
        // server report is type 26 and the analytics event is load type 7.
        if (reportShowFailMap.containsKey(idValue) && reportShowFailMap.get(idValue))
            return;
        reportShowFailMap.put(idValue, true);

        reportSever(idValue, 26, 0.0, platformId, errorCode, errorMsg);
        adsOnNewEventError(idValue, 7, errorCode, errorMsg, platformId);
    }

    /**
     * 上报视频播放时长
     */
    private void reportVideoCloseTime(AdzInfo child, String idValue) {
        // Reports only when the stored show belongs to this idValue. Example: a show at 1000 s and
        // a close at 1045 s give 45. A mismatch just clears the stored show and sends nothing.
        String tempId = "";
        if (videoShowTimeMap.containsKey("idValue")) {
            tempId = videoShowTimeMap.get("idValue");
        }
        if (!TextUtils.isEmpty(tempId) && TextUtils.equals(tempId, idValue)) {
            long playTime = -1;
            if (videoShowTimeMap.containsKey("videoShowTime")) {
                // An unparsable stored time defaults to 0, which makes playTime the current epoch
                // seconds; reportPlayTime then caps it at 3600.
                playTime = System.currentTimeMillis() / 1000 - ValueConverter.toLongOrDefault(videoShowTimeMap.get("videoShowTime"), 0);
                videoShowTimeMap.clear();
            }
            reportPlayTime(child, playTime);
        } else {
            videoShowTimeMap.clear();
        }

    }

    /**
     * Interstitial version of reportVideoCloseTime, using interShowTimeMap.
     */
    private void reportInterCloseTime(AdzInfo child, String idValue) {
        String tempId = "";
        if (interShowTimeMap.containsKey("idValue")) {
            tempId = interShowTimeMap.get("idValue");
        }
        if (!TextUtils.isEmpty(tempId) && TextUtils.equals(tempId, idValue)) {
            long playTime = -1;
            if (interShowTimeMap.containsKey("interShowTime")) {
                playTime = System.currentTimeMillis() / 1000 - ValueConverter.toLongOrDefault(interShowTimeMap.get("interShowTime"), 0);
                interShowTimeMap.clear();
            }
            reportPlayTime(child, playTime);
        } else {
            interShowTimeMap.clear();
        }
    }

    /**
     * A negative time (-1 when no show time was stored) is dropped. Times above an hour are
     * capped: 5000 s is reported as 3600 under "itstCloseTime" with event 13.
     */
    private void reportPlayTime(AdzInfo child, long playTime) {
        if (playTime < 0)
            return;
        if (playTime > 3600) {
            playTime = 3600;
        }
        HashMap<String, Object> map = getReportMap(child, 13);
        map.put("itstCloseTime", playTime);
        AdsShowManager.getInstance().updateSceneAdzCode(map, 13, child.adzCode);
        AdEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * Keeps the first price for an adzId until it is consumed; a second price is ignored while the
     * first is still unread.
     */
    public void saveShowPrice(String adId, String showPrice) {
        if (!showPriceMap.containsKey(adId)
                || TextUtils.isEmpty(showPriceMap.get(adId))) {
            showPriceMap.put(adId, showPrice);
        }
    }

    /**
     * Like saveShowPrice, keeps the first idValue until getShowIdValue consumes it.
     */
    private void saveShowIdValue(String adId, String idValue) {
        if (!showIdValueMap.containsKey(adId)
                || TextUtils.isEmpty(showIdValueMap.get(adId))) {
            showIdValueMap.put(adId, idValue);
        }
    }

    public String getCreativeId(String platformId) {
        return creativeIdMap.get(platformId);
    }

    /**
     * Overwrites any earlier creative id for the platform on every show.
     */
    private void saveCreativeId(String platformId, String creativeId) {
        creativeIdMap.put(platformId, creativeId);
    }

    public void cleanCreativeId(String platformId) {
        creativeIdMap.remove(platformId);
    }

    /**
     * The overloads below fill the unused arguments of the full reportSever with 0, null, "" and
     * false.
     */
    private void reportSever(String idValue, int upType, String platformId) {
        reportSever(idValue, upType, 0, null, 0, "", platformId, false, 0, "");
    }

    private void reportSever(String idValue, int upType, String creativeId, String platformId) {
        reportSever(idValue, upType, 0, null, 0, creativeId, platformId, false, 0, "");
    }

    private void reportSever(String idValue, int upType, double fillTime, String platformId) {
        reportSever(idValue, upType, fillTime, null, 0, "", platformId, false, 0, "");
    }

    private void reportSever(String idValue, int upType, String showPrice, int priceType, String platformId) {
        reportSever(idValue, upType, 0, showPrice, priceType, "", platformId, false, 0, "");
    }

    private void reportSever(String idValue, int upType, double fillTime, String platformId, int errorCode, String errorMsg) {
        reportSever(idValue, upType, fillTime, null, 0, "", platformId, false, errorCode, errorMsg);
    }

    private void reportSever(final String idValue, final int upType, final double fillTime, final String showPrice, final int priceType, final String hasShowCreativeId, String platformId, boolean isUnionBid, int errorCode, String errorMsg) {

        // Type 1 refreshes the cached config from DauAdzManager; every other type reads only the
        // cache, so a unit with no reported request stops here.
        AdzInfo childConfig = getChildConfig(platformId, idValue, upType == 1);
        if (childConfig == null) {
            log("childConfig null idValue " + idValue);
            return;
        }
        // Video completions are dropped for video-shown-as-interstitial configs.
        if (upType == 16) {
            if (isVideoToInt(childConfig)) {
                log("视频当插屏 不上报 播放完成 childConfig " + childConfig);
                return;
            }
        }
        String creativeId = hasShowCreativeId;
        //api广告 标识是联运广告
        if (upType == 2 && childConfig.adzType == 0) {
            if (isApiAdsPlat(childConfig.platformId)) {
                childConfig.apiCreativeId = hasShowCreativeId;
                childConfig.canOnlineInstall = isUnionBid;
            }
        }

        if (upType == 3 && childConfig.adzType == 0) {
            if (isApiAdsPlat(childConfig.platformId)) {
                creativeId = childConfig.apiCreativeId;
                isUnionBid = childConfig.canOnlineInstall;
            }
        }

        // Unity shows set a persistent flag in SharedPreferences.
        if (upType == 3 && isUnityPlat(childConfig.platformId)) {
            SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG", true);
        }

        HashMap<String, Object> map = getReportMap(childConfig, upType);

        if (upType == 4 && childConfig.adzType == 0) {
            map.put("pos", ClickTracker.lastClickPosition);
        }

        // Price fields are added only for type 22 with a non-empty price and a non-zero priceType.
        if (!TextUtils.isEmpty(showPrice) && priceType != 0) {
            if (upType == 22) {
                map.put("showPrice", ValueConverter.toDouble(showPrice));
                map.put("priceType", priceType);
                map.putAll(AdEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
            }
        }
        // Converts milliseconds to seconds, clamping negatives to -1 and anything above limitTime
        // to 300. Example: 4500 ms gives 4.5, 400000 ms gives 300. Only type 2 (fillTime) and type
        // 23 (backTime with the error) use it; other types ignore it.
        if (fillTime != 0) {
            double value = fillTime / 1000;
            if (value < 0)
                value = -1;
            if (value > limitTime)
                value = limitTime;
            if (upType == 2) {
                map.put("fillTime", value);
            } else if (upType == 23) {
                map.put("backTime", value);
                map.put("error_code", errorCode + "");
                map.put("error_msg", errorMsg);
            }
        }
        if (upType == 26) {
            map.put("error_code", errorCode + "");
            map.put("error_msg", errorMsg);
        }
        log(" upType : " + upType + "" + childConfig.adzType + " idValue : " + idValue + " platformId:" + childConfig.platformId + "" + childConfig.pPlatId + "" + childConfig.adzId);
        // Shows add game-value parameters for the adz code, while clicks and completions add the
        // general game parameters.
        if (upType == 3 || upType == 4 || upType == 16) {
            if (upType == 3) {
                map.putAll(AdEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
            } else {
                map.putAll(AdEventReporter.getInstance().getGameParam());
            }
        }
        // A show replaces the stored show time for rewarded or interstitial types, which the close
        // report reads later. It also cancels the pending show timeout for this adz code.
        if (upType == 3) {
            if (4 == childConfig.adzType) {
                log("Admob 子平台 存储视频播放时间 ");
                videoShowTimeMap.clear();
                videoShowTimeMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                videoShowTimeMap.put("idValue", idValue);
            } else if (1 == childConfig.adzType) {
                log("Admob 子平台 存储插屏播放时间");
                interShowTimeMap.clear();
                interShowTimeMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                interShowTimeMap.put("idValue", idValue);
            }
            removeShowTimeOut(AdsShowManager.getInstance().getAdzCodeNum(childConfig.adzCode));
        }
        if (!TextUtils.isEmpty(creativeId) && isApiAdsPlat(childConfig.platformId)) {
            map.put("creative_id", creativeId);
        }
        AdsShowManager.getInstance().updateSceneAdzCode(map, upType, childConfig.adzCode);

        // Shows go through the real-time reporter; all other types use the normal path.
        if (upType == 3) {
            AdEventReporter.getInstance().reportEventSeverRealTime(map);
        } else {
            AdEventReporter.getInstance().reportEventSever(map);
        }
        // Completion maps to analytics load type 5. Other types map to upType minus 1: request 0,
        // fill 1, show 2, click 3. Load types that adsOnNewEvent does not handle are dropped
        // there.
        if (upType == 16)
            adsOnNewEvent(5, childConfig, "", isUnionBid);
        else
            adsOnNewEvent(upType - 1, childConfig, creativeId, isUnionBid);

        // Updates the interstitial show and click level counters for interstitials and
        // video-as-interstitial, but not interstitial-to-video. Completions of rewarded or
        // interstitial-to-video ads update video_click_level.
        if (upType == 3 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            AdsPublicReportUtil.handleAdsLevel("inters_show_level");
        } else if (upType == 4 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            AdsPublicReportUtil.handleAdsLevel("inters_click_level");
        } else if (upType == 16 && (childConfig.adzType == 4 || isIntToVideo(childConfig))) {
            AdsPublicReportUtil.handleAdsLevel("video_click_level");
        }

        // A price saved before the show is reported right away as type 22. Otherwise the idValue
        // is kept for the adzId so that a later price can be matched.
        if (upType == 3) {
            String showPriceC = getShowPrice(childConfig.adzId);
            if (!TextUtils.isEmpty(showPriceC)) {
                reportPrice(idValue, showPriceC, platformId);
            } else {
                saveShowIdValue(childConfig.adzId, idValue);
            }
        }
        final String adzCode;
        // Shows and clicks may count under the code returned by getNewEventAdzCode. When that code
        // differs, a minimal config is built from DauAdzManager's base config for that code, so
        // the count uses its limit and type.
        if (upType == 3 || upType == 4) {
            adzCode = AdsPublicReportUtil.getNewEventAdzCode(childConfig);
        } else {
            adzCode = childConfig.adzCode;
        }

        AdzInfo adzInfo = childConfig;
        if (!TextUtils.equals(adzCode, childConfig.adzCode)) {
            AdzBaseConfig adzBaseConfig = DauAdzManager.getInstance().getAdsConfig(adzCode);
            if (adzBaseConfig != null) {
                AdzInfo configForCode = new AdzInfo();
                configForCode.timesLimit = adzBaseConfig.timesLimit;
                configForCode.adzCode = adzBaseConfig.adzCode;
                configForCode.adzType = adzBaseConfig.adzType;
                configForCode.adzUnionType = adzBaseConfig.adzUnionType;
                adzInfo = configForCode;
            }
        }
        // The count key has the form type_code_all_step. Example: adzType 1, code "X" and a show
        // (upType 3) give "1_X_all_2". Nothing is counted when timesLimit is null or "0,0,0,0", or
        // for types outside 1–4.
        if (childConfig.adzUnionType == 1) {
            String timesLimit = adzInfo.timesLimit;
            if (timesLimit != null && !TextUtils.equals(timesLimit, "0,0,0,0")
                    && (upType == 1 || upType == 2 || upType == 3 || upType == 4))
                ShowCountUtil.getInstance().setNumCount(adzInfo.adzType + "_" + adzCode + "_" + "all" + "_" + (upType - 1));
        }

    }

    /**
     * Show events (load type 2) take one of three routes. API-platform banners are sent only when
     * the launch parameter can_report_api_banner_ad_show is "1", and other banners are not sent.
     * Non-interstitial, non-SPLASH2, non-video-as-interstitial ads get the generic show event. The
     * rest get insert_show. Other load types go to the overload with isClick 0.
     */
    public void adsOnNewEvent(int loadType, AdzInfo child, String originCreativeId, boolean canOnlineInstall) {
        if (loadType == 2) {
            int adzType = child.adzType;
            if (adzType == 0) {
                boolean apiAdsPlat = isApiAdsPlat(child.platformId);
                String canReportApiBanner;
                if (apiAdsPlat) {
                    canReportApiBanner = AppUtils.getOnlineParamsFormLaunch("can_report_api_banner_ad_show");
                } else {
                    canReportApiBanner = "0";
                }
                // api 横幅 展示 是否上报 由在线参数控制
                if (apiAdsPlat && !TextUtils.isEmpty(canReportApiBanner)
                        && TextUtils.equals(canReportApiBanner, "1")) {
                    adsOnAdShowNewEvent(child, originCreativeId, canOnlineInstall);
                }
            } else if (adzType != 1 && (TextUtils.isEmpty(child.adzCode) || !child.adzCode.startsWith("SPLASH2"))
                    && !isVideoToInt(child)) {
                adsOnAdShowNewEvent(child, originCreativeId, canOnlineInstall);
            } else {
                adsOnInsertShowNewEvent(child, originCreativeId, canOnlineInstall);
            }
        } else {
            adsOnNewEvent(loadType, child, 0, originCreativeId, canOnlineInstall);
        }
    }

    public void adsOnNewEvent(int loadType, AdzInfo child, int isClick, String originCreativeId, boolean canOnlineInstall) {
        // Only load types 3 (click), 5 (completion) and AdConstants.bannerType (show timeout)
        // produce an event; the event name is AdConstants.stringList indexed by load type.
        if (loadType == 3 || loadType == 5 || loadType == AdConstants.bannerType) {
            HashMap<String, Object> eventParam = createBaseNewEvent(child);
            eventParam.put("", "admob");
            if (loadType == 3) {
                // The inline-install flag ("1" or "0") is added only for the API platform outside
                // the Amazon channel.
                if (isApiAdsPlat(child.platformId) && !AppUtils.isAmazonChannel()) {
                    eventParam.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
                }
                eventParam.put("reClick", isClick);
                eventParam.put("creative_id_sdk", originCreativeId);
                log(XorCodec.xorDecode(new byte[]{}, new byte[]{}) + originCreativeId);
                eventParam.putAll(AdEventReporter.getInstance().getGameValueParam(child.adzCode));
            } else {
                eventParam.putAll(StatisticFilter.getInstance().buildGameInfo());
            }
            AnalyticsEvents.logEventWithParams(AdConstants.stringList[loadType], eventParam, 1, 4);
        }
    }


    /**
     * 插屏关闭 新事件
     */
    private void adsOnInsertCloseNewEvent(AdzInfo child) {
        // Adds the current interstitial name when set, and the game difficulty unless it is -1,
        // before the game parameters and filter properties.
        HashMap<String, Object> eventParam = createBaseNewEvent(child);
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            eventParam.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            eventParam.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        eventParam.putAll(AdEventReporter.getInstance().getGameParam(child.adzCode));
        eventParam.putAll(StatisticFilter.getInstance().getProperties());
        AnalyticsEvents.logEventWithParams("insert_close", eventParam, 1, 4);
    }

    /**
     * 插屏展示 新事件, 插屏下视频 以 普通广告上报
     */
    private void adsOnInsertShowNewEvent(AdzInfo child, String originCreativeId, boolean canOnlineInstall) {
        // Interstitial-to-video ads are sent as a generic show event instead of insert_show.
        if (isIntToVideo(child)) {
            log(XorCodec.xorDecode(new byte[]{}, new byte[]{}));
            adsOnAdShowNewEvent(child, originCreativeId, canOnlineInstall);
            return;
        }

        HashMap<String, Object> eventParam = createBaseNewEvent(child);

        eventParam.put("creative_id_sdk", originCreativeId);
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            eventParam.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        log("insert_show creativeId: " + originCreativeId);
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            eventParam.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        // 非 amazon 渠道
        if (isApiAdsPlat(child.platformId) && !AppUtils.isAmazonChannel()) {
            eventParam.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }
        eventParam.putAll(AdEventReporter.getInstance().getGameValueParam(child.adzCode));
        eventParam.putAll(StatisticFilter.getInstance().getProperties());
        AnalyticsEvents.logEventWithParams("insert_show", eventParam, 1, 4);
    }

    /**
     * 常见 广告 请求 新事件 基础 参数
     */
    private HashMap<String, Object> createBaseNewEvent(AdzInfo child) {
        return AdsPublicReportUtil.newEventParamsMap(child);
    }


    /**
     * 失败 上报新事件
     */
    public void adsOnNewEventError(String idValue, int loadType, int errorCode, String errorMsg, String platformId) {

        // Uses only the cached config, so errors for unrequested units are logged and dropped. The
        // event name comes from AdConstants.stringList at the given load type.
        AdzInfo child = getChildConfig(platformId, idValue);
        if (child == null) {
            log(" reportSever idValue : " + idValue);
            return;
        }
        HashMap<String, Object> eventParam = createBaseNewEvent(child);
        eventParam.put("", "admob");
        eventParam.put("adzErrorCode", errorCode);
        eventParam.put("adzErrorMsg", errorMsg);
        eventParam.put("is_pplat", false);
        eventParam.putAll(StatisticFilter.getInstance().buildGameInfo());
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[loadType], eventParam, 1, 4);
    }

    /**
     * Generic show event under AdConstants.stringList[2]. Interstitial-to-video ads record ad type
     * 4 instead of their own adzType.
     */
    private void adsOnAdShowNewEvent(AdzInfo child, String originCreativeId, boolean canOnlineInstall) {
        HashMap<String, Object> eventParam = createBaseNewEvent(child);
        eventParam.put("", "admob");
        eventParam.put("creative_id_sdk", originCreativeId);
        if (isApiAdsPlat(child.platformId) && !AppUtils.isAmazonChannel()) {
            eventParam.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }
        log(XorCodec.xorDecode(new byte[]{}, new byte[]{}) + originCreativeId);
        eventParam.put("", isIntToVideo(child) ? 4 : child.adzType);
        eventParam.putAll(AdEventReporter.getInstance().getGameValueParam(child.adzCode));
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[2], eventParam, 1, 4);
    }

    /**
     * Runs on the main looper. Each message's what is an adz code number posted by postShowTimeOut
     * and cancelled when a show is reported.
     */
    class ShowTimeoutHandler extends Handler {
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A code with no stored config is ignored. Otherwise the analytics event and server
            // event 24 are both sent; the stored config is left in place for later timeouts.
            AdzInfo adzInfo = mDisplayingConfig.get(msg.what);
            if (adzInfo != null) {
                adsOnNewEvent(AdConstants.bannerType, adzInfo, "", false);  //第一个参数传保留的类型 用作展示超时事件上报
                reportShowTimeOut(adzInfo); //展示超时服务器成效接口上报
            }
        }
    }

    private void log(String msg) {
        LogUtil.LogD(TAG + msg);
    }
}
