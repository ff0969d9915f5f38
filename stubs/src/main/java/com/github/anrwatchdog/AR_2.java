/*
 * Stand-in for the ANR watchdog (com.github.anrwatchdog, in the modified fork that the SDK uses): a thread that
 * posts a tick to the main thread every interval and calls the listener when the main thread has not run a tick for
 * the threshold. While a debugger is attached nothing is reported, unless told to ignore the debugger.
 */
package com.github.anrwatchdog;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

public class AR_2 extends Thread {
    public interface ANRListener {
        void onAppNotResponding();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int interval;
    private final int threshold;
    private ANRListener listener;
    private boolean ignoreDebugger;
    private volatile long lastTick;

    /** Checks every interval ms; the main thread is not responding once it has not ticked for threshold ms. */
    public AR_2(int interval, int threshold) {
        super("|ANR-WatchDog|");
        this.interval = interval;
        this.threshold = threshold;
    }

    /** Sets the listener. */
    public AR_2 S(ANRListener anrListener) {
        listener = anrListener;
        return this;
    }

    /** Whether to report while a debugger is attached. */
    public AR_2 meL(boolean ignore) {
        ignoreDebugger = ignore;
        return this;
    }

    @Override
    public void run() {
        lastTick = System.currentTimeMillis();
        while (!isInterrupted()) {
            main.post(() -> lastTick = System.currentTimeMillis());
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
            if (System.currentTimeMillis() - lastTick >= threshold
                    && (ignoreDebugger || !Debug.isDebuggerConnected()) && listener != null) {
                listener.onAppNotResponding();
                lastTick = System.currentTimeMillis();
            }
        }
    }
}
