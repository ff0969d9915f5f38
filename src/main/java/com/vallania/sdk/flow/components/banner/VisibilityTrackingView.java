/*
 * Wraps ad content in a FrameLayout that reports when it first meets a configurable on-screen
 * threshold. Attaching to a window registers a VisibilityPreDrawListener on the view tree
 * observer. That listener calls isViewVisible, which checks isShown, window attachment and the
 * banner config's visibilityThreshold against getVisibleRate. On success the listener fires
 * onBecameVisibleListener and calls stopVisibilityTracking, and detaching also stops tracking. The
 * tag field holds the bound object: destroy hands the destroy source to a BannerBaseComponent, or
 * otherwise only sends a banner_destroy track event.
 */
package com.vallania.sdk.flow.components.banner;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.AdTypeSettingManagerHolder;
import com.vallania.sdk.flow.components.BannerBaseComponent;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

/**
 * Visibility tracking view
 */
public final class VisibilityTrackingView extends FrameLayout {

  /**
   * Non-null only while a listener is registered; onAttachedToWindow uses it to avoid adding a
   * second listener.
   */
  public VisibilityPreDrawListener preDrawListener;
  public OnBecameVisibleListener onBecameVisibleListener;
  /**
   * Set true by VisibilityPreDrawListener on the first passing check; no code in this class clears
   * it.
   */
  public boolean visible = false;
  public Object tag;

  public VisibilityTrackingView(Context context) {
    super(context);
  }

  /**
   * Calculates the visible ratio of the view.
   *
   * @return visible ratio (0.0 - 1.0), 1.0 means completely visible, 0.0 means completely invisible.
   */
  public final float getVisibleRate() {
    try {
      // Calculate the visible rect of the view on the screen
      Rect visibleRect = new Rect();
      // A false result means no part of the view is on screen; otherwise the rect holds the
      // clipped on-screen bounds.
      boolean isVisible = getGlobalVisibleRect(visibleRect);

      if (!isVisible) return 0.0f;

      // Calculate the view's total area
      int totalArea = getWidth() * getHeight();
      // Guards the division below for a view whose width or height is still 0, such as one not yet
      // laid out.
      if (totalArea == 0) {
          VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VisibilityTrackingView] calVisibleRate, viewArea is 0, return 0");
          return 0.0f;
      }

      // Calculate visible area
      int visibleArea = visibleRect.width() * visibleRect.height();
      // Calculate the visible ratio
      float visibleRate = (float) visibleArea / totalArea;

      VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VisibilityTrackingView] calVisibleRate, visibleRatio = " + visibleRate);
      return visibleRate;
    } catch (Exception e) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, 
            LogMessageBuilder.build("    >> [VisibilityTrackingView] calVisibleRate, exception = ", e));
    }
    return 0;
  }

  /**
   * Check if the view is currently visible on the screen
   *
   * @return true if the view is visible, false otherwise
   */
  public final boolean isViewVisible() {
    try {
      // 1. Check basic visibility
      if (!isShown()) {
          VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, 
              "    >> [VisibilityTrackingView] isViewVisible - view is not shown, return false");
          return false;
      }

      if (!isAttachedToWindow()) {
          VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, 
              "    >> [VisibilityTrackingView] isViewVisible - view is not attach to window, return false");
          return false;
      }

      // 2. Check if the visible rate is above the threshold
      double threshold = AdTypeSettingManagerHolder.manager.getBannerConfig().visibilityThreshold;
      // A threshold of zero or below turns the area check off, so any shown, attached view counts
      // as visible.
      if (threshold <= 0) {
          VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, 
              "    >> [VisibilityTrackingView] isViewVisible - view visible check disabled, return true");
          return true;
      }
      // The comparison is inclusive: a threshold of 0.5 passes when exactly half the area is on
      // screen.
      return getVisibleRate() >= threshold;
    } catch (Exception e) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, 
            LogMessageBuilder.build("    >> [VisibilityTrackingView] isViewVisible, exception = ", e));
    }
    return false;
  }

  public Object getDravivanTag() {
    return tag;
  }

  @Override
  public final void onAttachedToWindow() {
      super.onAttachedToWindow();
    try {
        // A non-null listener means tracking is already registered, so a repeated attach adds no
        // duplicate.
        if (preDrawListener != null) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, 
                "    >> [VisibilityTrackingView] startVisibilityTracking - checking in progress");
        } else {
            ViewTreeObserver observer = this.getViewTreeObserver();
            // A dead observer cannot take listeners, so tracking is not started for this attach.
            if (!observer.isAlive()) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, 
                    "    >> [VisibilityTrackingView] startVisibilityTracking - observer is not alive, return");
            } else {
                preDrawListener = new VisibilityPreDrawListener(this);
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, 
                    "    >> [VisibilityTrackingView] startVisibilityTracking - start checking");
                observer.addOnPreDrawListener(preDrawListener);
            }
        }
      } catch (Exception e) {
          VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, 
              LogMessageBuilder.build("    >> [VisibilityTrackingView] stopVisibilityTracking, exception = ", e));
      }

      VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
          "    >> [VisibilityTrackingView] onAttachedToWindow - started tracking");
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Detaching removes the pre-draw listener, so a detached view is no longer checked on each
    // frame.
    stopVisibilityTracking();
    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
        "    >> [VisibilityTrackingView] onDetachedFromWindow - stopped tracking");
  }

  /**
   * Common destruction logic
   * @param destroyFrom source of the destroy request
   */
  public final void destroy(String destroyFrom) {
    Object bindTag = getDravivanTag();
    // The tag is cleared before dispatch, so a second destroy call does not destroy the component
    // again and instead falls into the tracking branch.
    setDravivanTag(null);
    if (bindTag instanceof BannerBaseComponent) {
      // 1. BannerBaseComponent handles its own cleanup and receives the destroy source
      removeAllViews(); // Clear view hierarchy
      BannerBaseComponent baseComponent = (BannerBaseComponent) bindTag;
      baseComponent.destroy(destroyFrom);
    } else {
      // 2. Other tags: only track the destroy event
      try {
        // Tracking failures are only logged, so destroy never throws from this branch.
        TrackManager.getInstance().track(new TrackEventData(null, "banner_destroy")
                .addAttribute("destroy_from", destroyFrom));
      } catch (Exception e) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerTrackerHelper] trackDestroy Failed: ", e));
      }
    }
  }

  public void setDravivanTag(Object tag) {
    this.tag = tag;
  }

  public void setOnBecameVisibleListener(OnBecameVisibleListener onBecameVisibleListener) {
    this.onBecameVisibleListener = onBecameVisibleListener;
  }

  /**
   * Stops visibility tracking
   *
   * Called when the view becomes visible or is detached from the window
   */
  public final void stopVisibilityTracking() {
    try {
      if (preDrawListener != null) {
          ViewTreeObserver viewTreeObserver = getViewTreeObserver();
          // The listener is removed only from a live observer. The field is still nulled, so a
          // later attach can register afresh.
          if (viewTreeObserver.isAlive()) {
              viewTreeObserver.removeOnPreDrawListener(preDrawListener);
          }
          preDrawListener = null;
      }
    } catch (Exception e) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, 
            LogMessageBuilder.build("    >> [VisibilityTrackingView] stopVisibilityTracking, exception = ", e));
    }
  }

}
