/*
 * Detects the first moment a VisibilityTrackingView meets its visibility rule. On each pre-draw
 * pass it asks the view whether it is visible. On the first success it sets the view's visible
 * flag, fires the view's OnBecameVisibleListener and has the view unregister this listener.
 */
package com.vallania.sdk.flow.components.banner;

import android.view.ViewTreeObserver;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;

/**
 * Pre-draw listener for visibility detection
 */
public final class VisibilityPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  public final VisibilityTrackingView view;

  public VisibilityPreDrawListener(VisibilityTrackingView view) {
    this.view = view;
  }

  @Override
  public final boolean onPreDraw() {
    // Check visibility status and notify
    VisibilityTrackingView target = this.view;
    try {
        // Once the flag is set, the check is skipped and the pass is only logged.
        if (target.visible) {
            // Visible already, no need to keep checking
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VisibilityTrackingView] handleOnPreDraw - triggered visible callback");
            return true;
        }

        if (target.isViewVisible()) {
            // The flag is set before the callback, so a pre-draw pass that runs during the
            // callback takes the early return above.
            target.visible = true;
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VisibilityTrackingView] View became visible");

            OnBecameVisibleListener listenerVisible = target.onBecameVisibleListener;
            if (listenerVisible != null) {
                listenerVisible.onBecameVisible();
            }
            // Stop tracking after becoming visible
            target.stopVisibilityTracking();
        }
    } catch (Exception e) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, 
            LogMessageBuilder.build("    >> [VisibilityTrackingView] handleOnPreDraw, exception = ", e));
    }
    // Returning true never cancels the frame, and exceptions are logged rather than rethrown, so a
    // failing check cannot block drawing.
    return true; // Always let the draw proceed
  }

}
