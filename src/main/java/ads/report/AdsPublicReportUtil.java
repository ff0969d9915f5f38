/*
 * Builds the key-value maps that describe an ad slot for reporting, and counts clicks per ad code
 * to send milestone events. The two "ads report" builders copy the slot's identifiers and reserved
 * fields, add a scene code, and then merge in shared device and user fields through
 * addAdsCommonParams. The two "event" builders add the app id, platform ids and both resolved and
 * raw ad codes, without the shared fields. handleAdsLevel keeps a persistent click counter keyed
 * by the ad code and, when the count hits a milestone, reports the matching level to three
 * analytics helpers.
 */
package ads.report;

import androidx.annotation.NonNull;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.HashMap;

import analytics.StatisticHelper;
import analytics.AppsFlyerFacade;
import analytics.FirebaseHelper;

import ads.AppUtils;
import ads.AdsShowManager;
import ad.dau.DauAdzManager;
import ad.dau.ShowAdsManager;
import app.ads.config.AdzInfo;
import app.ads.config.AdzBaseConfig;

/**
 * 广告公共上报的工具
 */
public class AdsPublicReportUtil {

    private static final String TAG = "AdsPublicReportUtil";

    /**
     * Click milestones, paired by index with ADS_CLICK_LEVELS. Both arrays must stay the same
     * length, because the index found here is used to read the other array.
     */
    private static final int[] ADS_CLICK_NUMBERS = new int[]{
            1, 3, 5, 10, 20, 50, 100, 200, 500, 1000
    };

    private static final int[] ADS_CLICK_LEVELS = new int[]{
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10
    };

    private void log(String msg) {
    }

    //region 公共参数

    /**
     * 添加adsReport包共用的参数上报数据
     */
    public static void addAdsCommonParams(@NonNull HashMap<String, Object> jsonObject) {
        jsonObject.put("sdkVer", 2.84);
        jsonObject.put("device_memory_size", AppUtils.getDevMemory());
        jsonObject.put("life_first", AppUtils.isNewUser());
        jsonObject.put("error_msg", "");
        AppUtils.putApiSourceMessage(jsonObject);
    }
    //endregion 公共参数

    //region 聚合广告的上报模版
    public static HashMap<String, Object> newMediationAdsReportParamsMap(AdzBaseConfig adzInfo) {
        HashMap<String, Object> params = new HashMap<>(32);
        params.put("adzType", adzInfo.adzType);
        params.put("adzId", adzInfo.adzId);
        params.put("adIdVals", adzInfo.adzUnionIdVals);
        params.put("setId", adzInfo.setId);
        params.put("flowGroupId", adzInfo.flowGroupId);
        params.put("rotaId", adzInfo.rotaId);
        params.put("adzReserved", adzInfo.adzReserved);
        params.put("setReserved", adzInfo.setReserved);
        params.put("flowGroupReserved", adzInfo.flowGroupReserved);
        params.put("rotaReserved", adzInfo.rotaReserved);
        params.put("scene", AdsShowManager.getInstance().getSceneAdzCode(adzInfo.adzCode));
        // Merges the device, new-user and API-source fields into the same map, so the returned map
        // carries both slot and device data.
        AdsPublicReportUtil.addAdsCommonParams(params);
        return params;
    }

    /**
     * Mediation variant of the event map: the platform id comes from the argument, pplatid is
     * fixed at 0, and no common params are added.
     */
    public static HashMap<String, Object> newMediationEventReportParamsMap(AdzBaseConfig adzInfo, int adzPlatId) {
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("appId", DauAdzManager.getInstance().appId);
        params.put("adzId", adzInfo.adzId);
        params.put("platId", adzPlatId);
        params.put("pplatid", 0);
        // adzCode holds the code as resolved by ShowAdsManager, while special_adzcode keeps the
        // configured code, so both can be compared downstream.
        params.put("adzCode", ShowAdsManager.getInstance().getCurrentShowAdsCode(adzInfo.adzCode));
        String key = adzInfo.adzCode;
        params.put("special_adzcode", key);

        params.put("setId", adzInfo.setId);
        params.put("flowGroupId", adzInfo.flowGroupId);
        params.put("rotaId", adzInfo.rotaId);
        return params;
    }
//endregion 聚合广告的上报模版

    //region 广告上报除打点数据外的参数
    public static HashMap<String, Object> newAdsReportParamsMap(AdzInfo adzInfo, int fillSourceType, int top_plat) {
        // fillSourceType is reported as upType and top_plat as isSubPlat. Unlike the mediation
        // map, this map also includes platform and parent-platform ids.
        HashMap<String, Object> params = new HashMap<>(32);
        params.put("adzType", adzInfo.adzType);

        params.put("platformId", adzInfo.platformId);
        params.put("adzPlat", adzInfo.adzPlat);
        params.put("adzId", adzInfo.adzId);
        // Here adIdVals comes from virId, whereas the mediation map takes it from adzUnionIdVals.
        params.put("adIdVals", adzInfo.virId);
        params.put("setId", adzInfo.setId);
        params.put("flowGroupId", adzInfo.flowGroupId);
        params.put("rotaId", adzInfo.rotaId);
        params.put("adzReserved", adzInfo.adzReserved);
        params.put("setReserved", adzInfo.setReserved);
        params.put("flowGroupReserved", adzInfo.flowGroupReserved);
        params.put("rotaReserved", adzInfo.rotaReserved);
        params.put("upType", fillSourceType);

        params.put("isSubPlat", top_plat);
        params.put("pPlatId", adzInfo.pPlatId);
        params.put("scene", AdsShowManager.getInstance().getSceneAdzCode(adzInfo.adzCode));
        addAdsCommonParams(params);
        return params;
    }
    //endregion

    /**
     * 根据正常的广告逻辑，转换成广告上报里的广告位码
     */
    public static String getNewEventAdzCode(@NonNull AdzInfo adzInfo) {
        // Also used by newEventParamsMap for its adzCode field.
        return ShowAdsManager.getInstance().getCurrentShowAdsCode(adzInfo.adzCode);
    }

    //region 上报广告的事件

    /**
     * 广告事件上报的公共参数
     */
    public static HashMap<String, Object> newEventParamsMap(AdzInfo adzInfo) {
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("appId", DauAdzManager.getInstance().appId);
        params.put("adzId", adzInfo.adzId);
        params.put("platId", adzInfo.platformId);
        params.put("pplatid", adzInfo.pPlatId);
        params.put("adzCode", getNewEventAdzCode(adzInfo));
        params.put("special_adzcode", adzInfo.adzCode);

        params.put("setId", adzInfo.setId);
        params.put("flowGroupId", adzInfo.flowGroupId);
        params.put("rotaId", adzInfo.rotaId);
        return params;
    }
    //endregion

    /**
     * 根据广告的广告位码判断是否是从插屏切换到视频
     */
    public static boolean isIntToVideo(AdzInfo adzInfo) {
        return ShowAdsManager.getInstance().isIntToVideo(adzInfo.adzCode);
    }

    /**
     * 根据广告的广告位码判断是否是从视频切换到插屏
     */
    public static boolean isVideoToInt(AdzInfo adzInfo) {
        return ShowAdsManager.getInstance().isVideoToInt(adzInfo.adzCode);
    }

    /**
     * 累计单个广告位码的点击数，达到指定次数时上报对应的点击等级
     */
    public static void handleAdsLevel(String adzCode) {
        // The counter is stored under the ad code itself, and a missing key reads as 0, so the
        // first click stores 1 and reaches level 1.
        int clickNum = SharedPreferencesUtil.getInstance().getInt(adzCode, 0);
        clickNum += 1;
        // The new count is saved before any milestone check, so clicks between milestones are
        // still counted.
        SharedPreferencesUtil.getInstance().setInt(adzCode, clickNum);
        // -1 marks "no milestone"; only positive levels trigger a report.
        int click_level = -1;
        // Exact equality means only the click that lands on a milestone fires. For example, the
        // 10th click matches index 3 and reports level 4, and clicks after 1000 report nothing.
        for (int i = 0; i < ADS_CLICK_NUMBERS.length; i++) {
            if (clickNum == ADS_CLICK_NUMBERS[i]) {
                click_level = ADS_CLICK_LEVELS[i];
                break;
            }
        }
        if (click_level > 0) {
            onEventByAdsClickNum(adzCode, click_level);
        }
    }

    /**
     * 上报单个广告位码的点击等级事件
     */
    private static void onEventByAdsClickNum(String adzCode, int level) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", level);
        // Sends the raw ad code as the event name, with the level as a parameter.
        StatisticHelper.trackEventSync(adzCode, params, 1);
        // For ad code "banner" at level 4, this builds "banner_4", which is sent to AppsFlyer and
        // Firebase.
        String event_name = adzCode + "_" + level;
        AppsFlyerFacade.reportEvent(event_name);
        FirebaseHelper.logEvent(event_name);
    }
}
