/*
 * Shared base for ad-slot controllers: it indexes adapter classes by platform id, decides when
 * API-sourced ads may be requested or accepted, and sends slot events to the server. init must run
 * after the adapters list is set, because it reads static id fields from each class into four maps
 * that every lookup method uses. Request and show decisions share mutable state: showPrice,
 * nonApiShowCount, videoApiRequestEnabled and lastClickVideoTime, which subclasses and callers
 * update between calls. Each report builds a fresh parameter map from config and tags it with an
 * upType code before handing it to AdEventReporter.
 */
package app.bid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.utils.AdsBidType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

import ads.AdsShowManager;
import ads.mediation.AdApiIds;
import ads.mediation.BaseAdAdapter;
import ads.report.AdsPublicReportUtil;
import ad.dau.AdEventReporter;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzBaseConfig;
import app.util3.ValueConverter;
import ad.listeners.FullScreenAdListener;

public abstract class BaseAdController {
    /**
     * Upper bound, in seconds, for the fill and back times sent by the rota reports.
     */
    private final double limitTime = 300.0;
    private String TAG = "DAUBaseController";
    public AdzBaseConfig config;
    public AdzBaseConfig newConfig;
    public String AdType;
    public volatile BaseAdAdapter adapter;//正常匹配的当前adapter
    public volatile BaseAdAdapter mShowAdapter;// 展现阶段的adapter

    /**
     * Shows since the last API-platform show. -1 means no API ad has shown yet, so the interval
     * limit in canRequestApiAds does not apply until addNonApiShowCount first resets this to 0.
     */
    public int nonApiShowCount = -1;
    public List<Class<?>> adapters = null;
    /**
     * Filled only by setClassPlatIdMap. Each of these maps links a platform id to the adapter
     * class that declared it, with one map per field family: plain, C2S, BKS and S2S.
     */
    private HashMap<Integer, Class<?>> mAdapterPlatId = new HashMap<>();
    private HashMap<Integer, Class<?>> mAdapterC2SPlatId = new HashMap<>();
    private HashMap<Integer, Class<?>> mAdapterBKSPlatId = new HashMap<>();
    private HashMap<Integer, Class<?>> mAdapterS2SPlatId = new HashMap<>();
    private volatile boolean isPossiblyShowActivity = false;//当前的广告可能有Acitivity覆盖

    public int AdState = -1;//当前的广告状态 0 瀑布流广告填充
    public int STATE_WATERFALL_WIN = 0;//当前广告状态 瀑布流广告
    public int STATE_BIDDING_WIN = 1;//当前广告状态 bidding 广告

    /**
     * Milliseconds since the epoch, held as a double. reportRotaRequestAd resets it and the
     * no-argument reportRotaRequestAdSuccess reads it.
     */
    public double startRotaTime = System.currentTimeMillis();//开始拉取广告的时间
    public volatile boolean videoApiRequestEnabled;
    public volatile long lastClickVideoTime;

    private void log(String log) {
    }

    /**
     * Ids above 10000 are reduced by integer division, so 52103 becomes 521. The id is then
     * checked in S2S first, then C2S, then BKS. An id found in none of them yields WTF, and so
     * does any id before init has filled the maps.
     */
    public AdsBidType getPlatIdBidType(int platId){
        if (platId > 10000) {
            platId = platId / 100;
        }
        if (mAdapterS2SPlatId.containsKey(platId)) {
            return AdsBidType.S2S;
        } else if (mAdapterC2SPlatId.containsKey(platId)) {
            return AdsBidType.C2S;
        }  else if (mAdapterBKSPlatId.containsKey(platId)) {
            return AdsBidType.BKS;
        }
        return AdsBidType.WTF;
    }


    /**
     * Non-API platforms always pass, and so do adapters lacking either config. For API platforms
     * with a positive api_show_multiple and a positive showPrice, the adapter price must strictly
     * exceed showPrice times the multiple. With showPrice 2.0 and multiple 1.5, a price of 3.0 is
     * rejected and 3.1 is accepted. A missing or unparsable multiple falls back to -1, which skips
     * the check.
     */
    public boolean canLoadApiAds(@NonNull BaseAdAdapter adapter) {
        AdzBaseConfig adzBaseConfig = adapter.getAdzConfig();
        AdPlatConfig adPlatConfig = adapter.getAdPlatConfig();
        if (adzBaseConfig != null && adPlatConfig != null) {
            int adPlatId = AdsShowManager.getInstance().getRealPlatId(adPlatConfig.platId);
            if (!AdsShowManager.getInstance().isApiAdsPlat(adPlatId)) {
                return true;
            }
            double api_show_multiple = ValueConverter.toDoubleOrDefault(adzBaseConfig.customParams.get("api_show_multiple"), -1);//api填充倍率
            log(" canLoadApiAds api_show_multiple " + api_show_multiple);
            if (api_show_multiple > 0 && showPrice > 0) {
                boolean canLoadApiAds = adapter.getAdPrice() > showPrice * api_show_multiple;
                log(" canLoadApiAds api_show_multiple " + api_show_multiple + " showPrice " + showPrice + " canLoadApiAds " + canLoadApiAds);
                return canLoadApiAds;
            }
        }
        return true;
    }

    /**
     * Returns false in two cases. The first is when fewer than api_show_interval non-API shows
     * have happened since the last API show: with interval 3, a count of 2 blocks and a count of 3
     * passes. The second is adzType 4 with a positive api_show_delay while videoApiRequestEnabled
     * is still false. On success, an adzType 4 request also hands lastClickVideoTime to the
     * adapter, and any given adapter gets the reload flag set.
     */
    public boolean canRequestApiAds(int adPlatId, AdzBaseConfig adzBaseConfig, BaseAdAdapter adapter) {
        if (adzBaseConfig == null) {
            return true;
        }
        if (!AdsShowManager.getInstance().isApiAdsPlat(adPlatId)) {
            return true;
        }
        int api_show_interval = ValueConverter.toIntOrDefault(adzBaseConfig.customParams.get("api_show_interval"), -1);//api填充间隔数
        log(" canRequestApiAds api_show_interval " + api_show_interval + " nonApiShowCount " + nonApiShowCount);
        if (api_show_interval >= 1 && nonApiShowCount >= 0 && nonApiShowCount < api_show_interval) {
            log(" canRequestApiAds false api_show_interval 限制 " + "api_show_interval " + api_show_interval + " nonApiShowCount " + nonApiShowCount);
            return false;
        }
        if (adzBaseConfig.adzType == 4) {
            double api_show_delay = ValueConverter.toDoubleOrDefault(adzBaseConfig.customParams.get("api_show_delay"), -1);//api激励视频加载时机 单位秒
            // Converts seconds to milliseconds. The -1 default becomes -1000, which is not
            // positive, so the delay gate stays off.
            long show_delay_time = ValueConverter.toLongOrDefault(api_show_delay * 1000, -1L);

            if (!videoApiRequestEnabled && show_delay_time > 0) {
                log(" canRequestApiAds false api_show_delay 限制 " + "api_show_delay " + show_delay_time);
                return false;
            } else if (adapter != null) {
                adapter.setLastClickVideoTime(lastClickVideoTime);
            }
        }
        if (adapter != null) {
            adapter.setCanReloadApiVideo(true);
        }
        log(" canRequestApiAds true videoApiRequestEnabled " + videoApiRequestEnabled);
        return true;
    }

    /**
     * Called once per show. An API platform restarts the count at 0. Any other platform adds one,
     * but only once counting has started, so the count stays -1 until the first API show.
     */
    public void addNonApiShowCount(int adPlatId) {
        if (AdsShowManager.getInstance().isApiAdsPlat(adPlatId)) {
            nonApiShowCount = 0;
        } else if (nonApiShowCount >= 0) {
            nonApiShowCount = nonApiShowCount + 1;
        }
    }

    public void onAdCloseRequest() {

    }

    /**
     * Matches id 521 and, through integer division, any id from 52100 to 52199.
     */
    public boolean isOfflineAdPlatDistribConfig(AdPlatConfig config) {
        return config.platId == 521 || config.platId / 100 == 521;
    }

    /**
     * Must be called after adapters is set, since the lookup maps are built here and stay empty
     * otherwise.
     */
    public void init(Context ctx) {
        setClassPlatIdMap();
        if (config != null) {
            log(" adzCode " + config.adzCode + " 流量分组自定义参数 customParams ：" + config.customParams);
        }
    }

    /**
     * Returns a new map on each call. With a null config the map is empty, so the report carries
     * only upType. The key argument becomes platformId, and every caller shown passes 0.
     */
    private HashMap<String, Object> getHasMapParam(int key) {
        HashMap<String, Object> map = new HashMap<>();
        if (config != null) {
            map.put("adzType", config.adzType);
            map.put("platformId", key);
            map.put("adzId", config.adzId);
            map.put("setId", config.setId);
            map.put("flowGroupId", config.flowGroupId);
            map.put("rotaId", config.rotaId);
            map.put("adzReserved", config.adzReserved);
            map.put("setReserved", config.setReserved);
            map.put("flowGroupReserved", config.flowGroupReserved);
            map.put("rotaReserved", config.rotaReserved);
            AdsPublicReportUtil.addAdsCommonParams(map);
            String adZoneScene = AdsShowManager.getInstance().getSceneAdzCode(config.adzCode);
            map.put("scene", adZoneScene);
        }
        return map;
    }

    //向服务端发起上报
    private void reportEventSever(HashMap<String, Object> hashMap, int upType) {
        hashMap.put("upType", upType);
        AdEventReporter.getInstance().reportEventSever(hashMap);
    }

    public void reportBidderRequest() {
        reportEventSever(getHasMapParam(0), 14);
    }

    //广告位的请求
    public void reportPlatformRequest() {
        // Request and back reports are skipped when there is no config and for adzType 4. For
        // adzType 1 they also carry the game parameters.
        if (config == null) {
            return;
        }
        if (config.adzType == 4) {
            return;
        }
        HashMap<String, Object> hashMap = getHasMapParam(0);
        if (config.adzType == 1) {
            hashMap.putAll(AdEventReporter.getInstance().getGameParam());
        }
        reportEventSever(hashMap, 5);
    }

    //广告位的返回：
    public void reportPlatformBack() {
        if (config == null) {
            return;
        }
        if (config.adzType == 4) {
            return;
        }
        HashMap<String, Object> hashMap = getHasMapParam(0);
        if (config.adzType == 1) {
            hashMap.putAll(AdEventReporter.getInstance().getGameParam());
        }
        reportEventSever(hashMap, 6);
    }

    //广告位的点击：
    public void reportPlatformClick() {
        // Stored so that canRequestApiAds can hand the click time to adzType 4 adapters.
        lastClickVideoTime = System.currentTimeMillis();
        reportEventSever(getHasMapParam(0), 12);
    }

    //互动视频位的点击
    public void reportPlatformIconClick() {
        reportEventSever(getHasMapParam(0), 5);
    }


    //未请求到广告位的上报：
    public void reportReqOutAdFail() {
        reportEventSever(getHasMapParam(0), 11);
    }

    //热插请求上报
    public void reportRotaRequestAd() {
        // Resets the field that the no-argument reportRotaRequestAdSuccess reads, so this call
        // must come first.
        startRotaTime = System.currentTimeMillis();
        reportEventSever(getHasMapParam(0), 7);
    }

    //热插未返回上报
    public void reportRotaRequestAdFail(double startRotaTime) {

        // Uses the parameter as the start time, not the field. Elapsed milliseconds become seconds
        // capped at limitTime: 12,500 ms gives 12.5 and 400,000 ms gives 300.0.
        double fillTime = ((System.currentTimeMillis() - startRotaTime) / 1000.0);
        if (fillTime > limitTime) {
            fillTime = limitTime;
        }
        HashMap<String, Object> hashMap = getHasMapParam(0);
        hashMap.put("backTime", fillTime);
        reportEventSever(hashMap, 9);
    }

    //热插请求返回上报
    public void reportRotaRequestAdSuccess(double startRotaTime) {

        double fillTime = ((System.currentTimeMillis() - startRotaTime) / 1000.0);
        if (fillTime > limitTime) {
            fillTime = limitTime;
        }
        HashMap<String, Object> hashMap = getHasMapParam(0);
        hashMap.put("fillTime", fillTime);
        reportEventSever(hashMap, 21);
    }

    //热插请求返回上报
    public void reportRotaRequestAdSuccess() {
        double fillTime = ((System.currentTimeMillis() - startRotaTime) / 1000.0);
        if (fillTime > limitTime) {
            fillTime = limitTime;
        }
        HashMap<String, Object> hashMap = getHasMapParam(0);
        hashMap.put("fillTime", fillTime);
        reportEventSever(hashMap, 21);
    }

    public void reportVideoToIntBack() {
        HashMap<String, Object> hashMap = getHasMapParam(0);
        // Overwrites the scene that getHasMapParam derived from the slot code with a fixed value.
        hashMap.put("scene", "INTERSTITAL");
        reportEventSever(hashMap, 6);
    }

    public void reportVideoToIntRequest() {
        HashMap<String, Object> hashMap = getHasMapParam(0);
        hashMap.put("scene", "INTERSTITAL");
        reportEventSever(hashMap, 5);
    }

    //广告上一次展示的平台
    public void reportlLastAdShow() {
        reportEventSever(getHasMapParam(0), 8);
    }


    public boolean isPossiblyShowActivity() {
        return isPossiblyShowActivity;
    }

    public void setPossiblyShowActivity(boolean possiblyShowActivity) {
        isPossiblyShowActivity = possiblyShowActivity;
    }

    public int getRequestAdsCount() {
        return 0;
    }

    public void reSetConfig(AdzBaseConfig config) {
        this.config = config;
    }


    private void setClassPlatIdMap() {
        if (adapters ==null){
            return;
        }
        // Scans every declared field of each class but reads only the static ones, using
        // getInt(null). If several classes declare the same id, the last class in list order wins,
        // because each put replaces the earlier entry.
        for (Class cc:adapters){
            Field[] fields = cc.getDeclaredFields();
            if (fields == null || fields.length < 1) {
                continue;
            }
            for (Field field:fields){
                // Made accessible before the static check so that private static id fields can be
                // read too.
                field.setAccessible(true);
                if (!Modifier.isStatic(field.getModifiers())){
                   continue;
                }
                String fileName = field.getName();
                try {
                    switch (fileName) {
                        case "ADPLAT_ID":
                        case "ADPLAT_ID2":
                        case "ADPLAT_ID3":
                        case "ADPLAT_ID4":
                            mAdapterPlatId.put(field.getInt(null), cc);
                            break;
                        case "ADPLAT_C2S_ID":
                        case "ADPLAT_C2S_ID2":
                        case "ADPLAT_C2S_ID3":
                        case "ADPLAT_C2S_ID4":
                            mAdapterC2SPlatId.put(field.getInt(null), cc);
                            break;
                        case "ADPLAT_BKS_ID":
                        case "ADPLAT_BKS_ID2":
                        case "ADPLAT_BKS_ID3":
                        case "ADPLAT_BKS_ID4":
                            mAdapterBKSPlatId.put(field.getInt(null), cc);
                            break;
                        case "ADPLAT_S2S_ID":
                        case "ADPLAT_S2S_ID2":
                        case "ADPLAT_S2S_ID3":
                        case "ADPLAT_S2S_ID4":
                            mAdapterS2SPlatId.put(field.getInt(null), cc);
                            break;
                    }
                } catch (IllegalAccessException e) {
                    // unreadable field: skip it and keep scanning
                }
            }
        }
    }

    /**
     * A nonzero ortbId is used directly as the S2S key. Otherwise creativeType 0 maps to key 1,
     * creativeTypes 1 and 4 map to key 3, and any other value returns null.
     */
    public Class<?> getClassByOrtbMaterial(int ortbId, int creativeType) {
        if(ortbId!=0){
            return mAdapterS2SPlatId.get(ortbId);
        }
        if (creativeType == 0){
            return mAdapterS2SPlatId.get(1);
        }
        if (creativeType == 1 || creativeType == 4){
            return mAdapterS2SPlatId.get(3);
        }
        return null;
    }

    /**
     * Applies the same reduction for ids above 10000. An unmapped id that AdApiIds knows falls
     * back to the class registered under id 0; any other unmapped id returns null.
     */
    public Class<?> getClassByAdPlatId(int platId) {
        if (platId > 10000) {
            platId = platId / 100;
        }
        if (mAdapterPlatId.containsKey(platId)) {
            return mAdapterPlatId.get(platId);
        } else if(AdApiIds.getApiIds(platId)!=null){
            return mAdapterPlatId.get(0);
        }
        return null;
    }

    /**
     * Uses the same lookup order as getPlatIdBidType but returns the class instead of the bid
     * type.
     */
    public Class<?> getClassByBidAdPlatId(int platId) {
        if (platId > 10000) {
            platId = platId / 100;
        }
        if (mAdapterS2SPlatId.containsKey(platId)) {
            return mAdapterS2SPlatId.get(platId);
        } else if (mAdapterC2SPlatId.containsKey(platId)) {
            return mAdapterC2SPlatId.get(platId);
        } else if (mAdapterBKSPlatId.containsKey(platId)) {
            return mAdapterBKSPlatId.get(platId);
        } else {
            return null;
        }
    }

    /**
     * The price that canLoadApiAds compares against; zero or less turns that check off.
     */
    public volatile double showPrice;

    public void saveExploratoryPrice(double b_max) {

    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }

    /**
     * 获得某个广告的二价
     */
    public HashMap<String, Double> getIntVideoSecondPrice(BaseAdAdapter adapter) {
        return null;
    }

    public void setVideoApiRequestEnabled(boolean videoApiRequestEnabled) {
        this.videoApiRequestEnabled = videoApiRequestEnabled;
    }

    public void notifyTryShowResult(FullScreenAdListener.TryShowListener adListener, String adzCode, boolean success, String message, double b_max) {
        if (adListener == null) {
            return;
        }
        if (success) {
            // Copied once so that both reads of the volatile field see the same adapter. With no
            // adapter, the listener gets platform 0 and an empty network name.
            BaseAdAdapter mShowAdapter = this.mShowAdapter;
            adListener.onTryShowSuccess(adzCode, b_max, mShowAdapter == null ? 0 : mShowAdapter.getAdPlatId(), mShowAdapter == null ? "" : mShowAdapter.getLoadNetWorkName());
        } else {
            adListener.onTryShowFailed(adzCode, message);
        }
    }
}
