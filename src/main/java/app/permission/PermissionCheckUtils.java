/*
 * Static helpers over the runtime permission API that treat devices below Android 6 (M) as having
 * every permission granted, because runtime permission checks began at that level.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionCheckUtils {
    public static boolean isPermissionGranted(Context context, String perm) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Returns only the entries not yet granted. It returns null, not an empty array, when all are
     * granted, when the input is empty, or when the device is below M. For example, {CAMERA,
     * RECORD_AUDIO} with only CAMERA granted gives {RECORD_AUDIO}.
     */
    public static String[] filterDeniedPermissions(Context context, String[] permissions) {
        String[] onlyDenied = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissionsHance = new ArrayList<>();
            for (String permission : permissions) {
                int grant = context.checkSelfPermission(permission);
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    permissionsHance.add(permission);
                }
            }
            if (permissionsHance.size() > 0) {
                onlyDenied = permissionsHance.toArray(new String[permissionsHance.size()]);
            }
        }
        return onlyDenied;
    }

    public static boolean isWriteStorageGranted(Context context) {
        // From Android 10 (Q) on, write storage is reported as granted without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            return isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }
}
