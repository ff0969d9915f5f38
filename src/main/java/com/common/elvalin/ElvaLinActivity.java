/*
 * Handles a tap on a local notification. The launching intent goes to NotificationHelper's click
 * handler first. Then, if the tracked activity stack holds at most one activity, the app's launch
 * screen is started with a CM_TYPE extra of LOCAL_PUSH, using BaseAgentAct when the package has no
 * StartAct class. onCreate ends with finish(), so this activity does not stay on screen.
 */
package com.common.elvalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.common.common.act.v2.BaseAgentAct;

import elvalin.NotificationHelper;

import java.util.List;

import app.util3.ActivityLifecycleTracker;
import app.util3.SdkLog;

public class ElvaLinActivity extends Activity {

    /**
     * Every screen started from here carries the same CM_TYPE extra, whichever class is the
     * target.
     */
    private Intent createIntent(Class clz) {
        Intent intent = new Intent(ElvaLinActivity.this, clz);
        intent.putExtra("CM_TYPE", "LOCAL_PUSH");
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The click is handled for every tap that has an intent, before and independently of
            // whether any screen is then started.
            NotificationHelper.getInstance().handleClick(getIntent());
        }
        List<Activity> activities = ActivityLifecycleTracker.getInstance(this).getActivityStack();
        SdkLog.debugWithTag("LocalNotificationHelper", "已打开Activity数量..>" + activities.size());
        // A stack of 0 or 1 activities means nothing but this screen is tracked, so a launch
        // screen is started. With two or more, nothing is started, and finishing this activity
        // leaves the existing stack as it was.
        if (activities.size() <= 1) {
            SdkLog.debugWithTag("LocalNotificationHelper", "执行跳转 StartAct 逻辑");
            boolean notFind = false;
            try {
                // StartAct is looked up by name inside the app's own package: package a.b resolves
                // a.b.StartAct. A missing class or a failed start sets notFind.
                Class cls = Class.forName(getPackageName() + ".StartAct");
                startActivity(createIntent(cls));
            } catch (Exception e) {
                e.printStackTrace();
                SdkLog.error("LocalNotificationHelper", "未找到StartAct...不处理通知.>" + e);
                notFind = true;
            }
            // The BaseAgentAct fallback runs only when the StartAct attempt threw. If the fallback
            // also fails, that is only logged and the activity still finishes.
            if (notFind) {
                //没有 StartAct 取 BaseAgentAct
                try {
                    startActivity(createIntent(BaseAgentAct.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    SdkLog.error("LocalNotificationHelper", "未找到BaseAgentAct...不处理通知.>" + e);
                }
            }
        }
        finish();
    }
}
