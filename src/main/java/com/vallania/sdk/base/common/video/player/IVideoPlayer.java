package com.vallania.sdk.base.common.video.player;

import android.view.View;

/**
 * @desc: Video playback interface
 */

public interface IVideoPlayer {


    /**
     * Sets playback volume for the player.
     */
    void setVolume(float volume);

    /**
     * Prepare to play the video.
     * @param url               Video URL.
     * @param showFrameFrom     Target view.
     */
    void prepare(String url, View showFrameFrom);

    /**
     * Start playing the video.
     */
    void start();

    /**
     * Pause playing the video.
     */
    void pause();

    /**
     * Seek to a specific time point.
     * @param position The position to seek to.
     */
    void seekTo(long position);

    /**
     * Whether it is playing.
     * @return true means it is playing, false means it is not playing.
     */
    boolean isPlaying();

    /**
     * Get the total duration of the video.
     * @return Duration in milliseconds.
     */
    long getDuration();

    /**
     * Get the current playback position.
     * @return Current position in milliseconds.
     */
    long getCurrentPosition();

    /**
     * Each setter holds one listener; BaseVideoView registers itself for every callback in
     * initPlayer.
     */
    void setOnErrorListener(OnErrorListener listener);

    void setOnProgressListener(OnProgressListener listener);

    void setOnFirstFrameListener(OnFirstFrameListener listener);

    void setOnBufferingListener(OnBufferingListener listener);

    void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    /**
     * After release the player should not be started, paused or prepared again.
     */
    void release();

    interface OnBufferingListener {
        /**
         * Buffering update.
         * @param percent Buffering value.
         */
        void onBufferingUpdated(IVideoPlayer player, int percent);
    }

    interface OnErrorListener {
        /**
         * Returning true tells the player the error was handled; BaseVideoView always returns
         * true.
         */
        boolean onError(IVideoPlayer player, int extraCode, int errorCode, String cause);
    }

    interface OnProgressListener {
        /**
         * Reports the current position and the total duration.
         */
        void onProgressChanged(IVideoPlayer player, long position, long duration);
    }

    interface OnFirstFrameListener {
        /**
         * First frame callback.
         */
        void onFirstFrame(IVideoPlayer player);
    }

    interface OnPlayerStateChangeListener {
        /**
         * BaseVideoView marks itself released on COMPLETED before it forwards the state.
         */
        void onStateChanged(IVideoPlayer player, PlayState state);
    }

    interface OnVideoSizeChangedListener {
        /**
         * Width and height are the video's own pixel size, used to fit the surface to the view.
         */
        void onVideoSizeChanged(IVideoPlayer player, int width, int height);
    }
}
