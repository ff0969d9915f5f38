/*
 * Records this launch and reports launch analytics. Day tracking, the next-day start, the app_open
 * event, an APM open event and the start-activity timing run on the calling thread. Statistics
 * init, install referrer init, the device score and the Firebase instance check run in a task
 * submitted to TaskExecutor. reportNewAppOpenEvent is public static and builds the app_open
 * payload from launch counts, device audio state, an online config switch and the activity's
 * launch intent.
 */
package com.common.tasks;

import lifecycle.GameActivityHelper;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.common.newstatistic.StatisticsAgent;
import com.common.tasker.PriorityTask;

import game.bridge.GameDeviceBridge;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import analytics.BuglyFacade;
import analytics.FirebaseHelper;
import analytics.StatisticHelper;

import app.util3.AnalyticsEvents;
import app.util3.IntentSourceParser;
import app.util3.ValueConverter;
import app.util3.LaunchDayTracker;
import app.util3.DurationTracker;

import app.route.InstallReferrerBridge;

import threadpool.NamedTask;
import threadpool.TaskExecutor;

public class StatisticInitTask extends PriorityTask {
    private static final String NAME = "StatisticInitTask";
    /**
     * Divisor that turns milliseconds into whole seconds for the 10-second limit in
     * reportStartActPerformance.
     */
    final private long MILLI_SECOND = 1000;
    private String START_ACT_PERFORMANCE_EVENT_KEY =   "start_act";
    public StatisticInitTask() {
        this(true);
    }

    /**
     * The flag is passed as both boolean arguments of PriorityTask; the no-argument constructor
     * uses true.
     */
    public StatisticInitTask(boolean runOnMainThread) {
        super(NAME, runOnMainThread, runOnMainThread);
    }

    @Override
    public void run() {
        // recordLaunch runs before reportAppOpenEvent, which reads LaunchDayTracker's first-launch
        // flags and launch count.
        LaunchDayTracker.getInstance().recordLaunch(UserApp.curApp());
        AnalyticsEvents.reportNextDayStart(UserApp.curApp());
        reportAppOpenEvent();
        reportApmAppOpen();
        reportStartActPerformance();
        // The remaining init is submitted to TaskExecutor, so run() returns without waiting and
        // these steps may finish after later tasks start.
        TaskExecutor.submit(new NamedTask("statisticInit") {
            @Override
            public void execute() {
                AnalyticsEvents.initStatistics(UserApp.curApp());
                InstallReferrerBridge.getInstance().init();
                reportDeviceLevel();

                FirebaseHelper.checkInstanceId();
            }
        });

    }


    private void reportApmAppOpen() {
        BuglyFacade.reportActiveEvent("app_open_apm", null);
    }
    private void reportAppOpenEvent() {
        reportNewAppOpenEvent(LaunchDayTracker.getInstance().isFirstStartVer(), LaunchDayTracker.getInstance().isFirstLaunchToday());
        StatisticsAgent.getInstance().resume();
    }
    private void reportDeviceLevel() {
        GameDeviceBridge.getDevicePerformanceScore();
    }
    public static void reportNewAppOpenEvent(boolean isFirstLaunch, boolean isFirstToday) {
        HashMap<String, Object> events = new HashMap<>();

        //user launch count
        events.put("count", LaunchDayTracker.getInstance().getLaunchCount());
        events.put("life_first",isFirstLaunch);
        events.put("day_first",isFirstToday);

        events.put("ringer_mode", DevicesUtils.getRingerMode());
        events.put("media_volume", DevicesUtils.getMediaVolume());
//analytics
        Integer appsflyerOn = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("report_appopen_to_af"),0);
        // report_appopen_to_af is read as an int that defaults to 0. Any non-zero value, such as
        // "1", adds att=true.
        boolean result = appsflyerOn!=0;
        if (result) {
            events.put("att", true);
        }

        // Uses the same standalone or surface choice as GDPRTask, but null-checked at each step.
        // With no activity, the open_source and open_uri keys are omitted.
        Activity act = null;
        if (GameActivityHelper.getInstance().isStandalone()) {
            if (GameActivityHelper.getInstance().getHostView() != null) {
                act = GameActivityHelper.getInstance().getHostView().getAct();
            }
        } else {
            if (GameActivityHelper.getInstance().getSurfaceListener() != null) {
                act = GameActivityHelper.getInstance().getSurfaceListener().getAct();
            }
        }
        if (act != null) {
            Map<String, String> intentMap = IntentSourceParser.parseOpenSource(act.getIntent());
            if (intentMap != null) {
                String openSource = intentMap.get("open_source");
                String openUri = intentMap.get("open_uri");

                // Only non-empty values are added, so empty or absent intent fields leave their
                // keys out.
                if (!TextUtils.isEmpty(openSource)) {
                    events.put("open_source", openSource);
                }
                if (!TextUtils.isEmpty(openUri)) {
                    events.put("open_uri", openUri);
                }
            }
        }

        StatisticHelper.trackEventAsync("app_open", events, new Date(), 0);
    }

    private void reportStartActPerformance() {
        Long duration = DurationTracker.getInstance().getIntervalBetween("app_open", "start_act");
        // Integer division drops fractions: 9999 ms gives 9 and is reported, while 10000 ms gives
        // 10 and is skipped. A null interval reports nothing.
        if (duration != null && duration / MILLI_SECOND < 10) {
            HashMap<String, Object> events = new HashMap<>();
            //user launch count
            events.put("count", CommonConfig.getUserLauncherCount());
            events.put("_duration_ms", duration);
            StatisticHelper.trackEventSync(START_ACT_PERFORMANCE_EVENT_KEY, events, 0);
        }
    }
}
