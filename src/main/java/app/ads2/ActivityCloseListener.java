/*
 * Holds the InnerActivity given at construction as an ErrorReporter.Callback implementation.
 */
package app.ads2;

import com.tp.adx.sdk.ui.InnerActivity;

public final class ActivityCloseListener implements ErrorReporter.Callback {
    public final InnerActivity activity;

    public ActivityCloseListener(InnerActivity activity) {
        this.activity = activity;
    }
}
