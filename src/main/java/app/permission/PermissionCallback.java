/*
 * Contract used by PermissionRequester: supplies the permissions to request and receives the
 * denied ones when the run ends.
 */
package app.permission;

public interface PermissionCallback {
    void onPermissionsFinished(String[] denied);

    String[] getNeededPermissions();

    String[] getRequestedPermissions();
}
