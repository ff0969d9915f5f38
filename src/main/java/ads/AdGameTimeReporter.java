/*
 * Tracks how long the user stays on each ad or game screen and sends those durations as ad events.
 * changeReportType is the single entry point: it closes out the previous screen's interval
 * measured from startTime, then starts a scheduled timer that reports a fixed chunk each period
 * and moves startTime forward, so the last partial chunk is reported on the next switch. All state
 * lives in the singleton and is read through mInstance.
 */
package ads;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ad.dau.AdEventReporter;
import ads.report.AdsPublicReportUtil;
import app.config.AppHelper;
import threadpool.TaskExecutor;
import app.util3.ValueConverter;

/**
 * @function 游戏和广告界面的时长统计
 *
 */
public class AdGameTimeReporter {
    //广告和游戏的时间统计
    private static final int REPORT__DEFAULT_TIME_SPACE = 20;

    private ScheduledExecutorService mServiceTimer = null;

    /**
     * Seconds between timer ticks, which is also the value each tick reports; 20 by default, 8 for
     * types 1 and 3.
     */
    private int currTime = REPORT__DEFAULT_TIME_SPACE;
    private long startTime = 0;
    private int currentType = 0;

    private boolean isHome = false;//是否为返回主页状态

    private static volatile AdGameTimeReporter mInstance;

    public static AdGameTimeReporter getInstance() {
        if (mInstance == null) {
            synchronized (AdGameTimeReporter.class) {
                if (mInstance == null) {
                    mInstance = new AdGameTimeReporter();
                }
            }
        }
        return mInstance;
    }


    /**
     * @param currentType 页面类别
     * @param isBack      是否是返回按键操作
     *                    上报广告界面停留时间
     *                    方式: 通过定时器和退出来判断
     */
    synchronized public void changeReportType(final int currentType, boolean isBack) {
        shutDownTimer();
        // No interval is reported while in home state, so time spent after a back press is never
        // sent.
        if (mInstance.currentType != -1 && !mInstance.isHome) {
            reportAdAndGameTime(mInstance.currentType, getDiffSpaceTime());
        }
        mInstance.startTime = System.currentTimeMillis();
        if (isBack) {
            mInstance.isHome = true;//标记为返回主页状态,除非再有广告展示才取消该状态
            return;
        }
        mInstance.currentType = currentType;
        mInstance.isHome = false;
        mInstance.mServiceTimer = TaskExecutor.newScheduledExecutor("ad-gpBid-report"); //初始化一个定时器
        mInstance.currTime = REPORT__DEFAULT_TIME_SPACE;
        if (mInstance.currentType == 1 || mInstance.currentType == 3) {
            mInstance.currTime = 8;
        }
        mInstance.mServiceTimer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Ticks move startTime even in the background, so the next switch reports only the
                // time since the last tick; e.g. type 1 left after 19 s gives two tick reports of
                // 8, then 3 s on the switch.
                mInstance.startTime = System.currentTimeMillis();
                // Ticks report only while the app is in the foreground; in the background the tick
                // just moves the start time.
                if (!AppHelper.isAppForeground()) {
                    return;
                }
                reportAdAndGameTime(mInstance.currentType, currTime);
            }
        }, currTime, currTime, TimeUnit.SECONDS);
    }

    private void shutDownTimer() {
        if (mInstance.mServiceTimer != null && !mInstance.mServiceTimer.isShutdown()) {
            // shutdownNow cancels the old screen's pending tick before a new timer is scheduled
            // for the new type.
            mInstance.mServiceTimer.shutdownNow();
            mInstance.mServiceTimer = null;
        }
    }

    private int getDiffSpaceTime() {
        return ValueConverter.toInt((System.currentTimeMillis() - mInstance.startTime) / 1000);
    }

    /**
     * 广告和游戏时间统计上报
     *
     * @param timeType eg. 游戏界面/广告界面
     * @param adsTime  广告停留时间
     */
    private void reportAdAndGameTime(int timeType, int adsTime) {
        // Durations outside 1..22 seconds are dropped; the tick values 8 and 20 pass, while
        // zero-length switches and long gaps are filtered out.
        if (adsTime < 1 || adsTime > 22) {
            return;
        }
        HashMap<String, Object> para = new HashMap<>();
        int adzType = 1;
        int flatId = 0;
        String adzCode = "1";
        int setId = 0;
        int adGroupId = 0;
        int adStrategyId = 0;
        int upType = 20; // adsTime上报方式

        para.put("adzType", adzType);
        para.put("platformId", flatId);
        para.put("adzId", adzCode);
        para.put("setId", setId); //定向组编号
        para.put("flowGroupId", adGroupId); //流量分组编号
        para.put("rotaId", adStrategyId); //定向策略编号

        para.put("timeType", timeType); //时间类型
        para.put("adsTime", adsTime); //广告停留时间(秒)
        para.put("upType", upType); //上报方式

        AdsPublicReportUtil.addAdsCommonParams(para);
        AdEventReporter.getInstance().reportEventSever(para);
    }
}
