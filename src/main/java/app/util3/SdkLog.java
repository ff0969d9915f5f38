package app.util3;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;


import java.io.File;

public class SdkLog {
  /**
   * Seeded from static config at class load; initDebugEnabled may later replace it with the
   * test-mode result.
   */
  public static boolean debugEnabled = app.config.AppConstants.debug;
  public static String testModelPath;

  public static void debug(String paramString) {
    debugWithTag("COM-SDK_DEV", paramString);
  }

  public static void debug(String tag, String message) {
    debugWithTag(tag, message);
  }

  public static void debugWithTag(String paramString1, String paramString2) {
    logInternal(paramString1, paramString2, 0);
  }

  public static void errorDev(String paramString) {
    logInternal("COM-SDK_DEV", paramString, 1);
  }

  public static void debugDev(String paramString) {
    logInternal("COM-SDK_DEV", paramString, 0);
  }

  public static void debugTagged(String paramString1, String paramString2) {
    logInternal(paramString1, paramString2, 0);
  }

  public static void printDebug(String paramString1, String paramString2) {
    printLog(paramString1, paramString2, 0);
  }

  public static void error(String paramString1, String paramString2) {
    logInternal(paramString1, paramString2, 1);
  }

  public static void errorTagged(String paramString1, String paramString2) {
    logInternal(paramString1, paramString2, 1);
  }

  public static void logError(String paramString) {
    error("COM-SDK_DEV", paramString);
  }

  public static void info(String paramString1, String paramString2) {
    logInternal(paramString1, paramString2, 2);
  }

  /**
   * Levels: 0 is debug, 1 is error, 2 is info; other values log nothing. Null tag or message is
   * dropped silently.
   */
  private static void logInternal(String paramString1, String paramString2, int paramInt) {
    if (paramString1 != null && paramString2 != null &&
        (isDebugEnabled() || app.config.AppHelper.isDebug())) {
      if (paramInt == 0) {
        Log.d(paramString1, paramString2);
      } else if (paramInt == 1) {
        Log.e(paramString1, paramString2);
      } else if (paramInt == 2) {
        Log.i(paramString1, paramString2);
      }
    }
  }

  /**
   * Unlike logInternal this ignores the debug flags and always prints non-null messages.
   */
  private static void printLog(String paramString1, String paramString2, int paramInt) {
    if (paramString1 != null && paramString2 != null) {
      switch (paramInt) {
        case 0:
          Log.d(paramString1, paramString2);
          break;
        case 1:
          Log.e(paramString1, paramString2);
          break;
        case 2:
          Log.i(paramString1, paramString2);
      }
    }

  }

  public static boolean isDebugEnabled() {
    return debugEnabled;
  }

  public static void initDebugEnabled(Context paramContext) {
    debugEnabled = checkLocalTestModel(paramContext);
  }

  public static void debugWithException(String paramString1, String paramString2, Throwable paramThrowable) {
    // The exception message is appended with no separator, and a null throwable throws here.
    logInternal(paramString1, paramString2 + paramThrowable.getMessage(), 0);
  }

  public static void debugSdk(String paramString) {
    printDebug("COM-SDK", paramString);
  }

  public static void errorWithException(String paramString1, String paramString2, Throwable paramThrowable) {
    logInternal(paramString1, paramString2 + paramThrowable.getMessage(), 1);
  }

  // Enabled on API 21/22 with AppLocation 1 and ADB on, otherwise when the marker file exists in external storage.
  private static boolean checkLocalTestModel(Context paramContext) {
    // On API 21 and 22 only, an AppLocation of 1 with ADB enabled turns debug on without the
    // marker file.
    if ((Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) &&
        app.config.ConstantsLookup.getAdsInt("AppLocation", 0) == 1) {
      if (Settings.Secure
          .getInt(paramContext.getContentResolver(), "adb_enabled", 0) > 0) {
        return true;
      }
    }

    String _key = AppHelper.getAppKey(app.config.AppConstants.appType.name, paramContext);
    // Otherwise debug depends on a marker file named after the app key, stored under APP_TOOLS in
    // external storage; the path is kept in testModelPath.
    testModelPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
        + "APP_TOOLS" + File.separator + _key + "_CommonTestModel";
    return (new File(testModelPath)).exists();
  }
}
