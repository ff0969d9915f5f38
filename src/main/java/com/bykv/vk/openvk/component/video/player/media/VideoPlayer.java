/*
 * Declares the playback contract that player implementations share. It covers data source setup
 * from a path, a custom reader or a file descriptor, then preparation, transport controls,
 * seeking, size and position queries, output surface and playback flags, plus one callback
 * interface per event. Most methods declare Throwable, so callers must catch any failure the
 * implementation raises.
 */
package com.bykv.vk.openvk.component.video.player.media;

import android.media.PlaybackParams;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.model.source.MediaOptions;

import java.io.FileDescriptor;

public interface VideoPlayer {

    void setDataSourcePath(String path) throws Throwable;

    void setDataSource(CustomDataSource.Reader reader) throws Throwable;

    void setDataSourceFd(FileDescriptor fd) throws Throwable;

    void prepare() throws Throwable;

    void prepareAsync() throws Throwable;

    void start() throws Throwable;

    void pause() throws Throwable;

    void reset() throws Throwable;

    /**
     * Unlike start, pause and reset, stop declares no Throwable, so implementations must deal with
     * their own failures here.
     */
    void stop();

    /**
     * The meaning of mode is left to each implementation; the interface gives it no fixed values.
     */
    void seekTo(long startMs, int mode) throws Throwable;

    long getCurrentPosition() throws Throwable;

    long getDuration() throws Throwable;

    int getVideoWidth();

    int getVideoHeight();

    void setMediaOptions(MediaOptions data);

    void setSurface(Surface surface) throws Throwable;

    void setDisplay(SurfaceHolder sh) throws Throwable;

    void setLooping(boolean looping) throws Throwable;

    void setWakeMode(boolean wakeMode) throws Throwable;

    void setScreenOnWhilePlaying(boolean screenOn) throws Throwable;

    void setMuted(boolean muted);

    void setOnInfoListener(OnInfoListener l);

    void setOnPreparedListener(OnPreparedListener l);

    void setOnSeekCompleteListener(OnSeekCompleteListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);

    /**
     * Returns the platform PlaybackParams type and, like the width and height getters, declares no
     * Throwable.
     */
    PlaybackParams getPlaybackParams();

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(VideoPlayer player, int width, int height, int sar_num, int sar_den);
    }

    interface OnErrorListener {
        /**
         * The boolean goes back through BaseVideoPlayer.notifyError, where true means the listener
         * handled the error.
         */
        boolean onError(VideoPlayer player, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(VideoPlayer player, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(VideoPlayer player);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(VideoPlayer player);
    }

    interface OnInfoListener {
        /**
         * The result is returned to the player by BaseVideoPlayer.dispatchInfo, which gives false
         * when no listener is set.
         */
        boolean onInfo(VideoPlayer player, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(VideoPlayer player);
    }
}
