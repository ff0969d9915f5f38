/*
 * The concrete video view. It picks the surface kind and starts or pauses the player as its own
 * visibility changes. Starting needs this view and every ancestor view to be visible. Pausing
 * happens only after this view has started the player itself.
 */
package com.vallania.sdk.base.common.video.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.video.player.IVideoPlayer;

public final class SurfaceVideoView extends BaseVideoView {
    /**
     * 1, the default, selects a TextureView with aspect-preserving fit. 0 selects a SurfaceView
     * that is stretched to fill the view.
     */
    public int surfaceType;
    /**
     * Set only when a visibility change starts the player. Pausing is gated on it.
     */
    public boolean playStarted;
    public boolean windowHidden;

    public SurfaceVideoView(Context context) {
        super(context);
        this.surfaceType = 1;
        this.playStarted = false;
        this.windowHidden = false;               // Whether the window has been hidden
    }

    public final View createVideoSurface() {
        final Context context = this.context;
        return this.surfaceType == 0 ? new SurfaceView(context) : new TextureView(context);
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, " onVisibilityChanged visibility=" + visibility + "   " + hashCode());
        // Walks up from this view and stops at the first ancestor that is not visible.
        if (visibility == View.VISIBLE) {
            boolean isVisible = true;
            View view = this;
            while (view != null) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "isAllParentVisible   " + view + " visible = " + view.getVisibility());
                if (view.getVisibility() != View.VISIBLE) {
                    isVisible = false;
                    break;
                }
                // The walk ends at a parent that is not a View, such as the view root.
                if (view.getParent() == null || !(view.getParent() instanceof View)) {
                    view = null;
                } else {
                    view = (View) view.getParent();
                }
            }
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "isAllParentVisible    isVisible = " + isVisible);
            if (isVisible) {
                this.playStarted = true;
                IVideoPlayer player = this.player;
                if (player != null) {
                    player.start();
                }
                View placeholder = this.placeholderView;
                if (placeholder != null) {
                    placeholder.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Any state other than VISIBLE pauses the player and hides the placeholder, but only
            // if playback was started here.
            IVideoPlayer player = this.player;
            if (player != null && this.playStarted) {
                player.pause();
                View placeholder = this.placeholderView;
                if (placeholder != null) {
                    placeholder.setVisibility(View.GONE);
                }
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window hiding is recorded only after the first frame has been shown.
        if (!firstFrameShown) {
            return;
        }
        if (visibility == VISIBLE && windowHidden) {
            windowHidden = false;
        } else if (visibility != VISIBLE && !windowHidden) {
            windowHidden = true;
        }
    }

    @Override
    public final void onBufferingUpdated(IVideoPlayer mp, int percent) {
    }

    /**
     * Takes effect for later createVideoSurface calls and size refits.
     */
    public void setSurfaceType(int type) {
        this.surfaceType = type;
    }
}
