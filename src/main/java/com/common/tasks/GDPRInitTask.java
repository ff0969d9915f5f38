/*
 * Conditional task that starts GDPR consent setup by passing the current application to the GDPR
 * helper.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.ConditionalTask;

import app.consent.GdprHelper;

public class GDPRInitTask extends ConditionalTask {

  @Override
  public void run() {
    GdprHelper.initGdpr(UserApp.curApp());
  }
}
