/*
 * Keeps one process-wide Context and a lazily built ContextBoundFactory that is created with it.
 * initContext stores the first non-null context it gets, using its application context when it has
 * one. With a null argument it uses the Application that ApplicationHolder found through
 * reflection. getContext calls initContext(null) while nothing is stored. getCacheInstance
 * captures whatever context is stored at its first call, possibly null, and returns that same
 * factory from then on.
 */
package com.bytedance.sdk.openadsdk.mediation.config3;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.event2.AdapterInfo;
import com.bytedance.sdk.openadsdk.mediation.event2.factory.AdapterFactory;
import com.bytedance.sdk.openadsdk.mediation.event2.factory.ContextBoundFactory;

import java.lang.reflect.Method;

public class AppContextHolder {

    @SuppressLint("StaticFieldLeak")
    private static volatile Context context;

    /**
     * Double-checked locking on the volatile field builds the factory once, even when threads race
     * on the first call.
     */
    public static AdapterFactory<AdapterInfo> getCacheInstance() {
        if (cacheInstance == null) {
            synchronized (AppContextHolder.class) {
                if (cacheInstance == null) {
                    cacheInstance = new ContextBoundFactory(context);
                }
            }
        }
        return cacheInstance;

    }


    private static volatile AdapterFactory<AdapterInfo> cacheInstance;

    public static Context getContext() {
        if (context == null) {
            initContext(null);
        }
        return context;
    }

    /**
     * Once a context is stored, later calls do nothing, even with a different context. Given an
     * Activity, the holder keeps its application context when that is non-null and keeps the
     * Activity only otherwise.
     */
    public static void initContext(Context pagContext) {
        synchronized (AppContextHolder.class) {
            if (context == null) {
                synchronized (AppContextHolder.class) {
                    if (context == null) {
                        if (pagContext != null) {
                            context = pagContext;
                            Context appContext = pagContext.getApplicationContext();
                            if (appContext != null) {
                                context = appContext;
                            }
                        } else {
                            // Touching ApplicationHolder runs its reflective lookup once. If that
                            // found nothing, context stays null and getContext tries this path
                            // again on each call.
                            try {
                                Application app = ApplicationHolder.getApplication();
                                if (app != null) {
                                    context = app;
                                }
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the Application once, when the class is first used. Any failure, including a null
     * ActivityThread causing getClass to throw, is caught and leaves application null for the life
     * of the process.
     */
    public static class ApplicationHolder {

        @SuppressLint("StaticFieldLeak")
        private static volatile Application application;

        // Looks up the running Application through the hidden ActivityThread via reflection
        static {
            try {
                Object object = getActivityThread();
                Class<?> activityThreadClass = object.getClass();
                Method method = activityThreadClass.getMethod("getApplication");
                application = (Application) method.invoke(object);
            } catch (Throwable e) {
            }
        }

        /**
         * Returns null when the class or method can't be found or invoked, and the static block
         * above then fails and is caught.
         */
        private static Object getActivityThread() {
            Object activityThreadObj = null;
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
                currentActivityThreadMethod.setAccessible(true);
                activityThreadObj = currentActivityThreadMethod.invoke(null);
            } catch (Throwable e) {
            }
            return activityThreadObj;
        }

        public static Application getApplication() {
            return application;
        }
    }
}
