/*
 * Tracks how many seconds the app spends in the foreground and keeps a running total saved under
 * the liveTime preference. start loads the saved total and schedules PollTask every 20 seconds on
 * its own scheduled executor. Each foreground tick after the first adds the whole seconds since
 * the previous tick, saves the total and notifies listeners. onBackground records the pending
 * interval and cancels the schedule, and onForeground resets the tick clock and reschedules with a
 * 20-second delay. The tick time, the total and the listener list are guarded by the singleton's
 * monitor.
 */
package app.onlinetime;

import app.config.AppHelper;

import android.os.SystemClock;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.util3.SdkLog;
import app.util3.ValueConverter;

import threadpool.TaskExecutor;

/**
 * 统计应用在线时长，定时累加并保存
 */
public class OnlineTimeAgent {

    private static volatile OnlineTimeAgent instance;
    private List<OnlineTimeListener> listeners;
    /**
     * The period between ticks, in milliseconds, and also the delay used when resuming from the
     * background.
     */
    private final static long TIMER_INTERVAL = 20*1000;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> scheduledTask;
    private PollTask pollTask;
    private OnlineTimeAgent(){

    }
    /**
     * Set by onBackground and cleared by onForeground, so a foreground event with no background
     * event before it does not add a second schedule.
     */
    private boolean inBackground=false;

    public void start(){
        // Must run before the lifecycle methods, because until then pollTask is null and they do
        // nothing.
        OnlineTimeAgent.getInstance().startTimer();
    }
    private void startTimer(){
       String liveTimeStr= getSavedLiveTime();
        scheduler = TaskExecutor.newScheduledExecutor("cmwm-OnlineTimeAgentThreadPool");
         pollTask = new PollTask(liveTimeStr);
         scheduleTimer(0L);
    }

    private void  scheduleTimer(long delay){
        // Reuses the one executor, and scheduledTask is replaced by the new future, so a later
        // cancel targets the latest schedule.
        scheduledTask=scheduler.scheduleAtFixedRate(pollTask,delay,  TIMER_INTERVAL, TimeUnit.MILLISECONDS);
    }
    private void cancelScheduled(){
        if (scheduledTask != null) {
            scheduledTask.cancel(false);
        }
    }
    public static OnlineTimeAgent getInstance() {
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
     * The executor uses it only as a Runnable, so no TimerTask scheduling is involved.
     */
    private class PollTask extends TimerTask {
        private boolean firstRun;
        private long  totalLiveTime;//已记录的总在线时长
        private long lastTickTime;

        public void resetTickTime(){
            synchronized (OnlineTimeAgent.this) { lastTickTime= SystemClock.elapsedRealtime(); }
        }

        private PollTask(String liveTimeStr) {
            totalLiveTime = ValueConverter.toLongOrDefault(liveTimeStr,0L);
            this.firstRun = true;
            resetTickTime();
        }

        private long getIntervalSeconds() {
            long now = SystemClock.elapsedRealtime();
            // +10ms 的预留
            long l = (now - lastTickTime + 10) / 1000;
            SdkLog.debugWithTag("COM-OnlineTimeAgent", "获取时间区间getDu:" + l);
            // 此处需要固定重置的时间再次计算
            resetTickTime();
            return l;
        }

        private int getInterval() {
            return (int) getIntervalSeconds();
        }

        // 累加本次区间，保存总时长并通知监听者
        private void complicatedTimes(){
          synchronized (OnlineTimeAgent.this) {
            int interval = getInterval();
            // The tick was already reset, so a sub-second interval such as 985 ms is discarded
            // rather than carried into the next one.
            if (interval <= 0) {
                return;
            }
            totalLiveTime += interval;
            SdkLog.debugWithTag("COM-OnlineTimeAgent", "总在线时间：" + totalLiveTime + " ,获取时间区间:" + interval);
            // Stored as a decimal string of seconds, which startTimer reads back on the next
            // start.
            SharedPreferencesUtil.getInstance().setString(AppHelper.getApplication(), "liveTime", totalLiveTime + "");

            // The list is read under the same lock addListener uses.
            if (getListeners(OnlineTimeAgent.this) != null && !getListeners(OnlineTimeAgent.this).isEmpty()) {
                for (OnlineTimeListener listener : (List<OnlineTimeListener>) getListeners(OnlineTimeAgent.this)) {
                    if (listener != null) {
                        listener.onLiveTimeUpdated(totalLiveTime, interval);
                    }
                }
            }
          }
        }

        public void onStopped() {
            // Counts the time up to now before cancelling, so the foreground part of the last
            // period is kept.
            complicatedTimes();
            // 暂停定时任务
            cancelTimer(OnlineTimeAgent.this);

        }

        public void onForegroundResume() {
            // 从前台切回 直接记录开始时间，然后恢复线程即可
            resetTickTime();
            // 从前台切回 20s 一次心跳
            scheduleWithDelay(OnlineTimeAgent.this, TIMER_INTERVAL);
        }

        public void onEnd() {
           // Records the interval so far without cancelling the schedule, so ticks continue
           // afterwards.
           complicatedTimes();
        }

        @Override
        public void run() {
            // Catching here keeps the fixed-rate schedule alive, because an exception escaping run
            // would suppress every later execution.
            try {
                SdkLog.debugWithTag("COM-OnlineTimeAgent", "定时器轮询开始");
                // Background ticks return without resetting the tick time, so the next counted
                // interval still starts from the last reset.
                if(!AppHelper.isAppForeground()){
                    SdkLog.debugWithTag("COM-OnlineTimeAgent", "应用在后台结束此次轮询,isFirstOnce:"+firstRun);
                    return;
                }
                // 第一次运行 只从本地获取上次的在线时长
                if (firstRun) {
                    // The first foreground tick only logs the loaded total and does not reset the
                    // tick time, so the first counted interval runs from construction.
                    firstRun = false;
                    SdkLog.debugWithTag("COM-OnlineTimeAgent", "第一次运行，获取上次在线时长（秒）：" + totalLiveTime);
                } else {
                    complicatedTimes();
                }
            } catch (Exception e) {
                SdkLog.debugWithTag("COM-OnlineTimeAgent", "定时器出现异常" + e.getMessage());
            }
        }
    }
    public static void scheduleWithDelay(OnlineTimeAgent onlineTimeAgent, long l) {
        onlineTimeAgent.scheduleTimer(l);
    }
    public static void cancelTimer(OnlineTimeAgent onlineTimeAgent) {
       onlineTimeAgent.cancelScheduled();
    }
    public static List getListeners(OnlineTimeAgent onlineTimeAgent) {
        return onlineTimeAgent.listeners;
    }
    public String getSavedLiveTime() {
        return SharedPreferencesUtil.getInstance().getString(AppHelper.getApplication(), "liveTime", "0");
    }
    public synchronized void addListener(OnlineTimeListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>(2);
        }
        listeners.add(listener);
    }
    /**
     * 触发停止
     */
    public void stop(){
        if(pollTask!=null){
            SdkLog.debugWithTag("COM-OnlineTimeAgent", "触发结束");
            pollTask.onEnd();
        }
    }
    /**
     *陷入后台
     */
    public void onBackground(){
        if(pollTask==null){
            return;
        }
        SdkLog.debugWithTag("COM-OnlineTimeAgent", "触发后台");
        pollTask.onStopped();
        inBackground=true;
    }
    /**
     * 陷入前台
     */
    public void onForeground(){
        if(pollTask==null){
            return;
        }
        if(inBackground){
            SdkLog.debugWithTag("COM-OnlineTimeAgent", "触发前台");
            pollTask.onForegroundResume();
            inBackground=false;
        }
    }
}
