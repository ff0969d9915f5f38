/*
 * Builds ad event reports and sends them to the statistics service. reportEventSever first runs
 * isFilterAdsEventReport, which checks a build-test flag, the app id, the adz id and online-config
 * switches, and drops the event if any of them says so. A kept event goes on through
 * setAdDisplayParam (rewarded/interstitial hand-off to AdPlayMonitor) and addABTestParamMap (A/B
 * fields from DauAdzManager's adzMap). It is then stamped with upVer "4.0", serialized by GsonUtil
 * and queued under one event name. Online-config values are cached per key in a concurrent map,
 * and the getGameParam variants build game-info maps for callers to fill.
 */
package ad.dau;

import app.config.ConstantsLookup;

import android.text.TextUtils;

import com.common.common.CommonConfig;
import com.jh.utils.ActivityManagerUtil;
import com.jh.utils.AdPlayMonitor;

import gson.config.bean.local.AdzTag;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import analytics.StatisticFilter;
import analytics.NDStatisticHelper;

import app.util3.ValueConverter;

import ads.GsonUtil;
import ads.LogUtil;
import ads.AdsTestUtils;

public class AdEventReporter {
    private static final String EVENT_NAME = "ads_up_event"; //事件name
    private static final String UP_VER_KEY = "upVer"; //上报打点版本字段key
    private static final String UP_VER = "4.0"; //上报打点版本
    //配置开关，0 使用新的事件上报，非0 不上报
    private static int ads_up_newevent = -1;
    private volatile boolean isBuildTest = false;
    /**
     * Cache of online-config values keyed by parameter name; an empty lookup is stored as
     * "invalidValue" so CommonConfig is asked only once per key.
     */
    private final ConcurrentHashMap<String, String> onlineConfigParams = new ConcurrentHashMap<>();
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile AdEventReporter instance = null;

    private AdEventReporter() {
        // Read once at construction; when true, isFilterAdsEventReport drops every report.
        isBuildTest = ConstantsLookup.getAdsBoolean("IsBuildTest",false);
    }

    public static AdEventReporter getInstance() {
        if (instance == null) {
            synchronized (AdEventReporter.class) {
                // Second check under the lock stops two threads that both saw null from each
                // constructing an instance.
                if (instance == null) {
                    instance = new AdEventReporter();
                }
            }
        }
        return instance;
    }

    public void reportEventSever(HashMap<String, Object> hasMap) {
        // Filtering comes first, so dropped events never reach AdPlayMonitor or the A/B lookup.
        if (isFilterAdsEventReport(hasMap)) {
            return;
        }

        setAdDisplayParam(hasMap);

        // addABTestParamMap returns the same map it was given, so upVer and the A/B fields also
        // end up in the caller's map.
        HashMap<String, Object> adzMap = addABTestParamMap(hasMap);
        //埋点上报版本
        adzMap.put(UP_VER_KEY, UP_VER);
        String reportInfo = GsonUtil.toJson(adzMap);

        NDStatisticHelper.reportUserEvent(EVENT_NAME, reportInfo);
    }

    /**
     * The flush runs even when the filter dropped this event, pushing out whatever is already
     * queued.
     */
    public void reportEventSeverRealTime(HashMap<String, Object> hasMap) {
        reportEventSever(hasMap);
        //立刻上传事件
        NDStatisticHelper.flushEvents();
    }

    public HashMap<String, Object> getGameParam() {
        HashMap<String, Object> hasMap = StatisticFilter.getInstance().buildGameInfo();
        return hasMap;
    }

    public HashMap<String, Object> getGameParam(String saleScene) {
        HashMap<String, Object> hasMap = getGameParam();
        if (TextUtils.isEmpty(saleScene)) {
            return hasMap;
        }
        // Only the "SPLASH2" scene changes the map, renaming game_name to "home"; an empty scene
        // returns the base game info untouched.
        if (saleScene.equals("SPLASH2")) {
            hasMap.put("game_name", "home");
        }
        return hasMap;
    }

    public HashMap<String, Object> getGameValueParam(String saleScene) {
        HashMap<String, Object> hasMap = StatisticFilter.getInstance().buildGameInfo();
        if (TextUtils.isEmpty(saleScene)) {
            return hasMap;
        }
        // Both branches add main_game_name; for "SPLASH2" game_name and deputy_game_name are both
        // forced to "home".
        if (saleScene.equals("SPLASH2")) {
            hasMap.put("main_game_name", StatisticFilter.getInstance().getMainGameName());
            hasMap.put("game_name", "home");
            hasMap.put("deputy_game_name", "home");
        } else {
            hasMap.put("main_game_name", StatisticFilter.getInstance().getMainGameName());
            hasMap.put("deputy_game_name", StatisticFilter.getInstance().getGameName());
        }
        return hasMap;
    }


    private void setAdDisplayParam(HashMap<String, Object> hasMap) {
        int upType = ValueConverter.toIntOrDefault(hasMap.get("upType"), 0);
        int adzType = ValueConverter.toIntOrDefault(hasMap.get("adzType"), -1);
        int mediationType = ValueConverter.toIntOrDefault(hasMap.get("mediationType"), 0);
        // Example: upType 3, mediationType 0, adzType 4 goes to the monitor; a missing adzType
        // defaults to -1 and never matches.
        if (upType == 3 && mediationType == 0 && (adzType == 4 || adzType == 1)) {
            //激励视频广告、插屏广告
            AdPlayMonitor.getInstance().setReportParam(hasMap);
        }
    }

    /**
     * Returns true to drop the event. Checks run in order: test build, app id "999999", empty
     * adzId, global switch, main type list, then a per-ad-type list.
     */
    private boolean isFilterAdsEventReport(HashMap<String, Object> hasMap) {
        // Runs before every check, so it sees even events that are then dropped.
        ActivityManagerUtil.getInstance().triggerReportAdsEvent(hasMap);
        if (isBuildTest) {
            LogUtil.LogDByDebug("reportEventSever 自动化测试不上报数据 hasMap " + hasMap);
            return true;
        }

        String appId = ValueConverter.toStringOrDefault(hasMap.get("appId"), "");
        if (TextUtils.equals("999999", appId)) {
            LogUtil.LogDByDebug("reportEventSever id 999999 不上报数据 " + hasMap);
            return true;
        }

        String adzId = ValueConverter.toStringOrDefault(hasMap.get("adzId"), "");
        // Events without an adzId are never reported.
        if (TextUtils.isEmpty(adzId)) {
            return true;
        }

        // 新的上报由在线参数控制，默认开启新的上报
        if (ads_up_newevent == -1) {
            // -1 means "not read yet"; the online value is fetched on the first filtered report
            // and kept from then on.
            ads_up_newevent = ValueConverter.toInt(CommonConfig.getOnlineConfigParams("ads_up_newevent", 0));
        }

        // Any nonzero value turns off all reporting through this class; 0, the default, keeps it
        // on.
        if (ads_up_newevent != 0) {
            return true;
        }

        String upType = ValueConverter.toStringOrDefault(hasMap.get("upType"), "");
        if (TextUtils.isEmpty(upType)) {
            // Missing upType skips the type switches and reports the event.
            return false;
        }

        // 主开关关闭的type
        String value = getOnlineConfigParams("ad_message_report");
        // A comma list such as "3,20" drops events whose upType is exactly "3" or "20".
        value = ValueConverter.toStringOrDefault(value, "");
        if (!TextUtils.isEmpty(value)) {
            String[] types = value.split(",");
            for (String type : types) {
                if (TextUtils.equals(upType, type)) {
                    return true;
                }
            }
        }

        //细化开关
        int adzType = ValueConverter.toIntOrDefault(hasMap.get("adzType"), -1);
        //兼容广告开关类型
        if (TextUtils.equals(upType, "20")) {
            // For upType "20", timeType picks the ad type: 1 gives interstitial (1), 2 gives
            // banner (0), 3 gives rewarded (4); any other timeType reports the event without a
            // per-type check.
            int timeType = ValueConverter.toIntOrDefault(hasMap.get("timeType"), -1);
            switch (timeType) {
                //upType 20 时按 timeType 映射广告类型
                case 1: {
                    adzType = 1;//插屏
                    break;
                }
                case 2: {
                    adzType = 0;//Banner
                    break;
                }
                case 3: {
                    adzType = 4;//激励视频
                    break;
                }
                default: {
                    //默认不在上报类型中
                    return false;
                }
            }
        }

        // An absent adzType (-1) has no per-type switch, so the event is reported.
        if (adzType < 0) {
            return false;
        }

        String onlineConfigName = "";
        // adzTypes other than 0–4 and 7 leave the name empty and are reported.
        switch (adzType) {
            case 0: {
                //banner广告
                onlineConfigName = "banner_ad_message_report";
                break;
            }
            case 1: {
                //插屏类型广告
                onlineConfigName = "int_ad_message_report";
                break;
            }
            case 2: {
                //开屏类型广告
                onlineConfigName = "sp_ad_message_report";
                break;
            }
            case 3: {
                //原生类型广告
                onlineConfigName = "native_ad_message_report";
                break;
            }
            case 4: {
                //激励视频类型广告
                onlineConfigName = "rv_ad_message_report";
                break;
            }
            case 7: {
                //图标类型广告
                onlineConfigName = "icon_ad_message_report";
                break;
            }
        }

        if (TextUtils.isEmpty(onlineConfigName)) {
            return false;
        }

        // Example: rv_ad_message_report "20" with upType "20" and timeType 3 drops the event.
        String onlineConfigParams = getOnlineConfigParams(onlineConfigName);
        onlineConfigParams = ValueConverter.toStringOrDefault(onlineConfigParams, "");
        if (!TextUtils.isEmpty(onlineConfigParams)) {
            String[] split = onlineConfigParams.split(",");
            for (String type : split) {
                if (TextUtils.equals(upType, type)) {
                    return true;
                }
            }
        }

        // Logs only events that passed every filter.
        if (AdsTestUtils.getInstance().isOpenAdsTest) {
            LogUtil.LogDByDebug("reportEventSever " + hasMap);
        }

        return false;
    }

    /**
     * The argument is an online-config key name; the cache is consulted first.
     */
    private String getOnlineConfigParams(String adzId) {
        if (TextUtils.isEmpty(adzId)) {
            return "";
        }
        String cacheParam = onlineConfigParams.get(adzId);
        if (TextUtils.isEmpty(cacheParam)) {
            String param = CommonConfig.getOnlineConfigParams(adzId);
            if (TextUtils.isEmpty(param)) {
                // Sentinel so a missing key is not fetched again; it is turned back into "" on
                // later reads.
                onlineConfigParams.put(adzId, "invalidValue");
                return "";
            } else {
                onlineConfigParams.put(adzId, param);
                return param;
            }
        }
        return TextUtils.equals("invalidValue", cacheParam) ? "" : cacheParam;
    }

    private HashMap<String, Object> addABTestParamMap(HashMap<String, Object> hasMap) {
        int autoRotaId = ValueConverter.toInt(hasMap.get("rotaId"));
        // A rotaId of 0, or one not present in adzMap, returns the map unchanged.
        if (autoRotaId == 0 || !DauAdzManager.getInstance().adzMap.containsKey(autoRotaId)) {
            return hasMap;
        }
        AdzTag adzTag = DauAdzManager.getInstance().adzMap.get(autoRotaId);
        if (adzTag != null) {
            // Adds the rotation and group test labels of the matching AdzTag.
            hasMap.put("rotaTest", adzTag.getRotaTest());
            hasMap.put("groupTest", adzTag.getGroupTest());
        }
        return hasMap;
    }

    /**
     * Builds one tab per indent level, e.g. 2 gives two tabs.
     */
    private String getLevelStr(int intLevel) {
        String levelStr = "";
        for (int level = 0; level < intLevel; level++) {
            levelStr += "\t";
        }
        return levelStr;
    }

    /**
     * Pretty-prints JSON character by character: a newline after each opening bracket and comma,
     * and a newline before each closing bracket, which is indented at the reduced level.
     */
    private String responseFormat(String responseJson) {
        StringBuffer jsonForMatStr = new StringBuffer();
        int level = 0;
        for (int index = 0; index < responseJson.length(); index++) {

            char c = responseJson.charAt(index);

            // At the start of each new line inside a nesting level, the current indentation is
            // inserted first; level > 0 implies something was already appended, so charAt is in
            // range.
            if (level > 0 && '\n' == jsonForMatStr.charAt(jsonForMatStr.length() - 1)) {

                jsonForMatStr.append(getLevelStr(level));

            }
            switch (c) {
                case '{':
                case '[':

                    jsonForMatStr.append(c + "\n");

                    level++;

                    break;

                case ',':

                    jsonForMatStr.append(c + "\n");

                    break;

                case '}':
                case ']':

                    jsonForMatStr.append("\n");

                    // Decrementing before writing the indent aligns the closing bracket with the
                    // line that opened it.
                    level--;

                    jsonForMatStr.append(getLevelStr(level));

                    jsonForMatStr.append(c);

                    break;

                default:

                    jsonForMatStr.append(c);
                    break;
            }
        }
        return jsonForMatStr.toString();
    }
}
