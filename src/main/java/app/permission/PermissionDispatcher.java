/*
 * Forwards permission requests and their results to the PermissionRequestProvider registered in
 * the ServiceLocator, looking it up again on every call.
 */
package app.permission;

import com.common.route.permission.PermissionRequestProvider;

import service.ServiceLocator;

public class PermissionDispatcher {


    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequestProvider requestProvider = ServiceLocator.getInstance().getService(PermissionRequestProvider.class);
        if (requestProvider != null) {
            requestProvider.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * With no provider registered, a non-null callback still finishes with an empty denied array,
     * so a caller is not left waiting for a result.
     */
    public static void requestPermission(PermissionCallback callback) {
        PermissionRequestProvider requestProvider = ServiceLocator.getInstance().getService(PermissionRequestProvider.class);
        if (requestProvider != null) {
            requestProvider.requestPermission(callback);
        } else if (callback != null) {
            callback.onPermissionsFinished(new String[]{});
        }
    }
}
