/*
 * Maps manager interfaces to implementations built by reflection. registerManager wraps a new
 * instance in a dynamic proxy backed by CommonInvocationHandler and caches it; getManager returns
 * the cached object or, if none is registered, falls back to a class named after the interface
 * with a Test suffix. All cache reads and writes in getManager and registerManager hold the map's
 * lock.
 */
package com.common.common.managers;

import androidx.annotation.Keep;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import app.util3.SdkLog;

/**
 * Manager系列工具类
 */
@Keep
public class ManagerClient {
    public static final String TAG = "COM-Client";
    private static final Map<Class<?>, Object> managerCache = new HashMap<>();

    public static <T> T getManager(Class<T> clazz) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }
        synchronized (managerCache) {
            Object object = managerCache.get(clazz);
            if (object == null) {
                // E.g. com.x.PayManager with no registration loads com.x.PayManagerTest; that
                // fallback is cached without a proxy and reused on later calls.
                Object instance = newInstance(clazz.getName() + "Test");
                SdkLog.debugWithTag(TAG, clazz.getName() + "的实现类还未注册或者没有被打入");
                if (instance == null) {
                    throw new IllegalArgumentException(clazz.getName() + " miss Test class");
                }
                managerCache.put(clazz, instance);
                return (T) instance;
            }
            return (T) object;
        }
    }

    private static Object newInstance(String implName) {
        try {
            Class<?> aClass = Class.forName(implName);
            // Needs a public no-argument constructor; a missing class or constructor, or a
            // throwing constructor, is logged and gives null.
            Constructor<?> constructor = aClass.getConstructor(new Class[]{});
            return constructor.newInstance();
        } catch (Exception e) {
            SdkLog.debugWithTag(TAG, implName + "没有配置 newInstance");
        }
        return null;
    }

    /**
     * 注册对应的Manager实现类
     */
    public static <T> void registerManager(Class<T> clazz, String implName) {
        SdkLog.debug(implName + "正在注册");
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }
        synchronized (managerCache) {
            Object instance = newInstance(implName);
            if (instance != null) {
                InvocationHandler handler = new CommonInvocationHandler(instance);
                Object proxyInstance = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, handler);
                // Registering again replaces the earlier entry, including a cached Test fallback.
                managerCache.put(clazz, proxyInstance);
                SdkLog.debugWithTag(TAG, implName + "注册成功");
            } else {
                SdkLog.debugWithTag(TAG, implName + "没有配置");
            }
        }
    }

    public static <T> void unregisterManager(Class<T> clazz) {
        // After removal, the next getManager call falls back to the Test class.
        managerCache.remove(clazz);
    }
}
