package com.vallania.sdk.flow.components.helper;

import android.view.View;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.SettingsHolder;

/**
 * QuickClickHelper: anti-quick-click interception.
 * <p>
 * The time of the last accepted click is kept in a static field shared by all views.
 * <p>
 * viewClickType:
 * 1: set a QuickClickListener to the view; clicks pass the anti-quick-click check.
 * other values: detect clicks manually with TouchClickDetector (OnTouchListener);
 * a valid click also passes the anti-quick-click check.
 */
public abstract class QuickClickHelper {

    /**
     * Bind a click listener to a single view.
     * The click detection is chosen by viewClickType from the settings.
     * Does not recurse into child views.
     *
     * @param view     Target view
     * @param listener Click callback
     */
    public static void bindClickListener(View view, View.OnClickListener listener) {
        // A null view or listener leaves the view's existing listeners unchanged.
        if (view == null) return;
        if (listener == null) return;
        // Read the click type from the settings on every call
        int viewClickType = SettingsHolder.instance.settings.viewClickType;
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM," viewClickType=" + viewClickType);
        // Only the value 1 uses a click listener; every other value, including 0, uses touch
        // detection. Because the type is read on each call, views bound at different times can use
        // different modes.
        if (viewClickType == 1) {
            // Anti-quick-click
            view.setOnClickListener(new QuickClickListener(listener));
        } else {
            // Manually detect click using OnTouchListener.
            TouchClickListener touchListener = new TouchClickListener(listener);
            boolean[] pressedState = {false};
            // Each binding gets its own pressed-state array, so press state is never shared
            // between views.
            view.setOnTouchListener(new TouchClickDetector(pressedState, touchListener));
        }
    }

    /**
     * Anti-quick-click.
     * Invokes the listener only if the required interval has passed since the last accepted click.
     *
     * @param view            Clicked view
     * @param listener        Click listener
     */
    public static void blockQuickClick(View view, View.OnClickListener listener) {
        try {
            long currentTime = System.currentTimeMillis();
            int requiredInterval = SettingsHolder.instance.settings.effectiveClickIntervalTime;
            // The comparison is strict and the time is global. With an interval of 500 ms, a click
            // 500 ms after the last accepted one on any view is dropped; at 501 ms it goes
            // through.
            if (currentTime - lastClickTime > requiredInterval) {
                // The timestamp is updated before the listener is checked for null, so a null
                // listener still uses up the interval.
                lastClickTime = currentTime;
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"blockQuickClick，Valid click, callback immediately.");
                if (listener != null) {
                    listener.onClick(view);
                }
            } else {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"blockQuickClick， Invalid click，click too soon after the previous click.");
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> blockQuickClick Failed: ", e));
        }
    }

    /**
     * Shared by every bound view, so a click on one view can block a quick click on another. Its
     * initial value of 0 lets the first click through.
     */
    public static long lastClickTime;
}
