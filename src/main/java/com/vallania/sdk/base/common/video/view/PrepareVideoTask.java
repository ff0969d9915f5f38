/*
 * Runs player preparation for a URL as a task that can be posted, showing frames on the view's
 * placeholder.
 */
package com.vallania.sdk.base.common.video.view;

public final class PrepareVideoTask implements Runnable {
    public final SurfaceVideoView videoView;
    public final String videoUrl;

    public PrepareVideoTask(SurfaceVideoView videoView, String videoUrl) {
        this.videoView = videoView;
        this.videoUrl = videoUrl;
    }

    @Override
    public final void run() {
        final SurfaceVideoView videoView = this.videoView;
        final String videoUrl = this.videoUrl;
        // The player must already exist from initPlayer, and placeholderView is read when the task
        // runs.
        videoView.player.prepare(videoUrl, videoView.placeholderView);
    }
}
