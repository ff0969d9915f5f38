/*
 * Routes log calls through one gate that writes to Logcat only when the debug flag or the app's
 * debug mode is on, mapping levels 0, 1 and 2 to debug, error and info. The flag starts from a
 * build constant, and initDebugEnabled can replace it with the result of checkLocalTestModel.
 * printDebug and debugSdk skip the gate and write whenever tag and message are non-null.
 */
package app.util3;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;


import java.io.File;

public class SdkLog {
  public static boolean debugEnabled = app.config.AppConstants.debug;
  public static String testModelPath;

  public static void debug(String message) {
    debugWithTag("COM-SDK_DEV", message);
  }

  public static void debug(String tag, String message) {
    debugWithTag(tag, message);
  }

  public static void debugWithTag(String tag, String message) {
    logInternal(tag, message, 0);
  }

  public static void errorDev(String message) {
    logInternal("COM-SDK_DEV", message, 1);
  }

  public static void debugDev(String message) {
    logInternal("COM-SDK_DEV", message, 0);
  }

  public static void debugTagged(String tag, String message) {
    logInternal(tag, message, 0);
  }

  public static void printDebug(String tag, String message) {
    printLog(tag, message, 0);
  }

  public static void error(String tag, String message) {
    logInternal(tag, message, 1);
  }

  public static void errorTagged(String tag, String message) {
    logInternal(tag, message, 1);
  }

  public static void logError(String message) {
    error("COM-SDK_DEV", message);
  }

  public static void info(String tag, String message) {
    logInternal(tag, message, 2);
  }

  private static void logInternal(String tag, String message, int level) {
    // A null tag or message, or any level outside 0 to 2, is dropped without output.
    if (tag != null && message != null &&
        (isDebugEnabled() || app.config.AppHelper.isDebug())) {
      if (level == 0) {
        Log.d(tag, message);
      } else if (level == 1) {
        Log.e(tag, message);
      } else if (level == 2) {
        Log.i(tag, message);
      }
    }
  }

  /**
   * Uses the same level mapping as logInternal but without the debug check.
   */
  private static void printLog(String tag, String message, int level) {
    if (tag != null && message != null) {
      switch (level) {
        case 0:
          Log.d(tag, message);
          break;
        case 1:
          Log.e(tag, message);
          break;
        case 2:
          Log.i(tag, message);
      }
    }

  }

  public static boolean isDebugEnabled() {
    return debugEnabled;
  }

  public static void initDebugEnabled(Context context) {
    // Overwrites the build-time default, so calling it can also turn logging off.
    debugEnabled = checkLocalTestModel(context);
  }

  public static void debugWithException(String tag, String message, Throwable throwable) {
    // The exception message is appended with no separator, and throwable must be non-null or this
    // throws NullPointerException.
    logInternal(tag, message + throwable.getMessage(), 0);
  }

  public static void debugSdk(String message) {
    printDebug("COM-SDK", message);
  }

  public static void errorWithException(String tag, String message, Throwable throwable) {
    logInternal(tag, message + throwable.getMessage(), 1);
  }

  // Enabled on API 21/22 with AppLocation 1 and ADB on, otherwise when the marker file exists in external storage.
  private static boolean checkLocalTestModel(Context context) {
    if ((Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) &&
        app.config.ConstantsLookup.getAdsInt("AppLocation", 0) == 1) {
      if (Settings.Secure
          .getInt(context.getContentResolver(), "adb_enabled", 0) > 0) {
        return true;
      }
    }

    // Also stores the marker path in testModelPath, so that field is set only when the first
    // branch did not return.
    String appKey = AppHelper.getAppKey(app.config.AppConstants.appType.name, context);
    testModelPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
        + "APP_TOOLS" + File.separator + appKey + "_CommonTestModel";
    return (new File(testModelPath)).exists();
  }
}
