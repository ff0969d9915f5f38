/*
 * Picks a permission-manager implementation at runtime by class name and returns its instance.
 * getInstance uses ReplaceManager if that class loads, otherwise ReplaceManagerTest, and records
 * the choice in ReplaceClassName. It then calls that class's static no-argument getInstance by
 * reflection. If that fails, it falls back to a lazily created instance of this base class, whose
 * getPermissions returns a new empty set each time.
 */
package com.common.common.permission;

import androidx.annotation.Keep;

import com.common.common.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

@Keep
public class ReplaceManagerTemplate {
    public static String ReplaceClassName = "com.common.common.permission.ReplaceManager";
    public static final String TAG = "ReplaceManagerTemplate";
    public static final String ReplaceManager = "com.common.common.permission.ReplaceManager";
    public static final String ReplaceManagerTest = "com.common.common.permission.ReplaceManagerTest";

    public static ReplaceManagerTemplate getInstance() {

        try {
            Class<?> clzp = null;
            try {
                clzp = Class.forName(ReplaceManager);
            } catch (Exception e) {
            }
            if (clzp != null) {
                ReplaceClassName = ReplaceManager;
                LogUtil.log(TAG, "ReplaceManager加载成功");
            } else {
                ReplaceClassName = ReplaceManagerTest;
            }
        } catch (Exception e) {
            ReplaceClassName = ReplaceManagerTest;
        }
        try {
            Class<?> clz = Class.forName(ReplaceClassName);
            Method m = clz.getMethod("getInstance");
            // The invoked method must be static, since the receiver is null, and must return a
            // ReplaceManagerTemplate, or the cast fails into the fallback.
            return (ReplaceManagerTemplate) m.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (instance == null) {
                synchronized(ReplaceManagerTemplate.class){
                    if( instance == null ){
                        instance = new ReplaceManagerTemplate();
                    }
                }
            }
            return instance;
        }
    }

    public static volatile ReplaceManagerTemplate instance = null;

    public ReplaceManagerTemplate() {
    }

    public Set<String> getPermissions() {
        Set<String> ns = new HashSet();
        return ns;
    }
}
