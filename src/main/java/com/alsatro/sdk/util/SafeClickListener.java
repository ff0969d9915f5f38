package com.alsatro.sdk.util;

import android.view.View;

/**
 * A click listener that lets through one click per interval, so a double tap opens an ad once.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    public static final long INTERVAL_MS = 500;
    public long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= INTERVAL_MS) {
            lastClickTime = now;
            onSafeClick(v);
        }
    }

    public void onSafeClick(View v) {
    }
}
