/*
 * Obtains a permission provider by reflection: it calls a static getInstance on the class named by
 * ReplaceClassName and casts the result. If the class, the method or the cast fails, it falls back
 * to a lazily created base instance. The base instance reports an empty permission set, so only a
 * class found this way supplies real permissions.
 */
package app.permission;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import app.util3.SdkLog;

public class PermissionManagerLoader {
    public static final String TAG = "ReplaceManagerTemplate";

    public static final String ReplaceManagerTest = "com.common.common.permission.ReplaceManagerTest";
    public static final String ReplaceManager = "com.common.common.permission.ReplaceManager";
    public static String ReplaceClassName = ReplaceManager;

    public static volatile PermissionManagerLoader instance;

    public static PermissionManagerLoader getInstance() {
        try {
            ReplaceClassName = ReplaceManager;

            SdkLog.debugWithTag(TAG, "ReplaceManager加载成功");
        } catch (Exception e) {
            ReplaceClassName = ReplaceManagerTest;
        }
        try {
            // Class.forName, getMethod, invoke and the cast can each throw; any exception from
            // them leads to the fallback below.
            Class<?> mClass = Class.forName(ReplaceClassName);
            Method mGetInstance = mClass.getMethod("getInstance");
            return (PermissionManagerLoader) mGetInstance.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            // Double-checked locking on the volatile field makes sure only one fallback instance
            // is created, even when several threads call at once.
            if (instance == null) {
                synchronized (PermissionManagerLoader.class) {
                    if (instance == null) {
                        instance = new PermissionManagerLoader();
                    }
                }
            }
            return instance;
        }
    }

    public Set<String> getPermissions() {
        return new HashSet();
    }
}
