/*
 * Contract used by RequestPermissionHelper: supplies the permissions and the request code, and
 * learns whether all of them were granted or any was denied.
 */
package app.permission;

public interface PermissionResultListener {
    void onGranted();
    void onDenied();
    String[] getPermissions();
    int getRequestCode();
}
