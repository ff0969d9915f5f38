/*
 * Static logging front end for the API ad modules: maps a short ad-type key to a tag and forwards
 * to UserApp's debug or error log. When neither the debug build nor the show-log switch is on, the
 * message is passed through CryptoUtils.decryptWithNative and wrapped in "#$#" markers before
 * logging.
 */
package api;

import com.common.common.UserApp;

import app.util3.CryptoUtils;

public class ApiLog {

    public static final String TAG = "API ";

    public static final String TAGS = "API Splash";

    public static final String TAGI = "API Insert";

    public static final String TAGB = "API Banner";

    public static final String TAGV = "API Video";

    public static final String TAGN = "API Native";

    public static boolean isDebug = true;


    public static void LogD(String type, String message) {


        if (isShowLog()) {
            UserApp.LogD(getTag(type), message);
        } else {
            UserApp.LogD(getTag(type), "#$#" + CryptoUtils.decryptWithNative(message) + "#$#");
        }
    }

    public static void LogE(String type, String message) {

        if (isShowLog()) {
            UserApp.LogE(getTag(type), message);
        } else {
            UserApp.LogE(getTag(type), "#$#" + CryptoUtils.decryptWithNative(message) + "#$#");
        }
    }

    /**
     * Warnings go through the debug path, not a separate level.
     */
    public static void LogW(String type, String message) {
        LogD(type, message);
    }

    private static String getTag(String type) {

        // Keys ban, itst, splash, video and feeds map to fixed tags; any other key is appended to
        // "API ", so "reward" gives "API reward".
        if ("ban".equals(type)) {
            return TAGB;
        }

        if ("itst".equals(type)) {
            return TAGI;
        }

        if ("splash".equals(type)) {
            return TAGS;
        }

        if ("video".equals(type)) {
            return TAGV;
        }

        if ("feeds".equals(type)) {
            return TAGN;
        }

        return TAG + type;
    }

    private static boolean isShowLog() {
        return UserApp.isDebugVersion() || UserApp.isShowLog();
    }
}
