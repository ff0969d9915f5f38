/*
 * Keeps the current game and analytics context within the process. trackEvent samples UI and
 * game-behaviour events by the device's stored user ratio, and keeps play counters in
 * SharedPreferences per game, per mode and per level. It also remembers the current game, mode,
 * level, difficulty and video name, adds recent network status to selected events, and records the
 * last ordinary event for platform 1. The last-event filter list comes from the online parameter
 * last_event_filter. It is loaded in the constructor and reloaded on app_home and app_run.
 */
package analytics;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.android.volley.RequestStatusRecord;
import com.android.volley.toolbox.Volley;
import com.common.common.CommonConfig;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config2.OnlineConfig;
import app.crypto.XorCodec;
import Oies.AppInfoCache;
import app.util3.AppHelper;
import app.util3.SdkLog;
import app.util3.ValueConverter;

public class StatisticFilter {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile StatisticFilter instance = null;
    private String lastEvent;
    private HashMap<String, Object> lastEventParams;

    private String gameName;
    private String modeName;
    private int modeLevel;
    /**
     * 0 means not loaded yet; getUserRatio fills it from storage or with a new random value.
     */
    private int userRatio = 0;
    private String videoName;
    /**
     * -1 until a start-type event supplies mode_difficulty.
     */
    private int gameDifficulty = -1;
    /**
     * Raw text of the last applied last_event_filter, so an unchanged value is not split again.
     */
    private String lastFilterConfig = "";
    /**
     * Replaced wholesale by parseProperties. getProperties returns this same map.
     */
    private final HashMap<String, Object> properties = new HashMap(4);

    private StatisticFilter() {
        loadEventFilter();
    }

    // 在线参数
    // ，分割的过滤事件列表
    private List<String> eventFilterList;

    // 不记录为最后事件的游戏事件
    private final List<String> gamingEvents = Arrays.asList(
            "gaming",
            "mode_gaming",
            "level_gaming",
            "app_run",
            "ui_open",
            "ui_close",
            "element_use",
            "game_background"
    );

    // 用于记录当前视频名的视频事件
    private final List<String> videoEvents = Arrays.asList(
            "video_show",
            "video_click",
            "video_play",
            "video_success",
            "video_unable",
            "",
            "video_fail"
    );

    // 不记录为最后事件的支付事件
    private final List<String> payEvents = Arrays.asList(
            "pay_show",
            "pay_click",
            "pay_success",
            "pay_fail",
            "resume_request",
            "resume_success",
            "subscriptions_cancel",
            "subscriptions_over",
            "subscriptions_renew"
    );

    // 不记录为最后事件的广告事件
    private final List<String> adEvents = Arrays.asList(
            XorCodec.decode(new byte[] {}, new byte[] {}),
            "ads_revenue",
            XorCodec.decode(new byte[] {}, new byte[] {}),
            XorCodec.decode(new byte[] {}, new byte[] {}),
            "ad_success_duration",
            XorCodec.decode(new byte[] {}, new byte[] {}),
            "inters_show_level",
            "inters_click_level",
            "video_click_level",
            "Insertads_all",
            "Insertads_select",
            "Insertads_show",
            "Insertads_nonet",
            "Insertads_nonet_permission",
            "stay_ad",
            "stay_ads_show",
            "stay_ads_click",
            "stay_ads_destory",
            "stay_receiver",
            "stay_service",
            "staty_activity",
            "stay_permission"

    );

    // 不记录为最后事件的app生命周期事件
    private final List<String> appEvents = Arrays.asList(
            "app_open",
            "start_act",
            "game_act",
            "app_home",
            "app_run_level",
            "app_close",
            "app_foreground",
            "app_background",
            "start_act_exception",
            XorCodec.decode(new byte[] {}, new byte[] {}),
            "app_permisssion_agree",
            "get_config",
            "ads_revenue",
            "ads_user_value"
    );

    // 需要同步网络状态的事件
    private final List<String> netEvents = Arrays.asList(
            "app_open",
            "insert_select",
            "insert_show",
            "insert_close",
            "video_click",
            "video_play",
            "video_success",
            "video_fail",
            XorCodec.decode(new byte[] {}, new byte[] {}),
            XorCodec.decode(new byte[] {}, new byte[] {}),
            "click_ad_cover_view",
            "terminate_ad_activity",
            "block_auto_popup_ad",
            "report_exception_vc_activity",
            "max_init_event",
            "app_exception",
            "user_feedback",
            "ad_game_reward"
    );

    // 加载
    private void loadEventFilter() {
        // Only a non-empty value that differs from the last applied one replaces the list. An
        // empty or missing parameter keeps the previous list rather than clearing it. For example,
        // "a, b ,c" becomes [a, b, c].
        String last_event_filter = OnlineConfig.getString("last_event_filter");
        // 如果不是同一个就更新eventFilterList
        if (!TextUtils.isEmpty(last_event_filter) && !last_event_filter.equals(lastFilterConfig)){
            if (!TextUtils.isEmpty(last_event_filter)){
                try {
                    String[] str_buf = last_event_filter.split(",");
                    List<String> str_arr = new ArrayList<String>(Arrays.asList(str_buf));
                    for(int i=0;i<str_arr.size();i++){
                        str_arr.set(i, str_arr.get(i).trim());
                    }
                    eventFilterList = str_arr;
                    // Recorded only after a successful parse, so a failed parse is tried again on
                    // the next reload.
                    lastFilterConfig = last_event_filter;
                    log("在线参数下发的last event过滤列表为 = "+eventFilterList.toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public static StatisticFilter getInstance() {
        if (instance == null) {
            synchronized (StatisticFilter.class){
                if (instance == null) {
                    instance = new StatisticFilter();
                }
            }
        }
        return instance;
    }

    private void attachNetStatus(String key, HashMap<String, Object> map ){
        // Only events listed in netEvents get recent_net_status and recent_net_bizname. Nothing is
        // added when Volley has no recent record.
        RequestStatusRecord.RecentStatus recentRequestInfo = Volley.getRecentRequestInfo();
        if (recentRequestInfo == null){
            return;
        }
        if (!netEvents.contains(key)){
            return;
        }
        // 最近的请求信息
        map.put("recent_net_status", recentRequestInfo.getRequestSuccess());
        map.put("recent_net_bizname", recentRequestInfo.getBizName());
    }

    /**
     * Reads the persisted counter for key under tag GAME_PARAM, defaulting to 0. With setCount it
     * first increments and stores the counter. So the first start of a game returns 1, and later
     * gaming events for it read that same 1 without changing it.
     */
    private int setGameCount(String key, boolean setCount) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        int count = sp.getIntWithTag("GAME_PARAM", key,0);
        if (setCount) {
            count++;
            sp.setIntWithTag("GAME_PARAM", key, count);
        }
        log(key + " count:" + count);
        return count;
    }

    // 设置游戏难度
    private void setGameDetail(String event, HashMap<String, Object> param) {
        //添加游戏难度
        if ("start".equals(event)
                || "mode_start".equals(event)
                || "game_start".equals(event)
                || "game_continue".equals(event)) {
            // Every start-type event overwrites the difficulty; when ValueConverter cannot give an
            // int, the default is -1.
            gameDifficulty = ValueConverter.toIntOrDefault(param.get("mode_difficulty"), -1);
        }
    }

    // 记录当前视频事件的video_name
    private void saveCurrentVideoName(String event, HashMap<String, Object> param) {
        if (videoEvents.contains(event)) {
            // Overwritten on every video event with whatever that event carries under video_name.
            videoName = ValueConverter.toStringOrNull(param.get("video_name"));
        }
    }

    private void saveLastEvent(String event, HashMap<String, Object> param) {
        // These two events refresh the online filter list before the check below uses it.
        if ("app_home".equals(event) || "app_run".equals(event)) {
            // 重新加载在线过滤列表
            loadEventFilter();
        }

        // Events in any of the four system lists never become lastEvent. The online list then
        // drops further events by exact name.
        if (!gamingEvents.contains(event)
                && !payEvents.contains(event)
                && !adEvents.contains(event)
                && !appEvents.contains(event)) {
            if (eventFilterList != null){
                if (eventFilterList.contains(event)){
                    log("current event is filter by online filter, event = "+event);
                    return;
                }
            }
            lastEvent = event;
            // Keeps the caller's map itself, so later changes to that map show through
            // getLastEventParams.
            lastEventParams = param;
        }
    }

    private void log(String o) {
        SdkLog.debugWithTag("COM-StatisticFilter", o);
    }

    public boolean isAdReportSampled(){
        int mRatio = getUserRatio();
        // A ratio of 0, which is also the fallback from toIntOrDefault, samples nothing. Otherwise
        // devices with userRatio <= reportRatio are sampled; e.g. AdReportRatio 30 samples stored
        // ratios 1 through 30.
        int reportRatio = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("AdReportRatio"), 0);
        log("AdReportRatio,mRatio:" + mRatio + ",AdReportRatio:" + reportRatio);
        if (reportRatio == 0) {
            return false;
        }
        return mRatio <= reportRatio;
    }

    public String getModeName() {
        return modeName;
    }

    public String getVideoName() {
        return videoName;
    }

    public boolean isUiAndElementSampled(){
        int mRatio = getUserRatio();
        // Same rule as isAdReportSampled, driven by UIAndElementRatio.
        int ratio = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("UIAndElementRatio"), 0);
        log("UIAndElementFilter,mRatio:" + mRatio + ",UIAndElementRatio:" + ratio);
        if (ratio == 0) {
            return false;
        }
        return mRatio <= ratio;
    }

    public HashMap<String, Object> getLastEventParams() {
        return lastEventParams;
    }

    public int getUserRatio(){


        // Zero means unset, both in memory and in SharedPreferences. The first call reads
        // app_user_ratio; if that is also 0, it draws AppHelper.randomInt(1, 100) and persists it.
        // The device therefore stays in the same sample bucket across launches.
        if (userRatio == 0){
            userRatio = SharedPreferencesUtil.getInstance().getInt(app.config.AppHelper.getApplication(),"app_user_ratio",0);
            if (userRatio == 0){
                userRatio = AppHelper.randomInt(1, 100);
                SharedPreferencesUtil.getInstance().setInt(app.config.AppHelper.getApplication(),"app_user_ratio",userRatio);
            }
        }
        return userRatio;

    }

    public HashMap<String, Object> getProperties() {
        return properties;
    }

    public HashMap<String, Object> buildGameInfo(){
        HashMap<String, Object> gameInfo = new HashMap<>();

        // A missing game or mode name is reported as "undefine". mode_level is sent as stored,
        // which is 0 after a game or mode change.
        if (!TextUtils.isEmpty(gameName))
            gameInfo.put("game_name" ,gameName);
        else
            gameInfo.put("game_name" ,"undefine");
        if (!TextUtils.isEmpty(modeName))
            gameInfo.put("mode_name" ,modeName);
        else
            gameInfo.put("mode_name" ,"undefine");
        gameInfo.put("mode_level" ,modeLevel);
        return gameInfo;
    }

    //return 是否打点
    public boolean trackEvent(String eventName, HashMap<String, Object> params, int ... filters){
        //游戏打点抽样
        if(eventName.equals("ui_open") || eventName.equals("ui_close") || eventName.equals("element_use")) {
            return isUiAndElementSampled();
        }else if("game_behavior".equals(eventName)) {
            return isGameBehaviorSampled();
        }

        if (eventName.equals("start") || eventName.equals("gaming")) {
            // String.valueOf turns a missing game_name into "null", which then becomes the counter
            // key and gameName.
            String gname = String.valueOf(params.get("game_name"));
            boolean ifSetCount = eventName.equals("start");
            int count = setGameCount(gname, ifSetCount);
            params.put("total_count", count);
            if (ifSetCount) {
                // Switching to a different game clears the mode name and level, so buildGameInfo
                // does not pair the new game with the old mode data.
                if (gameName != null && !gameName.equals(gname)) {
                    modeName = "";
                    modeLevel = 0;
                }
                gameName = gname;
            }
        }
        if (eventName.equals("mode_start") || eventName.equals("mode_gaming")) {
            String gname = String.valueOf(params.get("game_name"));
            String mname = String.valueOf(params.get("mode_name"));
            // Counter key is game and mode joined by an underscore: game_name "chess" with
            // mode_name "blitz" counts under "chess_blitz".
            String name = TextUtils.isEmpty(gname) ? "" : gname + "_" + mname;
            boolean ifSetCount = eventName.equals("mode_start");//个数
            int count = setGameCount(name, ifSetCount);
            params.put("total_count", count);
            if (ifSetCount) {
                // Entering a different mode resets the level to 0.
                if (modeName != null && !modeName.equals(mname)) modeLevel = 0;
                gameName = gname;
                modeName = mname;
            }
        }
        if (eventName.equals("game_start") || eventName.equals("level_gaming") || eventName.equals("game_continue")) {
            String gname = String.valueOf(params.get("game_name"));
            String mname = String.valueOf(params.get("mode_name"));
            int level = ValueConverter.toIntOrDefault(params.get("mode_level"),0);
            // Empty parts are skipped. Game "chess", mode "" and level 3 give "chess_3"; with all
            // three set, the key is "chess_blitz_3".
            String name = (TextUtils.isEmpty(gname) ? "" : (gname + "_"))
                    + (TextUtils.isEmpty(mname) ? "" : (mname + "_")) + level;
            //game_start事件，这个字段值的个数++
            int count = setGameCount(name, eventName.equals("game_start"));
            params.put("total_count", count);
            // game_continue updates the current game, mode and level like game_start but does not
            // increment the counter; level_gaming only reads the count.
            if (eventName.equals("game_start") || eventName.equals("game_continue")) {
                gameName = gname;
                modeName = mname;
                modeLevel = level;
            }
        }
        saveCurrentVideoName(eventName, params);
        setGameDetail(eventName, params);
        //附加最近网络状态
        attachNetStatus(eventName, params);

        // Only events routed to platform 1 can become the last event.
        if(StatisticHelper.containsPlatform(1, filters))
            saveLastEvent(eventName, params);

        return true;
    }


    /**
     * Clears first, so an empty, "{}" or unparsable input leaves properties empty. Gson reads JSON
     * numbers as Double when the target is Map<String, Object>.
     */
    public void parseProperties(String props) {
        properties.clear();
        if (TextUtils.isEmpty(props) || "{}".equals(props)) {
            return;
        }
        try {
            Gson mGson = new Gson();
            Map<String, Object> map = mGson.fromJson(props, new TypeToken<Map<String, Object>>() {}.getType());
            if (map == null || map.isEmpty()) {
                return;
            }
            properties.putAll(map);
        } catch (Exception e) {
            log("parse properties failed, properties: " + props);
        }
    }

    /// lastEvent
    public String getLastEvent() {
        return lastEvent;
    }

    public int getGameDifficulty() {
        return gameDifficulty;
    }

    public String getGameName() {
        return gameName;
    }

    private String mainGameName;

    public String getMainGameName() {

        // Cached after the first successful read, and a missing MAIN_GAME_NAME gives an empty
        // string. If the read throws, the field stays null and the next call tries again.
        if (mainGameName == null){
            try {
                ApplicationInfo appInfo = AppInfoCache.getAppInfo(app.config.AppHelper.getApplication());
                mainGameName = appInfo.metaData.get("MAIN_GAME_NAME") == null?"":ValueConverter.toStringOrNull(appInfo.metaData.get("MAIN_GAME_NAME"));
            }catch (Throwable t){
                t.printStackTrace();

            }
        }
        return mainGameName;
    }

    public int getModeLevel() {
        return modeLevel;
    }

    public boolean isGameBehaviorSampled(){
        int mRatio = getUserRatio();
        // Same rule as isAdReportSampled, driven by GameBehaviorRatio.
        int ratio = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("GameBehaviorRatio"), 0);
        log("GameBehaviorRatio,mRatio:" + mRatio + ",GameBehaviorRatio:" + ratio);
        if (ratio == 0) {
            return false;
        }
        return mRatio <= ratio;
    }
}
