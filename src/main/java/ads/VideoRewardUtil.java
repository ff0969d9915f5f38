/*
 * Persists rewarded-video outcomes and the parameters of the ad that played. On a later call,
 * getVideoRewardStatus reports them as an analytics event and a server event. The recording
 * methods write flags through AdsSpRecordUtil and snapshot AdPlayMonitor's report parameters as
 * JSON. getVideoRewardStatus reads those flags, decides whether a reward is owed, reports it and
 * calls recordVideoAdClose. Saved parameters that fail to save or parse are cleared rather than
 * kept.
 */
package ads;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import analytics.StatisticHelper;
import ad.dau.AdEventReporter;
import app.util3.ValueConverter;
import com.jh.utils.AdPlayMonitor;

public final class VideoRewardUtil {

    private VideoRewardUtil() {
    }

    /**
     * Returns a mutable copy of the saved parameter map, or null when nothing is saved;
     * unparseable JSON is cleared from storage and null is returned.
     */
    public static HashMap<String, Object> getAdParams() {
        String adParamsStr = AdsSpRecordUtil.getVideoRewardAdParams();
        if (TextUtils.isEmpty(adParamsStr)) {
            return null;
        }
        try {
            Map<String, Object> adParams = GsonUtil.fromJsonToMap(adParamsStr);
            return adParams == null ? null : new HashMap<>(adParams);
        } catch (Exception e) {
            AdsSpRecordUtil.clearVideoRewardAdParams();
        }
        return null;
    }

    public static String getVideoRewardStatus() {
        String videoAdReward = AdsSpRecordUtil.getVideoAdReward();// 是否看完视频广告
        String videoRewardStatus = AdsSpRecordUtil.getVideoRewardStatus();//视频广告播放成功
        String adzCode = null;
        // A stored reward other than "0" yields type "1"; otherwise a saved play-success status
        // yields type "2".
        if (!TextUtils.isEmpty(videoAdReward) && !String.valueOf(0).equals(videoAdReward)) {
            adzCode = "1";
        } else if (!TextUtils.isEmpty(videoRewardStatus)) {
            // A missing or non-numeric value defaults to 0, so the status fallback stays on unless
            // disallow_bugly_reward is exactly 1.
            if (ValueConverter.toIntOrDefault(AppUtils.getOnlineParamsFormLaunch("disallow_bugly_reward"), 0) != 1) {
                // The saved status string itself becomes the returned reward value.
                videoAdReward = videoRewardStatus;
                adzCode = "2";
            } else {
                // When the fallback is disallowed, the saved status and parameters are cleared and
                // "0" is returned without any report.
                AdsSpRecordUtil.clearVideoRewardStatus();
                AdsSpRecordUtil.clearVideoRewardAdParams();
                videoAdReward = String.valueOf(0);
            }
        } else {
            videoAdReward = String.valueOf(0);
        }

        // 上报数据	是否上报
        if (!TextUtils.isEmpty(adzCode)) {
            HashMap<String, Object> adParams = getAdParams();
            AdsSpRecordUtil.recordVideoAdClose();
            reportAdGameReward(videoAdReward, adzCode, adParams);
            reportAdTerminate(adParams);
        }
        // Returns "0" whenever no reward is owed.
        return videoAdReward;
    }

    /**
     * 保存广告播放参数
     */
    private static void persistAdParams() {
        try {
            // Snapshots the current play's parameters; a null snapshot or a serialisation error
            // clears older saved parameters instead of leaving them.
            HashMap<String, Object> reportParamWithAdzCode = AdPlayMonitor.getInstance().getReportParamWithAdzCode();
            if (reportParamWithAdzCode != null) {
                AdsSpRecordUtil.saveVideoRewardAdParams(GsonUtil.toJson(reportParamWithAdzCode));
            } else {
                AdsSpRecordUtil.clearVideoRewardAdParams();
            }
        } catch (Exception e) {
            AdsSpRecordUtil.clearVideoRewardAdParams();
        }
    }

    public static void recordVideoAdClose() {
        AdsSpRecordUtil.recordVideoAdClose();
    }

    public static void recordVideoAdReward() {
        recordVideoAdReward(true);
    }

    /**
     * 视频广告已领取奖励时，保存最新广告参数。
     */
    public static void refreshAdParamsIfVideoRewardRecorded() {
        String videoAdReward = AdsSpRecordUtil.getVideoAdReward();
        // Skips when no reward is recorded or when it is "0".
        if (TextUtils.isEmpty(videoAdReward) || String.valueOf(0).equals(videoAdReward)) {
            return;
        }
        persistAdParams();
    }

    private static void reportAdGameReward(String videoAdReward, String adzCode, HashMap<String, Object> adParams) {
        HashMap<String, Object> paramMap = new HashMap<>(11);
        paramMap.put("video_name", videoAdReward);
        paramMap.put("type", adzCode);
        // Without saved parameters, only video_name and type are sent.
        if (adParams != null) {
            paramMap.put("adzcode", adParams.get("expectAdzCode"));
            paramMap.put("setid", adParams.get("setId"));
            paramMap.put("flowgroupid", adParams.get("flowGroupId"));
            paramMap.put("rotaid", adParams.get("rotaId"));
            paramMap.put("platid", adParams.get("platformId"));
            paramMap.put("pplatid", adParams.get("pPlatId"));
            paramMap.put("special_adzcode", adParams.get("realAdzCode"));
        }
        StatisticHelper.trackEventSync("ad_game_reward", paramMap, 1);
    }

    private static void reportAdTerminate(HashMap<String, Object> adParams) {
        // 上报核心数据
        HashMap<String, Object> upParams;
        // Copies the map so that removing the adz code keys does not alter the caller's map, which
        // also feeds ad_game_reward; with no parameters, a minimal map with adzId "1" is sent.
        if (adParams != null) {
            upParams = new HashMap<>(adParams);
        } else {
            upParams = new HashMap<>(3);
            upParams.put("adzId", String.valueOf(1));
        }
        upParams.remove("realAdzCode");
        upParams.remove("expectAdzCode");
        upParams.put("upType", 27);
        upParams.put("error_code", String.valueOf(1));
        AdEventReporter.getInstance().reportEventSever(upParams);
    }

    /**
     * Marks a play success and snapshots parameters, which getVideoRewardStatus uses for the type
     * "2" fallback.
     */
    public static void saveVideoRewardStatus() {
        AdsSpRecordUtil.saveVideoRewardStatus();
        persistAdParams();
    }

    /**
     * fileOption chooses between snapshotting the current play's parameters and clearing saved
     * ones; the no-argument overload passes true.
     */
    public static void recordVideoAdReward(boolean fileOption) {
        AdsSpRecordUtil.recordVideoAdReward();
        if (fileOption) {
            persistAdParams();
        } else {
            AdsSpRecordUtil.clearVideoRewardAdParams();
        }
    }

}
