/*
 * Classifies how an Activity was opened and pulls a user token from deep-link paths.
 * parseOpenSource runs an Intent through an ordered series of tests: push markers in the extras, a
 * pending push flag, then the URI scheme. It returns a map with open_source and, where known,
 * open_uri for the first match, or null. parseIntentData stores the last path segment of the
 * Intent's data in a static field, which getOpenAppUserInfo reads and clearOpenAppUserInfo resets.
 */
package app.util3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 从Intent中解析打开来源、深度链接、推送数据
 */
public class IntentSourceParser {

    /**
     * Last path segment found by parseIntentData; empty until then and after clearOpenAppUserInfo.
     */
    private static String openAppUserInfo = "";
    /**
     * Nothing in this class sets it to true. parseOpenSource reads it, reports one push open and
     * resets it to false.
     */
    public static boolean oneSignalPushPending = false;

    public static void clearOpenAppUserInfo() {
        openAppUserInfo = "";
    }

    public static String getOpenAppUserInfo() {
        return openAppUserInfo;
    }

    private static boolean isWidgetIntent(Intent it) {
        if (it == null) {
            return false;
        }
        String scheme = it.getScheme();
        if ("widget_open".equals(scheme)) {
            return true;
        }
        return false;
    }

    /**
     * Order matters: the extras-based push checks run before the scheme checks, so a push Intent
     * that also carries an https URI is still reported as push. Returns null for a null Intent or
     * when nothing matches, such as a launcher Intent with no scheme.
     */
    public static Map<String, String> parseOpenSource(Intent activityIntent) {
        Map<String, String> ret = new HashMap<>();
        if (activityIntent != null) {
            if (isFirebasePush(activityIntent.getExtras())) {
                ret.put("open_source", "push");
                ret.put("open_uri", "firebase_push");
                return ret;
            }
            // The pending flag is tested only after the first extras check and is cleared on use,
            // so it labels a single open.
            if (oneSignalPushPending) {
                ret.put("open_source", "push");
                ret.put("open_uri", "onesignal_push");
                oneSignalPushPending = false;
                return ret;
            }
            if (isUmengPush(activityIntent.getExtras())) {
                ret.put("open_source", "push");
                ret.put("open_uri", "umeng_push");
                return ret;
            }
            if (isLocalPush(activityIntent.getExtras())) {
                ret.put("open_source", "push");
                ret.put("open_uri", "local_push");
                return ret;
            }
            // Scheme checks go from specific to general: widget_open, then https, then any
            // non-empty scheme as other_protocal. An http link, for instance, falls through to
            // other_protocal.
            if (isWidgetIntent(activityIntent)) {
                ret.put("open_source", "widget_open");
                Uri uri = activityIntent.getData();
                if (uri != null) {
                    ret.put("open_uri", uri.toString());
                }
                return ret;
            }
            if (isHttpsIntent(activityIntent)) {
                ret.put("open_source", "deep_link");
                Uri uri = activityIntent.getData();
                if (uri != null) {
                    ret.put("open_uri", uri.toString());
                }
                return ret;
            }
            if (hasScheme(activityIntent)) {
                ret.put("open_source", "other_protocal");
                Uri uri = activityIntent.getData();
                if (uri != null) {
                    ret.put("open_uri", uri.toString());
                }
                return ret;
            }
        }
        return null;
    }

    /**
     * Takes the part after the final slash of the data path, so /invite/abc123 gives abc123. Null
     * data or an empty path leaves openAppUserInfo unchanged.
     */
    public static void parseIntentData(Intent intent) {
        try {
            if (intent == null) {
                SdkLog.debug( "parseIntentData: Intent is null");
                return;
            }
            Uri data = intent.getData();
            String action = intent.getAction();

            SdkLog.debug( "parseIntentData: Data exists, action: " + (action != null ? action : "null"));

            // 从data中解析openAppUserInfo
            if (data != null && !TextUtils.isEmpty(data.getPath())) {
                // String.split drops trailing empty strings, so /a/b/ yields b. A path made only
                // of slashes splits to an empty array and takes the else branch.
                String[] paths = data.getPath().split("/");
                if (paths.length > 0) {
                    openAppUserInfo = paths[paths.length - 1];
                    SdkLog.debug( "parseIntentData: openAppUserInfo=" + openAppUserInfo);
                } else {
                    SdkLog.debug( "parseIntentData: Path does not contain any segments");
                }
            } else {
                SdkLog.debug( "parseIntentData: Path is empty or null");
            }
        } catch (Exception e) {
            SdkLog.debugWithTag( "parseIntentData: Exception occurred", e.getMessage());
        }
    }

    /**
     * 检查是否为Umeng推送
     */
    private static boolean isUmengPush(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // CM_TYPE is read only when the key exists, and a missing or null value becomes empty, so
        // equals never runs on null.
        String cmtype = bundle.keySet().contains("CM_TYPE") ? bundle.getString("CM_TYPE", "") : "";
        return cmtype.equals("UM_PUSH_REMOTE");
    }

    /**
     * 检查是否为Firebase推送
     */
    private static boolean isFirebasePush(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // The presence of the google.message_id extra alone marks the Intent, whatever its value.
        return bundle.keySet().contains("google.message_id");
    }

    /**
     * 检查是否为本地推送
     */
    private static boolean isLocalPush(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // Same CM_TYPE key as the remote check but matched against LOCAL_PUSH, so an Intent
        // satisfies at most one of the two.
        String cmType = bundle.keySet().contains("CM_TYPE") ? bundle.getString("CM_TYPE", "") : "";
        return cmType.equals("LOCAL_PUSH");
    }

    /**
     * 检查Intent是否有HTTPS协议
     */
    private static boolean isHttpsIntent(Intent it) {
        if (it == null) {
            return false;
        }
        String scheme = it.getScheme();
        if ("https".equals(scheme)) {
            return true;
        }
        return false;
    }

    /**
     * 检查Intent是否有Scheme
     */
    private static boolean hasScheme(Intent it) {
        if (it == null) {
            return false;
        }
        // Any non-empty scheme counts, which makes this the catch-all after the widget and https
        // tests.
        return !TextUtils.isEmpty(it.getScheme());
    }
}
