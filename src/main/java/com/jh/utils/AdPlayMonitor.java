/*
 * Watches a running ad against a display time and a click count and, once both limits are reached,
 * may close the ad activity on top. startMonitor reads the limits from a map, resets state through
 * initMonitor and starts a countdown on a main-looper Handler. increaseCount counts clicks, and
 * the lifecycle listener pauses the countdown in the background and resumes it in the foreground.
 * Whichever of countdown end, resume or increaseCount finds both limits met calls onFinish(true).
 * That reports a start event and, if the top activity's ad type is allowed, reports the exit,
 * grants the reward and finishes the activity.
 */
package com.jh.utils;

import ads.LogUtil;
import app.config.AppLifecycleListener;
import app.config.AppHelper;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

import analytics.StatisticHelper;

import app.util3.ActivityLifecycleTracker;
import app.util3.ValueConverter;

import ad.dau.AdEventReporter;


/**
 * 广告播放监控器
 */
public class AdPlayMonitor {

    /**
     * Volatile with double-checked locking in getInstance, so only one instance, and one lifecycle
     * listener, is created.
     */
    private static volatile AdPlayMonitor instance = null;
    private static final String TAG = "ExceptionDisplayHelper";
    private int mCount = 0; // 当前计数
    private int mMaxCount = 0; // 最大计数
    private Handler mHandler;
    private boolean mIsStarted = false;
    private long mStartTime = 0;
    /**
     * Foreground milliseconds the ad has been shown. It is summed on each pause and at finish, and
     * reported in seconds.
     */
    private long adPlayTime;
    private long mRemainingTime = 0; // 剩余时间 毫秒
    private boolean mIsPaused = false;
    private long mMaxDuration; // 最大时长 毫秒
    private String mAdsAllow; // 允许的广告
    private String mRealAdzCode; // 实际adzcode，需要外部填充
    private String mExpectAdzCode; // 预期adzcode，真实加载的adzcode
    private Runnable mCountdownRunnable;
    private HashMap<String, Object> reportParam; // 上报数据
    private OnRewardListener mOnRewardListener; // 强制退出时，发放奖励

    private AdPlayMonitor() {
        mHandler = new Handler(Looper.getMainLooper());

        // 注册生命周期监听器
        ActivityLifecycleTracker tracker = ActivityLifecycleTracker.getInstance(AppHelper.getApplication());
        // Backgrounding pauses the countdown and foregrounding resumes it. Both do nothing unless
        // a monitor has been started.
        tracker.addListener(new AppLifecycleListener() {
            @Override
            public void onAppEnterForeground() {
                resumeCountdown();
            }

            @Override
            public void onAppEnterBackground() {
                pauseCountdown();
            }
        });
    }

    /**
     * 判断是否可以退出 topActivity
     */
    private boolean canExit(Activity topActivity) {
        if (topActivity == null) {
            return false;
        }
        String topActivityName = topActivity.getClass().getName();
        ActivityManagerUtil.AdsActivityType adsActivityType = ActivityManagerUtil.getInstance().getAdsActivityType(topActivityName);
        log("canExit called, topActivity: " + topActivityName + ", adsActivityType: " + adsActivityType + ", mAdsAllow: " + mAdsAllow);
        // Each known ad activity type maps to one allowlist name. Any other type returns false, so
        // no other activity can be exited.
        switch (adsActivityType) {
            case META_AD_ACTIVITY:
                return isAdsAllowed("facebook");
            case MAX_AD_ACTIVITY:
                return isAdsAllowed("max");
            case ADMOB_AD_ACTIVITY:
                return isAdsAllowed("admob");
            case COMMON_AD_ACTIVITY:
                return isAdsAllowed("other");
            default:
                return false;
        }
    }

    /**
     * 强制退出广告
     */
    private void forceExitActivity(Activity topActivity) {
        log("forceExitActivity called");
        String topActivityName = topActivity.getClass().getName();
        // 上报退出事件
        reportTerminate(topActivityName);
        // The reward is granted with the real adz code before the activity is finished, so the
        // caller is still rewarded for an ad the monitor closes.
        if (mOnRewardListener != null) {
            mOnRewardListener.onReward(mRealAdzCode);
        }
        topActivity.finish();
    }

    public static AdPlayMonitor getInstance() {
        if (instance == null) {
            synchronized (AdPlayMonitor.class) {
                if (instance == null) {
                    instance = new AdPlayMonitor();
                }
            }
        }
        return instance;
    }

    // 重置并初始化参数
    private void initMonitor(String realAdzCode, String expectAdzCode, OnRewardListener listener, int maxCount, double maxDuration) {
        mRealAdzCode = realAdzCode;
        mExpectAdzCode = expectAdzCode;
        mOnRewardListener = listener;
        // Every start resets the click count, play time and report data. setReportParam must
        // therefore be called after startMonitor for the exit to be reported.
        mCount = 0;
        adPlayTime = 0;
        mMaxCount = maxCount;
        // The cast applies after the multiplication, so fractional seconds are kept. For
        // example, 2.5 gives 2500 ms.
        mMaxDuration = (long) (maxDuration * 1000); // 毫秒
        mIsStarted = true;
        mRemainingTime = mMaxDuration;
        reportParam = null;
    }

    /**
     * 判断某广告是否可以退出
     *
     * @param adsType 广告类型。
     *                从枚举 {@link ActivityManagerUtil.AdsActivityType} 取值。
     *                {@code META_AD_ACTIVITY}    对应 "facebook"。
     *                {@code MAX_AD_ACTIVITY}     对应 "max"。
     *                {@code ADMOB_AD_ACTIVITY}   对应 "admob"。
     *                {@code COMMON_AD_ACTIVITY} 对应 "other"。
     * @return 当广告类型被允许退出时返回 {@code true}，否则返回 {@code false}。
     */
    private boolean isAdsAllowed(String adsType) {
        if (TextUtils.isEmpty(mAdsAllow) || TextUtils.isEmpty(adsType)) {
            return false;
        }
        // Both sides are trimmed and lowercased with Locale.US. For example, an allowlist of "Max,
        // admob" allows "max" but not "facebook"; an empty or null allowlist allows nothing.
        adsType = adsType.trim().toLowerCase(Locale.US);
        String[] allowedAdsList = mAdsAllow.split(",");
        for (String allowedAds : allowedAdsList) {
            if (adsType.equals(allowedAds.trim().toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    private void log(String message) {
        LogUtil.LogDByDebug(TAG + "-" + message);
    }

    private void onFinish(boolean isAutoFinished) {
        log("onFinish called");
        mIsStarted = false;
        mIsPaused = false;
        mHandler.removeCallbacks(mCountdownRunnable);

        if (isAutoFinished) {
            long stopTime = System.currentTimeMillis();
            // Play time since the last start or resume is added here, so the reports include the
            // final stretch.
            long playTime = stopTime - mStartTime;
            adPlayTime += playTime;
            Activity topActivity = ActivityLifecycleTracker.getInstance(AppHelper.getApplication()).getTopActivity();
            // 再次判断广告是否播放完成或者被点击
            Activity mainActivity = (Activity) (AppHelper.getInstance().getAppContext());
            // An exit is considered only for a live top activity that is not the activity held as
            // the app context.
            if (topActivity != null && !topActivity.isFinishing() && topActivity != mainActivity) {
                String topActivityName = topActivity.getClass().getName();
                // The start event is sent whenever these checks pass, even when canExit then
                // refuses the exit. It is skipped only when no report data was set.
                reportTerminateStart(topActivityName);
                if (canExit(topActivity)) {
                    try {
                        forceExitActivity(topActivity);
                    } catch (Exception e) {
                        log("forceExitActivity error: " + e.getMessage());
                    }
                }
            }
        }
    }

    private void pauseCountdown() {
        if (!mIsStarted || mIsPaused) {
            return;
        }
        if (mCountdownRunnable != null) {
            mHandler.removeCallbacks(mCountdownRunnable);
        }
        long now = System.currentTimeMillis();
        // Run time since mStartTime is added to play time and taken from the remaining time, which
        // cannot go below 0. For example, 80000 ms remaining and a pause after 30000 ms leaves
        // 50000 ms.
        adPlayTime += (now - mStartTime);
        long elapsedTime = now - mStartTime;
        mRemainingTime = Math.max(0, mRemainingTime - elapsedTime);
        log("pauseCountdown called mRemainingTime: " + mRemainingTime);
        mIsPaused = true;
    }

    /**
     * 上报新事件
     *
     * @param className 退出的类名
     * @param status    action 表示真正发起引导退出、start 表示if条件满足，还未进行退出
     */
    private void reportNewEvent(String className, String status) {
        HashMap<String, Object> map = new HashMap<>();
        // Reported in seconds, for example 12500 ms becomes 12.5. The reportParam reads rely on
        // callers returning early when it is null.
        map.put("ads_show_time",  adPlayTime / 1000.0);
        map.put("ads_click_cnt", mCount);
        map.put("adzcode", mExpectAdzCode);
        map.put("setid", reportParam.get("setId"));
        map.put("flowgroupid", reportParam.get("flowGroupId"));
        map.put("rotaid", reportParam.get("rotaId"));
        map.put("platid", reportParam.get("platformId"));
        map.put("pplatid", reportParam.get("pPlatId"));
        map.put("ad_class_name", className);
        map.put("creative_id_sdk", reportParam.get("creative_id_sdk"));
        map.put("special_adzcode", mRealAdzCode);
        map.put("status", status);
        StatisticHelper.trackEventSync("terminate_ad_activity", map, 1);
    }

    /**
     * 上报广告退出事件
     */
    private void reportTerminate(String className) {
        if (reportParam == null) {
            return;
        }
        log("reportTerminate called");
        // 上报服务端成功数据
        reportTerminateActionEvent();
        // 上报新事件
        reportNewEvent(className, "action");
    }

    /**
     * 上报广告退出事件到服务端
     */
    private void reportTerminateActionEvent() {
        // A copy is sent, so the fields added here never reach the stored map. The start event
        // below differs in its upType and also adds the display time and click count.
        HashMap<String, Object> event = new HashMap<>(reportParam);
        event.put("upType", 28);
        event.put("error_code", "3");
        AdEventReporter.getInstance().reportEventSever(event);
    }

    /**
     * 上报广告终止事件
     */
    private void reportTerminateStart(String className) {
        if (reportParam == null) {
            return;
        }
        log("reportTerminateStart called");
        // 上报服务端行为数据
        reportTerminateStartEvent();
        // 上报新事件
        reportNewEvent(className, "start");
    }

    /**
     * 上报广告终止行为事件到服务端
     */
    private void reportTerminateStartEvent() {
        HashMap<String, Object> event = new HashMap<>(reportParam);
        event.put("upType", 27);
        event.put("ads_display_time", adPlayTime / 1000.0);
        event.put("ads_click_time", mCount);
        event.put("error_code", "3");
        AdEventReporter.getInstance().reportEventSever(event);
    }

    private void resumeCountdown() {
        if (!mIsStarted || !mIsPaused) {
            return;
        }
        mIsPaused = false;
        mStartTime = System.currentTimeMillis();
        // If the time ran out in the background, the resume finishes at once only when enough
        // clicks were counted. Otherwise the finish waits for increaseCount.
        if (mRemainingTime <= 0) {
            if (mCount >= mMaxCount) {
                onFinish(true);
            }
            return;
        }
        log("resumeCountdown called");
        startCountdown(mRemainingTime);
    }

    // 开始倒计时
    private void startCountdown(long duration) {
        // With a duration of 0 no countdown is posted. mRemainingTime is 0 as well, so the time
        // condition counts as met from the start.
        if (mMaxDuration <= 0 || duration <= 0) {
            return;
        }
        log("startCountdown durationMillis: " + duration);
        if (mCountdownRunnable != null) {
            mHandler.removeCallbacks(mCountdownRunnable);
        }
        mCountdownRunnable = new Runnable() {
            @Override
            public void run() {
                //倒计时结束
                log("Countdown finished");
                // The countdown finishes the monitor only if enough clicks were counted. Either
                // way mRemainingTime becomes 0, so a later increaseCount can finish it.
                if (mCount >= mMaxCount) {
                    onFinish(true);
                }
                mRemainingTime = 0;
            }
        };
        mHandler.postDelayed(mCountdownRunnable, duration);
    }

    private void startTimer() {
        log("start called with durationMillis: " + mMaxDuration + ", maxCount: " + mMaxCount);
        mStartTime = System.currentTimeMillis();
        startCountdown(mMaxDuration);
    }

    public HashMap<String, Object> getReportParamWithAdzCode() {
        if (reportParam == null) {
            return null;
        }
        // Returns a copy of the report data with realAdzCode and expectAdzCode added, or null
        // before setReportParam.
        HashMap<String, Object> param = new HashMap<>(reportParam);
        param.put("realAdzCode", mRealAdzCode);
        param.put("expectAdzCode", mExpectAdzCode);
        return param;
    }

    public void increaseCount() {
        if (!mIsStarted) {
            return;
        }
        log("increaseCount mCount: " + mCount);
        mCount++;
        // The click that reaches mMaxCount finishes the monitor only once the time has run out.
        // For example, with maxCount 3, a third click after the countdown ends calls
        // onFinish(true).
        if (mCount >= mMaxCount) {
            if (mRemainingTime <= 0) {
                onFinish(true);
            }
        }
    }

    public void setReportParam(HashMap<String, Object> map) {
        if (!mIsStarted) {
            return;
        }
        // The map is kept as passed, not copied; a later startMonitor clears it again.
        reportParam = map;
    }

    public void startMonitor(HashMap<String, String> map, String realAdzCode, String expectAdzCode, OnRewardListener listener) {
        log("startMonitor called");
        if (map == null) {
            return;
        }
        // Defaults are 80 seconds and 10 clicks. A negative value keeps the default, so "-5" still
        // gives 80 seconds, while 0 is accepted and makes that condition met at once.
        double maxDuration = 80;
        String displayTime = map.get("ads_display_monitor"); // 单位秒
        if (displayTime != null) {
            double time = ValueConverter.toDoubleOrDefault(displayTime, 80);
            if (!(time < 0)) {
                maxDuration = time;
            }
        }
        int maxCount = 10;
        String clickTime = map.get("ad_click_monitor");
        if (clickTime != null) {
            int count = ValueConverter.toIntOrDefault(clickTime, 10);
            if (count >= 0) {
                maxCount = count;
            }
        }
        mAdsAllow = map.get("terminate_ads_allowed");
        // A monitor starts unless both limits are 0. With maxCount 0 and 80 seconds, it exits when
        // the countdown ends; with duration 0, it exits on the click that reaches maxCount.
        if (!(maxCount <= 0 && maxDuration <= 0)) {
            initMonitor(realAdzCode, expectAdzCode, listener, maxCount, maxDuration);
            startTimer();
        }
    }

    public void stopMonitor() {
        // Stops the countdown without an exit check or any report.
        onFinish(false);
    }

    /**
     * Receives the real adz code when the monitor force-closes an ad.
     */
    public interface OnRewardListener {
        void onReward(String adzCode);
    }
}
