/*
 * Tracks device orientation through application-level component callbacks and calls
 * onOrientationChanged only when the orientation actually changes. The callbacks stay on the
 * application context, so each register needs a matching unregister.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

public abstract class MraidBaseDialog implements ComponentCallbacks {
    public final Context appContext;
    public int orientation;

    public MraidBaseDialog(Context appContext) {
        this.appContext = appContext.getApplicationContext();
        this.orientation = appContext.getResources().getConfiguration().orientation;
    }

    public final void register() {
        appContext.registerComponentCallbacks(this);
    }

    public final void unregister() {
        appContext.unregisterComponentCallbacks(this);
    }

    /**
     * For example, with a stored orientation of 1, a change to 2 fires the hook once; a later
     * configuration change that is still 2 does nothing.
     */
    @Override
    final public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        if (orientation != this.orientation) {
            this.orientation = orientation;
            onOrientationChanged();
        }
    }

    @Override
    final public void onLowMemory() {

    }

    public abstract void onOrientationChanged();
}
