/*
 * Logs low-memory callbacks and high trim levels into the ActivityMonitorAbility page-event log,
 * once registered by ActivityMonitorAbility.register.
 */
package apm.core;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * android.content.ComponentCallbacks2 interface
 *
 *  register 时，内存状况改变会出现相关log
 */
public final class MemoryCallbacks implements ComponentCallbacks2 {
    public final ActivityMonitorAbility monitor;

    public MemoryCallbacks(ActivityMonitorAbility monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // nothing
    }

    @Override
    public final void onLowMemory() {
        ActivityMonitorAbility.logEvent(this.monitor, null, "LOW_MEMORY");
    }

    @Override
    public final void onTrimMemory(int level) {
        // Levels below background are ignored. Level 20 (UI hidden) returns here, while 60 or 80
        // are logged with their number.
        if (level < ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {//TRIM_MEMORY_BACKGROUND ==40， level<40 return
            return;
        }
        ActivityMonitorAbility.logEvent(this.monitor, null, "LOW_MEMORY -level=" + level);
    }
}
