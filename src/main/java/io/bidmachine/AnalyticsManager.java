/*
 * Starts analytics once per process on a background task, initializing the event tracker before
 * the analytics service and then notifying an optional listener. Events are forwarded to the
 * tracker.
 */
package io.bidmachine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.analytics.AnalyticsConfig;
import io.bidmachine.analytics.InitializeListener;
import io.bidmachine.analytics.TaskExecutor;
import io.bidmachine.analytics.entity.Event;
import io.bidmachine.analytics.service.AnalyticsService;
import io.bidmachine.analytics.tracker.EventTracker;

import java.util.concurrent.atomic.AtomicBoolean;

final class AnalyticsManager {

    @NonNull
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public AnalyticsManager() {
    }

    public static void initialize(@NonNull Context context, @NonNull AnalyticsConfig analyticsConfig) {
        initialize(context, analyticsConfig, null);
    }

    public static void initialize(@NonNull Context context, @NonNull AnalyticsConfig analyticsConfig, @Nullable InitializeListener initializeListener) {
        // The flag flips before any work runs, so only the first caller proceeds. If the task
        // later throws, the error is swallowed, the listener is never called and later calls still
        // return here.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        // The application context is passed on so the background task does not hold the caller's
        // context.
        final Context secureContext = context.getApplicationContext();
        TaskExecutor.execute(() -> {
            try {
                EventTracker.initialize(secureContext, analyticsConfig);
                AnalyticsService.initialize(secureContext, analyticsConfig);
                if (initializeListener != null) {
                    initializeListener.onInitialized();
                }
            } catch (Throwable ignored) {
            }
        });
    }

    public static void trackEvent(@NonNull Event event) {
        // Forwards without checking the initialized flag.
        EventTracker.trackEvent(event);
    }

}
