package com.alsatro.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread, ticking once a second, that can be paused and resumed.
 */
public abstract class PlayTimer {
    public static final long INTERVAL_MS = 1000;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long remainingMillis;
    public long startTime;
    public long stayDuration;
    public boolean running;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            remainingMillis -= now - startTime;
            stayDuration += now - startTime;
            startTime = now;
            if (remainingMillis <= 0) {
                running = false;
                onFinish();
                return;
            }
            onTick(remainingMillis);
            handler.postDelayed(this, Math.min(INTERVAL_MS, remainingMillis));
        }
    };

    public PlayTimer(long millis) {
        remainingMillis = millis;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.elapsedRealtime();
            onTick(remainingMillis);
            handler.postDelayed(tick, Math.min(INTERVAL_MS, remainingMillis));
        }
    }

    public void pause() {
        if (running) {
            handler.removeCallbacks(tick);
            long now = SystemClock.elapsedRealtime();
            remainingMillis -= now - startTime;
            stayDuration += now - startTime;
            running = false;
        }
    }

    public void resume() {
        start();
    }

    public void stop() {
        handler.removeCallbacks(tick);
        running = false;
    }

    /**
     * How long the countdown has run, pauses left out.
     */
    public long getStayDuration() {
        return running ? stayDuration + SystemClock.elapsedRealtime() - startTime : stayDuration;
    }
}
