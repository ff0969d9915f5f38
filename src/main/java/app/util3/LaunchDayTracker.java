/*
 * Keeps persistent launch statistics: launches of the current version, launches per launcher-day
 * value, the previous launch timestamp, the first-play time, and counters of day numbers. A lazily
 * built singleton loads the version count and records the last launch time when it is created.
 * recordLaunch then bumps the per-version and per-day counters in the app's stored ints. The
 * static getters read from DualPreferences for game-type apps and from stored ints otherwise,
 * copying from DualPreferences when an oldVersion.txt asset exists. updateMaxDay and
 * updateLaunchDays keep counters that rise by one only when a larger value arrives, and both are
 * gated by isValidDay.
 */
package app.util3;

import Oies.DateFormatUtil;

import android.content.Context;
import android.content.res.AssetManager;

import com.common.common.AppType;
import com.common.common.CommonConfig;
import com.common.common.utils.SharedPreferencesUtil;

import app.crypto.XorCodec;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class LaunchDayTracker {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object to
     * other threads.
     */
    private static volatile LaunchDayTracker instance = null;

    private int launchCount = 0;  // 启动应用次数

    private int launchCountToday = 0;   // 当天应用启动次数
    /**
     * Only updateLaunchCountToday sets this, to true, when the stored count was zero; nothing
     * resets it to false during the instance's life.
     */
    private boolean firstLaunchToday = false;  // 是否是当天第一次启动应用

    private long lastLaunchTime = 0L;   // 上次启动时间

    /**
     * Null until first loaded. isValidDay fills it, and updateMaxDay unboxes it afterwards.
     */
    private Integer cachedMaxDay;   // 缓存最后启动应用日期
    private Integer cachedLaunchCount;  // 缓存最后启动应用次数
    /**
     * Becomes false for the rest of the instance's life once isValidDay finds no stored max day
     * and a first day number other than 1; from then on every day-based update returns 0.
     */
    private boolean dayCountEnabled = true; // 用于控制最后启动应用日期和次数功能的开关

    private Integer cachedFirstDays;    // 缓存首次启动应用日期
    private Integer cachedLaunchDays;   // 缓存启动应用天数
    /**
     * Only getLaunchDays sets this; updateLaunchDays reads it, so unless getLaunchDays runs first,
     * its day delta stays 1.
     */
    private long firstPlayTimeMillis;   // 首次启动应用时间

    /**
     * Runs once through getInstance. It loads the stored count under the version-based key and
     * then calls recordLastLaunchTime, so lastLaunchTime holds the previous run's time from the
     * first access on.
     */
    private LaunchDayTracker() {
        String versionName = app.config.AppHelper.getVersionName(app.config.AppHelper.getApplication());
        String buildPrefix = XorCodec.xorDecode(new byte[]{}, new byte[]{});
        launchCount = app.config.AppHelper.getStoredInt(buildPrefix + versionName, 0);
        recordLastLaunchTime();
    }

    /**
     * Each CommonConfig.getLauncherDays value gets its own counter key. A stored 0 marks the first
     * launch for that value; e.g. a stored 2 is written back as 3, and firstLaunchToday keeps its
     * current value.
     */
    private void updateLaunchCountToday(Context context) {
        int buildDays = CommonConfig.getLauncherDays(context);
        String todayKey = XorCodec.xorDecode(new byte[]{}, new byte[]{}) + buildDays;
        launchCountToday = app.config.AppHelper.getStoredInt(todayKey, 0);
        if (launchCountToday == 0) {
            firstLaunchToday = true;
        }
        app.config.AppHelper.putInt(todayKey, ++launchCountToday);
    }

    /**
     * For a non-null context this never returns 0, because a missing count reads as 1. Game apps
     * only read it; other apps store the 1 so later reads agree.
     */
    public static int getPlayTimes(Context context) {
        if (context == null) {
            return 0;
        }

        if (AppType.C_GAME_APP.equals(app.config.AppHelper.getAppTypeName())) {
            int playTimes = DualPreferences.getInstance(context).getInt("user_playTimes", 0);
            if (playTimes == 0) {
                playTimes = 1;
            }
            return playTimes;
        } else {
            int playTimes = app.config.AppHelper.getStoredInt("user_playTimes", 0);
            // With nothing stored and the oldVersion.txt asset present, the DualPreferences value
            // is copied over, even when that value is itself 0.
            if (playTimes == 0 && oldVersionFileExists("oldVersion.txt")) {// 没有记录且是老版本时，从旧的存储中读取
                playTimes = DualPreferences.getInstance(context).getInt("user_playTimes", 0);
                app.config.AppHelper.putInt("user_playTimes", playTimes);
            }
            if (playTimes == 0) {
                playTimes = 1;
                app.config.AppHelper.putInt("user_playTimes", playTimes);
            }
            return playTimes;
        }

    }

    /**
     * Opening and closing the asset stream is the existence test; any failure, including a missing
     * file, gives false.
     */
    private static boolean oldVersionFileExists(String name) {
        boolean bRet = true;
        AssetManager am = app.config.AppHelper.getApplication().getAssets();
        try {
            am.open(name).close();
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
            SdkLog.debugWithTag("COM-AppLuncherDay", name + "");
        }
        return bRet;
    }

    public static LaunchDayTracker getInstance() {
        if (instance == null) {
            synchronized (LaunchDayTracker.class) {
                if (instance == null) {
                    instance = new LaunchDayTracker();
                }
            }
        }

        return instance;
    }

    /**
     * Values are epoch seconds as int. For game apps a missing value is not stored, so each call
     * returns the then-current second; other apps store the first value they compute.
     */
    public static int getFirstPlayTime(Context context) {
        if (context == null) {
            return 0;
        }
        if (AppType.C_GAME_APP.equals(app.config.AppHelper.getAppTypeName())) {
            int firstPlayTime = DualPreferences.getInstance(context).getInt("user_firstPlayTime", 0);
            if (firstPlayTime == 0) {
                firstPlayTime = (int) (System.currentTimeMillis() / 1000);
            }
            return firstPlayTime;
        } else {
            long firstPlayTime = app.config.AppHelper.getStoredInt("user_firstPlayTime", 0);
            if (firstPlayTime == 0 && oldVersionFileExists("oldVersion.txt")) {
                firstPlayTime = DualPreferences.getInstance(context).getInt("user_firstPlayTime", 0);
                app.config.AppHelper.putInt("user_firstPlayTime", (int) firstPlayTime);
            }
            if (firstPlayTime == 0) {
                firstPlayTime = System.currentTimeMillis() / 1000;
                app.config.AppHelper.putInt("user_firstPlayTime", (int) firstPlayTime);
            }
            return (int) firstPlayTime;
        }

    }

    // 每次应用启动时更新启动次数
    public void recordLaunch(Context context) {
        // The per-version counter is reloaded from storage and incremented before the daily
        // counter is updated, so launchCount reflects the stored value and not just the in-memory
        // one.
        String versionName = app.config.AppHelper.getVersionName(context);
        String buildPrefix = XorCodec.xorDecode(new byte[]{}, new byte[]{});
        String buildKey = buildPrefix + versionName;
        launchCount = app.config.AppHelper.getStoredInt(buildKey, 0);
        app.config.AppHelper.putInt(buildKey, ++launchCount);

        updateLaunchCountToday(context);

        if (SdkLog.debugEnabled) {
            app.config.AppHelper.logDebug("COM-AppLuncherDay", versionName + "" + launchCount + "" + launchCountToday + "");
        }
    }

    /**
     * Both AppInstallInfo checks always run because they are called before the &&; the result is
     * true only when both pass.
     */
    public boolean isFirstStartVer() {
        boolean installIdMatched = AppInstallInfo.getInstance().isInstallIdMatched(app.config.AppHelper.getApplication());
        boolean firstLaunch = AppInstallInfo.getInstance().checkFirstLaunch(app.config.AppHelper.getApplication());
        return (installIdMatched && firstLaunch);
    }

    // 获取累计启动次数
    public int getLaunchCount() {
        return launchCount;
    }

    // 获取应用上次启动时间
    public long getLastLaunchTime() {
        return lastLaunchTime;
    }

    public boolean isFirstLaunchToday() {
        return firstLaunchToday;
    }

    /**
     * lastLaunchTime keeps the previously stored value (0 on first run) while storage moves to
     * now. The write is skipped when the clock reads earlier than the stored time, so the stored
     * value never goes backwards.
     */
    public void recordLastLaunchTime() {
        String startKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
        lastLaunchTime = SharedPreferencesUtil.getInstance().getLong(startKey, 0L);
        long curTime = System.currentTimeMillis();
        if (curTime > lastLaunchTime) {
            SharedPreferencesUtil.getInstance().setLong(startKey, curTime);
        }
        SdkLog.debugWithTag("COM-AppLuncherDay", "appLastLaunchTime.>" + lastLaunchTime + "<..curTime..>" + curTime);
    }

    // 安装版本时返回0，否则返回累计启动次数
    public int getLaunchCountIfUpgrade() {
        if (!CommonConfig.isInstallVersion(app.config.AppHelper.getApplication())) {
            return launchCount;
        } else {
            return 0;
        }
    }

    /**
     * 记录并获取最后启动应用日期
     * 如果有效则记录，否则返回0
     *
     * @param lastDay 最后启动应用日期
     * @return 记录的启动次数，无效时返回0
     */
    public int updateMaxDay(int lastDay) {
        // isValidDay must succeed first because it loads cachedMaxDay, which the comparison below
        // unboxes.
        if (!isValidDay(lastDay)) {
            return 0;
        }
        // With no stored count, it starts at 1 and is saved, so the first valid day counts once.
        if (null == cachedLaunchCount) {    // 缓存启动应用次数
            int launch = SharedPreferencesUtil.getInstance().getInt(XorCodec.xorDecode(new byte[]{}, new byte[]{}), -1);
            if (launch == -1) {
                SharedPreferencesUtil.getInstance().setInt(XorCodec.xorDecode(new byte[]{}, new byte[]{}), 1);
                launch = 1;
            }
            cachedLaunchCount = launch;
        }
        // Only a larger day raises the count. E.g. with cached max 3 and count 2, day 3 returns 2,
        // day 5 stores 5 and returns 3, and a later day 4 still returns 3.
        if (lastDay > cachedMaxDay) { // 比较并记录
            cachedMaxDay = lastDay;
            SharedPreferencesUtil.getInstance().setInt(XorCodec.xorDecode(new byte[]{}, new byte[]{}), lastDay);

            ++cachedLaunchCount;
            SharedPreferencesUtil.getInstance().setInt(XorCodec.xorDecode(new byte[]{}, new byte[]{}), cachedLaunchCount);
        }
        return cachedLaunchCount;
    }

    /**
     * 获取自首次启动以来的启动天数
     *
     * @param context 上下文，为空时使用应用的 context
     * @return 启动天数
     */
    public int getLaunchDays(Context context) {
        // Falls back to the application context and returns 0 only if both contexts are null.
        if (context == null) {
            context = app.config.AppHelper.getApplication();
        }
        if (context == null) {
            return 0;
        }
        if (AppType.C_GAME_APP.equals(app.config.AppHelper.getAppTypeName())) {
            // DualPreferences holds seconds; multiplying by 1000L makes the product a long, so it
            // cannot overflow int.
            firstPlayTimeMillis = DualPreferences.getInstance(context).getInt("user_firstPlayTime", 0) * 1000L;
        } else {
            long firstPlayTime = app.config.AppHelper.getStoredInt("user_firstPlayTime", 0);
            if (firstPlayTime == 0 && oldVersionFileExists("oldVersion.txt")) {
                firstPlayTime = DualPreferences.getInstance(context).getInt("user_firstPlayTime", 0);
                app.config.AppHelper.putInt("user_firstPlayTime", (int) firstPlayTime);
            }
            if (firstPlayTime == 0) {
                firstPlayTime = System.currentTimeMillis() / 1000;
                app.config.AppHelper.putInt("user_firstPlayTime", (int) firstPlayTime);
            }
            firstPlayTimeMillis = firstPlayTime * 1000;
        }
        // Zero comes up only on the game-app path, where a missing first-play time is not stored;
        // it counts as day 1. Negative values fall through to the final return of 0.
        if (firstPlayTimeMillis == 0) {
            if (SdkLog.debugEnabled) {
                long currentTimeMillis = System.currentTimeMillis();
                // Debug-only logging formats times in the fixed Asia/Shanghai zone, not the device
                // zone.
                TimeZone timezone = TimeZone.getTimeZone("Asia/Shanghai");
                String firstTimeStr = AppHelper.format(currentTimeMillis, DateFormatUtil.getSecFormatter(), timezone);
                app.config.AppHelper.logDebug("COM-AppLuncherDay", String.format(Locale.ENGLISH, "首次运行，记录时间:%s", firstTimeStr));
            }
            return 1;
        } else if (firstPlayTimeMillis > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            if (SdkLog.debugEnabled) {
                TimeZone timezone = TimeZone.getTimeZone("Asia/Shanghai");
                SimpleDateFormat format = DateFormatUtil.getSecFormatter();
                String firstTimeStr = AppHelper.format(firstPlayTimeMillis, format, timezone);
                String currentTimeStr = AppHelper.format(currentTimeMillis, format, timezone);
                app.config.AppHelper.logDebug("COM-AppLuncherDay", String.format(Locale.ENGLISH, "获取启动日期，首次运行时间:%s, 当前时间:%s", firstTimeStr, currentTimeStr));
            }
            // The result is whatever AppHelper.compareValues returns for the first-play and
            // current millisecond times, plus one.
            int delta = AppHelper.compareValues(firstPlayTimeMillis, currentTimeMillis);
            return delta + 1;
        }
        return 0;
    }

    /**
     * Besides checking, this loads cachedMaxDay from storage on first use. With nothing stored,
     * only day 1 is accepted and saved; any other first value disables the feature, so later calls
     * return false even for 1.
     */
    public boolean isValidDay(int dayNum) {
        if (!dayCountEnabled) {
            return false;
        }
        if (null == cachedMaxDay) { // 尚未缓存时从存储中恢复上次启动应用日期
            int maxDay = SharedPreferencesUtil.getInstance().getInt(XorCodec.xorDecode(new byte[]{}, new byte[]{}), -1);
            if (maxDay == -1) {
                if (dayNum != 1) {  // 首次记录时日期不为1，则禁用此功能
                    dayCountEnabled = false;    // 禁用此功能
                    return false;
                } else {
                    SharedPreferencesUtil.getInstance().setInt(XorCodec.xorDecode(new byte[]{}, new byte[]{}), dayNum);
                    cachedMaxDay = dayNum;
                }
            } else {
                cachedMaxDay = maxDay;
            }
        }
        return true;
    }

    /**
     * dayNum only passes through the isValidDay gate; the counted value comes from elapsed time.
     */
    public int updateLaunchDays(int dayNum) {
        if (!isValidDay(dayNum)) {
            return 0;
        }
        // delta is whole days since firstPlayTimeMillis plus one. E.g. 50 hours gives 2 days and
        // delta 3; a clock well behind the first-play time makes delta zero or less, which clamps
        // to 1.
        int delta = 1;
        if (firstPlayTimeMillis != 0) {
            long currentTimeMillis = System.currentTimeMillis();
            // 计算duration表示的时间间隔为多少天
            long days = (currentTimeMillis - firstPlayTimeMillis) / 1000 / 60 / 60 / 24;// (day=24*60*60*1000=86400000)
            delta = (int) days + 1;
            if (delta <= 0) {
                delta = 1;
            }
        }
        // When nothing is stored, the first-day mark is seeded with the current delta, so the
        // first call never counts a new day.
        if (null == cachedFirstDays) {  // 记录首次启动应用日期
            int firstDay = SharedPreferencesUtil.getInstance().getInt(XorCodec.xorDecode(new byte[]{}, new byte[]{}), -1);
            if (firstDay == -1) {
                SharedPreferencesUtil.getInstance().setInt(XorCodec.xorDecode(new byte[]{}, new byte[]{}), delta);
                cachedFirstDays = delta;
            } else {
                cachedFirstDays = firstDay;
            }
        }

        // The launch-day counter starts at 1 and is saved when missing.
        if (null == cachedLaunchDays) { // 缓存启动应用天数
            int launchDays = SharedPreferencesUtil.getInstance().getInt(XorCodec.xorDecode(new byte[]{}, new byte[]{}), -1);
            if (launchDays == -1) {
                SharedPreferencesUtil.getInstance().setInt(XorCodec.xorDecode(new byte[]{}, new byte[]{}), 1);
                launchDays = 1;
            }
            cachedLaunchDays = launchDays;
        }
        // A new launch day counts only when delta passes the stored mark. E.g. with mark 3 and
        // count 2, delta 5 stores 5 and returns 3, and a later delta 4 returns 3.
        if (delta > cachedFirstDays) { // 比较并记录
            cachedFirstDays = delta;
            SharedPreferencesUtil.getInstance().setInt(XorCodec.xorDecode(new byte[]{}, new byte[]{}), delta);
            ++cachedLaunchDays;
            SharedPreferencesUtil.getInstance().setInt(XorCodec.xorDecode(new byte[]{}, new byte[]{}), cachedLaunchDays);
        }
        return cachedLaunchDays;
    }
}
