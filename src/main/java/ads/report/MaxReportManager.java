/*
 * Tracks each mediated ad unit through request, fill, show, click, video completion, close and
 * failure, and turns each step into a server report through AdEventReporter and, for most steps,
 * an analytics event through AnalyticsEvents. Most public entry points pass adzId and mainId to
 * the ten-argument reportSever. It resolves the child AdzInfo, builds the report map, adds timing,
 * price and creative data, then hands upType - 1 to adsOnNewEvent. Per-instance maps keyed by
 * adzId hold request times, one-shot failure flags, cached child configs, bid prices and creative
 * ids, while single slots hold the last interstitial and video show times. Call order matters: a
 * request report refreshes the cached config that later reports only read, a show arms the click
 * and completion flags that later calls consume, and a show cancels the timeout that
 * postShowTimeOut scheduled.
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
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;
import ad.nativegame.ClickTracker;
import adsource.AdConstants;
import ads.AdsShowManager;
import ads.AppUtils;
import ads.LogUtil;
import ads.ShowCountUtil;
import analytics.StatisticFilter;
import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.crypto.XorCodec;
import app.util3.AnalyticsEvents;
import app.util3.ValueConverter;

/**
 * 数据上报统一管理
 * 1: 请求广告 2: 请求成功 3: 展示 4: 点击 23:加载失败 26: 展示失败
 */
public class MaxReportManager {
    /**
     * Request start times in milliseconds, keyed by adzId and set by reportRequestAd. The fill and
     * failure reports subtract them to get latency, and nothing here removes an entry, so each new
     * request overwrites the old time.
     */
    private Map<String, Long> admobChildRequestTimeConfig = new HashMap<>();
    /**
     * Keyed by the adzCodeNum that is also the what of the delayed timeout Message, so the handler
     * can map a fired message back to its config.
     */
    private Map<Integer, AdzInfo> mDisplayingConfig = new HashMap<>();
    /**
     * Winning and losing bid prices as strings, keyed by maxId. The first show report whose adzId
     * equals that key merges the entry and removes it.
     */
    private Map<String, Map<String, String>> childWinPriceMaps = new ConcurrentHashMap<>();
    /**
     * Resolved child configs keyed by mainId plus the space-free adzId. Only a request report
     * (upType 1) writes here, and every other report reads without refreshing, so an id never
     * requested resolves to the mainId+mainId fallback entry or to null.
     */
    private Map<String, AdzInfo> localChildConfig = new HashMap<>();
    /**
     * Single slot holding "idValue" and "videoShowTime" (epoch seconds) for the last
     * rewarded-video show. It is cleared on every video close attempt.
     */
    private HashMap<String, String> videoShowTimeMap = new HashMap<>();
    /**
     * Same single-slot layout as the video map, using "interShowTime", for the last interstitial
     * show.
     */
    private HashMap<String, String> interShowTimeMap = new HashMap<>();
    private HashMap<String, String> creativeIdMap = new HashMap<>();
    private HashMap<String, HashMap<String, Object>> adVantaCreativeIdMap = new HashMap<>();
    /**
     * Failure flag per adzId. The first load error sets it to true, so repeated errors are dropped
     * until reportRequestAd resets it to false.
     */
    private Map<String, Boolean> reportRequestFailMap = new HashMap<>();
    /**
     * Show-failure flag per adzId. The first show error sets it to true, and a fill report resets
     * it to false.
     */
    private Map<String, Boolean> reportShowFailMap = new HashMap<>();

    /**
     * Shared by all ad units, not tracked per adzId. A show report sets it and the first following
     * click consumes it, so later clicks count as repeat clicks.
     */
    private boolean canReportClick = false;
    /**
     * Armed by each show report and consumed by the first completion report, so there is at most
     * one completion per show.
     */
    private boolean canReportVideoCompleted = false;
    private final static String TAG = "MaxReportManager--";
    private ShowTimeoutHandler mShowTimeoutHandler = new ShowTimeoutHandler();
    private volatile static MaxReportManager instance = null;
    /**
     * Upper bound in seconds (300) for the fill and load-failure durations that reportSever adds.
     */
    private final double limitTime = 5 * 60.0d;

    private MaxReportManager() {
    }

    /**
     * Allows bid-request reports only when adzType is not 0 and the decimal text of pPlatId does
     * not start with "859". For example, pPlatId 85901 is rejected and 52801 passes.
     */
    private boolean canReportUnionInfo(AdzInfo adzInfo) {
        String pPlatId = String.valueOf(adzInfo.pPlatId);//联盟类型
        return adzInfo.adzType != 0 && !pPlatId.startsWith("859");
    }

    //发送new_event信息
    private void adsOnAdShowNewEvent(AdzInfo adzInfo, String creativeId, boolean canOnlineInstall) {
        HashMap<String, Object> hashMap = createBaseNewEvent(adzInfo);
        final String eventKey = AdConstants.stringList[2];
        hashMap.put("", "max");//平台标识
        hashMap.put("creative_id_sdk", creativeId);
        if (isApiAdsPlat(adzInfo.platformId) && !AppUtils.isAmazonChannel()) {
            hashMap.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }
        log(XorCodec.xorDecode(new byte[]{}, new byte[]{}) + creativeId);
        if (isIntToVideo(adzInfo)) {
            hashMap.put("", 4);
        } else {
            hashMap.put("", adzInfo.adzType);
        }
        hashMap.putAll(AdEventReporter.getInstance().getGameValueParam(adzInfo.adzCode));
        AnalyticsEvents.logEventWithParams(eventKey, hashMap, 1, 4);
    }

    /**
     * eventType is normally upType - 1 from reportSever, so 2 means show and 3 means click, and
     * reportSever passes 5 for video completion. The timeout handler passes bannerType. Any other
     * value, such as 0 from a request or 1 from a fill, sends nothing unless it equals bannerType.
     */
    public void adsOnNewEvent(int eventType, AdzInfo adzInfo, String creativeId, boolean canOnlineInstall) {
        if (eventType == 2) {
            int adzType = adzInfo.adzType;
            if (adzType == 0) {
                String canReport = "";
                boolean isApiAds = isApiAdsPlat(adzInfo.platformId);
                // Type 0 units send a show event only for the API platform, and only when the
                // launch-time online parameter equals "1".
                if (isApiAds) {
                    canReport = AppUtils.getOnlineParamsFormLaunch("can_report_api_banner_ad_show");
                }
                if (isApiAds && !TextUtils.isEmpty(canReport) && TextUtils.equals(canReport, "1")) {
                    adsOnAdShowNewEvent(adzInfo, creativeId, canOnlineInstall);
                }

            } else if (adzType == 1 || (!TextUtils.isEmpty(adzInfo.adzCode) && adzInfo.adzCode.startsWith("SPLASH2")) || isVideoToInt(adzInfo)) {
                adsOnInsertShowNewEvent(adzInfo, creativeId, canOnlineInstall);
            } else {
                adsOnAdShowNewEvent(adzInfo, creativeId, canOnlineInstall);
            }
        } else if (eventType == 5 || eventType == AdConstants.bannerType) {
            HashMap<String, Object> hashMap = createBaseNewEvent(adzInfo);
            // The event key is looked up in AdConstants.stringList by the eventType index itself,
            // so the index must lie within that list.
            final String eventKey = AdConstants.stringList[eventType];
            hashMap.put("", "max");//平台标识
            hashMap.putAll(StatisticFilter.getInstance().buildGameInfo());
            AnalyticsEvents.logEventWithParams(eventKey, hashMap, 1, 4);
        } else if (eventType == 3) {
            // A click reaching this point comes from the first click after a show, so reClick is
            // 0.
            adsOnClickNewEvent(adzInfo, creativeId, 0, canOnlineInstall);
        }
    }

    //广告点击
    private void adsOnClickNewEvent(AdzInfo adzInfo, String creativeId, int reClick, boolean canOnlineInstall) {
        HashMap<String, Object> hashMap = createBaseNewEvent(adzInfo);
        final String eventKey = AdConstants.stringList[3];
        hashMap.put("", "max");//平台标识
        hashMap.put("creative_id_sdk", creativeId);
        hashMap.put("reClick", reClick);
        if (isApiAdsPlat(adzInfo.platformId) && !AppUtils.isAmazonChannel()) {
            hashMap.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }

        log(XorCodec.xorDecode(new byte[]{}, new byte[]{}) + creativeId + " reClick（0 去重之后的点击，1 未去重部分点击）：" + reClick);
        hashMap.putAll(AdEventReporter.getInstance().getGameValueParam(adzInfo.adzCode));
        AnalyticsEvents.logEventWithParams(eventKey, hashMap, 1, 4);
    }

    //插屏展示
    private void adsOnInsertShowNewEvent(AdzInfo adzInfo, String creativeId, boolean canOnlineInstal) {
        // Returns early after delegating, so an interstitial served as video never emits
        // insert_show.
        if (isIntToVideo(adzInfo)) {//插屏变激励视频时按视频展示上报
            log(XorCodec.xorDecode(new byte[]{}, new byte[]{}));
            adsOnAdShowNewEvent(adzInfo, creativeId, canOnlineInstal);
            return;
        }
        HashMap<String, Object> hashMap = createBaseNewEvent(adzInfo);
        final String eventKey = "insert_show";
        hashMap.put("creative_id_sdk", creativeId);
        // A difficulty of -1 means there is none, so the field is left out.
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {//游戏难度
            hashMap.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        log(eventKey + " creativeId: " + creativeId);
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            hashMap.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        if (isApiAdsPlat(adzInfo.platformId) && !AppUtils.isAmazonChannel()) {
            hashMap.put("utm_source_inline_install", canOnlineInstal ? "1" : "0");
        }
        hashMap.putAll(AdEventReporter.getInstance().getGameValueParam(adzInfo.adzCode));
        hashMap.putAll(StatisticFilter.getInstance().getProperties());
        AnalyticsEvents.logEventWithParams(eventKey, hashMap, 1, 4);
    }

    //插屏关闭
    private void adsOnInsertCloseNewEvent(AdzInfo adzInfo) {
        HashMap<String, Object> hashMap = createBaseNewEvent(adzInfo);
        final String eventKey = "insert_close";
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            hashMap.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {//游戏难度
            hashMap.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        hashMap.putAll(AdEventReporter.getInstance().getGameParam(adzInfo.adzCode));
        hashMap.putAll(StatisticFilter.getInstance().getProperties());
        AnalyticsEvents.logEventWithParams(eventKey, hashMap, 1, 4);
    }

    private HashMap<String, Object> createBaseNewEvent(AdzInfo adzInfo) {
        return AdsPublicReportUtil.newEventParamsMap(adzInfo);
    }


    /**
     * Double-checked locking works here because instance is volatile, which keeps other threads
     * from seeing a partly built object.
     */
    public static MaxReportManager getInstance() {
        if (instance == null) {
            synchronized (MaxReportManager.class) {
                if (instance == null) {
                    instance = new MaxReportManager();
                }
            }
        }
        return instance;

    }


    /**
     * Fallback config is keyed by mainId doubled in both maps. A reset copies the errorMainConfigs
     * entry into the cache, even when that entry is null.
     */
    private AdzInfo getErrorPlatChildConfig(String mainId, boolean isReSet) {
        String key = mainId + mainId;
        if (isReSet) {
            AdzInfo mErrorAdzIdConfig = DauAdzManager.getInstance().errorMainConfigs.get(key);
            localChildConfig.put(key, mErrorAdzIdConfig);
            return mErrorAdzIdConfig;
        } else {
            return localChildConfig.get(key);
        }
    }

    /**
     * Strips spaces from adzId, so "ab 12" becomes "ab12". On reset it tries the DauAdzManager
     * child lookup, then maxChildConfigs, and caches whatever it finds, null included. Without
     * reset it only reads the cache. An empty id or a null result falls back to the error config.
     */
    private AdzInfo getChildConfig(String mainId, String adzId, boolean isReSet) {
        if (TextUtils.isEmpty(adzId)) {
            return getErrorPlatChildConfig(mainId, isReSet);
        }
        String newAdzId = adzId.replaceAll(" ", "");
        AdzInfo childConfig;
        if (isReSet) {
            childConfig = DauAdzManager.getInstance().getChildConfig(mainId, newAdzId);
            if (childConfig == null) { //不在初始active中会需要重maxId取
                childConfig = DauAdzManager.getInstance().maxChildConfigs.get(newAdzId);
            }
            localChildConfig.put(mainId + newAdzId, childConfig);
        } else {
            childConfig = localChildConfig.get(mainId + newAdzId);
        }
        if (childConfig == null) {
            return getErrorPlatChildConfig(mainId, isReSet);
        }
        return childConfig;
    }

    private void reportPlayTime(AdzInfo adzInfo, long time) {

        // A value of -1 means no show time was recorded for this ad, so nothing is sent.
        if (time < 0) {
            return;
        }
        // Caps the duration at one hour, so 5000 seconds is reported as 3600.
        if (time > 3600) {
            time = 3600;
        }

        HashMap<String, Object> hashMap = getReportMap(adzInfo, 13);
        AdsShowManager.getInstance().updateSceneAdzCode(hashMap, 13, adzInfo.adzCode);
        hashMap.put("itstCloseTime", time);
        AdEventReporter.getInstance().reportEventSever(hashMap);
    }

    /**
     * Reports the close time only when the stored show id equals the closing adzId. A mismatch or
     * an empty slot clears the slot so a stale show time is not reused. Example: shown at 1000 s
     * and closed at 1012 s reports 12.
     */
    private void reportInterCloseTime(AdzInfo adzInfo, String adzId) {
        String storedAdzId = "";
        if (interShowTimeMap.containsKey("idValue")) {
            storedAdzId = interShowTimeMap.get("idValue");
        }
        if (TextUtils.isEmpty(storedAdzId) || !TextUtils.equals(storedAdzId, adzId)) {
            interShowTimeMap.clear();
            return;
        }
        long time = -1L;
        if (interShowTimeMap.containsKey("interShowTime")) {
            time = (System.currentTimeMillis() / 1000L) - ValueConverter.toLongOrDefault(interShowTimeMap.get("interShowTime"), 0L);
            interShowTimeMap.clear();
        }
        reportPlayTime(adzInfo, time);
    }

    /**
     * Same matching and clearing rules as the interstitial close time, applied to the video slot.
     * A slot without "videoShowTime" leaves time at -1, which reportPlayTime skips.
     */
    private void reportVideoCloseTime(AdzInfo adzInfo, String adzId) {
        String storedAdzId = "";
        if (videoShowTimeMap.containsKey("idValue")) {
            storedAdzId = videoShowTimeMap.get("idValue");
        }
        if (TextUtils.isEmpty(storedAdzId) || !TextUtils.equals(storedAdzId, adzId)) {
            videoShowTimeMap.clear();
            return;
        }
        long time = -1L;
        if (videoShowTimeMap.containsKey("videoShowTime")) {
            time = (System.currentTimeMillis() / 1000L) - ValueConverter.toLongOrDefault(videoShowTimeMap.get("videoShowTime"), 0L);
            videoShowTimeMap.clear();
        }
        reportPlayTime(adzInfo, time);
    }

    /**
     * Builds the common report map with mediation type 3, then merges any stored creative extras
     * that apply to this event type.
     */
    private HashMap<String, Object> getReportMap(AdzInfo adzInfo, int eventType) {
        HashMap<String, Object> map = AdsPublicReportUtil.newAdsReportParamsMap(adzInfo, eventType, 3);
        putAdVantaApiMessage(adzInfo, map, eventType);
        return map;
    }

    /**
     * Bid-request report (upType 17, mediationType 3) built by hand from the child config. The max
     * id is sent with a trailing comma, and the common parameters are appended last.
     */
    private HashMap<String, Object> getUnionBidReportMap(AdzInfo adzInfo, String maxId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("", adzInfo.adzType);//广告类型
        map.put("platformId", adzInfo.pPlatId);//平台id
        map.put("", 41);//上报类型
        map.put("", maxId + ",");//max id
        map.put("", adzInfo.adzId);//子id
        map.put("setId", adzInfo.setId);//setId
        map.put("flowGroupId", adzInfo.flowGroupId);
        map.put("rotaId", adzInfo.rotaId);
        map.put("adzReserved", adzInfo.adzReserved);
        map.put("setReserved", adzInfo.setReserved);
        map.put("flowGroupReserved", adzInfo.flowGroupReserved);
        map.put("rotaReserved", adzInfo.rotaReserved);
        map.put("upType", 17);
        map.put("mediationType", 3);
        map.put("scene", AdsShowManager.getInstance().getSceneAdzCode(adzInfo.adzCode));//广告触发场景
        AdsPublicReportUtil.addAdsCommonParams(map);//设置公共数据信息
        return map;
    }

    /**
     * Ids above 10000 drop their last two digits by integer division, so 64205 becomes 642, before
     * the comparison.
     */
    private boolean isUnityPlat(int adzPlatId) {
        if (adzPlatId > 10000) {
            adzPlatId = adzPlatId / 100;
        }
        return adzPlatId == 642 || adzPlatId == 244;//Unity平台Id
    }

    /**
     * Uses the same two-digit trim as isUnityPlat, so 52807 counts as platform 528.
     */
    private boolean isApiAdsPlat(int platId) {
        if (platId > 10000) {
            platId = platId / 100;
        }
        return platId == 528;//持有api的广告平台Id
    }

    private boolean isIntToVideo(AdzInfo adzInfo) {
        return AdsPublicReportUtil.isIntToVideo(adzInfo);
    }

    private boolean isVideoToInt(AdzInfo adzInfo) {
        return AdsPublicReportUtil.isVideoToInt(adzInfo);
    }

    /**
     * Returns the creative id of the last show for this adzId, or null if that id was never shown.
     */
    public String getCreativeId(String adzId) {
        return creativeIdMap.get(adzId);
    }

    private void saveCreativeId(String adzId, String creativeId) {
        creativeIdMap.put(adzId, creativeId);
    }

    public void reportShowAd(String adzId, String creativeId, String mainId) {
        // Arms the shared click and completion flags before reporting, so callbacks that arrive
        // after this show are accepted once.
        canReportClick = true;
        canReportVideoCompleted = true;
        reportSever(adzId, 3, creativeId, mainId);
        saveCreativeId(adzId, creativeId);
    }

    public void reportShowAd(String adzId, String creativeId, String mainId, HashMap<String, Object> adVantaApiMessage) {
        // Extras are stored only for a non-empty adzId and a non-empty map, before reportSever, so
        // getReportMap can merge them into this same show report.
        if (!TextUtils.isEmpty(adzId) && null != adVantaApiMessage && !adVantaApiMessage.isEmpty()) {
            adVantaCreativeIdMap.put(adzId, adVantaApiMessage);
        }
        canReportClick = true;
        canReportVideoCompleted = true;
        reportSever(adzId, 3, creativeId, mainId);
        saveCreativeId(adzId, creativeId);
    }

    /**
     * The first click after a show goes to the server as upType 4 and consumes the flag. Later
     * clicks send only the analytics click with reClick 1, using the cached config, and are
     * skipped if that config is missing.
     */
    public void reportClickAd(String adzId, String creativeId, String mainId) {
        if (!canReportClick) {
            AdzInfo adzInfo = getChildConfig(mainId, adzId, false);
            if (adzInfo == null) {
                return;
            }
            adsOnClickNewEvent(adzInfo, creativeId, 1, false);
            return;
        }
        canReportClick = false;
        reportSever(adzId, 4, creativeId, mainId);
    }

    /**
     * Same first-click and repeat-click split as the three-argument version, also passing the
     * inline-install flag.
     */
    public void reportClickAd(String adzId, String creativeId, String mainId, boolean canOnlineInstal) {
        if (!canReportClick) {
            AdzInfo adzInfo = getChildConfig(mainId, adzId, false);
            if (adzInfo == null) {
                return;
            }
            adsOnClickNewEvent(adzInfo, creativeId, 1, canOnlineInstal);
            return;
        }
        canReportClick = false;
        reportSever(adzId, 4, 0, null, 0, creativeId, mainId, canOnlineInstal, 0, "");
    }


    /**
     * Same flag arming as the other show overloads, also passing the inline-install flag to the
     * report.
     */
    public void reportShowAd(String adzId, String creativeId, String mainId, boolean canOnlineInstall) {
        canReportClick = true;
        canReportVideoCompleted = true;
        reportSever(adzId, 3, 0, null, 0, creativeId, mainId, canOnlineInstall, 0, "");
        saveCreativeId(adzId, creativeId);
    }

    /**
     * Schedules a main-looper message whose what is the adzCodeNum, after the configured show
     * timeout. A code number of 0 or less skips it. A show report for the same adzCode cancels the
     * message, and a later call for the same code replaces the stored config.
     */
    public void postShowTimeOut(String adzId, String mainId) {
        AdzInfo adzInfo = getChildConfig(mainId, adzId, false);
        if (adzInfo == null) {
            return;
        }
        int adzCodeNum = AdsShowManager.getInstance().getAdzCodeNum(adzInfo.adzCode);
        if (adzCodeNum <= 0 || mShowTimeoutHandler == null) {
            return;
        }
        mDisplayingConfig.put(adzCodeNum, adzInfo);
        mShowTimeoutHandler.sendEmptyMessageDelayed(adzCodeNum, AdsShowManager.getInstance().getShowOutTime(adzInfo.showTimeOut));
    }

    /**
     * Type 2 units react only for SPLASH2 codes. Type 1 reports its close time, then reports a
     * video completion when served as video, or else insert_close. Type 4 reports its close time
     * and sends insert_close only when served as an interstitial.
     */
    public void reportCloseAd(String adzId, String mainId) {

        AdzInfo adzInfo = getChildConfig(mainId, adzId, false);
        if (adzInfo == null) {
            return;
        }
        int adzType = adzInfo.adzType;
        if (adzType == 2) {
            if (!TextUtils.isEmpty(adzInfo.adzCode) && adzInfo.adzCode.startsWith("SPLASH2")) {
                adsOnInsertCloseNewEvent(adzInfo);
            }
        } else if (adzType == 1) {
            reportInterCloseTime(adzInfo, adzId);
            //当插屏变激励视频时，插屏展示关闭后上报视频完成数据
            if (isIntToVideo(adzInfo)) {
                reportVideoCompleted(adzId, mainId);
            } else {
                adsOnInsertCloseNewEvent(adzInfo);
            }
        } else if (adzType == 4) {
            reportVideoCloseTime(adzInfo, adzId);
            //当激励视频变插屏时，视频展示关闭后上报插屏关闭数据
            if (isVideoToInt(adzInfo)) {
                adsOnInsertCloseNewEvent(adzInfo);
            }
        }
    }

    public void reportPrice(String adzId, String priceValue, String mainId) {
        // Price reports use upType 22 with priceType 1. reportSever adds the price only when both
        // are set.
        reportSever(adzId, 22, priceValue, 1, mainId);
    }

    /**
     * These overloads only fill defaults for the ten-argument reportSever: zero time, null price,
     * empty creative id, install flag false and no error.
     */
    private void reportSever(String adzId, int upType, String priceValue, int priceType, String mainId) {
        reportSever(adzId, upType, 0, priceValue, priceType, "", mainId, false, 0, "");
    }

    private void reportSever(String adzId, int upType, String mainId) {
        reportSever(adzId, upType, 0, mainId);
    }

    private void reportSever(String adzId, int upType, String creativeId, String mainId) {
        reportSever(adzId, upType, 0, null, 0, creativeId, mainId, false, 0, "");
    }

    private void reportSever(String adzId, int upType, double time, String mainId) {
        reportSever(adzId, upType, time, null, 0, "", mainId, false, 0, "");
    }

    private void reportSever(String adzId, int upType, double time, String mainId, int errorCode, String errorMsg) {
        reportSever(adzId, upType, time, null, 0, "", mainId, false, errorCode, errorMsg);
    }

    /**
     * An empty maxId is ignored. The prices stay until a show report whose adzId equals maxId
     * merges and removes them.
     */
    public void saveBiddingPrice(String maxId, double winPrice, double losePrice, int losePlatId) {
        if (!TextUtils.isEmpty(maxId)) {
            HashMap<String, String> priceMap = new HashMap<>(3);
            String winPrice_s = String.format(Locale.US, "", winPrice);
            String losePrice_s = String.format(Locale.US, "", losePrice);
            String losePlatId_s = String.valueOf(losePlatId);
            priceMap.put("winPrice", winPrice_s);
            priceMap.put("losePrice", losePrice_s);
            priceMap.put("losePlat", losePlatId_s);
            childWinPriceMaps.put(maxId, priceMap);
        }
    }

    /**
     * Looks the config up directly in DauAdzManager instead of the request cache, so it works
     * before any request report for this id.
     */
    public void reportBiddingRequest(String adId, String mainId) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        AdzInfo adzInfo = DauAdzManager.getInstance().getChildConfig(mainId, adId.replaceAll(" ", ""));
        if (adzInfo == null) {
            return;
        }
        if (canReportUnionInfo(adzInfo)) {
            HashMap<String, Object> hashMap = getUnionBidReportMap(adzInfo, mainId);
            AdEventReporter.getInstance().reportEventSever(hashMap);
        }
    }

    private void reportSever(String adzId, int upType, double time, String priceValue, int priceType, String creativeId, String mainId, boolean canOnlineInstal, int errorCode, String errorMsg) {

        // Only a request report refreshes the cache, so every later event for this ad uses the
        // config seen at request time.
        AdzInfo adzInfo = getChildConfig(mainId, adzId, upType == 1);
        if (adzInfo == null) {
            log("childConfig null idValue " + adzId);
            return;
        }
        // A rewarded video served as an interstitial sends no completion report.
        if (upType == 16 && isVideoToInt(adzInfo)) {
            log("视频当插屏 不上报 播放完成 childConfig " + adzInfo);
            return;
        }
        // For type 0 units on the API platform, the fill report stores the creative id and install
        // flag on the shared AdzInfo, and the show report takes them from there instead of from
        // its arguments.
        if (upType == 2 && adzInfo.adzType == 0 && isApiAdsPlat(adzInfo.platformId)) {
            adzInfo.apiCreativeId = creativeId;
            adzInfo.canOnlineInstall = canOnlineInstal;
        }
        if (upType == 3 && adzInfo.adzType == 0 && isApiAdsPlat(adzInfo.platformId)) {
            creativeId = adzInfo.apiCreativeId;
            canOnlineInstal = adzInfo.canOnlineInstall;
        }
        // Persists a flag once a platform id matched by isUnityPlat has been shown.
        if (upType == 3 && isUnityPlat(adzInfo.platformId)) {
            //记录Unity已展示
            SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG", true);
        }
        HashMap<String, Object> hashMap = getReportMap(adzInfo, upType);
        // Clicks on type 0 units also carry the last click position recorded by ClickTracker.
        if (upType == 4 && adzInfo.adzType == 0) {
            hashMap.put("pos", ClickTracker.lastClickPosition);
        }


        // The price fields are added only for upType 22 with a non-empty price and a non-zero
        // priceType.
        if (!TextUtils.isEmpty(priceValue) && priceType != 0 && upType == 22) {
            hashMap.put("showPrice", ValueConverter.toDouble(priceValue));
            hashMap.put("priceType", priceType);
            hashMap.putAll(AdEventReporter.getInstance().getGameValueParam(adzInfo.adzCode));
        }

        // Time 0 means no start time was recorded, so no duration field is added. Otherwise
        // milliseconds become seconds, negative values become -1, and values are capped at 300.
        // For example, 420000 ms becomes 420 s and is reported as 300.
        if (time != 0) {
            double s_time = time / 1000d;
            if (s_time < 0) {
                s_time = -1;
            }
            if (s_time > limitTime) {
                s_time = limitTime;
            }
            if (upType == 2) {
                String fillTime = String.format(Locale.US, "", s_time);
                hashMap.put("fillTime", s_time);

            } else if (upType == 23) {
                String backTime = String.format(Locale.US, "", s_time);
                hashMap.put("backTime", s_time);
                hashMap.put("error_code", "" + errorCode);
                hashMap.put("error_msg", errorMsg);
            }
        }

        // Show failures carry the error code as a string together with the message.
        if (upType == 26) {
            hashMap.put("error_code", "" + errorCode);
            hashMap.put("error_msg", errorMsg);
        }

        log(" upType : " + upType + "" + adzInfo.adzType + " idValue : " + adzId + " platformId:" + adzInfo.platformId + "" + adzInfo.pPlatId + "" + adzInfo.adzId);
        // Shows merge the per-code value parameters, while clicks and completions merge the
        // general game parameters.
        if (upType == 3 || upType == 4 || upType == 16) {
            if (upType == 3) {
                //请求成功不用传，点击和视频完成需要上传
                hashMap.putAll(AdEventReporter.getInstance().getGameValueParam(adzInfo.adzCode));
            } else {
                hashMap.putAll(AdEventReporter.getInstance().getGameParam());
            }
        }
        // Video and interstitial shows record the show time in epoch seconds with the adzId, and
        // reportCloseAd later uses them to compute the time on screen.
        if (upType == 3 && 4 == adzInfo.adzType) {
            log("");
            videoShowTimeMap.clear();
            videoShowTimeMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000L));
            videoShowTimeMap.put("idValue", adzId);
        } else if (upType == 3 && 1 == adzInfo.adzType) {
            log("");
            interShowTimeMap.clear();
            interShowTimeMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000L));
            interShowTimeMap.put("idValue", adzId);
        }
        // A show cancels the pending show-timeout message for this adzCode and consumes the bid
        // prices saved under this adzId.
        if (upType == 3) {
            removeShowTimeOut(AdsShowManager.getInstance().getAdzCodeNum(adzInfo.adzCode));
            Map<String, String> priceMapMap = this.childWinPriceMaps.get(adzId);
            if (priceMapMap != null) {
                hashMap.putAll(priceMapMap);
                this.childWinPriceMaps.remove(adzId);
            }
        }
        // The creative id is sent to the server only for the API platform.
        if (!TextUtils.isEmpty(creativeId) && isApiAdsPlat(adzInfo.platformId))
            hashMap.put("creative_id", creativeId);
        AdsShowManager.getInstance().updateSceneAdzCode(hashMap, upType, adzInfo.adzCode);
        // Show reports go through the real-time sender, and every other upType uses the regular
        // one.
        if (upType == 3) {
            AdEventReporter.getInstance().reportEventSeverRealTime(hashMap);
        } else {
            AdEventReporter.getInstance().reportEventSever(hashMap);
        }
        // Completion (16) becomes analytics event 5. Every other upType shifts down by one, so
        // show 3 becomes 2 and click 4 becomes 3.
        if (upType == 16) {
            adsOnNewEvent(5, adzInfo, "", canOnlineInstal);
        } else {
            adsOnNewEvent(upType - 1, adzInfo, creativeId, canOnlineInstal);
        }

        // Interstitial show and click counters skip interstitials served as video but include
        // video served as interstitial. Completions of video, or of interstitials served as video,
        // bump "video_click_level".
        if (upType == 3 && !isIntToVideo(adzInfo) && (adzInfo.adzType == 1 || isVideoToInt(adzInfo))) {
            AdsPublicReportUtil.handleAdsLevel("inters_show_level");
        } else if (upType == 4 && !isIntToVideo(adzInfo) && (adzInfo.adzType == 1 || isVideoToInt(adzInfo))) {
            AdsPublicReportUtil.handleAdsLevel("inters_click_level");
        } else if (upType == 16 && (adzInfo.adzType == 4 || isIntToVideo(adzInfo))) {
            AdsPublicReportUtil.handleAdsLevel("video_click_level");
        }
         /*
        展示和点击按新事件广告位统计次数
         */
        String showCode = "";
        // Shows and clicks are counted under the new-event adzCode. When that code differs and has
        // a config, a minimal AdzInfo holding only the limit, code and types is used for counting.
        if (upType == 3 || upType == 4) {
            showCode = AdsPublicReportUtil.getNewEventAdzCode(adzInfo);
        } else {
            showCode = adzInfo.adzCode;
        }
        AdzInfo childConfig = adzInfo;
        if (!TextUtils.equals(showCode, adzInfo.adzCode)) {
            AdzBaseConfig adsConfig = DauAdzManager.getInstance().getAdsConfig(showCode);
            if (adsConfig != null) {
                childConfig = new AdzInfo();
                childConfig.timesLimit = adsConfig.timesLimit;
                childConfig.adzCode = adsConfig.adzCode;
                childConfig.adzType = adsConfig.adzType;
                childConfig.adzUnionType = adsConfig.adzUnionType;
            }
        }
        // Counts only for adzUnionType 3 and upTypes 1 to 4, when a limit is set and is not
        // "0,0,0,0". For example, adzType 1, code "INT1" and upType 3 give the key "1_INT1_all_2".
        if(adzInfo.adzUnionType == 3){
            if (childConfig.timesLimit != null && !TextUtils.equals(childConfig.timesLimit, "0,0,0,0") && (upType == 1
                    || upType == 2 || upType == 3 || upType == 4)) {
                ShowCountUtil.getInstance().setNumCount(childConfig.adzType + "_" + showCode + "_all_" + (upType - 1));
            }
        }

    }

    /**
     * Runs on the main looper. Each message's what is the adzCodeNum that postShowTimeOut used as
     * its key in mDisplayingConfig.
     */
    class ShowTimeoutHandler extends Handler {

        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * A null config, meaning the code number was never posted, is ignored. Otherwise it sends
         * the bannerType analytics event and then server event 24.
         */
        private void notifyShowTimeout(AdzInfo adzInfo) {
            if (adzInfo != null) {
                MaxReportManager.this.adsOnNewEvent(AdConstants.bannerType, adzInfo, "", false);
                MaxReportManager.this.reportShowTimeOut(adzInfo);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Looks the config up by msg.what. The entry is not removed here, so a later post for
            // the same code replaces it.
            notifyShowTimeout(MaxReportManager.this.mDisplayingConfig.get(msg.what));
        }
    }

    private void reportShowTimeOut(AdzInfo adzInfo) {
        // Server event 24 marks a show that did not arrive within the timeout.
        HashMap<String, Object> hashMap = getReportMap(adzInfo, 24);
        AdsShowManager.getInstance().updateSceneAdzCode(hashMap, 24, adzInfo.adzCode);
        AdEventReporter.getInstance().reportEventSever(hashMap);
    }

    /**
     * Removes every pending message with this what. If none is queued, nothing happens.
     */
    public void removeShowTimeOut(int adzCodeNum) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(adzCodeNum);
        }
    }

    public void reportVideoCompleted(String adzId, String mainId) {
        // Only the first completion after a show is reported, and the next show report re-arms the
        // flag.
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(adzId, 16, mainId);
    }

    /**
     * Same once-per-show rule as the two-argument version, also passing the creative id to the
     * report.
     */
    public void reportVideoCompleted(String adzId, String creativeId, String mainId) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(adzId, 16, 0, null, 0, creativeId, mainId, false, 0, "");
    }

    /**
     * Records the start time and clears the load-failure flag before reporting. The request report
     * also refreshes the cached child config for this id.
     */
    public void reportRequestAd(String adzId, String mainId) {
        admobChildRequestTimeConfig.put(adzId, System.currentTimeMillis());
        reportRequestFailMap.put(adzId, false);
        reportSever(adzId, 1, mainId);

    }

    /**
     * Clears the show-failure flag and passes the elapsed milliseconds since the request. Without
     * a recorded request, time stays 0 and no fillTime is added.
     */
    public void reportRequestAdScucess(String adId, String mainId) {
        reportShowFailMap.put(adId, false);
        long time = 0;
        if (admobChildRequestTimeConfig.containsKey(adId) && admobChildRequestTimeConfig.get(adId) != null) {
            Long childTime = admobChildRequestTimeConfig.get(adId);
            time = System.currentTimeMillis() - childTime;
        }
        reportSever(adId, 2, time, mainId);
    }

    /**
     * Same flag clearing and fill-time computation as the two-argument version, also passing the
     * creative id.
     */
    public void reportRequestAdScucess(String adId, String creativeId, String mainId) {
        reportShowFailMap.put(adId, false);
        long time = 0;
        if (admobChildRequestTimeConfig.containsKey(adId) && admobChildRequestTimeConfig.get(adId) != null) {
            Long childTime = admobChildRequestTimeConfig.get(adId);
            time = System.currentTimeMillis() - childTime;
        }
        reportSever(adId, 2, time, null, 0, creativeId, mainId, false, 0, "");
    }

    /**
     * Same as the other fill reports, also passing the inline-install flag, which type 0
     * API-platform units store for their show report.
     */
    public void reportRequestAdSuccess(String adId, String creativeId, String mainId, boolean canOnlineInstal) {
        reportShowFailMap.put(adId, false);
        long time = 0;
        if (admobChildRequestTimeConfig.containsKey(adId) && admobChildRequestTimeConfig.get(adId) != null) {
            Long childTime = admobChildRequestTimeConfig.get(adId);
            time = System.currentTimeMillis() - childTime;
        }
        reportSever(adId, 2, time, null, 0, creativeId, mainId, canOnlineInstal, 0, "");
    }

    public void reportRequestAdError(String adId, int errorCode, String errorMsg, String mainId) {

        // Reports a load failure once per request. The server report (upType 23) is sent only when
        // the online switch parses as true, and the analytics event 6 only when sampling allows
        // it.
        if (reportRequestFailMap.containsKey(adId) && reportRequestFailMap.get(adId)) {
            return;
        }
        reportRequestFailMap.put(adId, true);
        long time = 0;
        if (admobChildRequestTimeConfig.containsKey(adId) && admobChildRequestTimeConfig.get(adId) != null) {
            Long childTime = admobChildRequestTimeConfig.get(adId);
            time = System.currentTimeMillis() - childTime;
        }
        if (ValueConverter.toBooleanOrDefault(CommonConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            reportSever(adId, 23, time, mainId, errorCode, errorMsg);
        }

        if (StatisticFilter.getInstance().isAdReportSampled()) {
            adsOnNewEventError(adId, 6, errorCode, errorMsg, mainId);
        }
    }

    public void reportShowAdAdError(String adId, int errorCode, String errorMsg, String mainId) {

        // Reports a show failure once per fill, as server upType 26 with no duration plus
        // analytics event 7.
        if (reportShowFailMap.containsKey(adId) && reportShowFailMap.get(adId)) {
            return;
        }
        reportShowFailMap.put(adId, true);
        reportSever(adId, 26, 0, mainId, errorCode, errorMsg);
        adsOnNewEventError(adId, 7, errorCode, errorMsg, mainId);
    }

    /**
     * Reads only the cached config, so nothing is sent for an id that was never requested.
     */
    public void adsOnNewEventError(String adzId, int eventType, int errorCode, String errorMsg, String mainId) {
        AdzInfo adzInfo = getChildConfig(mainId, adzId, false);
        if (adzInfo == null) {
            return;
        }
        HashMap<String, Object> hashMap = createBaseNewEvent(adzInfo);
        final String eventKey = AdConstants.stringList[eventType];
        hashMap.put("", "max");//平台标识
        hashMap.put("adzErrorCode", errorCode);
        hashMap.put("adzErrorMsg", errorMsg);
        hashMap.put("is_pplat", false);
        hashMap.putAll(StatisticFilter.getInstance().buildGameInfo());
        AnalyticsEvents.logEventWithParams(eventKey, hashMap, 1, 4);
    }

    /**
     * Runs only for event types that canReportCreativeId allows, except fill (2), and only when
     * the real platform id is 998. Extras are looked up by the first comma-separated virId, and
     * reports other than shows drop the failed-creative field.
     */
    private void putAdVantaApiMessage(@NonNull AdzInfo adzInfo, @NonNull HashMap<String, Object> hashMap, int type) {
        if (AdsShowManager.getInstance().canReportCreativeId(type) && 2 != type) {
            log(" putAdVantaApiMessage virId " + adzInfo.virId);
            log(" putAdVantaApiMessage adVantaCreativeIdMap " + adVantaCreativeIdMap);
            if (AdsShowManager.getInstance().getRealPlatId(adzInfo.platformId) == 998 && adzInfo.virId.split(",").length >= 1) {
                HashMap<String, Object> adVantaCreativeId = adVantaCreativeIdMap.get(ValueConverter.toStringOrDefault(adzInfo.virId.split(",")[0], ""));
                log(" putAdVantaApiMessage adVantaCreativeIdMap " + adVantaCreativeId);
                if (null != adVantaCreativeId) {
                    hashMap.putAll(adVantaCreativeId);
                    if (type != 3) {
                        hashMap.remove("fail_advanta_creative_id");//非展示上报时去掉失败素材id
                        log(" putAdVantaApiMessage hashMap " + adVantaCreativeId);
                    }
                }
            }
        }
    }

    /**
     * Prefixes every message with TAG so entries from this class can be filtered in the debug log.
     */
    private void log(String log) {
        LogUtil.LogD(TAG + log);
    }

}
