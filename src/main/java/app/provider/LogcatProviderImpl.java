/*
 * Show and hide requests for the logcat view are only written as debug lines under the
 * COM-LogcatProvider tag; neither changes any view.
 */
package app.provider;

import app.util3.SdkLog;

import com.common.route.logcat.LogcatProvider;

public class LogcatProviderImpl implements LogcatProvider {

  private void log(String msg) {
    String tag = "COM-LogcatProvider";
    SdkLog.debugWithTag(tag, msg);
  }

  @Override public void hideLogcatView() {
    log("hideLogcatView");
  }

  @Override public void showLogcatView() {
    log("showLogcatView");
  }
}
