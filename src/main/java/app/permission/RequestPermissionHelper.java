/*
 * Requests a batch of permissions in a single dialog and reports the outcome through a
 * PermissionResultListener. requestPermissions removes permissions that are already granted, plus
 * camera when the common info page is enabled, and calls onGranted directly when nothing is left.
 * onRequestPermissionsResult updates a stored dialog count and a stored can-ask-again flag for
 * each permission. It sends app_permission_agree for each grant and finally calls onDenied if any
 * result was a denial, otherwise onGranted.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.config.AppHelper;
import app.util3.CommonInfoPageConfig;

import com.common.common.CommonConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RequestPermissionHelper {
    private Activity activity;
    private PermissionResultListener callback;
    public static String SHOW_NUM_PREFIX = "showNum_";
    public static String CAN_RESET_PREFIX = "canReset_";

    public RequestPermissionHelper(@NonNull Activity activity, PermissionResultListener callback) {
        this.activity = activity;
        this.callback = callback;
        logMessage("初始化完成");
    }

    public void requestPermissions() {
        // filterDeniedPermissions returns null when everything is granted, so a null array and an
        // empty array both lead to onGranted.
        String[] finalPermisArr = PermissionCheckUtils.filterDeniedPermissions(activity, callback.getPermissions());
        //开启了公共信息页 就去掉相机权限
        if (CommonInfoPageConfig.isCommonInfoPageEnabled() && finalPermisArr != null) {
            List arrList = Arrays.asList(finalPermisArr);
            List<String> permissionsList = new ArrayList<>(arrList);
            if (permissionsList.contains(Manifest.permission.CAMERA)) {
                permissionsList.remove(Manifest.permission.CAMERA);
                finalPermisArr = permissionsList.toArray(new String[permissionsList.size()]);
            }
        }
        if (finalPermisArr != null && finalPermisArr.length > 0) {
            PermissionCheckUtils.requestPermissions(activity, finalPermisArr, callback.getRequestCode());
        } else {
            callback.onGranted();
        }
    }

    /**
     * Counts how many times a dialog was actually shown. The first recorded result always counts
     * as one. A later result counts only if the previous result stored canReset as true, because
     * with no rationale pending the system can answer without showing a dialog. For example, after
     * one denial true is stored; a second permanent denial moves the count from 1 to 2 and stores
     * false; a third request then leaves the count at 2.
     */
    private void handlePermissionResult(String permission, int grantResult) {
        int showNum = getShowCount(permission);
        boolean canReset = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (showNum == 0) {
            logMessage("第一次申请 一定是弹出了权限弹框");
            showNum++;
            saveShowCount(permission, showNum);
            if (canReset)  {
                logMessage("能否再次申请： " + canReset);
                AppHelper.putBoolean(CAN_RESET_PREFIX + permission, true);
            }
        } else {
            boolean lastTimeCanReset = AppHelper.getStoredBoolean(CAN_RESET_PREFIX + permission, false);
            logMessage("上次记录的能再次申请： " + lastTimeCanReset);
            if (lastTimeCanReset) {
                showNum++;
                saveShowCount(permission, showNum);
            }
            logMessage("记录此次申请后能否再次申请：" + canReset);
            AppHelper.putBoolean(CAN_RESET_PREFIX + permission, canReset);
        }

        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            logMessage("触发了app_permission_agree 权限：" + permission + " dialog次数：" + showNum);
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("name", permission);
            eventMap.put("count", showNum);
            CommonConfig.onNewEvent("app_permission_agree", eventMap);
        }
    }

    public static void saveShowCount(String permission, int num) {
        logMessage("记录权限弹框次数  权限：" + permission + " 次数：" + num);
        AppHelper.putInt(SHOW_NUM_PREFIX + permission, num);
    }


    public static void logMessage(String message) {
        AppHelper.logDebug("COM-PermissionHelper", message);
    }

    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        logMessage("申请权限回调回来");
        // Only results carrying the listener's own request code are handled, returning true; every
        // other code returns false.
        if (requestCode == callback.getRequestCode()) {
            boolean hasDenied = false;
            // Every result is recorded, even after a denial has been seen, before the single
            // onGranted or onDenied call.
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                if (result == PackageManager.PERMISSION_DENIED) {
                    hasDenied = true;
                }
                handlePermissionResult(permissions[i], result);
            }
            if (hasDenied) {
                callback.onDenied();
            } else {
                callback.onGranted();
            }
            return true;
        }
        return false;
    }

    public static int getShowCount(String permission) {
        return AppHelper.getStoredInt(SHOW_NUM_PREFIX + permission, 0);
    }
}
