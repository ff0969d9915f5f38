/*
 * Reports the lifecycle of ad placements served through IronSource child platforms, both to the ad
 * event server (AdEventReporter) and as analytics events (AnalyticsEvents). The public entry
 * points for request, fill, show, click, completion, close, errors and price each feed the
 * nine-argument reportSever. That method resolves an AdzInfo through getChildConfig, which queries
 * DauAdzManager only at the request stage and caches the result, so reportRequestAd must come
 * first for each idValue and code pair. State passes between stages through shared fields:
 * one-shot click and completion flags armed by a show, show timestamps read back on close, and
 * saved bid prices attached to the next show. Show timeouts are delayed messages on a main-looper
 * Handler, keyed by the placement's numeric code and cancelled when a show is reported.
 */
package ads.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.common.common.CommonConfig;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;
import ad.nativegame.ClickTracker;
import ads.AdsShowManager;
import ads.LogUtil;
import analytics.StatisticFilter;
import adsource.AdConstants;
import app.ads.config.AdzInfo;
import app.util3.AnalyticsEvents;
import app.util3.ValueConverter;

public class IronsourceReportManager {

    private static final String TAG = "IronsourceReportManager--";

    /**
     * Cache of resolved configs, keyed by plat + adzCode or by plat + plat for the error-platform
     * fallback; entries can hold null because lookups store whatever they found.
     */
    private Map<String, AdzInfo> localChildConfig;
    /**
     * Armed by reportShowAd and cleared by the first reported click, so only one click per show
     * reaches the server.
     */
    private boolean canReportClick = false;
    /**
     * Armed by reportShowAd and cleared by the first completion report, so later completions for
     * the same show are ignored.
     */
    private boolean canReportVideoCompleted = false;
    private final double limitTime;
    /**
     * Holds at most two entries, "videoShowTime" (epoch seconds) and "idValue" (the code of the
     * shown video); it is rewritten on each video show and cleared when read.
     */
    private HashMap<String, String> videoShowTimeMap; //广告展示时间
    /**
     * Same layout as videoShowTimeMap, with "interShowTime" as the timestamp key, for interstitial
     * shows.
     */
    private HashMap<String, String> interShowTimeMap; //广告展示时间
    /**
     * Last creative id shown per idValue; written on every show and removed only through
     * cleanCreativeId.
     */
    private ConcurrentHashMap<String, String> creativeIdMap;

    /**
     * True once a request failure has been reported for a code; reportRequestAd resets it to
     * false, so each request cycle reports at most one failure.
     */
    private Map<String, Boolean> reportRequestFailMap; //请求失败上报
    /**
     * True once a show failure has been reported for a code; a successful fill resets it to false,
     * allowing one failure report per fill.
     */
    private Map<String, Boolean> reportShowFailMap; //展示失败上报

    private ShowTimeoutHandler mShowTimeoutHandler;
    /**
     * Config awaiting a show, keyed by the same numeric code used as the Message.what of its
     * timeout, so handleMessage can find it again.
     */
    private Map<Integer, AdzInfo> mDisplayingConfig;//展示中的广告
    /**
     * Request start time in epoch milliseconds per adzCode; fill and request-error reports
     * subtract it to get the elapsed time.
     */
    private Map<String, Long> admobChildRequestTimeConfig; //admob 请求时间 获取耗时
    /**
     * Formatted winPrice, losePrice and losePlat strings per key; a show report whose adzCode
     * matches the key copies them into its payload and then removes them.
     */
    private Map<String, Map<String, String>> childWinPriceMaps; //子平台ID对应赢家价格
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance.
     */
    private static volatile IronsourceReportManager instance;

    public static IronsourceReportManager getInstance() {
        if (instance == null) {
            synchronized (IronsourceReportManager.class) {
                if (instance == null) {
                    instance = new IronsourceReportManager();
                }
            }
        }
        return instance;
    }

    private IronsourceReportManager() {
        limitTime = 300.0;
        admobChildRequestTimeConfig = new HashMap<>();
        mDisplayingConfig = new HashMap<>();
        childWinPriceMaps = new ConcurrentHashMap<>();
        localChildConfig = new HashMap<>();
        videoShowTimeMap = new HashMap<>();
        interShowTimeMap = new HashMap<>();
        creativeIdMap = new ConcurrentHashMap<>();
        reportRequestFailMap = new HashMap<>(); //请求失败上报
        reportShowFailMap = new HashMap<>(); //展示失败上报
        mShowTimeoutHandler = new ShowTimeoutHandler();
    }

    /**
     * Runs on the main looper, so timeout callbacks and the reads of mDisplayingConfig happen on
     * the UI thread whichever thread posted them.
     */
    class ShowTimeoutHandler extends Handler {
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        private void notifyShowTimeout(AdzInfo adzConfig) {
            if (adzConfig == null) {
                return;
            }
            adsOnNewEvent(AdConstants.SHOW_TIMEOUT, adzConfig, "");
            reportShowTimeOut(adzConfig);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the numeric code posted by postShowTimeOut; if no config was stored
            // under it, the lookup gives null and notifyShowTimeout does nothing.
            notifyShowTimeout(mDisplayingConfig.get(msg.what));
        }
    }

    /**
     * Cancels every pending timeout message whose what equals adzCodeNum; codes with nothing
     * pending are a no-op.
     */
    public void removeShowTimeOut(int adzCodeNum) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(adzCodeNum);
        }
    }

    /**
     * 上报请求
     */
    public void reportRequestAd(String adzCode, String idValue) {
        // Resetting the failure flag reopens failure reporting for this cycle, and the timestamp
        // becomes the base for fillTime and backTime.
        reportRequestFailMap.put(adzCode, false);
        admobChildRequestTimeConfig.put(adzCode, System.currentTimeMillis());
        // mid 1 is the only stage that makes getChildConfig query DauAdzManager and fill the cache
        // used by every later stage.
        reportSever(adzCode, 1, idValue);
    }

    /**
     * 上报请求成功
     */
    public void reportRequestAdScucess(String adzCode, String idValue) {
        reportShowFailMap.put(adzCode, false);
        long startTime = 0;
        // Elapsed time stays 0 when no request was recorded, and reportSever skips the time fields
        // when time is 0. For example, a request at 1000 ms and a fill at 3500 ms give 2500,
        // reported as fillTime 2.5.
        if (admobChildRequestTimeConfig.containsKey(adzCode)
                && admobChildRequestTimeConfig.get(adzCode) != null) {
            startTime = admobChildRequestTimeConfig.get(adzCode);
            startTime = System.currentTimeMillis() - startTime;
        }
        reportSever(adzCode, 2, startTime,
                idValue);
    }

    /**
     * 上报请求成功(带creativeId)
     */
    public void reportRequestAdScucess(String adzCode, String creativeId, String idValue) {
        reportShowFailMap.put(adzCode, false);
        long startTime = 0;
        if (admobChildRequestTimeConfig.containsKey(adzCode)
                && admobChildRequestTimeConfig.get(adzCode) != null) {
            startTime = admobChildRequestTimeConfig.get(adzCode);
            startTime = System.currentTimeMillis() - startTime;
        }
        // Identical to the two-argument overload except that the creativeId is passed along, so it
        // can reach the creative_id field and the analytics event.
        reportSever(adzCode, 2, startTime, null, 0, creativeId, idValue, 0, "");
    }

    /**
     * 上报展示
     */
    public void reportShowAd(String adzCode, String creativeId, String idValue) {
        // Arming both flags here ties the one click report and the one completion report to the
        // most recent show.
        canReportClick = true;
        canReportVideoCompleted = true;
        reportSever(adzCode, 3, creativeId, idValue);
        saveCreativeId(idValue, creativeId);
    }

    /**
     * 上报点击
     */
    public void reportClickAd(String adzCode, String creativeId, String idValue) {
        // A repeat click with no new show skips the server and logs only an analytics click with
        // reClick 1; it is dropped completely if no cached config exists.
        if (!canReportClick) {
            AdzInfo adzInfo = getChildConfig(idValue, adzCode, false);
            if (adzInfo == null) {
                return;
            }
            adsOnClickNewEvent(adzInfo, creativeId, 1);
            return;
        }
        canReportClick = false;
        reportSever(adzCode, 4, creativeId, idValue);
    }

    public String getCreativeId(String idValue) {
        return creativeIdMap.get(idValue);
    }

    /**
     * 上报关闭
     */
    public void reportCloseAd(String adzCode, String idValue) {
        AdzInfo adzInfo = getChildConfig(idValue, adzCode, false);
        if (adzInfo == null) {
            return;
        }
        // Close handling depends on adzType: type 2 logs insert_close only for codes starting with
        // SPLASH2; type 1 reports the visible time and then either a completion (when treated as
        // video) or insert_close; type 4 reports the visible time and logs insert_close when the
        // video is treated as an interstitial.
        if (adzInfo.adzType == 2) {
            if (!TextUtils.isEmpty(adzInfo.adzCode)
                    && adzInfo.adzCode.startsWith("SPLASH2")) {
                adsOnInsertCloseNewEvent(adzInfo);
            }
        } else if (adzInfo.adzType == 1) {
            reportInterCloseTime(adzInfo, adzCode);
            if (isIntToVideo(adzInfo)) {
                reportVideoCompleted(adzCode, idValue);
            } else {
                adsOnInsertCloseNewEvent(adzInfo);
            }
        } else if (adzInfo.adzType == 4) {
            reportVideoCloseTime(adzInfo, adzCode);
            if (isVideoToInt(adzInfo)) {
                adsOnInsertCloseNewEvent(adzInfo);
            }
        }
    }

    /**
     * 计算并上报视频播放时间
     */
    private void reportVideoCloseTime(AdzInfo adzInfo, String idValue) {
        String idVideoValue = "";
        // The "idValue" entry holds the adzCode saved when the video was shown. If it is missing
        // or does not match, the stale map is cleared and no time is reported.
        if (videoShowTimeMap.containsKey("idValue")) {
            idVideoValue = videoShowTimeMap.get("idValue");
        }
        if (TextUtils.isEmpty(idVideoValue)
                || !TextUtils.equals(idVideoValue, idValue)) {
            videoShowTimeMap.clear();
            return;
        }
        long videoShowTime = -1;
        if (videoShowTimeMap.containsKey("videoShowTime")) {
            // Elapsed whole seconds since the show, for example a show at 1000 s and a close at
            // 1042 s give 42. The value stays -1 when no timestamp exists, and reportPlayTime
            // drops it.
            videoShowTime = System.currentTimeMillis() / 1000
                    - ValueConverter.toLongOrDefault(videoShowTimeMap.get("videoShowTime"), 0L);
            videoShowTimeMap.clear();
        }
        reportPlayTime(adzInfo, videoShowTime);
    }

    /**
     * 计算并上报插屏播放时间
     */
    private void reportInterCloseTime(AdzInfo adzInfo, String idValue) {
        String idVideoValue = "";
        if (interShowTimeMap.containsKey("idValue")) {
            idVideoValue = interShowTimeMap.get("idValue");
        }
        if (TextUtils.isEmpty(idVideoValue)
                || !TextUtils.equals(idVideoValue, idValue)) {
            interShowTimeMap.clear();
            return;
        }
        long interShowTime = -1;
        if (interShowTimeMap.containsKey("interShowTime")) {
            // Same calculation as the video path, using interShowTime; clearing the map afterwards
            // means a second close for the same show reports nothing.
            interShowTime = System.currentTimeMillis() / 1000
                    - ValueConverter.toLongOrDefault(interShowTimeMap.get("interShowTime"), 0L);
            interShowTimeMap.clear();
        }
        reportPlayTime(adzInfo, interShowTime);
    }

    /**
     * 播放完成上报
     */
    public void reportVideoCompleted(String adzCode, String idValue) {
        // Only the first completion after a show passes; later calls return until reportShowAd
        // re-arms the flag.
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(adzCode, 16, idValue);
    }

    /**
     * 播放完成上报(带creativeId)
     */
    public void reportVideoCompleted(String adzCode, String creativeId, String idValue) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        // The creativeId form of the completion report; it shares the flag with the other
        // overload, so a show yields one completion whichever overload is called.
        reportSever(adzCode, 16, 0, null, 0, creativeId, idValue, 0, "");
    }

    /**
     * 保存creativeId
     */
    private void saveCreativeId(String idValue, String creativeId) {
        creativeIdMap.put(idValue, creativeId);
    }

    /**
     * 清掉creativeId
     */
    public void cleanCreativeId(String idValue) {
        creativeIdMap.remove(idValue);
    }

    //保存子平台的赢输价格
    public void saveBiddingPrice(String idValue, double dWinPrice, double dLosePrice, int losePlat) {
        // Empty keys are ignored. Prices use Locale.US with eight decimals, so 0.5 becomes
        // "0.50000000" whatever the device locale.
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        HashMap<String, String> prices = new HashMap<String, String>(3);
        String winPrice = String.format(Locale.US, "%.8f", dWinPrice);
        String losePrice = String.format(Locale.US, "%.8f", dLosePrice);
        String loseplat = String.valueOf(losePlat);
        prices.put("winPrice", winPrice);
        prices.put("losePrice", losePrice);
        prices.put("losePlat", loseplat);

        // A later save under the same key replaces the earlier prices entirely.
        childWinPriceMaps.put(idValue, prices);
    }

    /**
     * 展示超时
     */
    public void postShowTimeOut(String adzCode, String idValue) {
        // Reads the cache only, so the placement must already have passed reportRequestAd;
        // otherwise no timeout is scheduled.
        AdzInfo adzInfo = getChildConfig(idValue, adzCode, false);
        if (adzInfo == null) {
            return;
        }
        int adzCodeNum = AdsShowManager.getInstance().getAdzCodeNum(adzInfo.adzCode);
        // A non-positive numeric code cannot serve as a message id here, so no timeout is posted.
        if (adzCodeNum <= 0 || mShowTimeoutHandler == null) {
            return;
        }
        // A second post for the same numeric code replaces the stored config; both pending
        // messages then resolve to the newer one.
        mDisplayingConfig.put(adzCodeNum, adzInfo);
        // The delay comes from AdsShowManager, based on the placement's showTimeOut setting.
        long delayMills = AdsShowManager.getInstance().getShowOutTime(adzInfo.showTimeOut);
        mShowTimeoutHandler.sendEmptyMessageDelayed(adzCodeNum, delayMills);
    }

    /**
     * 上报展示超时
     */
    private void reportShowTimeOut(AdzInfo adzInfo) {
        // mid 24 marks a show timeout; it goes only through the batched reportEventSever path.
        HashMap<String, Object> newMap = getReportMap(adzInfo, 24);
        AdsShowManager.getInstance().updateSceneAdzCode(newMap, 24, adzInfo.adzCode);
        AdEventReporter.getInstance().reportEventSever(newMap);
    }

    /**
     * 上报时间
     */
    private void reportPlayTime(AdzInfo adzInfo, long timeCount) {
        // Negative values mean no valid start time and are dropped. Values above 3600 are capped,
        // for example 5000 s is sent as 3600.
        if (timeCount < 0) {
            return;
        }
        if (timeCount > 3600) {
            timeCount = 3600;
        }
        HashMap<String, Object> newMap = getReportMap(adzInfo,
                13);
        // The duration is sent in seconds under itstCloseTime with mid 13.
        newMap.put("itstCloseTime", timeCount);
        AdsShowManager.getInstance().updateSceneAdzCode(newMap,
                13, adzInfo.adzCode);
        AdEventReporter.getInstance().reportEventSever(newMap);
    }

    private boolean isApiAdsPlat(int platform) {
        // Platform ids above 10000 carry two extra digits, so 52801 becomes 528 before the
        // comparison.
        if (platform > 10000) {
            platform = platform / 100;
        }
        return platform == 528;
    }

    private boolean isIntToVideo(AdzInfo config) {
        return AdsPublicReportUtil.isIntToVideo(config);
    }

    private boolean isVideoToInt(AdzInfo config) {
        return AdsPublicReportUtil.isVideoToInt(config);
    }

    private boolean isUnityPlat(int platform) {
        // Uses the same scaling as isApiAdsPlat: 64203 becomes 642, which matches.
        if (platform > 10000) {
            platform = platform / 100;
        }
        return platform == 642 || platform == 244;
    }

    /**
     * With use true, looks up DauAdzManager, then ironsourceChildConfigs by the space-stripped
     * code, and caches the result, even null, under plat + adzCode. With use false, reads the
     * cache only. Either way, a miss falls back to the error-platform config keyed by plat + plat.
     */
    private AdzInfo getChildConfig(String plat, String adzCode, boolean use) {
        if (TextUtils.isEmpty(adzCode)) {
            return getErrorPlatChildConfig(plat, use);
        }
        // Removing spaces makes "AB 1" and "AB1" share one cache entry and one DauAdzManager
        // lookup.
        adzCode = adzCode.replaceAll(" ", "");
        AdzInfo adzInfo = null;
        if (use) {
            adzInfo = DauAdzManager.getInstance().getChildConfig(plat, adzCode);
            if (adzInfo == null) {
                adzInfo = DauAdzManager.getInstance().ironsourceChildConfigs.get(adzCode);
            }
            localChildConfig.put(plat + adzCode, adzInfo);
        } else {
            adzInfo = localChildConfig.get(plat + adzCode);
        }
        if (adzInfo == null) {
            adzInfo = getErrorPlatChildConfig(plat, use);
        }
        return adzInfo;
    }

    private AdzInfo getErrorPlatChildConfig(String plat, boolean use) {
        AdzInfo adzInfo = null;
        // The fallback key is plat written twice, for example plat "7" gives "77". When use is
        // true it is cached even when the lookup returns null.
        String adzCode = plat + "" + plat;
        if (use) {
            adzInfo = DauAdzManager.getInstance().errorMainConfigs.get(adzCode);
            localChildConfig.put(adzCode, adzInfo);
        } else {
            adzInfo = localChildConfig.get(adzCode);
        }
        return adzInfo;
    }

    private HashMap<String, Object> getReportMap(AdzInfo adzInfo, int mid) {
        // The trailing 5 is passed unchanged to AdsPublicReportUtil with every report this class
        // builds.
        return AdsPublicReportUtil.newAdsReportParamsMap(adzInfo, mid, 5);
    }

    private HashMap<String, Object> createBaseNewEvent(AdzInfo config) {
        return AdsPublicReportUtil.newEventParamsMap(config);
    }

    /**
     * 加载失败上报
     */
    public void reportRequestAdError(String adzCode, int code, String msg, String idValue) {
        // Once a failure has been reported for this code, later failures are ignored until
        // reportRequestAd resets the flag.
        if (reportRequestFailMap.containsKey(adzCode)) {
            boolean reportRequestFail = reportRequestFailMap.get(adzCode);
            if (reportRequestFail) {
                return;
            }
        }
        reportRequestFailMap.put(adzCode, true);
        long startTime = 0;
        if (admobChildRequestTimeConfig.containsKey(adzCode)
                && admobChildRequestTimeConfig.get(adzCode) != null) {
            startTime = admobChildRequestTimeConfig.get(adzCode);
            startTime = System.currentTimeMillis() - startTime;
        }
        // The server report (mid 23) depends on the online parameter REPORT_REQUEST_AD_FAIL,
        // defaulting to false. The analytics event depends separately on ad-report sampling, so
        // either can be sent without the other.
        if (ValueConverter.toBooleanOrDefault(CommonConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            reportSever(adzCode, 23, startTime, idValue, code, msg);
        }
        if (!StatisticFilter.getInstance().isAdReportSampled()) { // 是否开放
            return;
        }
        adsOnNewEventError(adzCode, 6, code, msg, idValue);
    }

    /**
     * 展示失败上报
     */
    public void reportShowAdAdError(String adzCode, int code, String msg, String idValue) {
        // Same once-per-cycle rule as request failures, with reportRequestAdScucess resetting the
        // flag.
        if (reportShowFailMap.containsKey(adzCode)) {
            boolean reportShowFail = reportShowFailMap.get(adzCode);
            if (reportShowFail) {
                return;
            }
        }
        reportShowFailMap.put(adzCode, true);
        // mid 26 carries the error code and message; the time is 0, so no backTime is added.
        reportSever(adzCode, 26, 0, idValue, code, msg);
        adsOnNewEventError(adzCode, 7, code, msg, idValue);
    }

    public void reportPrice(String adzCode, String price, String idValue) {
        // priceType 1 is what lets reportSever attach showPrice for mid 22; a null or empty price
        // adds nothing.
        reportSever(adzCode, 22, price, 1, idValue);
    }

    private void reportSever(String adzCode, int mid, String idValue) {
        // The overloads below fill unused fields with defaults: time 0, null price, priceType 0,
        // empty creativeId, error code 0 and empty message.
        reportSever(adzCode, mid, 0, null, 0, "", idValue, 0, "");
    }

    private void reportSever(String adzCode, int mid, double time, String idValue) {
        reportSever(adzCode, mid, time, null, 0, "", idValue, 0, "");
    }

    private void reportSever(String adzCode, int mid, double time,
                             String idValue, int code, String msg) {
        reportSever(adzCode, mid, time, null, 0, "", idValue, code, msg);
    }

    private void reportSever(String adzCode, int mid, String creativeId, String idValue) {
        reportSever(adzCode, mid, 0, null, 0, creativeId, idValue, 0, "");
    }

    private void reportSever(String adzCode, int mid, String price,
                             int priceType, String idValue) {
        reportSever(adzCode, mid, 0, price, priceType, "", idValue, 0, "");
    }

    private void reportSever(String adzCode, int mid, double time,
                             String price, int priceType, String creativeId,
                             String idValue, int errorCode, String errorMsg) {
        // Only a request report (mid 1) resolves the config from DauAdzManager and caches it
        // under idValue + adzCode; every later stage reads that cache. A fill, show, click or
        // error for a pair that never passed through reportRequestAd finds nothing and is dropped
        // here.
        AdzInfo childConfig = getChildConfig(idValue, adzCode, (mid == 1));
        if (childConfig == null) {
            log("reportSever childConfig null idValue " + adzCode);
            return;
        }
        // A completion for a video treated as an interstitial is dropped before any server report
        // or analytics event.
        if (mid == 16 && isVideoToInt(childConfig)) {
            log("视频当插屏 不上报 播放完成 childConfig " + childConfig);
            return;
        }
        if (mid == 3
                && isUnityPlat(childConfig.platformId)) {
            // Shows on the two Unity-family platform ids set a persistent flag in
            // SharedPreferences.
            SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG", true);
        }
        HashMap<String, Object> newMap = getReportMap(childConfig, mid);
        if (mid == 4 && childConfig.adzType == 0) {
            //  广告展示位置
            newMap.put("pos", ClickTracker.lastClickPosition);
        }
        if (!TextUtils.isEmpty(price) && priceType != 0
                && mid == 22) {
            // The price string is converted to a double. Game-value parameters are added only for
            // price reports.
            newMap.put("showPrice", ValueConverter.toDouble(price));
            newMap.put("priceType", priceType);
            // 竞拍上报 game info
            newMap.putAll(AdEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        }
        if (time != 0) {
            // time is in milliseconds. It is converted to seconds, negatives become -1 and values
            // are capped at 300, for example 450000 ms gives 300. Only fill (fillTime) and request
            // error (backTime with error fields) use it.
            double reportTime = (time / 1000);
            if (reportTime < 0) {
                reportTime = -1;
            }
            if (reportTime > 300) {
                reportTime = 300;
            }
            if (mid == 2) {
                String timeStr = String.format(Locale.US, "%.1f", reportTime);
                newMap.put("fillTime", reportTime);
            } else if (mid == 23) {
                String timeStr = String.format(Locale.US, "%.1f", reportTime);
                newMap.put("backTime", reportTime);
                newMap.put("error_code", errorCode + "");
                newMap.put("error_msg", errorMsg);
            }
        }

        if (mid == 26) {
            newMap.put("error_code", errorCode + "");
            newMap.put("error_msg", errorMsg);
        }
        log(" upType : " + mid + " adzType : " + childConfig.adzType
                + " idValue : " + adzCode + " platformId:" + childConfig.platformId
                + " pPlatId " + childConfig.pPlatId
                + " adzId : " + childConfig.adzId);

        if (mid == 3 || mid == 4
                || mid == 16) {
            // Shows get game-value parameters for this placement; clicks and completions get the
            // general game parameters.
            if (mid == 3) {
                newMap.putAll(AdEventReporter.getInstance().getGameValueParam(childConfig.adzCode));
            } else {
                newMap.putAll(AdEventReporter.getInstance().getGameParam());
            }
        }
        if (mid == 3) {
            // Recording the show time and code here is what lets reportCloseAd later compute how
            // long a video or interstitial stayed on screen.
            if (4 == childConfig.adzType) {
                log("IronSource 子平台 存储视频播放时间 ");
                videoShowTimeMap.clear();
                videoShowTimeMap.put("videoShowTime",
                        String.valueOf(System.currentTimeMillis() / 1000));
                videoShowTimeMap.put("idValue", adzCode);
            } else if (1 == childConfig.adzType) {
                log("IronSource 子平台 存储插屏播放时间");
                interShowTimeMap.clear();
                interShowTimeMap.put("interShowTime",
                        String.valueOf(System.currentTimeMillis() / 1000));
                interShowTimeMap.put("idValue", adzCode);
            }
            // 展示，移除超时
            removeShowTimeOut(AdsShowManager.getInstance().getAdzCodeNum(childConfig.adzCode));
            // 胜价上报
            Map<String, String> prices = childWinPriceMaps.get(adzCode);
            // Saved bid prices go out once with the show that matches their key and are then
            // removed.
            if (prices != null) {
                newMap.putAll(prices);
                childWinPriceMaps.remove(adzCode);
            }
        }
        // creative_id is sent only for the platform matched by isApiAdsPlat and only when
        // non-empty.
        if (!TextUtils.isEmpty(creativeId) && isApiAdsPlat(childConfig.platformId)) {
            newMap.put("creative_id", creativeId);
        }
        AdsShowManager.getInstance().updateSceneAdzCode(newMap, mid, childConfig.adzCode);
        // Shows are sent through the real-time channel; every other stage uses the regular
        // reportEventSever path.
        if (mid == 3) {
            AdEventReporter.getInstance().reportEventSeverRealTime(newMap);
        } else {
            AdEventReporter.getInstance().reportEventSever(newMap);
        }
        if (mid == 16) {
            adsOnNewEvent(5, childConfig, "");
        } else {
            // Analytics ids are the mid minus one, so fill 2 maps to 1, show 3 to 2 and click 4 to
            // 3. adsOnNewEvent has branches only for 2, 3, 5 and AdConstants.SHOW_TIMEOUT.
            int newEventId = mid - 1;
            adsOnNewEvent(newEventId, childConfig, creativeId);
        }

        // Shows and clicks of interstitials, or of videos treated as interstitials but not
        // interstitials treated as video, update the interstitial level counters; completions of
        // videos, or of interstitials treated as video, update video_click_level.
        if (mid == 3
                && !isIntToVideo(childConfig)
                && (childConfig.adzType == 1
                || isVideoToInt(childConfig))) {
            AdsPublicReportUtil.handleAdsLevel("inters_show_level");
        } else if (mid == 4
                && !isIntToVideo(childConfig)
                && (childConfig.adzType == 1
                || isVideoToInt(childConfig))) {
            AdsPublicReportUtil.handleAdsLevel("inters_click_level");
        } else if (mid == 16
                && (childConfig.adzType == 4
                || this.isIntToVideo(childConfig))) {
            AdsPublicReportUtil.handleAdsLevel("video_click_level");
        }
    }

    /**
     * 统一上报事件
     */
    public void adsOnNewEvent(int type, AdzInfo adzInfo, String creativeId) {
        // adzInfo must not be null. For type 2, adzType 0 logs nothing; interstitials, SPLASH2
        // codes and videos treated as interstitials take the insert_show path, and every other
        // type logs app_ad_show.
        if (type == 2) {
            int adzType = adzInfo.adzType;
            if (adzType != 0) {
                if (adzType != 1
                        && (TextUtils.isEmpty(adzInfo.adzCode)
                        || !adzInfo.adzCode.startsWith("SPLASH2"))
                        && !isVideoToInt(adzInfo)) {
                    adsOnAdShowNewEvent(adzInfo, creativeId);
                } else {
                    adsOnInsertShowNewEvent(adzInfo, creativeId);
                }
            }
        } else if (type == 5 || type == AdConstants.SHOW_TIMEOUT) {
            HashMap<String, Object> newMap = createBaseNewEvent(adzInfo);
            newMap.put("jhsdk", "ironsource");
            newMap.putAll(StatisticFilter.getInstance().buildGameInfo());
            // The event name comes from AdConstants.stringList at index type, so type must be a
            // valid index into that list.
            AnalyticsEvents.logEventWithParams(AdConstants.stringList[type], newMap, 1, 4);
        } else if (type == 3) {
            adsOnClickNewEvent(adzInfo, creativeId, 0);
        }
    }

    private void adsOnAdShowNewEvent(AdzInfo adzInfo, String creativeId) {
        HashMap<String, Object> newMap = createBaseNewEvent(adzInfo);
        newMap.put("jhsdk", "ironsource");
        newMap.put("creative_id_sdk", creativeId);
        log("app_ad_show creativeId: " + creativeId);
        boolean isVideoMode = isIntToVideo(adzInfo);
        // An interstitial treated as video is reported with adz_type 4.
        newMap.put("adz_type", isVideoMode ? 4 : adzInfo.adzType);
        newMap.putAll(AdEventReporter.getInstance().getGameValueParam(adzInfo.adzCode));
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[2], newMap, 1, 4);
    }

    private void adsOnClickNewEvent(AdzInfo adzInfo, String creativeId, int clickOnly) {
        HashMap<String, Object> newMap = createBaseNewEvent(adzInfo);
        newMap.put("jhsdk", "ironsource");
        newMap.put("creative_id_sdk", creativeId);
        // reClick is 0 for the first click after a show (through adsOnNewEvent) and 1 for repeat
        // clicks logged by reportClickAd.
        newMap.put("reClick", clickOnly);
        log("app_ad_click creativeId: " + creativeId + " reClick（0 去重之后的点击，1 未去重部分点击）：" + clickOnly);
        newMap.putAll(AdEventReporter.getInstance().getGameValueParam(adzInfo.adzCode));
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[3], newMap, 1, 4);
    }

    private void adsOnInsertCloseNewEvent(AdzInfo adzInfo) {
        HashMap<String, Object> newMap = createBaseNewEvent(adzInfo);
        // inter_name is added only when DauAdzManager holds a non-empty interstitial name;
        // mode_difficulty is added only when the difficulty is not -1.
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            newMap.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            newMap.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        newMap.putAll(AdEventReporter.getInstance().getGameParam(adzInfo.adzCode));
        newMap.putAll(StatisticFilter.getInstance().getProperties());
        String eventName = "insert_close";
        AnalyticsEvents.logEventWithParams(eventName, newMap, 1, 4);
    }

    private void adsOnInsertShowNewEvent(AdzInfo adzInfo, String creativeId) {
        // 插屏当视频时不上报插屏, 只上报视频
        if (isIntToVideo(adzInfo)) {
            log("adsOnInsertShowNewEvent isIntToVideo true 不上报 insert_show 上报 app_ad_show");
            adsOnAdShowNewEvent(adzInfo, creativeId);
            return;
        }

        // Unlike app_ad_show, this event carries no jhsdk field but does add inter_name,
        // difficulty and the StatisticFilter properties.
        HashMap<String, Object> newMap = createBaseNewEvent(adzInfo);
        newMap.put("creative_id_sdk", creativeId);
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            newMap.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        log("insert_show creativeId: " + creativeId);
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            newMap.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        newMap.putAll(AdEventReporter.getInstance().getGameValueParam(adzInfo.adzCode));
        newMap.putAll(StatisticFilter.getInstance().getProperties());
        String eventName = "insert_show";

        AnalyticsEvents.logEventWithParams(eventName, newMap, 1, 4);
    }

    public void adsOnNewEventError(String adzCode, int stateName, int error_code, String error_msg, String idValue) {
        // Uses the cache only, so errors for a pair that never made a request produce no event.
        AdzInfo childConfig = getChildConfig(idValue, adzCode, false);
        if (childConfig == null) {
            return;
        }
        HashMap<String, Object> newMap = createBaseNewEvent(childConfig);
        newMap.put("jhsdk", "ironsource");
        newMap.put("adzErrorCode", error_code);
        newMap.put("adzErrorMsg", error_msg);
        newMap.put("is_pplat", false);
        newMap.putAll(StatisticFilter.getInstance().buildGameInfo());
        // stateName indexes AdConstants.stringList: this class passes 6 for request failures and 7
        // for show failures.
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[stateName], newMap, 1, 4);
    }

    private void log(String msg) {
        // Every message is prefixed with TAG so this class's log lines can be filtered together.
        LogUtil.LogD(TAG + msg);
    }
}
