/*
 * Persists ad show counters, interstitial load flags and video-reward state through
 * SharedPreferencesUtil so they outlive the process. Counters default to 0 and are updated by
 * reading, adding one and writing back; the load flags default to false. For rewards,
 * saveVideoRewardStatus and recordVideoAdReward store the current video name from StatisticFilter,
 * and saveVideoRewardAdParams stores the caller's params. recordVideoAdClose resets all three to
 * "", which is also what the getters return when nothing is recorded.
 */
package ads;

import android.text.TextUtils;

import analytics.StatisticFilter;
import com.common.common.utils.SharedPreferencesUtil;
import ad.dau.DauAdzManager;

public class AdsSpRecordUtil {
    private static final String TAG = "AdsSpRecordUtil ";
    private static final String INT1_SHOW_COUNT = "INT1_SHOW_COUNT";
    private static final String INT4_SHOW_COUNT = "INT4_SHOW_COUNT";
    private static final String VIDEO1_SHOW_COUNT = "VIDEO1_SHOW_COUNT";
    private static final String INTERS4_LOAD_STATUS = "inters4_request_status";
    private static final String INTERS_LOAD_STATUS = "inters_request_status";
    private static final String GAME_INTERS_LOAD_STATUS = "game_inters_request_status";

    public static int getInt1ShowCount(){
           return SharedPreferencesUtil.getInstance().getInt(INT1_SHOW_COUNT,0);
    }

    /**
     * Before raising the persistent total, it also raises the per-day int1 count kept in
     * DauAdzManager, so the two counts diverge once a day passes.
     */
    public static void addInt1ShowCount(){
        //每日播放次数
        DauAdzManager.getInstance().addCurrentInt1Count();
        // The count is read and then written, so a stored 4 becomes 5; an unset key starts from 0
        // and becomes 1.
        int t = getInt1ShowCount() + 1;
        SharedPreferencesUtil.getInstance().setInt(INT1_SHOW_COUNT,t);
    }

    public static int getInt4ShowCount(){
        return SharedPreferencesUtil.getInstance().getInt(INT4_SHOW_COUNT,0);
    }

    public static void addInt4ShowCount(){
        int t = getInt4ShowCount() + 1;
        SharedPreferencesUtil.getInstance().setInt(INT4_SHOW_COUNT,t);
    }

    /**
     * Adds the two persistent lifetime totals, not the daily count held by DauAdzManager.
     */
    public static int getInt1AndInt4ShowCount(){
        return getInt1ShowCount() + getInt4ShowCount();
    }

    public static int getVideo1ShowCount(){
        return SharedPreferencesUtil.getInstance().getInt(VIDEO1_SHOW_COUNT,0);
    }

    public static void addVideo1ShowCount(){
        int t = getVideo1ShowCount() + 1;
        SharedPreferencesUtil.getInstance().setInt(VIDEO1_SHOW_COUNT,t);
    }


    /**
     * False both when the flag was never set and when it was last set to false.
     */
    public static boolean getInters4LoadStatus(){
        return SharedPreferencesUtil.getInstance().getBoolean(INTERS4_LOAD_STATUS,false);
    }

    public static void setInters4LoadStatus(boolean loadStatus){
        SharedPreferencesUtil.getInstance().setBoolean(INTERS4_LOAD_STATUS,loadStatus);
    }

    public static boolean getIntersLoadStatus(){
        return SharedPreferencesUtil.getInstance().getBoolean(INTERS_LOAD_STATUS,false);
    }

    public static void setIntersLoadStatus(boolean loadStatus){
        SharedPreferencesUtil.getInstance().setBoolean(INTERS_LOAD_STATUS,loadStatus);
    }

    public static boolean getGameIntersLoadStatus(){
        return SharedPreferencesUtil.getInstance().getBoolean(GAME_INTERS_LOAD_STATUS,false);
    }

    public static void setGameIntersLoadStatus(boolean loadStatus){
        SharedPreferencesUtil.getInstance().setBoolean(GAME_INTERS_LOAD_STATUS,loadStatus);
    }

    private static final String VIDEO_REWARD_STATUS = "VIDEO_REWARD_STATUS";
    /**
     * An empty video name from StatisticFilter leaves the previously stored value in place instead
     * of clearing it.
     */
    public static void saveVideoRewardStatus(){
        String pos = StatisticFilter.getInstance().getVideoName();
        if(!TextUtils.isEmpty(pos)){
            SharedPreferencesUtil.getInstance().setString(VIDEO_REWARD_STATUS,pos);
        }
    }

    public static String getVideoRewardStatus(){
       return SharedPreferencesUtil.getInstance().getString(VIDEO_REWARD_STATUS,"");
    }

    public static void clearVideoRewardStatus(){
        SharedPreferencesUtil.getInstance().setString(VIDEO_REWARD_STATUS,"");
    }

    //视频获取到奖励与否的判断。
    private static final String VIDEO_AD_REWARD = "VIDEO_AD_REWARD";
    /**
     * Applies the same empty-name rule to VIDEO_AD_REWARD, so "" from getVideoAdReward means no
     * reward is recorded for any position.
     */
    public static void recordVideoAdReward(){
        String pos = StatisticFilter.getInstance().getVideoName();
        if(!TextUtils.isEmpty(pos)){
            SharedPreferencesUtil.getInstance().setString(VIDEO_AD_REWARD,pos);
        }
    }

    public static String getVideoAdReward(){
        return SharedPreferencesUtil.getInstance().getString(VIDEO_AD_REWARD,"");
    }

    private static void log(String s){
        LogUtil.LogDByDebug(TAG + s);
    }

    public static void clearVideoAdReward(){
        SharedPreferencesUtil.getInstance().setString(VIDEO_AD_REWARD,"");
    }

    /**
     * Clears the reward, the status and the params, so the next video starts from an empty state.
     */
    public static void recordVideoAdClose(){
        clearVideoAdReward();
        clearVideoRewardStatus();
        clearVideoRewardAdParams();
    }

    private static final String VIDEO_REWARD_AD_PARAMS = "VIDEO_REWARD_AD_PARAMS";
    /**
     * Stores the value as given, without any check.
     */
    public static void saveVideoRewardAdParams(String params){
        SharedPreferencesUtil.getInstance().setString(VIDEO_REWARD_AD_PARAMS,params);
    }

    public static String getVideoRewardAdParams(){
        return SharedPreferencesUtil.getInstance().getString(VIDEO_REWARD_AD_PARAMS,"");
    }

    public static void clearVideoRewardAdParams(){
        SharedPreferencesUtil.getInstance().setString(VIDEO_REWARD_AD_PARAMS,"");
    }
}
