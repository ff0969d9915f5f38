/*
 * Static helpers that each take an IVideoPlayer and one of its listener types. Every body is
 * empty, so a call registers nothing and leaves the player unchanged.
 */
package media.video;

import com.vallania.sdk.base.common.video.player.IVideoPlayer;

public final class VideoPlayerListeners {
    public static void setOnBufferingListener(IVideoPlayer player, IVideoPlayer.OnBufferingListener listener) {
    }

    public static void setOnErrorListener(IVideoPlayer player, IVideoPlayer.OnErrorListener listener) {
    }

    public static void setOnFirstFrameListener(IVideoPlayer player, IVideoPlayer.OnFirstFrameListener listener) {
    }

    public static void setOnProgressListener(IVideoPlayer player, IVideoPlayer.OnProgressListener listener) {
    }

    public static void setOnVideoSizeChangedListener(IVideoPlayer player, IVideoPlayer.OnVideoSizeChangedListener listener) {
    }

    public static void setOnPlayerStateChangeListener(IVideoPlayer player, IVideoPlayer.OnPlayerStateChangeListener listener) {
    }
}
