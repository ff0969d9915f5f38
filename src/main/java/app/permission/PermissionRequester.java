/*
 * Runs a sequence of runtime permission dialogs, one permission or paired group at a time.
 * startRequest takes the callback's list and drops permissions that are already granted, and those
 * already shown once whose dialog can no longer appear. It merges read/write storage and
 * fine/coarse location into one dialog each, then requests the first entry. Each result with code
 * 2433 records grants and denials and then requests the next pending entry. After the last entry
 * it reports every denied permission to the callback. Dialog counts per permission persist in
 * shared preferences under KEY_PREFIX plus the permission name.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.util3.AnalyticsEvents;
import app.util3.CommonInfoPageConfig;
import app.util3.SdkLog;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PermissionRequester {
    private final Activity activity;
    private final PermissionCallback callback;
    private String currentPermission;
    /**
     * These four flags are set by startRequest from the pending list. They tell requestPermission
     * which members of the storage and location pairs to ask for together.
     */
    private boolean hasFineLocation;
    private boolean hasCoarseLocation;
    private boolean hasReadStorage;
    private boolean hasWriteStorage;
    /**
     * Collects every denied name reported in results; startRequest does not clear it, so a later
     * run on the same object also reports earlier denials.
     */
    private final List<String> deniedPermissions = new ArrayList<>();
    /**
     * Index into pendingPermissions of the dialog now showing; it moves forward once per result.
     */
    private int requestIndex = 0;
    private final ArrayList<String> pendingPermissions = new ArrayList<>();
    public static String KEY_PREFIX = "showNum_";

    public PermissionRequester(@NonNull Activity activity, PermissionCallback dispatcher) {
        this.activity = activity;
        this.callback = dispatcher;
    }

    /**
     * Turns one pending entry into the array actually requested. For example, with both storage
     * permissions pending, startRequest removed WRITE and kept READ, so READ here yields {READ,
     * WRITE} in one dialog. With only WRITE pending, the result is {WRITE}.
     */
    private void requestPermission(String perm) {
        currentPermission = perm;
        String[] permissions;
        // Matched by substring, so any permission name containing "_EXTERNAL_STORAGE" or
        // "_LOCATION" (other than background location) takes these branches.
        if (perm.contains("_EXTERNAL_STORAGE")) {
            if (hasWriteStorage && hasReadStorage) {
                permissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else {
                permissions = hasWriteStorage ?
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE} :
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};
            }
        } else if (perm.contains("_LOCATION") && !Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(perm)) {
            if (hasCoarseLocation && hasFineLocation) {
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            } else {
                permissions = hasCoarseLocation ?
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION} :
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            }
        } else {
            permissions = new String[]{perm};
        }
        // onRequestPermissionsResult handles only results that carry this same code, 2433.
        PermissionCheckUtils.requestPermissions(activity, permissions, 2433);
    }

    /**
     * Returns true when another dialog was started and false when the list is done. For example,
     * with 2 pending entries the first result moves requestIndex to 1, requests entry 1 and
     * returns true. The second result moves requestIndex to 2, which equals the size, so it
     * records the results and returns false.
     */
    private boolean handleRequestResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        logMessage("开始 doRequestPermis：" + requestIndex + "<deniedPermissions.size>" + pendingPermissions.size());
        requestIndex++;
        if (requestIndex < pendingPermissions.size()) {
            logMessage("开始申请：" + pendingPermissions.get(requestIndex));
            requestPermission(pendingPermissions.get(requestIndex));
            //记录授权
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                if (result == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permissions[i]);
                }
                recordPermissionResult(permissions[i], result);
            }
            return true;
        } else if (requestIndex == pendingPermissions.size()) {
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                if (result == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permissions[i]);
                }
                recordPermissionResult(permissions[i], result);
            }
            return false;
        }
        // This branch is reached only when more results arrive than requests were made; nothing is
        // recorded here.
        return false;
    }

    private void saveDialogCount(String permission, int count) {
        logMessage("记录权限弹框次数  权限：" + permission + " 次数：" + count);
        SharedPreferencesUtil.getInstance().setInt(KEY_PREFIX + permission, count);
    }

    /**
     * Every result, granted or denied, adds one to the stored count for that permission name. A
     * grant also sends an app_permission_agree event with the new count, so a first grant stores 1
     * and sends count 1.
     */
    private void recordPermissionResult(String permission, int result) {
        int dialogCount = getDialogCount(permission) + 1;
        saveDialogCount(permission, dialogCount);
        if (result == PackageManager.PERMISSION_GRANTED) {
            logMessage("触发了app_permission_agree 权限：" + permission + " dialog次数：" + dialogCount);
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("name", permission);
            eventMap.put("count", dialogCount);
            AnalyticsEvents.logEventWithParamsDefault("app_permission_agree", eventMap);
        }
    }

    private int getDialogCount(String permission) {
        return SharedPreferencesUtil.getInstance().getInt(KEY_PREFIX + permission, 0);
    }

    private String[] getDeniedArray() {
        return deniedPermissions.toArray(new String[0]);
    }

    private void logMessage(String message) {
        SdkLog.debugWithTag("COM-CommonPermissionHelper", message);
    }

    public void startRequest() {
        requestIndex = 0;
        currentPermission = "";
        String[] requested = getRequestablePermissions();
        // With nothing left to request, the callback finishes at once with the current denied
        // list.
        if (requested == null || requested.length == 0) {
            callback.onPermissionsFinished(getDeniedArray());
            return;
        }
        pendingPermissions.clear();
        pendingPermissions.addAll(Arrays.asList(requested));
        // When the common info page is enabled, the camera permission is never requested by this
        // flow.
        if (CommonInfoPageConfig.isCommonInfoPageEnabled()) {
            pendingPermissions.remove(Manifest.permission.CAMERA);
        }
        hasWriteStorage = pendingPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hasReadStorage = pendingPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
        hasFineLocation = pendingPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        hasCoarseLocation = pendingPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
        // READ is kept and WRITE dropped so the pair goes out as one dialog from the READ entry.
        // In the same way, FINE is kept over COARSE below.
        if (hasWriteStorage && hasReadStorage) {
            pendingPermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasFineLocation && hasCoarseLocation) {
            pendingPermissions.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // Removing CAMERA can leave the list empty, so its size is checked again here.
        if (pendingPermissions.size() > 0) {
            requestPermission(pendingPermissions.get(0));
        } else {
            callback.onPermissionsFinished(getDeniedArray());
        }
    }

    /**
     * Never returns null: the result is empty before the first request and again after
     * startRequest resets the field.
     */
    public String getCurrentPermission() {
        return currentPermission != null && !TextUtils.isEmpty(currentPermission) ? currentPermission : "";
    }

    /**
     * Returns true only when the run has finished and the callback was called. It returns false
     * for any other request code, and also while more dialogs are still pending.
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        logMessage("申请权限回调回来1");
        if (requestCode == 2433) {
            boolean hs = handleRequestResult(permissions, grantResults);
            if (hs) {
                logMessage("申请权限回调回来2");
                return false;
            }
            logMessage("申请权限回调回来3");
            callback.onPermissionsFinished(getDeniedArray());
            return true;
        }
        return false;
    }

    /**
     * Returns null when filterDeniedPermissions finds everything granted, or when the device is
     * below M. Otherwise it returns the missing permissions minus those shown at least once that
     * have no rationale pending, because these count as permanently refused. For example, CAMERA
     * with a stored count of 2 and rationale false is dropped, while a count of 0 keeps it.
     */
    public String[] getRequestablePermissions() {
        String[] allPermissions = callback.getRequestedPermissions();
        allPermissions = PermissionCheckUtils.filterDeniedPermissions(activity, allPermissions);
        if (allPermissions == null) {
            return null;
        }
        List<String> allList = new ArrayList<>(Arrays.asList(allPermissions));
        List<String> leftPermissions = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            String perm = allList.get(i);
            //已弹过且不能再次申请的权限不再申请
            boolean showRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
            int dialogCount = getDialogCount(perm);
            logMessage("canRepeatLast..>" + perm + "<..>" + showRequest + "<>" + dialogCount);
            if (dialogCount != 0 && !showRequest) {
                leftPermissions.add(perm);
            }
        }
        allList.removeAll(leftPermissions);
        allPermissions = allList.toArray(new String[]{});
        logMessage("left..size...>" + allPermissions.length);
        return allPermissions;
    }
}
