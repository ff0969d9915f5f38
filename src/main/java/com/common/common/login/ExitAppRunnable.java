/*
 * Ends the app for ExitAppClickListener: finishes the activity held by its LoginFailureCallback,
 * then kills the current process and exits the JVM.
 */
package com.common.common.login;

public class ExitAppRunnable implements Runnable {
    public final ExitAppClickListener listener;

    public ExitAppRunnable(ExitAppClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
