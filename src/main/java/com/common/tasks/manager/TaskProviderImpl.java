/*
 * Groups startup work into named task projects for four app phases (game, launch, resume and the
 * step before resume) and hands each one to the shared TaskCenter. Each public method creates its
 * PriorityTask objects, names them, adds them to a Project.ProjectBuilder and passes the builder
 * to execTask with a project name. execTask attaches callbacks that log progress and timing when
 * SdkLog debug is on, builds the project, registers it with the TaskCenter for the current app and
 * starts the center. Only executeResumeBefore passes a finish listener, and it is called when its
 * ADS_READ_ASSET task ends.
 */
package com.common.tasks.manager;

import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.route.task.TaskProvider;
import com.common.tasker.TaskCenter;
import com.common.tasker.TaskDebug;
import com.common.tasker.PriorityTask;
import com.common.tasker.Project;
import com.common.tasker.ProjectMonitor;
import com.common.tasker.ProjectCallback;
import com.common.tasks.AdsAgreeGpTask;
import com.common.tasks.AdsReadAssetTask;
import com.common.tasks.AgeShowTask;
import com.common.tasks.AnrMonitorTask;
import com.common.tasks.AppLaunchTask;
import com.common.tasks.AppStartTask;
import com.common.tasks.DeviceScoreFileTask;
import com.common.tasks.GDPRTask;
import com.common.tasks.GaidInitTask;
import com.common.tasks.GameFirstSceneTask;
import com.common.tasks.OnlineConfigTask;
import com.common.tasks.ProxyHandlerTask;
import com.common.tasks.StatisticInitTask;
import com.common.tasks.ThreatMonitorTask;
import com.common.tasks.UattConfigTask;

import java.util.Map;

import app.util3.SdkLog;

import app.route.TaskHelper;

public class TaskProviderImpl implements TaskProvider {

    private static final String TAG = "TaskProviderImpl";

    /**
     * Shared tail of every phase. The project name is put into every log line so output from
     * different phases can be told apart; listener may be null.
     */
    private void execTask(final Project.ProjectBuilder builder, final String projectName, final TaskHelper.TaskFinishCallback listener) {

        // 如果开启debug模式，则进行打印
        TaskDebug.setDebug(SdkLog.debugEnabled);

        // 设置当前Project的唯一id
        builder.setProjectName(projectName);

        // 设置Project回调
        builder.setProjectCallback(new ProjectCallback() {
            @Override
            public void onProjectStart() {
                // All callback logging sits behind the debug flag, so with debug off these
                // callbacks do nothing except the listener check below.
                if (SdkLog.debugEnabled) {
                    SdkLog.debugWithTag(TAG, "【Project】【" + projectName + "】Project is start.");
                }
            }

            @Override
            public void onTaskFinish(String taskIdentifier) {
                if (SdkLog.debugEnabled) {
                    SdkLog.debugWithTag(TAG, "【Project】【" + projectName + "】Task *** " + taskIdentifier + " *** is finish.");
                }

                // 判断是否是自己想监听的任务运行完成
                if (TextUtils.equals(taskIdentifier, "ADS_READ_ASSET")) {
                    // The listener is tied to one task name, not to project completion, so a
                    // caller of executeResumeBefore continues as soon as the asset read ends. Only
                    // that method adds a task with this name; the other phases pass null, so
                    // nothing is called for them.
                    if (null != listener) {
                        listener.onFinish();
                    }
                }

            }

            @Override
            public void onProjectFinish() {
                if (SdkLog.debugEnabled) {
                    SdkLog.debugWithTag(TAG, "【Project】【" + projectName + "】Project is finished.");
                }
            }
        });

        // The monitor only reports timings to the log; nothing else reads them.
        builder.setProjectMonitor(new ProjectMonitor() {
            @Override
            public void onGetProjectExecuteTime(long executeTime) {
                if (SdkLog.debugEnabled) {
                    SdkLog.debugWithTag(TAG, "【Monitor】【" + projectName + "】Tasks cost total time " + executeTime + "(ms)");
                }
            }

            @Override
            public void onGetTaskExecuteRecord(Map<String, Long> taskExecuteRecord) {
                if (SdkLog.debugEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("【Monitor】【" + projectName + "】Tasks cost time detail as follow. \n");
                    for (String taskName : taskExecuteRecord.keySet()) {
                        long costTime = taskExecuteRecord.get(taskName);
                        sb.append("【Task】" + taskName + " ，cost time is " + costTime + "(ms)" + "\n");
                    }

                    SdkLog.debugWithTag(TAG, sb.toString());
                }
            }
        });

        // build() is called only after both callbacks are set, so the built project carries them.
        TaskCenter.getInstance(UserApp.curApp())
                .addProject(builder.build(), 1);


        // start() comes after addProject, so the center is started with this project already
        // registered.
        TaskCenter.getInstance(UserApp.curApp()).start();
    }

    /**
     * Four tasks with no dependencies declared between them here. Local names differ from the task
     * classes (AntiVirusTask holds a ThreatMonitorTask), so use the names passed to setName when
     * reading logs.
     */
    @Override
    public void executeGame() {
        //1.定义Task
        PriorityTask authoritySdkInitTask = new AdsAgreeGpTask();
        PriorityTask GameViewCreateTask = new GameFirstSceneTask();
        PriorityTask AntiVirusTask = new ThreatMonitorTask();
        PriorityTask UAttConfigTask = new UattConfigTask();

        //2.任务命名，便于调试以及问题追踪
        authoritySdkInitTask.setName("ADS_AGREE_INIT");
        GameViewCreateTask.setName("GAME_FIRST_SCENE");
        AntiVirusTask.setName("THREAT_MONITOR");
        UAttConfigTask.setName("UATT_CONFIG");

        //3.将所有Task汇集到List中
        Project.ProjectBuilder builder = new Project.ProjectBuilder(SdkLog.isDebugEnabled());
        builder.add(authoritySdkInitTask);
        builder.add(GameViewCreateTask);
        builder.add(AntiVirusTask);
        builder.add(UAttConfigTask);

        // No listener: finish events for this project are only logged.
        execTask(builder, "GAME", null);
    }

    /**
     * Seven tasks, none given a dependency here. Each name must match what the callback checks, so
     * renaming ADS_READ_ASSET elsewhere would stop the listener.
     */
    @Override
    public void executeLaunch() {
        //1.定义Task
        PriorityTask launchTask = new AppLaunchTask();
        PriorityTask AnrMonitorTask = new AnrMonitorTask();
        PriorityTask buglyTask = new com.common.tasks.BuglySDKTask();
        PriorityTask onlineConfigTask = new com.common.tasks.OnlineConfigTask();
        PriorityTask gaidTask = new com.common.tasks.GaidInitTask();
        PriorityTask DeviceScoreTask = new com.common.tasks.DeviceScoreFileTask();
        PriorityTask doConfigTask = new com.common.tasks.DoConfigTask();
        //2.任务命名，便于调试以及问题追踪
        launchTask.setName("APP_LAUNCH_INIT");
        AnrMonitorTask.setName("ANR_MONITOR_INIT");
        buglyTask.setName("BUGLY_INIT");
        gaidTask.setName("GAID_INIT");
        onlineConfigTask.setName("ONLINE_CONFIG_INIT");
        DeviceScoreTask.setName("DEVICE_SCORE_FILE");
        doConfigTask.setName("DO_CONFIG");

        //3.将所有Task汇集到List中
        Project.ProjectBuilder builder = new Project.ProjectBuilder(SdkLog.isDebugEnabled());
        builder.add(launchTask);
        builder.add(AnrMonitorTask);
        builder.add(buglyTask);
        builder.add(onlineConfigTask);
        builder.add(gaidTask);
        builder.add(DeviceScoreTask);
        builder.add(doConfigTask);

        execTask(builder, "LAUNCH", null);
    }

    /**
     * Five tasks. The only declared order is AGE_SHOW after GDPR_INIT.
     */
    @Override
    public void executeResume() {
        //1.定义Task
        PriorityTask appStartTask = new AppStartTask();
        PriorityTask staticsInitTask = new StatisticInitTask();
        PriorityTask proxyHandle = new ProxyHandlerTask();
        PriorityTask thinkingDataInitTask = new GDPRTask();
        PriorityTask AgeShowTask = new AgeShowTask();
        //2.任务命名，便于调试以及问题追踪
        appStartTask.setName("APP_START_INIT");
        staticsInitTask.setName("STATISTIC_INIT");
        thinkingDataInitTask.setName("GDPR_INIT");
        AgeShowTask.setName("AGE_SHOW");
        proxyHandle.setName("PROXY_HANDLER");

        //3.将所有Task汇集到List中
        Project.ProjectBuilder builder = new Project.ProjectBuilder(SdkLog.isDebugEnabled());
        builder.add(appStartTask);
        builder.add(staticsInitTask);
        builder.add(proxyHandle);
        builder.add(thinkingDataInitTask);
        // dependOn makes AGE_SHOW wait for the task held in thinkingDataInitTask, which is the
        // GDPRTask named GDPR_INIT, not a separate data task.
        builder.add(AgeShowTask).dependOn(thinkingDataInitTask); // 顺序依赖GDPR

        execTask(builder, "RESUME", null);
    }

    /**
     * A project with one task whose name matches the check in execTask, so listener is called once
     * that task finishes.
     */
    @Override
    public void executeResumeBefore(TaskHelper.TaskFinishCallback listener) {
        //1.定义Task
        PriorityTask readAssetTask = new AdsReadAssetTask(false);

        //2.任务命名，便于调试以及问题追踪
        readAssetTask.setName("ADS_READ_ASSET");

        //3.将所有Task汇集到List中
        Project.ProjectBuilder builder = new Project.ProjectBuilder(SdkLog.isDebugEnabled());
        builder.add(readAssetTask);
        execTask(builder, "RESUME_BEFORE", listener);
    }

}
