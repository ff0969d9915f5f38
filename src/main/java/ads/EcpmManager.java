/*
 * Tracks ad eCPM per ad type 1 and 4. saveEcpmValue collects samples in memory, and once the
 * configured number exists it stores the average of the newest ones, scaled by 1000, in shared
 * preferences and maps it to a configured "min,max" level. A change between two non-empty levels
 * increments a per-type counter. After a first call that only arms it,
 * resetEcpmUpdateTimesAndReportNewEvent advances a cycle counter, logs the ecpm_up_time event with
 * the counts and clears the change counter. getSpEcpmValue reads the stored average back and first
 * clears it when the calculation period has passed.
 */
package ads;

import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.dau.DauAdzManager;
import app.util3.AnalyticsEvents;
import app.util3.ValueConverter;

public class EcpmManager {
    private static volatile EcpmManager mInstance;

    private static final String TAG = "AdsValue";
    private final String KEY_ECPM = "key_ecpm";
    private final String KEY_ECPM_KEEP_TIME = "key_ecpm_time";
    private final String KEY_ECPM_DEFAULT_VALUE = "0";
    private final String KEY_NEW_EVENT = "ecpm_up_time";

    /**
     * Sample lists keyed by ad type. Only keys 1 and 4 exist, so saveEcpmValue ignores other
     * types. The newest sample sits at index 0, and a list is emptied only by getSpEcpmValue.
     */
    private HashMap<Integer, List<Double>> ecpmMap = new HashMap<>();

    /**
     * Last level chosen per type. "" means no range matched or none was chosen yet; it stops a
     * change from being counted and stops the event from being reported.
     */
    private String currentIntEcpmLevel = "";
    private String currentVideoEcpmLevel = "";

    /**
     * Level changes since the last report, per type.
     */
    private int intEcpmUpdateTimes = 0;
    private int videoEcpmUpdateTimes = 0;

    /**
     * Report cycles per type. Each report increments it; it goes back to 0 when a report is
     * skipped or the period expires.
     */
    private int intTimeCount = 0;
    private int videoTimeCount = 0;

    /**
     * Stays false until the first call of resetEcpmUpdateTimesAndReportNewEvent, which only sets
     * it.
     */
    private boolean isUpdateTimeCount = false;

    private EcpmManager() {
        init();
    }

    public static EcpmManager getInstance() {
        if (mInstance == null) {
            synchronized (EcpmManager.class) {
                if (mInstance == null) {
                    mInstance = new EcpmManager();
                }
            }
        }
        return mInstance;
    }

    // 广告类型 1: 插屏, 4: 视频
    private void init() {
        ecpmMap.put(1, new ArrayList<>());
        ecpmMap.put(4, new ArrayList<>());
    }

    // 判断是否需要计算 ecpm 的 flag 位
    private boolean needCalculatAdsEcpm(int adzType) {
        // 计算周期为 0 不计算 ecpm
        if (DauAdzManager.getInstance().getCalculationDays(adzType) == 0) {
            return false;
        }
        // 计算次数为 0 不计算 ecpm
        if (DauAdzManager.getInstance().getCalculationTimes(adzType) == 0) {
            return false;
        }
        // ecpm 区间为空时不计算
        List<String> ecpmLevels = DauAdzManager.getInstance().getEcpmLevels(adzType);
        return ecpmLevels != null && ecpmLevels.size() != 0;
    }

    // 超过计算周期的数据清理
    private void isBeyondResetPeriod(int adzType) {
        // 用于比较时间
        long savedTime = ValueConverter.toLong(SharedPreferencesUtil.getInstance().getString(KEY_ECPM_KEEP_TIME + adzType, ValueConverter.toStringOrNull(System.currentTimeMillis())));
        int saveDay = app.util3.AppHelper.compareValues(savedTime, System.currentTimeMillis());
        if (saveDay >= DauAdzManager.getInstance().getCalculationDays(adzType)) {
            // 清空保存的 ecpm 值
            clearSpEcpmValue(adzType);
            // 重置 ecpm 计算周期
            resetTimeCount(adzType);
        }
    }

    // 清空缓存的 ecpm 数据
    private void clearShowCacheVale(int adzType) {
        List<Double> cacheValues = ecpmMap.get(adzType);
        if (cacheValues != null) {
            cacheValues.clear();
        }
    }

    // 内部调用清空 sp 数据
    private void clearSpEcpmValue(int adzType) {
        SharedPreferencesUtil.getInstance().setString(KEY_ECPM + adzType, KEY_ECPM_DEFAULT_VALUE);
    }

    // 获取存储的 ecpm 值, 同时清空缓存、检查计算周期并更新当前区间
    public String getSpEcpmValue(int adzType) {
        clearShowCacheVale(adzType);
        isBeyondResetPeriod(adzType);
        String spEcpmValue = SharedPreferencesUtil.getInstance().getString(KEY_ECPM + adzType, KEY_ECPM_DEFAULT_VALUE);
        setCurrentEcpmLevel(adzType, findBestNewEcpmLevel(adzType, ValueConverter.toDouble(spEcpmValue)));
        return spEcpmValue;
    }

    /**
     * Samples of 0, and types without a list, are dropped before being added. Nothing is stored
     * until the list holds at least the configured count.
     */
    public void saveEcpmValue(int adzType, double currentEcpm) {
        // 是否需要计算，返回 false 不计算
        if (!needCalculatAdsEcpm(adzType)) return;

        // 获取缓存的 ecpm 列表
        List<Double> cacheEcpm = this.ecpmMap.get(adzType);
        if (cacheEcpm == null) {
            return;
        }

        // 当前的 ecpm 为 0 不需要处理
        if (currentEcpm == 0) return;

        // 每次都加在首位
        cacheEcpm.add(0, currentEcpm);
        // 是否形成计算
        int calculationTimes = DauAdzManager.getInstance().getCalculationTimes(adzType);
        if (cacheEcpm.size() < calculationTimes || calculationTimes == 0) {
            return;
        }

        double ecpmTotal = 0;
        for (int i = 0; i < calculationTimes; i++) {
            ecpmTotal += cacheEcpm.get(i);
        }


        if (KEY_ECPM_DEFAULT_VALUE.equals(SharedPreferencesUtil.getInstance().getString(KEY_ECPM + adzType, KEY_ECPM_DEFAULT_VALUE))) {
            // 存储值为 0 时开始记录计算时间
            long currentTime = System.currentTimeMillis();
            // 记录有 ecpm 数据的计算时间，用于重置计算
            SharedPreferencesUtil.getInstance().setString(KEY_ECPM_KEEP_TIME + adzType, ValueConverter.toStringOrNull(currentTime));
        }

        // Example: calculation times 3 with newest samples 0.002, 0.004 and 0.003 gives a total of
        // 0.009, and avg = 0.009 * 1000 / 3 = 3.0.
        double avg = (ecpmTotal * 1000) / calculationTimes;

        // ecpm 平均值用区间存, 判断区间分层是否变化
        boolean ecpmLevelsUpdate = isEcpmLevelsUpdate(adzType, avg);

        // ecpm 分层变化时统计 ecpm 每更新区间次数
        if (ecpmLevelsUpdate) {
            addEcpmUpdateTimes(adzType);
        }
        // 存储 ecpm 的平均值
        SharedPreferencesUtil.getInstance().setString(KEY_ECPM + adzType, ValueConverter.toStringOrNull(avg));
    }

    // ecpm 分层是否更新
    private boolean isEcpmLevelsUpdate(int adzType, double avg) {
        boolean isUpdate = false;
        String currentEcpmLevel = getCurrentEcpmLevel(adzType);
        String bestNewEcpmLevel = findBestNewEcpmLevel(adzType, avg);

        if (TextUtils.isEmpty(currentEcpmLevel) || TextUtils.isEmpty(bestNewEcpmLevel)) {
            setCurrentEcpmLevel(adzType, bestNewEcpmLevel);
        } else {
            if (!currentEcpmLevel.equals(bestNewEcpmLevel)) {
                setCurrentEcpmLevel(adzType, bestNewEcpmLevel);
                isUpdate = true;
            }
        }
        return isUpdate;
    }

    // 寻找最新的 ecpm 分层值
    private String findBestNewEcpmLevel(int adzType, double avg) {
        String bestEcpmLevel = "";
        List<String> ecpmLevels = DauAdzManager.getInstance().getEcpmLevels(adzType);
        if (ecpmLevels == null || ecpmLevels.size() == 0)
            return bestEcpmLevel;

        for (String ecpmLevel : ecpmLevels) {
            if (TextUtils.isEmpty(ecpmLevel)) {
                continue;
            } else {
                String[] split = ecpmLevel.split(",");
                if (split.length < 2) {
                    continue;
                } else {
                    if (ValueConverter.toDouble(split[0]) < ValueConverter.toDouble(split[1])) {
                        double ecpmLevelMin = ValueConverter.toDouble(split[0]);
                        double ecpmLevelMax = ValueConverter.toDouble(split[1]);
                        if (avg > ecpmLevelMin && avg <= ecpmLevelMax) {
                            bestEcpmLevel = ecpmLevel;
                            break;
                        }
                    }
                }
            }
        }
        return bestEcpmLevel;
    }

    /*
    *
    *    ecpm 层级统计, 计算周期内区间更新次数
    *
    * */

    // 设置是否开始统计计算周期
    public void setUpdateTimeCount(boolean isUpdateTimeCount) {
        this.isUpdateTimeCount = isUpdateTimeCount;
    }

    // 添加 ecpm 更新次数
    private void addEcpmUpdateTimes(int adzType) {
        if (adzType == 1) {
            setIntEcpmUpdateTimes(getIntEcpmUpdateTimes() + 1);
        }

        if (adzType == 4) {
            setVideoEcpmUpdateTimes(getVideoEcpmUpdateTimes() + 1);
        }
    }

    // 计算周期 + 1, 每次上报同步 + 1
    private void addTimeCount(int adzType) {
        if (adzType == 1) {
            setIntTimeCount(getIntTimeCount() + 1);
        }

        if (adzType == 4) {
            setVideoTimeCount(getVideoTimeCount() + 1);
        }
    }

    // 获取区间变换次数
    private int getEcpmUpdateTimes(int adzType) {
        if (adzType == 1) {
            return getIntEcpmUpdateTimes();
        }

        if (adzType == 4) {
            return getVideoEcpmUpdateTimes();
        }
        return 0;
    }

    // 设置区间变换次数
    private void setEcpmUpdateTimes(int adzType, int times) {
        if (adzType == 1) {
            setIntEcpmUpdateTimes(times);
        }

        if (adzType == 4) {
            setVideoEcpmUpdateTimes(times);
        }
    }

    // 重置 ecpm 区间变化更新次数
    private void resetEcpmUpdateTimes(int adzType) {
        setEcpmUpdateTimes(adzType, 0);
    }

    // 广告类型获取计算周期数值
    private int getTimeCount(int adzType) {
        if (adzType == 1) {
            return getIntTimeCount();
        }

        if (adzType == 4) {
            return getVideoTimeCount();
        }

        return 0;
    }

    // 广告类型设置计算周期数值
    private void setTimeCount(int adzType, int times) {
        if (adzType == 1) {
            setIntTimeCount(times);
        }

        if (adzType == 4) {
            setVideoTimeCount(times);
        }
    }

    // 重置 ecpm 统计的计算周期次数
    private void resetTimeCount(int adzType) {
        setTimeCount(adzType, 0);
    }

    // 设置当前的 ecpm 区间值
    private void setCurrentEcpmLevel(int adzType, String currentEcpmLevel) {
        if (adzType == 1) {
            setCurrentIntEcpmLevel(currentEcpmLevel);
        }

        if (adzType == 4) {
            setCurrentVideoEcpmLevel(currentEcpmLevel);
        }
    }

    // 获取当前的 ecpm 区间值
    private String getCurrentEcpmLevel(int adzType) {
        if (adzType == 1) {
            return getCurrentIntEcpmLevel();
        }

        if (adzType == 4) {
            return getCurrentVideoEcpmLevel();
        }

        return "";
    }

    /**
     * Each call after the first processes type 1 and then type 4.
     */
    public void resetEcpmUpdateTimesAndReportNewEvent() {
        if (isUpdateTimeCount()) {
            resetEcpmUpdateTimesAndReportNewEvent(1);
            resetEcpmUpdateTimesAndReportNewEvent(4);
        } else {
            // 首次调用只打开标记, 下次调用开始统计
            setUpdateTimeCount(true);
        }
    }

    /**
     * Order matters. The cycle is incremented before the report, so the first reported _cycle is
     * 1, and the change count is cleared only after adsOnNewEvent has read it.
     */
    private void resetEcpmUpdateTimesAndReportNewEvent(int adzType) {
        // 计算周期 + 1
        addTimeCount(adzType);
        // 新事件,上报数据, 根据配置过滤上报
        adsOnNewEvent(adzType);
        // 区间变换次数清空
        resetEcpmUpdateTimes(adzType);
    }

    // 新事件上报
    private void adsOnNewEvent(int adzType) {
        // 需要计算 ecpm 区域变更次数, 且获取到区间,
        if (needCalculatAdsEcpm(adzType) && !TextUtils.isEmpty(getCurrentEcpmLevel(adzType))) {
            HashMap<String, Object> eventParams = new HashMap<>();
            //ecpm 区间变更次数
            eventParams.put("count", getEcpmUpdateTimes(adzType));
            //广告类型
            eventParams.put("adz_type", adzType);
            //计算周期
            eventParams.put("_cycle", getTimeCount(adzType));
            //通知间隔时间
            eventParams.put("interval_time", DauAdzManager.getInstance().getConfigRateSpaceTime());
            AnalyticsEvents.logEventWithParams(KEY_NEW_EVENT, eventParams, 1);
        } else {
            // 不符合上报要求,则重置计算周期
            resetTimeCount(adzType);
        }
    }


    private String getCurrentIntEcpmLevel() {
        return currentIntEcpmLevel;
    }

    private void setCurrentIntEcpmLevel(String currentIntEcpmLevel) {
        this.currentIntEcpmLevel = currentIntEcpmLevel;
    }

    private String getCurrentVideoEcpmLevel() {
        return currentVideoEcpmLevel;
    }

    private void setCurrentVideoEcpmLevel(String currentVideoEcpmLevel) {
        this.currentVideoEcpmLevel = currentVideoEcpmLevel;
    }

    private int getIntEcpmUpdateTimes() {
        return intEcpmUpdateTimes;
    }

    private void setIntEcpmUpdateTimes(int intEcpmUpdateTimes) {
        this.intEcpmUpdateTimes = intEcpmUpdateTimes;
    }

    private int getVideoEcpmUpdateTimes() {
        return videoEcpmUpdateTimes;
    }

    private void setVideoEcpmUpdateTimes(int videoEcpmUpdateTimes) {
        this.videoEcpmUpdateTimes = videoEcpmUpdateTimes;
    }

    private int getIntTimeCount() {
        return intTimeCount;
    }

    private void setIntTimeCount(int intTimeCount) {
        this.intTimeCount = intTimeCount;
    }

    private int getVideoTimeCount() {
        return videoTimeCount;
    }

    private void setVideoTimeCount(int videoTimeCount) {
        this.videoTimeCount = videoTimeCount;
    }

    private boolean isUpdateTimeCount() {
        return isUpdateTimeCount;
    }

}
