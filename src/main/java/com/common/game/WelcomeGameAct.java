/*
 * Startup screen that extends WelcomeAct with game startup: it records launch timing, starts
 * payment and ad setup, blocks the back key and forwards pause and resume to the ad helper. Before
 * drawing its controls it calls shouldShowWelcome, which returns false when the screen is not the
 * task root and the activity list already holds the activity of ActivityTracker's current helper;
 * the screen then either calls initSuccess or finishes itself. In auto-test mode, onCreate stores
 * a timestamp that onResume prints once per instance.
 */
package com.common.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ad.PayManagerTemplate;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.firebase.FirebaseInitializer;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.startup.StartupModeConfig;
import com.common.common.utils.LogUtil;
import app.util3.DurationTracker;

import java.util.HashMap;
import java.util.List;

/**
 * 欢迎页
 */
public class WelcomeGameAct extends WelcomeAct {

    @Override
    public void finish() {
        // 关闭前释放闪屏
        AdsManagerHelper.getInstance().onDestroySplash(getAct());
        // The splash is released before super.finish runs.
        super.finish();
    }

    @Override
    public void initAppTask() {
        //{*初始化支付初始设置*}
        PayManagerTemplate.getInstance().initInStartAct(getAct());
        //{*初始化广告SDK*}
        AdsManagerHelper.getInstance().initAds(getAct());
        //{*预先初始化闪屏*}
        AdsManagerHelper.getInstance().willInitSplash(getAct());
    }

    @Override
    protected void initControls() {
        // When shouldShowWelcome returns false, the base controls are never set up for this
        // instance.
        if (shouldShowWelcome()) {
            super.initControls();
        }
    }

    private boolean autoTestReported = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Startup mode and the start_act timestamp are set before super.onCreate, so they already
        // exist during the base class's own creation work.
        StartupModeConfig.setMode(StartupModeConfig.welcomeMode);
        // 记录启动时间点
        DurationTracker.getInstance().recordDuration("start_act", System.currentTimeMillis());
        if (LogUtil.isAutoTest()) {
            DurationTracker.getInstance().recordDuration("AUTOTEST_WELCOME_DISPLAY", System.currentTimeMillis());
        }
        super.onCreate(savedInstanceState);
        PayManagerTemplate.getInstance().launcherOnCreate(getIntent());
        CommonConfig.setDisplayCutoutMode(getAct(), 1);
        FirebaseInitializer.init(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //{*不响应Back键*}
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        AdsManagerHelper.getInstance().StarActPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // autoTestReported is per instance, so the line is logged on the first onResume only. The
        // lookup unboxes a Long and relies on onCreate having stored the key under the same
        // isAutoTest check.
        if (LogUtil.isAutoTest() && !autoTestReported) {
            autoTestReported = true;
            // 输出格式: <包名>/.StartAct: +<时长>ms
            long duration = DurationTracker.getInstance().timestamps.get("AUTOTEST_WELCOME_DISPLAY");
            // Example: package "pkg" and a stored value of 1234 give "pkg/.StartAct: +1234ms".
            String msg = String.format("%s/.StartAct: +%sms", UserApp.getAppPkgName(UserApp.curApp()), duration);
            LogUtil.i("com-autotest-Displayed", msg);
        }

        // The ad helper hears about resume before super.onResume, as with pause above.
        AdsManagerHelper.getInstance().StarActResume();
        super.onResume();
    }

    /**
     * 检查欢迎页是否需要继续初始化。
     * 若游戏页已在运行，则直接完成初始化或结束当前页。
     *
     * @return true: 继续初始化; false: 已处理，无需继续;
     */
    private boolean shouldShowWelcome() {
        boolean taskRoot = isTaskRoot();
        if (taskRoot) {
            return true;
        }

        final List<Activity> activities = UserApp.getActivitiesList();

        // A non-root instance with at most one tracked activity skips this block and returns true.
        if (activities.size() > 1) {
            Intent intent = getIntent();

            // 判断游戏页是否已存在
            boolean gameActExits = false;
            // Checks every non-null entry against the current helper's activity, reading the
            // helper from ActivityTracker again on each pass.
            for (Activity activity : activities) {
                if (activity == null) {
                    continue;
                }
                boolean isGuildTop = ActivityTracker.getInstance().getCurrentHelper() != null;
                if (isGuildTop && activity == ActivityTracker.getInstance().getCurrentHelper().getAct()) {
                    gameActExits = true;
                }
            }

            if (!gameActExits) {
                return true;
            }

            // 通过 comopen 协议打开时直接完成初始化
            if (intent != null && "comopen".equals(intent.getScheme())) {
                initSuccess();
                CommonConfig.onNewEvent("start_act_scheme");
                return false;
            }

            // 异常检测
            LogUtil.i("WelcomeGameAct", "gameActExits:" + gameActExits + ", taskRoot:" + taskRoot);
            // Example: for activities [A, gameAct] where gameAct is the current helper's activity
            // and there is no comopen scheme, index 1 matches, so initSuccess runs and false skips
            // the controls. Any other activity at index 1 makes the screen finish instead. A null
            // at index 1 falls through to return true.
            Activity activity = activities.get(1);
            if (activity != null) {
                String lastActClassName = activity.getClass().getName();
                LogUtil.i("WelcomeGameAct", "lastActClassName:" + lastActClassName);

                boolean isGuildTop = ActivityTracker.getInstance().getCurrentHelper() != null;
                if (isGuildTop && activity == ActivityTracker.getInstance().getCurrentHelper().getAct()) {
                    initSuccess();
                } else {
                    finish();
                }
                HashMap<String, Object> kvs = new HashMap<>();
                kvs.put("last_act_name", lastActClassName);
                CommonConfig.onNewEvent("start_act_exception", kvs);
                return false;
            }
        }

        return true;
    }
}
