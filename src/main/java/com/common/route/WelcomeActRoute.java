package com.common.route;

/**
 * Joins the welcome page's splash task to the ad engine: the task registers its callback and starts waiting, the
 * ad side reports when the splash is over. A result that comes before the task starts waiting is kept for it.
 */
public class WelcomeActRoute {
    private static WelcomeActRoute mWelcomeActRoute;

    public interface WelcomeActCompleteInterface {
        void onFail();

        void onSuccess();
    }

    private WelcomeActCompleteInterface callback;
    private boolean waiting;
    private Boolean result;

    public static synchronized WelcomeActRoute getInstance() {
        if (mWelcomeActRoute == null) {
            mWelcomeActRoute = new WelcomeActRoute();
        }
        return mWelcomeActRoute;
    }

    public synchronized void setSplashCallback(WelcomeActCompleteInterface callback) {
        this.callback = callback;
    }

    public synchronized void startSplashTask() {
        waiting = true;
        if (result != null) {
            deliver(result);
        }
    }

    public synchronized void notifySplashTaskSuccess() {
        deliver(true);
    }

    private void deliver(boolean success) {
        if (!waiting || callback == null) {
            result = success;
            return;
        }
        WelcomeActCompleteInterface cb = callback;
        callback = null;
        waiting = false;
        result = null;
        if (success) {
            cb.onSuccess();
        } else {
            cb.onFail();
        }
    }
}
