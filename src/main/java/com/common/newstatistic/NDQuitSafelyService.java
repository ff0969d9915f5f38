package com.common.newstatistic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the stored events whenever the app's last page stops, so that events waiting for the next
 * periodic send are not lost when the process is ended in the background. One per app.
 */
class NDQuitSafelyService implements Application.ActivityLifecycleCallbacks {
    private static final Map<Context, NDQuitSafelyService> instances = new HashMap<>();

    private final Context appContext;
    private boolean started;
    private int startedPages;

    private NDQuitSafelyService(Context appContext) {
        this.appContext = appContext;
    }

    static NDQuitSafelyService getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        synchronized (instances) {
            NDQuitSafelyService service = instances.get(appContext);
            if (service == null) {
                service = new NDQuitSafelyService(appContext);
                instances.put(appContext, service);
            }
            return service;
        }
    }

    synchronized void start() {
        if (!started && appContext instanceof Application) {
            started = true;
            ((Application) appContext).registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedPages++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedPages <= 0) {
            startedPages = 0;
            StatisticsAgent.getInstance().flush();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
