/*
 * Tracks the life of ads served through child platforms and reports each stage: request, fill,
 * show, click, close, video completion, failures, bid prices and show timeouts. The public report
 * methods first update per-id state, such as request start times, once-only failure flags and show
 * times. They then pass through one private reportSever, which resolves the ad-zone config, builds
 * a parameter map with fields for that upType, sends it to the event server, and fires a matching
 * analytics event through adsOnNewEvent. Child configs are fetched from DauAdzManager only on a
 * request report (upType 1) and cached in localChildConfig; every other report reads only that
 * cache, so a request must be reported before later events for the same id can resolve. A
 * main-looper Handler posts delayed show-timeout messages keyed by the ad-zone code number, and a
 * show report cancels them.
 */
package ads.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import analytics.StatisticFilter;

import app.util3.AnalyticsEvents;
import app.util3.ValueConverter;

import adsource.AdConstants;

import ads.AdsShowManager;
import ads.LogUtil;

import ad.dau.DauAdzManager;
import ad.dau.AdEventReporter;

import ad.nativegame.ClickTracker;

import app.ads.config.AdzInfo;

import app.crypto.XorCodec;

import com.common.common.CommonConfig;

/**
 * Process-wide singleton. Its maps and flags hold the state that links one ad's request, show,
 * click and close reports.
 */
public class TradplusReportManager {
    private static final String TAG = "TradplusReportManager--";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile TradplusReportManager instance;

    /**
     * Request start time in milliseconds per pPlatId. Fill and failure reports use it to compute
     * fillTime and backTime.
     */
    private Map<String,Long> admobChildRequestTimeConfig = new HashMap<>();
    /**
     * Configs with a pending show timeout, keyed by ad-zone code number. That number is also the
     * Handler message what, so the handler can find the config again.
     */
    private Map<Integer,AdzInfo> mDisplayingConfig = new HashMap<>();
    /**
     * Bidding win and lose prices per ad source id. The next show report for that id attaches them
     * and then removes them.
     */
    private Map<String,Map<String,String>> childWinPriceMaps = new ConcurrentHashMap<>();
    /**
     * Configs resolved at request time, keyed by the two lookup strings joined together. Null
     * results are cached too, and they overwrite earlier entries.
     */
    private Map<String,AdzInfo> localChildConfig = new HashMap<>();
    /**
     * Upper cap, in seconds, for the fillTime and backTime values.
     */
    private final double limitTime = 300.0;

    /**
     * Holds at most one show record, made of a show time in seconds and the id. It is cleared on
     * each video show and consumed when the ad closes.
     */
    private HashMap<String,String> videoShowTimeMap = new HashMap<>();
    private HashMap<String,String> interShowTimeMap = new HashMap<>();
    /**
     * Creative id of the last show for each pPlatId.
     */
    private HashMap<String,String> creativeIdMap = new HashMap<>();
    /**
     * Armed by reportShowAd and cleared by the first click, so only one click per show reaches the
     * server. Later clicks send only an analytics event with reClick 1.
     */
    private boolean canReportClick = false;
    /**
     * Armed by reportShowAd and cleared by the first completion, so completion is reported at most
     * once per show.
     */
    private boolean canReportVideoCompleted = false;
    /**
     * One-shot child prices, keyed by pPlatId followed by idValue.
     */
    private HashMap<String, Double> priceMap = new HashMap<>();
    /**
     * True once a request failure has been reported for a pPlatId. reportRequestAd resets it to
     * false for the next request.
     */
    private Map<String,Boolean> reportRequestFailMap = new HashMap<>();
    /**
     * True once a show failure has been reported for a pPlatId. reportRequestAdScucess resets it,
     * so a show failure is reported at most once per fill.
     */
    private Map<String, Boolean> reportShowFailMap = new HashMap<>();



    private ShowTimeoutHandler mShowTimeoutHandler = new ShowTimeoutHandler();

    private TradplusReportManager(){

    }

    /**
     * Lazy double-checked creation. Only the first caller to pass the synchronized check builds
     * the instance.
     */
    public static TradplusReportManager getInstance() {
        if (instance == null) {
            synchronized (TradplusReportManager.class) {
                if (instance == null) {
                    instance = new TradplusReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fallback config lookup, keyed by idValue joined to itself, for example "abc" becomes
     * "abcabc". On a request it reads errorMainConfigs and caches the result, even a null one.
     * Otherwise it reads only localChildConfig.
     */
    private AdzInfo getErrorPlatChildConfig(String idValue,boolean isRequest){
        String pPlatId = idValue;
        if (isRequest) {
            AdzInfo adzInfo=DauAdzManager.getInstance().errorMainConfigs.get(pPlatId + idValue);
            localChildConfig.put(pPlatId + idValue, adzInfo);
            return adzInfo;
        }
        return localChildConfig.get(pPlatId + idValue);
    }

    public AdzInfo getChildConfig(String idValue,String pPlatId) {
        return getChildConfig(idValue, pPlatId, false);
    }

    /**
     * Resolves a config from DauAdzManager on a request, and from the local cache otherwise. If
     * the result is null, it falls back to getErrorPlatChildConfig. An empty pPlatId goes straight
     * to that fallback.
     */
    private AdzInfo getChildConfig(String idValue,String pPlatId,boolean isRequest){
        if(TextUtils.isEmpty(pPlatId)){
            return getErrorPlatChildConfig(idValue,isRequest);
        }
        // A null idValue becomes "" so the cache key never contains the text "null".
        if(idValue==null){
            idValue="";
        }
        //去除空格
        String trimPplat = pPlatId.replaceAll(" ",  "");

        AdzInfo adzInfo;
        if(isRequest){
            adzInfo = DauAdzManager.getInstance().getChildConfig(idValue, trimPplat);
            if(null == adzInfo){
                // Second lookup uses the trimmed id alone, without idValue.
                adzInfo = DauAdzManager.getInstance().tradplusChildConfigs.get(trimPplat);
            }
            localChildConfig.put(idValue + trimPplat, adzInfo);
        } else {
            adzInfo = localChildConfig.get(idValue + trimPplat);
        }

        if (adzInfo == null){
            adzInfo = getErrorPlatChildConfig(idValue,isRequest);
        }
        return adzInfo;
    }


    /**
     * One-shot read: the entry is removed, so a second call for the same key returns 0.0. It also
     * returns 0.0 when no price was saved.
     */
    public double getChildPrice(String idValue, String pPlatId){
        Double priceValue = priceMap.get(pPlatId + idValue);
        priceMap.remove(pPlatId + idValue);
        return priceValue == null ? 0.0d : priceValue;
    }

    /**
     * Resolves the config from the cache only, and arms a timeout only when the ad-zone code
     * number is positive. The delay comes from AdsShowManager based on the config's showTimeOut.
     */
    public void postShowTimeOut(String idValue, String pPlatId){
        AdzInfo adzInfo = getChildConfig(pPlatId, idValue);
        if (adzInfo == null){
            return;
        }
        int adzCodeNum = AdsShowManager.getInstance().getAdzCodeNum(adzInfo.adzCode);
        if (adzCodeNum > 0 && mShowTimeoutHandler != null) {
            mDisplayingConfig.put(adzCodeNum, adzInfo);
            mShowTimeoutHandler.sendEmptyMessageDelayed(adzCodeNum, AdsShowManager.getInstance().getShowOutTime(adzInfo.showTimeOut));
        }
    }

    /**
     * Removes every pending timeout message whose what equals this code number.
     */
    public void removeShowTimeOut(int adzCodeNum){
        if(mShowTimeoutHandler!=null) {
            mShowTimeoutHandler.removeMessages(adzCodeNum);
        }
    }

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whichever thread posted
     * the timeout.
     */
    class ShowTimeoutHandler extends Handler {
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the ad-zone code number used as the key in postShowTimeOut. The entry is
            // left in the map after firing.
            notifyShowTimeout(mDisplayingConfig.get(msg.what));
        }

        /**
         * A null config, meaning a code with no stored entry, is ignored. Otherwise it fires the
         * analytics event with AdConstants.bannerType as the event type and sends a server report
         * with upType 24.
         */
        private void notifyShowTimeout(AdzInfo adzInfo){
            if(adzInfo!=null){
                adsOnNewEvent(AdConstants.bannerType,adzInfo, "");
                reportShowTimeOut(adzInfo);
            }
        }
    }

    private void reportShowTimeOut(AdzInfo adzConfig){
        HashMap<String, Object> map = getReportMap(adzConfig,24);
        AdsShowManager.getInstance().updateSceneAdzCode(map, 24, adzConfig.adzCode);
        AdEventReporter.getInstance().reportEventSever(map);
    }


    /**
     * Every server report map is built with a fixed third argument of 6.
     */
    private HashMap<String, Object> getReportMap(AdzInfo adzInfo, int _upType_) {
        return AdsPublicReportUtil.newAdsReportParamsMap(adzInfo, _upType_, 6);
    }

    private HashMap<String, Object> createBaseNewEvent(AdzInfo adzConfig) {
        return AdsPublicReportUtil.newEventParamsMap(adzConfig);
    }

    private void saveCreativeId(String pPlatId,String creativeId){
        creativeIdMap.put(pPlatId,creativeId);
    }

    public String getCreativeId(String pPlatId){
        return creativeIdMap.get(pPlatId);
    }

    public void cleanCreativeId(String pPlatId){
        creativeIdMap.remove(pPlatId);
    }


    /**
     * An interstitial config flagged as int-to-video is reported as an ad show instead of
     * insert_show. The later putAll calls can overwrite keys set earlier, such as mode_difficulty.
     */
    private void adsOnInsertShowNewEvent(AdzInfo adzConfig,String creativeId) {
        if(isIntToVideo(adzConfig)){
            log(XorCodec.xorDecode(new byte[]{-75, -81, -107, -78, -88, -120, -77, -118, -75, -72, -71, -77, -4, -88, -82, -87, -71, -4, -67, -72, -81, -109, -78, -107, -78, -81, -71, -82, -88, -113, -76, -77, -85, -110, -71, -85, -103, -86, -71, -78, -88, -4, 56, 100, 81, 56, 100, 86, 58, 86, 121, -4, -75, -78, -81, -71, -82, -88, -125, -81, -76, -77, -85, -4, 56, 100, 86, 58, 86, 121, -4, -72, -66, -88, -125, -67, -72, -125, -81, -76, -77, -85}, new byte[]{ -36}));
            adsOnAdShowNewEvent(adzConfig, creativeId);
            return;
        }
        HashMap<String,Object> newEventCreate = createBaseNewEvent(adzConfig);
        newEventCreate.put("creative_id_sdk", creativeId);
        StatisticFilter gameStatisticsInfo = StatisticFilter.getInstance();
        // A game difficulty of -1 means none is set, so the field is omitted.
        if(gameStatisticsInfo.getGameDifficulty() != -1){
            newEventCreate.put("mode_difficulty", gameStatisticsInfo.getGameDifficulty());
        }
        log("insert_show creativeId: " + creativeId);
        if(!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            newEventCreate.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        newEventCreate.putAll(AdEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        newEventCreate.putAll(gameStatisticsInfo.getProperties());
        AnalyticsEvents.logEventWithParams("insert_show", newEventCreate,1,4);
    }

    /**
     * Unlike insert_show, this event carries no creative id and uses getGameParam with the ad-zone
     * code instead of the game value params.
     */
    private void adsOnInsertCloseNewEvent(AdzInfo adzConfig){
        HashMap<String,Object> newEventCreate = createBaseNewEvent(adzConfig);
        if(!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            newEventCreate.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        StatisticFilter gameStatisticsInfo = StatisticFilter.getInstance();
        if(gameStatisticsInfo.getGameDifficulty() != -1){
            newEventCreate.put("mode_difficulty", gameStatisticsInfo.getGameDifficulty());
        }
        newEventCreate.putAll(AdEventReporter.getInstance().getGameParam(adzConfig.adzCode));
        newEventCreate.putAll(gameStatisticsInfo.getProperties());
        AnalyticsEvents.logEventWithParams("insert_close", newEventCreate,1,4);
    }

    /**
     * reClick is 0 for the first, deduplicated click sent through reportSever, and 1 for repeat
     * clicks from reportClickAd after the click flag is used up.
     */
    private void adsOnClickNewEvent(AdzInfo adzConfig,String creativeId, int reClick){
        HashMap<String,Object> newEventCreate = createBaseNewEvent(adzConfig);
        newEventCreate.put("jhsdk", "tradplus");
        newEventCreate.put("creative_id_sdk", creativeId);
        newEventCreate.put("reClick", reClick);
        log("app_ad_click creativeId: " + creativeId + " reClick（0 去重之后的点击，1 未去重部分点击）：" + reClick);
        newEventCreate.putAll(AdEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[3], newEventCreate,1,4);
    }

    private void adsOnAdShowNewEvent(AdzInfo adzConfig,String creativeId) {
        HashMap<String,Object> newEventCreate = createBaseNewEvent(adzConfig);
        newEventCreate.put("jhsdk", "tradplus");
        newEventCreate.put("creative_id_sdk", creativeId);
        log("app_ad_show creativeId: " + creativeId);
        // An interstitial played as video is reported as adz_type 4. For example, adzType 1 with
        // isIntToVideo true gives 4.
        int adzType = adzConfig.adzType;
        if(isIntToVideo(adzConfig)){
            adzType = 4;
        }
        newEventCreate.put("adz_type", adzType);
        newEventCreate.putAll(AdEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));

        AnalyticsEvents.logEventWithParams(AdConstants.stringList[2], newEventCreate,1,4);
    }


    /**
     * The upType here is an analytics event type. reportSever passes its own upType minus 1, so
     * show 3 becomes 2 and click 4 becomes 3, while completion 16 is sent as 5. Other values log
     * nothing unless they equal AdConstants.bannerType.
     */
    public void adsOnNewEvent(int upType, AdzInfo adzConfig, String creativeId) {
        if(upType == 2) {
            // For shows, adzType 0 logs nothing and adzType 1 logs insert_show. Every other type
            // logs insert_show only for SPLASH2-prefixed codes or video-as-interstitial configs,
            // and the ad show event otherwise.
            switch (adzConfig.adzType) {
                case 0:
                    break;
                case 1:
                    adsOnInsertShowNewEvent(adzConfig, creativeId);
                    break;
                case 2:
                    if((!TextUtils.isEmpty(adzConfig.adzCode) && adzConfig.adzCode.startsWith("SPLASH2")) || isVideoToInt(adzConfig)){
                        adsOnInsertShowNewEvent(adzConfig, creativeId);
                    } else {
                        adsOnAdShowNewEvent(adzConfig, creativeId);
                    }
                    break;
                default:
                    if((!TextUtils.isEmpty(adzConfig.adzCode) && adzConfig.adzCode.startsWith("SPLASH2")) || isVideoToInt(adzConfig)){
                        adsOnInsertShowNewEvent(adzConfig, creativeId);
                    } else {
                        adsOnAdShowNewEvent(adzConfig, creativeId);
                    }
                    break;
            }
        } else if(upType == 5 || upType == AdConstants.bannerType) {
            HashMap<String, Object> map = createBaseNewEvent(adzConfig);
            map.put("jhsdk", "tradplus");
            map.putAll(StatisticFilter.getInstance().buildGameInfo());
            // The event name is taken from AdConstants.stringList at index upType.
            AnalyticsEvents.logEventWithParams(AdConstants.stringList[upType], map,1,4);
        } else if(upType == 3) {
            adsOnClickNewEvent(adzConfig, creativeId, 0);
        }
    }

    /**
     * errorPlat picks the event name from AdConstants.stringList: callers pass 7 for show failures
     * and 6 for request failures. The config is read from the cache only, so a failure with no
     * cached config is dropped.
     */
    public void adsOnNewEventError(String pPlatId, int errorPlat, int error_code, String error_msg, String adapterPlatform){
        AdzInfo adzInfo = getChildConfig(adapterPlatform, pPlatId, false);
        if (null == adzInfo) {
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(adzInfo);
        map.put("jhsdk", "tradplus");
        map.put("adzErrorCode", error_code);
        map.put("adzErrorMsg", error_msg);
        map.put("is_pplat", false);
        map.putAll(StatisticFilter.getInstance().buildGameInfo());
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[errorPlat], map,1,4);
    }

    private boolean isIntToVideo(AdzInfo adzInfo) {
        return AdsPublicReportUtil.isIntToVideo(adzInfo);
    }

    private boolean isVideoToInt(AdzInfo adzInfo) {
        return AdsPublicReportUtil.isVideoToInt(adzInfo);
    }

    public void saveChildPrice(String idValue, String pPlatId, double price) {
        // The key puts pPlatId first, matching getChildPrice; for example, "p" and "1" give "p1".
        // A later save replaces the earlier price.
        priceMap.put(pPlatId+ idValue, price);
    }

    /**
     * An empty source id is ignored. Locale.US keeps '.' as the decimal separator, and eight
     * decimals are kept, so 0.5 becomes "0.50000000". A later call for the same id replaces the
     * earlier prices.
     */
    public void saveBiddingPrice(String applovinadsourceid, double winPrice, double losePrice, int losePlat) {
        if (!TextUtils.isEmpty(applovinadsourceid)) {
            HashMap<String, String> priceMap = new HashMap<>(3);
            String winPriceStr = String.format(Locale.US, "%.8f", winPrice);
            String losePriceStr = String.format(Locale.US, "%.8f", losePrice);
            String losePlatStr = String.valueOf(losePlat);
            priceMap.put("winPrice", winPriceStr);
            priceMap.put("losePrice", losePriceStr);
            priceMap.put("losePlat", losePlatStr);
            childWinPriceMaps.put(applovinadsourceid, priceMap);
        }
    }

    public void reportVideoCompleted(String id, String creativeId, String adapterPlatform) {
        if(!canReportVideoCompleted){
            return;
        }
        // The flag is cleared before reporting, so a repeat call for the same show sends nothing.
        canReportVideoCompleted = false;
        reportSever(id,16, creativeId, adapterPlatform);
    }

    public void reportVideoCompleted(String pPlatId, String adapterPlatform) {
        if(!canReportVideoCompleted){
            return;
        }
        canReportVideoCompleted = false;
        reportSever(pPlatId, 16, adapterPlatform);
    }

    public void reportClickAd(String id, String creativeId, String adapterPlatform) {
        // Once the click flag is used up, only the analytics click event with reClick 1 is sent,
        // and nothing goes to the server.
        if(!canReportClick){
            AdzInfo adzInfo = getChildConfig(adapterPlatform, id);
            if(adzInfo==null){
                return;
            }
            adsOnClickNewEvent(adzInfo, creativeId, 1);
            return;
        }
        canReportClick = false;
        reportSever(id, 4, creativeId, adapterPlatform);
    }

    /**
     * Close handling depends on adzType. Type 2 sends insert_close only for SPLASH2 codes. Type 1
     * reports play time, then either video completion for int-to-video or insert_close. Type 4
     * reports play time and sends insert_close only for video-as-interstitial.
     */
    public void reportCloseAd(String pPlatId, String adapterPlatform) {
        AdzInfo adzConfig = getChildConfig(adapterPlatform, pPlatId);
        if(adzConfig==null){
            return;
        }
        if (adzConfig.adzType == 2) {
            if(!TextUtils.isEmpty(adzConfig.adzCode) && adzConfig.adzCode.startsWith("SPLASH2")){
                adsOnInsertCloseNewEvent(adzConfig);
            }
        } else if (adzConfig.adzType == 1) {
            reportInterCloseTime(adzConfig, pPlatId);
            if(isIntToVideo(adzConfig)){
                reportVideoCompleted(pPlatId, adapterPlatform);
            } else {
                adsOnInsertCloseNewEvent(adzConfig);
            }
        } else if(adzConfig.adzType == 4){
            reportVideoCloseTime(adzConfig, pPlatId);
            if(isVideoToInt(adzConfig)){
                adsOnInsertCloseNewEvent(adzConfig);
            }

        }
    }

    public void reportShowAd(String pPlatId, String creativeId, String adapterPlatform) {
        // Both flags are armed before the show report, so the first later click and completion for
        // this show are each reported once.
        canReportClick = true;
        canReportVideoCompleted = true;
        reportSever(pPlatId, 3, creativeId, adapterPlatform);
        saveCreativeId(pPlatId, creativeId);
    }

    public void reportRequestAd(String pPlatId, String adapterPlatform) {
        // Resetting the failure flag lets one failure be reported for this new request.
        reportRequestFailMap.put(pPlatId,false);
        admobChildRequestTimeConfig.put(pPlatId, System.currentTimeMillis());
        // upType 1 is the only report that looks up the config in DauAdzManager and caches it.
        // Reports that follow depend on that cached entry.
        reportSever(pPlatId, 1, adapterPlatform);
    }

    public void reportShowAdAdError(String pPlatId, int errorCode, String errorMsg, String adapterPlatform) {
        // Returns early when a show failure has already been reported since the last fill.
        if(reportShowFailMap.containsKey(pPlatId) && reportShowFailMap.get(pPlatId).booleanValue()){//已上报
            return;
        }
        reportShowFailMap.put(pPlatId, true);
        // Sent with time 0, so reportSever adds only the error fields for upType 26.
        reportSever(pPlatId, 26, 0, adapterPlatform, errorCode, errorMsg);

        adsOnNewEventError(pPlatId, 7, errorCode, errorMsg, adapterPlatform);
    }

    public void reportRequestAdError(String pPlatId, int errorCode, String errorMsg, String adapterPlatform) {
        //重复上报
        if(reportRequestFailMap.containsKey(pPlatId) && reportRequestFailMap.get(pPlatId).booleanValue()){//已上报
            return;
        }
        // The flag is set even when neither report below is sent, so the same request cannot
        // report a failure twice.
        reportRequestFailMap.put(pPlatId,true);
        long time = 0;
        // Without a recorded start, time stays 0 and reportSever adds no backTime or error fields.
        if (admobChildRequestTimeConfig.containsKey(pPlatId)) {
            Long cacheTime = admobChildRequestTimeConfig.get(pPlatId);
            time = System.currentTimeMillis() - cacheTime;
        }
        // The server report is sent only when the online parameter REPORT_REQUEST_AD_FAIL parses
        // as true. It defaults to false.
        if(ValueConverter.toBooleanOrDefault(CommonConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            reportSever(pPlatId, 23, time, adapterPlatform, errorCode, errorMsg);
        }

        // The analytics failure event is sent only when ad reports are sampled.
        if(!StatisticFilter.getInstance().isAdReportSampled()){
            return;
        }
        adsOnNewEventError(pPlatId, 6, errorCode, errorMsg, adapterPlatform);
    }

    public void reportRequestAdScucess(String pPlatId, String adapterPlatform) {
        // A new fill re-enables one show-failure report.
        reportShowFailMap.put(pPlatId, false);
        long time = 0;
        // Elapsed milliseconds since the request. For example, a request at 1000 ms and a fill at
        // 3500 ms give 2500, which reportSever sends as fillTime 2.5.
        if (admobChildRequestTimeConfig.containsKey(pPlatId)) {
            Long cacheTime = admobChildRequestTimeConfig.get(pPlatId);
            time = System.currentTimeMillis() - cacheTime;
        }
        reportSever(pPlatId, 2, time, adapterPlatform);
    }

    public void reportRequestAdScucess(String pPlatId,String creativeId, String adapterPlatform) {
        reportShowFailMap.put(pPlatId, false);
        long time = 0;
        if (admobChildRequestTimeConfig.containsKey(pPlatId)) {
            Long cacheTime = admobChildRequestTimeConfig.get(pPlatId);
            time = System.currentTimeMillis() - cacheTime;
        }
        reportSever(pPlatId, 2, time, null, 0, creativeId, adapterPlatform, 0, "");
    }

    public void reportPrice(String idValue, String price, String adapterPlatform) {
        // priceType 1 is what lets reportSever add showPrice and priceType for upType 22.
        reportSever(idValue, 22, price, 1, adapterPlatform);
    }

    /**
     * These overloads fill in defaults: time 0, a null price, priceType 0, an empty creative id,
     * and error 0 with an empty message.
     */
    private void reportSever(String idValue,int upType,String adapterPlatform) {
        reportSever(idValue,upType,0, adapterPlatform);
    }

    private void reportSever(String idValue,int upType,String creativeId,String adapterPlatform){
        reportSever(idValue, upType, 0, null, 0, creativeId, adapterPlatform, 0, "");
    }

    private void reportSever(String idValue,int upType,double time, String adapterPlatform) {
        reportSever(idValue, upType, time, null, 0, "", adapterPlatform, 0, "");
    }

    private void reportSever(String pPlatId, int upType, double time, String adapterPlatform, int error_code, String error_msg) {
        reportSever(pPlatId, upType, time, null, 0, "", adapterPlatform, error_code, error_msg);
    }

    private void reportSever(String pPlatId,int upType,String price,int priceType,String adapterPlatform) {
        reportSever(pPlatId, upType, 0, price, priceType,"", adapterPlatform, 0, "");
    }

    /**
     * Central report path. It resolves the config, with a fresh lookup only for upType 1, then
     * adds the fields for that upType. Next it updates the scene code and sends to the server,
     * fires the analytics event, and bumps the level counters.
     */
    private void reportSever(String idValue, int upType, double time, String price, int priceType, String creativeId, String adapterPlatform, int error_code, String error_msg){
        AdzInfo adzInfo = getChildConfig(adapterPlatform, idValue, upType == 1);
        if (adzInfo == null) {
            log("reportSever childConfig null idValue: " + idValue + " upType " + upType);
            return;
        }
        //视频当插屏上报
        if(upType == 16 && isVideoToInt(adzInfo)){
            log("视频当插屏 不上报 播放完成 childConfig " + adzInfo);
            return;
        }
        HashMap<String, Object> map = getReportMap(adzInfo, upType);

        // The last click position is attached only to clicks on adzType 0.
        if (upType == 4 && adzInfo.adzType == 0) {
            map.put("pos", ClickTracker.lastClickPosition);
        }
        // Price fields need both a price string and a non-zero priceType, and are added only for
        // upType 22.
        if (!TextUtils.isEmpty(price) && priceType != 0) {
            // 有价格和价格来源信息再上报
            if (upType == 22) {
                map.put("showPrice", ValueConverter.toDouble(price));
                map.put("priceType", priceType);
                map.putAll(AdEventReporter.getInstance().getGameValueParam(adzInfo.adzCode));
            }
        }

            // Converts milliseconds to seconds and clamps the result: a negative value becomes -1
            // and anything above 300 becomes 300. For example, 450000 ms gives 450, which is sent
            // as 300. A time of 0 adds no timing fields.
            if (time != 0) {
                double last = time / 1000;
                if (last < 0) {
                    last = -1;
                }
                if (last > limitTime) {
                    last = limitTime;
                }
                if (upType == 2 ) {
                    String longString = String.format(Locale.US, "%.1f", last);
                    map.put("fillTime",last);
                } else if(upType == 23){
                    // Error code is sent as a string, next to backTime.
                    map.put("backTime",last);
                    map.put("error_code", "" + error_code);
                    map.put("error_msg", error_msg);
                }

            }

        // Show-failure errors are added even when time is 0.
        if(upType == 26) {
            map.put("error_code", "" + error_code);
            map.put("error_msg", error_msg);
        }

        log(" upType : " + upType + " adzType : " + adzInfo.adzType + " idValue : " + idValue + " platformId:" + adzInfo.platformId + " pPlatId " + adzInfo.pPlatId + " adzId : " + adzInfo.adzId);
        // Shows get the game value params for this ad zone, while clicks and completions get the
        // general game params.
        if (upType == 3 || upType == 4 || upType == 16) {
            if (upType == 3) {
                map.putAll(AdEventReporter.getInstance().getGameValueParam(adzInfo.adzCode));
            } else {
                map.putAll(AdEventReporter.getInstance().getGameParam());
            }
        }
        // A show records its start time for the close-time report, cancels the pending show
        // timeout, and attaches any saved bidding prices once.
        if(upType == 3){
            if (4 == adzInfo.adzType){
                log("Tradplus 子平台 存储视频播放时间 ");
                // Clearing first leaves only this show's record, so an earlier show can no longer
                // be matched at close.
                videoShowTimeMap.clear();
                videoShowTimeMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                videoShowTimeMap.put("idValue",idValue);
            } else if (1 == adzInfo.adzType){
                log("Tradplus 子平台 存储插屏播放时间");
                interShowTimeMap.clear();
                interShowTimeMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                interShowTimeMap.put("idValue",idValue);
            }
            removeShowTimeOut(AdsShowManager.getInstance().getAdzCodeNum(adzInfo.adzCode));
            Map<String, String> priceMap = childWinPriceMaps.get(idValue);
            if (priceMap != null) {
                map.putAll(priceMap);
                childWinPriceMaps.remove(idValue);
            }
        }

        AdsShowManager.getInstance().updateSceneAdzCode(map, upType, adzInfo.adzCode);
        // Shows go through reportEventSeverRealTime; every other upType goes through
        // reportEventSever.
        if(upType == 3){
            AdEventReporter.getInstance().reportEventSeverRealTime(map);
        } else {
            AdEventReporter.getInstance().reportEventSever(map);
        }
        if(upType== 16) {
            adsOnNewEvent(5, adzInfo, "");
        } else {
            adsOnNewEvent(upType - 1, adzInfo, creativeId);
        }

        // Level counters: interstitial show and click count interstitials and
        // video-as-interstitial, but not int-to-video. Video completion counts videos and
        // int-to-video.
        if (upType == 3 && !isIntToVideo(adzInfo) && (adzInfo.adzType == 1 || isVideoToInt(adzInfo))) {
            AdsPublicReportUtil.handleAdsLevel("inters_show_level");
        } else if (upType == 4 && !isIntToVideo(adzInfo) && (adzInfo.adzType == 1 || isVideoToInt(adzInfo) )) {
            AdsPublicReportUtil.handleAdsLevel("inters_click_level");
        } else if (upType == 16 && (adzInfo.adzType == 4 || isIntToVideo(adzInfo))){
            AdsPublicReportUtil.handleAdsLevel("video_click_level");
        }
    }

    /**
     * Reports play time only when the stored show id matches this id. The record is cleared in
     * both branches, so each show is timed at most once. For example, a show at 100 s and a close
     * at 130 s give 30.
     */
    private void reportVideoCloseTime(AdzInfo adzInfo, String idValue) {

        String idValueList = "";
        if (videoShowTimeMap.containsKey("idValue")){
            idValueList = videoShowTimeMap.get("idValue");
        }
        if (!TextUtils.isEmpty(idValueList) && TextUtils.equals(idValueList, idValue)){
            long time = -1;
            // Without a stored show time, time stays -1 and reportPlayTime skips the report.
            if (videoShowTimeMap.containsKey("videoShowTime")){
                time = System.currentTimeMillis() / 1000 - ValueConverter.toLongOrDefault(videoShowTimeMap.get("videoShowTime"), 0);
                videoShowTimeMap.clear();
            }
            reportPlayTime(adzInfo, time);
        } else {
            videoShowTimeMap.clear();
        }
    }

    /**
     * Same matching and clearing rules as reportVideoCloseTime, applied to the interstitial show
     * record.
     */
    private void reportInterCloseTime(AdzInfo adzInfo, String idValue) {
        String idValueList = "";
        if (interShowTimeMap.containsKey("idValue")){
            idValueList = interShowTimeMap.get("idValue");
        }
        if (!TextUtils.isEmpty(idValueList) && TextUtils.equals(idValueList, idValue)){
            long time = -1;
            if (interShowTimeMap.containsKey("interShowTime")){
                time = System.currentTimeMillis() / 1000 - ValueConverter.toLongOrDefault(interShowTimeMap.get("interShowTime"), 0);
                interShowTimeMap.clear();
            }
            reportPlayTime(adzInfo, time);
        } else {
            interShowTimeMap.clear();
        }
    }

    /**
     * A negative time means no show time was matched and nothing is sent. Values above 3600
     * seconds are capped at 3600, then sent with upType 13 as itstCloseTime.
     */
    private void reportPlayTime(AdzInfo adzInfo, long time) {
        if (time < 0){ //未读取或存储 不上报
            return;
        }
        if (time > 3600){
            time = 3600;
        }
        HashMap<String, Object> map = getReportMap(adzInfo, 13);
        AdsShowManager.getInstance().updateSceneAdzCode(map, 13, adzInfo.adzCode);
        map.put("itstCloseTime", time);
        AdEventReporter.getInstance().reportEventSever(map);
    }


    /**
     * Every message is prefixed with TAG so all of this class's logs share one tag.
     */
    private void log(String msg) {
        LogUtil.LogD(TAG + msg);
    }

}
