/*
 * Writes the device score once, as decimal text, to deviceScore.txt in the app's internal files
 * directory. This happens only when the IS_ENABLE_SCORE_FILE config flag is on, which defaults to
 * off. A preference flag records a successful write, so later runs return early.
 */
package com.common.tasks;

import app.config.ConstantsLookup;

import com.common.common.UserApp;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.tasker.SimpleTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import app.util3.SdkLog;
import app.util3.DeviceScoreUtil;

public class DeviceScoreFileTask extends SimpleTask {

  private static final String FILE_NAME = "deviceScore.txt";
  private static final String KEY_SP_DEVICE_SCORE = "key_device_score";
  private static final String TAG = "DeviceScoreFileTask";

  @Override public void run() {
    boolean isValid = ConstantsLookup.getAdsBoolean("IS_ENABLE_SCORE_FILE",false);
    if (!isValid) {
      return;
    }
    // The flag means a write has already succeeded, not that the file is still there; a deleted
    // file is not rewritten while the flag is set.
    boolean isExists = SharedPreferencesUtil.getInstance().getBoolean(KEY_SP_DEVICE_SCORE,false);
    if (isExists) {
      SdkLog.debugWithTag(TAG, "deviceScore file exists");
      return;
    }
    File file = new File(UserApp.curApp().getFilesDir(),FILE_NAME);
    // try-with-resources closes the stream even when loading the score or writing fails.
    // FileOutputStream replaces any existing content.
    try (FileOutputStream os = new FileOutputStream(file)) {
      int deviceScore = DeviceScoreUtil.loadDeviceScore(UserApp.curApp(),false);
      os.write(String.valueOf(deviceScore).getBytes());
      // The flag is set only after the bytes are written. Any exception skips it, so the next run
      // tries again.
      SharedPreferencesUtil.getInstance().setBoolean(KEY_SP_DEVICE_SCORE,true);
      SdkLog.debugWithTag(TAG, String.format(Locale.ENGLISH,"deviceScore file write success, score:%d",deviceScore));
    } catch (Exception e) {
      // Failures are only logged, so a failed write never stops the launch sequence.
      SdkLog.debugWithTag(TAG, String.format(Locale.ENGLISH,"deviceScore file write fail : %s", e.getMessage()));
    }
  }
}
