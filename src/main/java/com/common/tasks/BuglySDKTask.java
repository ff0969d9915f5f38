/*
 * Task that initializes Bugly crash reporting with the current application.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.SimpleTask;

import app.util3.AnalyticsEvents;

public class BuglySDKTask extends SimpleTask {

  @Override
  public void run() {
    AnalyticsEvents.initBugly(UserApp.curApp());
  }
}
