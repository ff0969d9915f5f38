/*
 * Asks for the notification posting permission at runtime, but only on Android 13 (TIRAMISU) and
 * above. requestNotificationPermission first checks the device level, then acts only if the
 * permission is missing and no rationale is due. Apps that target 13 or higher get the standard
 * permission dialog through requestPostNotifications. Apps with an older target instead create a
 * default-importance notification channel, and for such apps creating a channel is what makes the
 * system show its prompt. Below Android 13 the method only logs.
 */
package app.permission;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util3.SdkLog;

public class NotificationPermissionHelper {
    public static String TAG = "NotificationHelper";

    public static void requestNotificationPermission(Activity activity) {
        // The manifest target level and the device SDK_INT are separate inputs; only both together
        // choose between the dialog path and the channel path.
        int targetSdkVersion = activity.getApplication().getApplicationInfo().targetSdkVersion;
        boolean highTargetVersion = targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;

        boolean highVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        if (highVersion) {
            // Nothing is requested when the permission is already granted, or when
            // shouldShowRequestPermissionRationale is true, for example after the user has denied
            // it once.
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.POST_NOTIFICATIONS)) {
                if (highTargetVersion) {
                    requestPostNotifications(activity);
                    SdkLog.debugWithTag(TAG, "当前满足申请权限的条件，使用正常权限申请的方式处理");
                } else {
                    createNotificationChannel2(activity);
                    SdkLog.debugWithTag(TAG, "当前满足申请权限的条件，部署版本较低，使用通知渠道方式开启");
                }

            }
        } else {
            SdkLog.debugWithTag(TAG, "当前不满足申请权限的条件");
        }
    }

    private static void createNotificationChannel2(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id and name are the same fixed string. Creating a channel whose id
            // already exists does not add a second channel.
            NotificationChannel localNotificationChannel = new NotificationChannel("NOTICIFICATION_ACTIVATE", "NOTICIFICATION_ACTIVATE", NotificationManager.IMPORTANCE_DEFAULT);
            localNotificationChannel.setDescription("");
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(localNotificationChannel);
        }
    }

    /**
     * Repeats the version, grant and rationale checks, so it can also be called directly without
     * the outer checks. Request code 100 is the value the activity's onRequestPermissionsResult
     * will receive.
     */
    public static void requestPostNotifications(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.POST_NOTIFICATIONS)) {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 100);
            }
        }
    }
}
