/*
 * Keeps ad display counters and play time in SharedPreferences: daily counts per key that reset
 * when the date changes, lifetime show counts per cluster, and seconds of play time for the
 * current day. initUtil loads all of them into memory and starts a task that calls PutData every
 * 10 seconds, so callers must run it before counting. Callers change only the in-memory maps and
 * set a dirty flag. The periodic flush first checks for a new day and then writes a map back only
 * when its flag is set. canReqMaxNum and canBaseConfigReqMaxNum compare the daily counters with
 * comma-separated limits.
 */
package ads;

import android.app.Application;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.ads.config.AdzBaseConfig;
import threadpool.TaskExecutor;
import app.util3.ValueConverter;

/**
 * @description: 展示
 */
public class ShowCountUtil {
    private static final String TAG = "NumUtil";
    /**
     * Single-thread scheduler for the periodic flush; clear sets it to null and initUtil creates
     * it again.
     */
    private ScheduledExecutorService mCountScheduled;
    private String KEY_NUM;
    private String KEY_DAY;
    private String KEY_SHOW_NUM_ALL_LIFE;    //记录展示次数KEY
    /**
     * Daily counters loaded from KEY_NUM; cleared when the day changes.
     */
    private HashMap<String, Integer> mSaveNumCount;
    /**
     * The "yyyy-MM-dd" date that the daily counters belong to.
     */
    private String mDayTime;
    private HashMap<String, Integer> mShowNumAllLife;   //每个广告模块的展示总次数
    /**
     * Dirty flags let the periodic flush skip writes when nothing has changed. The counter maps
     * and their flags are synchronized between the flush thread and the callers.
     */
    private boolean mNeedWrite = false;
    private boolean mNeedWriteShowNum;
    private String KEY_TIME = "key_time";  //生命周期KEY
    /**
     * Seconds added in 10-second steps by the flush while resumed; reset to 0 on a new day.
     */
    private int mSavePlayTime;  //生命阶段时间
    /**
     * False between pause and resume; while false, the flush adds no play time.
     */
    private boolean isResume = true;
    public static ShowCountUtil instance;

    public ShowCountUtil() {
        KEY_NUM = "key_num";
        KEY_DAY = "key_day";
        KEY_SHOW_NUM_ALL_LIFE = "key_show_num_all_life";
        mCountScheduled = TaskExecutor.createScheduledExecutor("ad-gpBid-numUtil");
    }

    public static ShowCountUtil getInstance() {
        if (instance == null) {
            synchronized (ShowCountUtil.class) {
                if (instance == null) {
                    instance = new ShowCountUtil();
                }
            }
        }
        return instance;
    }

    private String getDayTime() {
        // With no stored day, today's date is stored and returned, so a first run starts a fresh
        // day.
        String dayTimeStr = SharedPreferencesUtil.getInstance().getString(KEY_DAY, null);
        if (TextUtils.isEmpty(dayTimeStr)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dayTimeStr = simpleDateFormat.format(new Date());
            SharedPreferencesUtil.getInstance().setString(KEY_DAY, dayTimeStr);
        }
        return dayTimeStr;
    }

    private HashMap<String, Integer> getHashMapData() {
        String hashMapStr = SharedPreferencesUtil.getInstance().getString(KEY_NUM, null);
        HashMap<String, Integer> saveNumberHashMap = new HashMap<>();
        if (hashMapStr != null) {
            try {
                // Unparseable JSON leaves the empty map, so counting starts over instead of
                // failing.
                saveNumberHashMap = GsonUtil.fromJson(hashMapStr, new TypeToken<HashMap<String, Integer>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        return saveNumberHashMap;
    }

    private HashMap<String, Integer> getShowNumAllLife() {
        String mapData = SharedPreferencesUtil.getInstance().getString(KEY_SHOW_NUM_ALL_LIFE, "");
        HashMap<String, Integer> map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(mapData)) {
                map = GsonUtil.fromJson(mapData, new TypeToken<HashMap<String, Integer>>() {
                }.getType());
            }
        } catch (Exception e) {
        }
        return map;
    }

    private int getPlayTimeData() {
        return SharedPreferencesUtil.getInstance().getInt(KEY_TIME, 0);
    }

    public void initUtil(Application application) {
        isResume=true;
        mSavePlayTime = getPlayTimeData();
        mSaveNumCount = getHashMapData();
        mDayTime = getDayTime();
        mShowNumAllLife = getShowNumAllLife();
        if (mCountScheduled == null) {
            mCountScheduled = TaskExecutor.createScheduledExecutor("ad-gpBid-numUtil");
        }
        // Runs at once and then 10 seconds after each run ends; each call to initUtil schedules
        // another such task on the executor.
        mCountScheduled.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                PutData();
            }
        }, 0, 10, TimeUnit.SECONDS);
    }

    private synchronized void putNumData() {
        if (mNeedWrite == false) {
            return;
        }
        try {
            String hashMap2String = GsonUtil.toJson(mSaveNumCount);
            SharedPreferencesUtil.getInstance().setString(KEY_NUM, hashMap2String);
            mNeedWrite = false;
        } catch (Exception e) {

        }
    }

    private synchronized void putDayData() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String tempString = simpleDateFormat.format(new Date());
        // On the same date nothing resets. On the first flush after midnight the stored day moves
        // forward, the daily counters are cleared in memory and in storage, and play time restarts
        // at 0.
        if (TextUtils.equals(tempString, mDayTime)) {
            return;
        }
        mDayTime = tempString;
        try {
            SharedPreferencesUtil.getInstance().setString(KEY_DAY, mDayTime);
            mSaveNumCount.clear();
            SharedPreferencesUtil.getInstance().setString(KEY_NUM, null);
            mSavePlayTime = 0;
            SharedPreferencesUtil.getInstance().setInt(KEY_TIME, 0);
        } catch (Exception e) {
        }
    }

    public void PutData() {
        // The day check runs first, so the play time and counters written in the same flush
        // already belong to the new day.
        putDayData();
        putPlayTimeData();
        putNumData();
        putShowNumAllLife();
    }

    /**
     * 对应广告模块总展示次数
     *
     * @param clusterName
     */
    public synchronized void setClusterShowNumAllLife(String clusterName) {
        String key = clusterName + "_showNumAllLife";
        if (mShowNumAllLife != null) {
            // The key is the cluster name plus "_showNumAllLife", so cluster "banner" counts under
            // "banner_showNumAllLife". If the map was never loaded, no count is kept.
            if (mShowNumAllLife.containsKey(key)) {
                int num = mShowNumAllLife.get(key);
                mShowNumAllLife.put(key, ++num);
            } else {
                mShowNumAllLife.put(key, 1);
            }
        }
        mNeedWriteShowNum = true;
    }

    /**
     * 统计广告展示总次数
     */
    private synchronized void putShowNumAllLife() {
        if (!mNeedWriteShowNum) {
            return;
        }
        try {
            String data = GsonUtil.toJson(mShowNumAllLife);
            // An empty JSON string is not written.
            if (!TextUtils.isEmpty(data)) {
                SharedPreferencesUtil.getInstance().setString(KEY_SHOW_NUM_ALL_LIFE, data);
            }
            mNeedWriteShowNum = false;
        } catch (Exception e) {

        }
    }

    private void putPlayTimeData() {
        if (!getInstance().isResume) {
            return;
        }
        // Adds a fixed 10 seconds per flush, matching the scheduling delay in initUtil, rather
        // than measuring the time that has passed.
        mSavePlayTime += 10;
        SharedPreferencesUtil.getInstance().setInt(KEY_TIME, mSavePlayTime);
    }


    public synchronized void clearNumCount(String key) {
        try {
            if (mSaveNumCount.containsKey(key)) {
                // Sets the counter to 0 whether or not the key already exists, and marks the map
                // for the next flush.
                mSaveNumCount.put(key, 0);
            } else {
                mSaveNumCount.put(key, 0);
            }
        } catch (Exception e) {

        }
        mNeedWrite = true;
    }

    /**
     * Adds one to the counter, starting at 1 for a new key; the value is written to storage on the
     * next flush.
     */
    public synchronized void setNumCount(String key) {
        try {
            if (mSaveNumCount.containsKey(key)) {
                int num = mSaveNumCount.get(key);
                mSaveNumCount.put(key, ++num);
            } else {
                mSaveNumCount.put(key, 1);
            }
        } catch (Exception e) {

        }
        mNeedWrite = true;
    }

    public synchronized int getNumCount(String key) {
        if (mSaveNumCount != null && mSaveNumCount.containsKey(key)) {
            return mSaveNumCount.get(key);
        }
        return 0;
    }

    public int getSavePlayTime() {
        return mSavePlayTime;
    }

    public void setClusterShowNumInDay(String clusterName) {
        // Daily counter for a cluster, kept in the same map (for example "banner_showNumInDay"),
        // so it resets with the other daily counters.
        String key = clusterName + "_showNumInDay";
        setNumCount(key);
    }

    /**
     * @param clusterName 簇名
     */
    public int getClusterShowNumInDay(String clusterName) {
        String key = clusterName + "_showNumInDay";
        return getNumCount(key);
    }

    /**
     * Reads a daily counter by its full key, giving 0 when the key is absent or the map is not
     * loaded.
     */
    private synchronized int getMaxNum(String adzzCode) {
        try {
            if (mSaveNumCount != null && mSaveNumCount.containsKey(adzzCode)) {
                return mSaveNumCount.get(adzzCode);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * times is up to four comma-separated limits. The counter for slot i is keyed
     * adzType_adzId_adIndex_i, and a limit below 1 means no limit. A string with fewer than four
     * parts only checks the slots it lists. For example, with "0,5,0,0" the check fails
     * once counter slot 1 reaches 5.
     */
    public boolean canReqMaxNum(AdzBaseConfig config, String times, int adIndex) {
        // Empty or all-zero limit strings skip the counter lookups entirely.
        if (TextUtils.isEmpty(times) || TextUtils.equals("0,0,0,0", times)) {
            return true;
        }
        String[] timesArray = times.split(",");
        if (timesArray == null || timesArray.length == 0) {
            return true;
        }
        for (int index = 0; index < Math.min(4, timesArray.length); index++) {
            int value = ValueConverter.toIntOrDefault(timesArray[index], 0);
            if (value >= 1) {
                String adId = config.adzType + "_" + config.adzId + "_" + adIndex + "_" + index;
                int adCount = getMaxNum(adId);
                if (adCount >= value) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean canBaseConfigReqMaxNum(AdzBaseConfig config) {
        if (config == null || TextUtils.isEmpty(config.timesLimit) || TextUtils.equals("0,0,0,0", config.timesLimit)) {
            return true;
        }
        String times = config.timesLimit;
        String[] timesArray = times.split(",");
        if (timesArray == null || timesArray.length == 0) {
            return true;
        }
        for (int index = 0; index < Math.min(4, timesArray.length); index++) {
            int value = ValueConverter.toIntOrDefault(timesArray[index], 0);
            // This counter key uses adzCode and "_all_" in place of adzId and an ad index: adzType
            // "1", adzCode "X" and slot 2 give "1_X_all_2".
            String adId = config.adzType + "_" + config.adzCode + "_all_" + index;
            int adCount = getMaxNum(adId);
            if (value >= 1 && adCount >= value) {
                return false;
            }
        }
        return true;
    }

    public void pause() {
        isResume = false;
    }

    public void resume() {
        isResume = true;
    }

    public synchronized void clear() {
        // Flushes pending changes before stopping the scheduler, then empties the daily counters
        // in memory only; the lifetime counts stay loaded.
        PutData();
        if (mCountScheduled != null) {
            mCountScheduled.shutdownNow();
            mCountScheduled = null;
        }
        if (mSaveNumCount != null) {
            mSaveNumCount.clear();
        }
    }

    public synchronized int getClusterShowNumAllLife(String clusterName) {
        String key = clusterName + "_showNumAllLife";
        // Returns 0 when the cluster has no count or initUtil has not loaded the map.
        if (mShowNumAllLife != null && mShowNumAllLife.containsKey(key)) {
            int num = mShowNumAllLife.get(key);
            return num;
        } else {
            return 0;
        }
    }
}
