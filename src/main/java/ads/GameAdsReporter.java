/*
 * Turns ad lifecycle callbacks from the game side into server reports and analytics events, for ad
 * slots whose configs were registered with setAdConfig. reportServer parses the numeric type
 * string and routes it to one private reporter. Each reporter looks up the GameAdConfig by
 * adzCode, drops the event if none is registered, builds the shared fields in getBaseReportMap and
 * hands the map to AdEventReporter. Per-slot state lives in three concurrent maps: the config, the
 * time of the last request (used for fill time on load success) and whether the current show has
 * been clicked. A show resets the click flag, so only the first click after each show reaches the
 * server.
 */
package ads;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.ads.config.AdzBaseConfig;
import app.ads.config.GameAdConfig;
import ads.report.AdsPublicReportUtil;
import adsource.AdConstants;
import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;
import app.util3.AnalyticsEvents;
import app.util3.ValueConverter;

public class GameAdsReporter {
    private final String TAG = "GameAdsReportManager ";
    /**
     * Registered ad slot configs keyed by adzCode; filled only through setAdConfig.
     */
    private final ConcurrentHashMap<String, GameAdConfig> config = new ConcurrentHashMap<>();
    /**
     * Wall-clock millis of the last request report for each adzCode, read by getFillTime.
     */
    private final ConcurrentHashMap<String, Long> requestTime = new ConcurrentHashMap<>();
    /**
     * For each adzCode: false after a show, true after its first click; no entry means no show has
     * been seen.
     */
    private final ConcurrentHashMap<String, Boolean> clickMap = new ConcurrentHashMap<>();
    private volatile static GameAdsReporter mInstance;
    private final int platformId = 108;
    /**
     * Upper bound and fallback for the fill time, in seconds.
     */
    private final double limitTime = 300;

    public GameAdsReporter() {
    }

    public static GameAdsReporter getInstance() {
        if (mInstance == null) {
            synchronized (GameAdsReporter.class) {
                if (mInstance == null) {
                    mInstance = new GameAdsReporter();
                }
            }
        }
        return mInstance;
    }

    private void reportPrice(int upType, String requestId, String mPriceValue) {
        GameAdConfig adsConfig = getGameAdsConfig(requestId);
        if (adsConfig == null) {
            return;
        }

        // extra carries the price as a whole number of micros. A non-numeric value becomes 0 and
        // negatives are raised to 0. For "1500000" the bean gets 1.5 and showPrice is 1500000.0.
        long adValuePrice = ValueConverter.toLongOrDefault(mPriceValue, 0L);
        if (adValuePrice < 0) {
            adValuePrice = 0;
        }

        long priceInMicros = adValuePrice;

        AdRevenueReporter.AdRevenueBean bean = new AdRevenueReporter.AdRevenueBean(
                priceInMicros / 1000000.0,
                108,
                adsConfig.adzCode,
                "AdMobAdapter");
        bean.setPrecisionType(3);
        // AdRevenueReporter decides, using the slot's priceFilterMap, whether this price may be
        // reported; a refusal drops the event.
        if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(bean, adsConfig.priceFilterMap)) {
            return;
        }
        // A price of 0, including a parse failure, sends nothing to the server.
        if (priceInMicros <= 0) {
            return;
        }
        HashMap<String, Object> map = getBaseReportMap(adsConfig, upType);
        map.put("showPrice", ValueConverter.toDoubleOrDefault(priceInMicros, 0.0));
        map.put("priceType", 1);
        map.putAll(AdEventReporter.getInstance().getGameValueParam(adsConfig.adzCode));
        AdEventReporter.getInstance().reportEventSever(map);
    }

    private void adsOnAdClickNewEvent(AdzBaseConfig config, int reClick) {
        // Analytics click event; reClick is 0 for the first click after a show and 1 for repeats.
        HashMap<String, Object> map = createBaseNewEvent(config);
        map.put("jhsdk", "admob");
        map.put("reClick", reClick);
        map.putAll(AdEventReporter.getInstance().getGameValueParam(config.adzCode));

        AnalyticsEvents.logEventWithParams(AdConstants.stringList[3], map, 1, 4);
    }

    private void adsOnAdShowNewEvent(AdzBaseConfig config) {
        HashMap<String, Object> map = createBaseNewEvent(config);
        map.put("jhsdk", "admob");
        map.put("adz_type", config.adzType);
        map.putAll(AdEventReporter.getInstance().getGameValueParam(config.adzCode));
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[2], map, 1, 4);
    }

    /**
     * Fields shared by the analytics show and click events; pplatid is always 0 here.
     */
    private HashMap<String, Object> createBaseNewEvent(AdzBaseConfig config) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("appId", DauAdzManager.getInstance().appId);
        map.put("adzId", config.adzId);
        map.put("platId", platformId);
        map.put("pplatid", 0);
        map.put("adzCode", config.adzCode);
        map.put("setId", config.setId);
        map.put("flowGroupId", config.flowGroupId);
        map.put("rotaId", config.rotaId);
        return map;
    }

    private void reportRequestAd(int upType, String adzCode) {
        // Stamps the request time before reporting, so a later load success measures fill time
        // from this moment; an unregistered slot leaves no stamp.
        GameAdConfig baseConfig = getGameAdsConfig(adzCode);
        if (baseConfig == null) {
            return;
        }

        // 请求上报
        requestTime.put(adzCode, System.currentTimeMillis());

        HashMap<String, Object> reportMap = getBaseReportMap(baseConfig, upType);

        AdEventReporter.getInstance().reportEventSever(reportMap);
    }

    private void reportRequestAdSuccess(int upType, String adzCode) {
        GameAdConfig baseConfig = getGameAdsConfig(adzCode);
        if (baseConfig == null) {
            return;
        }
        // 加载成功上报
        HashMap<String, Object> reportMap = getBaseReportMap(baseConfig, upType);
        // Seconds since the matching request, clamped to limitTime.
        reportMap.put("fillTime", getFillTime(adzCode));

        // 加载成功上报
        AdEventReporter.getInstance().reportEventSever(reportMap);
    }

    private void reportShowAd(int upType, String adzCode) {
        GameAdConfig baseConfig = getGameAdsConfig(adzCode);
        if (baseConfig == null) {
            return;
        }
        // Resets the click flag so that the next click counts as the first one for this show.
        clickMap.put(adzCode, false);
        // 展示上报
        HashMap<String, Object> reportMap = getBaseReportMap(baseConfig, upType);
        reportMap.putAll(AdEventReporter.getInstance().getGameValueParam(baseConfig.adzCode));
        // The show report goes through the real-time path, unlike the other server reports in this
        // class.
        AdEventReporter.getInstance().reportEventSeverRealTime(reportMap);
        adsOnAdShowNewEvent(baseConfig);
    }

    private void reportClickAd(int upType, String adzCode) {
        GameAdConfig baseConfig = getGameAdsConfig(adzCode);
        Boolean aBoolean = clickMap.get(adzCode);
        // A click on an unregistered slot, or with no preceding show for this adzCode, is ignored.
        if (baseConfig == null || aBoolean == null) {
            return;
        }

        // 点击上报
        if (aBoolean) {
            adsOnAdClickNewEvent(baseConfig, 1);
            return;
        } else {
            clickMap.put(adzCode, true);
        }

        HashMap<String, Object> reportMap = getBaseReportMap(baseConfig, upType);
        // Click reports carry getGameParam, while show and price reports carry getGameValueParam
        // for the slot.
        reportMap.putAll(AdEventReporter.getInstance().getGameParam());

        AdEventReporter.getInstance().reportEventSever(reportMap);
        adsOnAdClickNewEvent(baseConfig, 0);

    }

    private HashMap<String, Object> getBaseReportMap(GameAdConfig baseConfig, int upType) {
        HashMap<String, Object> reportMap = new HashMap<>();
        reportMap.put("upType", upType);
        reportMap.put("adzType", baseConfig.adzType);
        reportMap.put("platformId", platformId);
        reportMap.put("adzId", baseConfig.adzId);
        reportMap.put("adIdVals", baseConfig.adzUnionIdVals);
        reportMap.put("setId", baseConfig.setId);
        reportMap.put("flowGroupId", baseConfig.flowGroupId);
        reportMap.put("rotaId", baseConfig.rotaId);
        reportMap.put("adzReserved", baseConfig.adzReserved);
        reportMap.put("setReserved", baseConfig.setReserved);
        reportMap.put("flowGroupReserved", baseConfig.flowGroupReserved);
        reportMap.put("rotaReserved", baseConfig.rotaReserved);
        // scene comes from AdsShowManager for this adzCode; AdsPublicReportUtil then adds the
        // common fields to the same map.
        reportMap.put("scene", AdsShowManager.getInstance().getSceneAdzCode(baseConfig.adzCode));
        AdsPublicReportUtil.addAdsCommonParams(reportMap);
        return reportMap;
    }

    private Double getFillTime(String adzCode) {
        Long aLong = requestTime.get(adzCode);
        // A load 2.5 s after its request gives 2.5. No recorded request, a gap over 300 s or a
        // non-positive gap from a clock change gives 300.
        double cost = limitTime;
        if (aLong != null) {
            cost = (System.currentTimeMillis() - aLong) / 1000.0;
            if (cost <= 0 || cost > limitTime) {
                cost = limitTime;
            }
        }
        return cost;
    }

    private GameAdConfig getGameAdsConfig(String adzCode) {
        return config.get(adzCode);
    }

    public void reportServer(String upType, String adzCode, String extra) {
        // A non-numeric type parses to 0 and matches no case, so the event is dropped.
        int type = ValueConverter.toIntOrDefault(upType, 0);
        switch (type) {
            case 1: {
                reportRequestAd(type, adzCode);
                return;
            }
            case 2: {
                reportRequestAdSuccess(type, adzCode);
                return;
            }
            case 3: {
                reportShowAd(type, adzCode);
                // A show also sends a second server report with upType 6 for the same slot.
                reportGameAdsBack(6, adzCode);
                return;
            }
            case 4: {
                reportClickAd(type, adzCode);
                return;
            }
            case 22: {
                // For type 22 the extra argument is the price string in micros.
                reportPrice(type, adzCode, extra);
                return;
            }
            case 5: {
                reportGameAdsRequest(type, adzCode);
                return;
            }
        }
    }

    private void reportGameAdsBack(int upType, String adzCode) {
        GameAdConfig baseConfig = getGameAdsConfig(adzCode);
        if (baseConfig == null) {
            return;
        }

        HashMap<String, Object> reportMap = getBaseReportMap(baseConfig, upType);

        AdEventReporter.getInstance().reportEventSever(reportMap);

    }

    private void reportGameAdsRequest(int upType, String adzCode) {
        GameAdConfig baseConfig = getGameAdsConfig(adzCode);
        if (baseConfig == null) {
            return;
        }

        HashMap<String, Object> reportMap = getBaseReportMap(baseConfig, upType);

        AdEventReporter.getInstance().reportEventSever(reportMap);

    }

    public void setAdConfig(Object adzCode, GameAdConfig baseConfig) {
        // The key is the adzCode as a string. Empty keys and null configs are ignored, and a
        // repeated key replaces the earlier config.
        String key = ValueConverter.toStringOrDefault(adzCode, "");
        if (TextUtils.isEmpty(key) || (baseConfig == null)) {
            return;
        }
        config.put(key, baseConfig);
    }

    private void log(String tag) {
    }

}
