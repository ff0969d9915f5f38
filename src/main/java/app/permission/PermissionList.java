/*
 * Turns the permission set of the loaded PermissionManagerLoader into an array. The base loader
 * returns an empty set, which gives a zero-length array.
 */
package app.permission;

import java.util.Set;

public class PermissionList {
    public static String[] getAllPermissions() {
        Set<String> allPermissions = PermissionManagerLoader.getInstance().getPermissions();
        // 将Set转换为String数组
        String[] permissionArray = new String[allPermissions.size()];
        return allPermissions.toArray(permissionArray);
    }
}
