/*
 * Accumulates the app's foreground time in seconds, saves the running total in shared preferences
 * and reports each increment to statistics and registered callbacks. init creates the singleton,
 * reads the saved total and schedules a task on a single-thread executor every 20 seconds. Each
 * foreground run after the first adds the seconds elapsed since the last time mark. inBackground
 * flushes once and cancels the schedule, inReFront restarts it after 20 seconds, and inFinish
 * flushes without stopping it. The task holds the total and the mark; flushes come from both the
 * timer thread and lifecycle callers, so flushOnlineTime is synchronized.
 */
package com.common.common.onlinetime;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Keep;

import com.common.common.CommonConfig;
import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticsAgent;
import com.common.common.utils.SharedPreferencesUtil;
import threadpool.NamedThreadFactory;
import com.common.common.utils.ValueNormalizer;

import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 描述:在线时间计算，全局管家
 */
@Keep
public class OnlineTimeAgent {
    private static final String TAG = "COM-OnlineTimeAgent";

    public static String SP_KEY_LIVETIME = "liveTime";//保存在线时间key

    private static final int DTIME = 20;//定时轮询的间隔时间（秒）

    private ScheduledFuture future;//定时任务
    private ScheduledExecutorService timer;
    private OnlineTimeTask task;
    private boolean isInBack = false;//在后台标志

    public List<TimeCallback> timeCallbcks;

    private static volatile OnlineTimeAgent instance;

    private OnlineTimeAgent() {
    }

    public static void init(Application context){
        OnlineTimeAgent instance = OnlineTimeAgent.instance();
        instance.startTimer(context);
    }

    public static OnlineTimeAgent instance() {
        if (instance == null) {
            synchronized (OnlineTimeAgent.class) {
                if (instance == null) {
                    instance = new OnlineTimeAgent();
                }
            }
        }
        return instance;
    }

    /**
     * 开始定时轮询保存在线时长的数据
     *
     * @param context
     */
    private void startTimer(Context context) {
        //获取缓存中的时长
        String libeTime = getLiveTimeSp();

        //创建定时器
        timer = Executors.newScheduledThreadPool(1, new NamedThreadFactory("OnlineTimeAgentThreadPool"));
        task = new OnlineTimeTask(libeTime);
        //立即执行开启轮询
        startRuning(0);
    }

    /**
     * 开启或者重新开启定时轮询
     *
     * @param runAfter ms 多久后开启
     */
    private void startRuning(long runAfter) {
        // Fixed-rate schedule with a 20 000 ms period; the future is kept so stopRuning can cancel
        // it, and cancel(false) lets a run in progress finish.
        future = timer.scheduleAtFixedRate(task, runAfter, DTIME * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * 停止轮询
     */
    private void stopRuning() {
        if (future != null) {
            future.cancel(false);
        }
    }

    /**
     * 记录在线时长的回调监听器
     */
    public void addTimeCallbck(TimeCallback timeCallbck) {
        if (timeCallbcks == null) {
            // Copy-on-write lets the timer thread iterate callbacks while new ones are added.
            timeCallbcks = new CopyOnWriteArrayList<>();

        }
        timeCallbcks.add(timeCallbck);
    }

    public String getLiveTimeSp() {
        return SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), SP_KEY_LIVETIME, "0");
    }

    /**
     * 定时轮询记录时间任务
     */
    private class OnlineTimeTask extends TimerTask {
        private boolean firstRun;
        private long lastStartTime;
        private long totalSeconds;

        private OnlineTimeTask(String timeSp) {
            // The time mark starts at task creation, so the first flush counts from here.
            this.totalSeconds = ValueNormalizer.toLong(timeSp, 0L);
            this.firstRun = true;
            this.lastStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void run() {
            try {
                logD("定时器轮询开始");

                //判断是否是在后台，在则不执行
               boolean isBg = UserAppHelper.isBackground();
                // A background run returns without touching the mark or the firstRun flag.
                if (isBg) {
                    logD("应用在后台结束此次轮询,isFirstOnce:" + firstRun);
                    return;
                }

                // The immediate first run only logs the restored total; counting starts with the
                // next run, 20 seconds later, which measures from task creation.
                if (firstRun) {
                    firstRun = false;
                    log("第一次运行，获取上次在线时长（秒）：" + totalSeconds);
                } else {
                    //不是首次运行的补录时间
                    flushOnlineTime();
                }
            } catch (Exception e) {
              log("定时器出现异常" +e.getMessage());
            }
        }

        private synchronized void flushOnlineTime() {
            // Elapsed time is floored to whole seconds and the mark is reset regardless, so a 20.9
            // s interval adds 20 and the 0.9 s remainder is not carried; zero seconds adds and
            // reports nothing.
            int du = elapsedSecondsInt();//上次执行后流逝的时间（秒）
            if (du <= 0) {
                return;
            }

            // The total is updated and written before events and callbacks, so it is saved even if
            // a later step throws.
            totalSeconds = totalSeconds + du;

            //刷新数据到本地
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), SP_KEY_LIVETIME, "" + totalSeconds);

            //统计
            //在线时长-每次
            CommonConfig.onEventDuration("user_time", "user_time", du*1000);

            // The duration event above takes milliseconds (du*1000), while app_run takes seconds.
            HashMap<String, Object> paramsAppRun = new HashMap<String, Object>();
            //活跃度-每次
            paramsAppRun.put("_duration", du);//当前时长，秒
            StatisticsAgent.onEvent("app_run", paramsAppRun);

            //回调返回需要刷新时间，给予最新时长
            if (timeCallbcks != null && !timeCallbcks.isEmpty()) {
                for (TimeCallback timeCallbck : timeCallbcks) {
                    if (timeCallbck != null) {
                        // Callbacks run on whichever thread flushed, receiving the new total and
                        // this increment.
                        timeCallbck.onTimeUpdate(totalSeconds, du);
                    }
                }
            }
        }

        /**
         * 进入后台执行，刷新一次时间到本地，立即结束轮询
         */
        public void onBackground() {
            flushOnlineTime();
            // Flushing first saves the seconds up to now, then the schedule is cancelled.
            stopRuning();
        }

        /**
         * 结束时执行，刷新一次时间到本地
         */
        public void onFinish() {
            flushOnlineTime();
        }

        /**
         * 重置准备开始时间
         */
        public void resetStartTime() {
            lastStartTime = SystemClock.elapsedRealtime();

        }

        /**
         * 获取距上次开始时间经过的秒数，并重置开始时间
         *
         * @return 秒
         */
        private long getElapsedSeconds() {
            long current = SystemClock.elapsedRealtime();
            long diff = current - lastStartTime;
            long du = diff / 1000;
            log("获取时间区间getDu:" + du);
            resetStartTime();
            return du;
        }

        /**
         * 获取距上次开始时间经过的秒数
         *
         * @return 秒
         */
        private int elapsedSecondsInt() {
            return (int) getElapsedSeconds();

        }

        public void onForeground() {
            resetStartTime();
            // Resetting the mark leaves background time out; the next run comes after a full
            // 20-second delay.
            startRuning(DTIME * 1000);
        }

    }

    /**
     * 进入前台执行，重启轮询
     */
    public void inReFront() {
        // Acts only after inBackground, so repeated foreground calls do not schedule extra tasks.
        if (task != null && isInBack) {
            //重新开启轮询，DTIME秒后执行
            logD("触发前台");
            task.onForeground();
            isInBack = false;
        }
    }

    /**
     * 进入后台执行，刷新一次时间到本地，
     * 立即停止轮询，避免定时任务一直执行，手机不待机
     */
    public void inBackground() {
        if (task != null) {
            logD("触发后台");
            task.onBackground();
            isInBack = true;
        }
    }


    /**
     * 结束时执行，刷新一次时间到本地
     */
    public void inFinish() {
        if (task != null) {
            logD("触发结束");
            // The schedule keeps running after this flush.
            task.onFinish();
        }
    }

    private static void logD(String str) {
        Log.d(TAG, str);
    }

    private void log(String str) {
        Log.i(TAG, str);
    }
}
