/*
 * Sizes and centres a video view's inner container to match the video. It reads the view's current
 * size when the task runs, not when it was posted.
 */
package com.vallania.sdk.base.common.video.view;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.vallania.sdk.base.common.logging.VallaniaLog;

public final class SizeChangeTask implements Runnable {
    public final SurfaceVideoView videoView;
    public final int videoWidth;
    public final int videoHeight;

    public SizeChangeTask(SurfaceVideoView videoView, int videoWidth, int videoHeight) {
        this.videoView = videoView;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public final void run() {
        final SurfaceVideoView videoView = this.videoView;
        final int videoWidth = this.videoWidth;
        final int videoHeight = this.videoHeight;
        final int width = videoView.getWidth();
        final int height = videoView.getHeight();
        // Any zero dimension, such as a view not laid out yet or a video size not reported yet,
        // makes the task do nothing.
        if (width == 0 || height == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        final int viewVideoWidth;
        final int viewVideoHeight;
        // With surface type 0, the container fills the whole view and the aspect ratio is not
        // kept.
        if (videoView.surfaceType == 0) {
            viewVideoWidth = width;
            viewVideoHeight = height;
        } else {
            final float videoRatio = (float) videoWidth / videoHeight;
            final float ratio = (float) width / height;
            // Otherwise the video fits inside the view with its ratio kept. For example, a
            // 1280x720 video in a 1080x1920 view gives 1080 × 720 / 1280 = 607 with integer
            // division, so the result is 1080x607.
            if (videoRatio > ratio) {
                viewVideoWidth = width;
                viewVideoHeight = viewVideoWidth * videoHeight / videoWidth;
            } else {
                viewVideoHeight = height;
                viewVideoWidth = viewVideoHeight * videoWidth / videoHeight;
            }
        }
        FrameLayout.LayoutParams mLayoutVideo = new FrameLayout.LayoutParams(viewVideoWidth, viewVideoHeight);
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, " changeVideoSize: videoCreative >>" + videoWidth + "--" + videoHeight);
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, " changeVideoSize: Container >>" + width + "--" + height);
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, " changeVideoSize: SurfaceView >>" + viewVideoWidth + "--" + viewVideoHeight);
        // Centring leaves equal bands on the side that has spare room.
        mLayoutVideo.gravity = Gravity.CENTER;
        videoView.container.setLayoutParams(mLayoutVideo);
    }
}
