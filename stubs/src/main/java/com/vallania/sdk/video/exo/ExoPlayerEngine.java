/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): ExoPlayerEngine, the player itself. It plays on the
 * main thread: the playlist message (17) gives it its media, prepare reads the media's MP4 header
 * (length and video size; a missing file or another format fails as a source error), and playback
 * runs on the clock: a surface gets its first frame, the position moves with the time played, and
 * the end comes when the length has been played. No frame is decoded or drawn and no sound plays.
 */
package com.vallania.sdk.video.exo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vallania.sdk.video.guava.MediaSourceHolder;
import com.vallania.sdk.video.guava.ShuffleOrder;
import com.vallania.sdk.video.guava.Util;
import com.vallania.sdk.video.guava.VideoSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class ExoPlayerEngine {
    /** The "time unset" marker. */
    public static final long TIME_UNSET = -9223372036854775807L;
    private static final int MSG_SET_MEDIA_SOURCES = 17;

    public final CopyOnWriteArrayList<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    public PlaybackInfo playbackInfo = PlaybackInfo.EMPTY;
    public final Timeline.Period window = new Timeline.Period();
    public int pendingOperations;
    public final ArrayList<PlaylistEntry> mediaSourceHolders = new ArrayList<>();
    public ShuffleOrder shuffleOrder = new ShuffleOrder(new int[0], new Random());
    public boolean shuffleModeEnabled;
    public final PlayerMessageHandler messageHandler;

    public final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable end = this::onEnded;
    private Uri media;
    private long durationMs = TIME_UNSET;
    private boolean playWhenReady;
    private boolean playing;
    private boolean released;
    private boolean firstFrameRendered;
    private long positionMs;
    private long playingSince;
    private Object surface;
    public float volume = 1f;

    public ExoPlayerEngine(Context context) {
        this.context = context;
        this.messageHandler = new PlayerMessageHandler(Looper.getMainLooper(), this::handleMessage);
    }

    private boolean handleMessage(Message message) {
        if (message.what != MSG_SET_MEDIA_SOURCES || !(message.obj instanceof TrackingContext)) {
            return false;
        }
        TrackingContext playlist = (TrackingContext) message.obj;
        pendingOperations--;
        int index = Math.max(playlist.windowIndex, 0);
        media = index < playlist.mediaSources.size()
                ? ((MediaSourceHolder) playlist.mediaSources.get(index).mediaSource).mediaItem.localConfiguration.uri : null;
        positionMs = playlist.positionUs > 0 ? playlist.positionUs / 1000 : 0;
        return true;
    }

    private void notifyListeners(Consumer<PlayerEventListener> event) {
        for (PlayerEventListener listener : listeners) {
            event.accept(listener);
        }
    }

    public void verifyApplicationThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public long getPositionUs(PlaybackInfo info) {
        return Util.msToUs(getCurrentPosition());
    }

    public long resolveWindowPositionUs(PlaylistTimeline timeline, int windowIndex, long positionUs) {
        return positionUs == TIME_UNSET ? 0 : positionUs;
    }

    /** The state with the new timeline, playing its first window. */
    public PlaybackInfo maskTimeline(PlaybackInfo info, PlaylistTimeline timeline, long positionUs) {
        Object uid = timeline.isEmpty() ? new Object() : timeline.getUid(timeline.getFirstWindowIndex(shuffleModeEnabled));
        return new PlaybackInfo(timeline, new PlaybackInfo.PeriodId(uid), info.playbackState);
    }

    public void updatePlaybackInfo(PlaybackInfo info, int timelineChangeReason, int ignored, boolean positionDiscontinuity,
                                   int discontinuityReason, long positionUs, int mediaItemTransitionReason) {
        PlaybackInfo old = playbackInfo;
        playbackInfo = info;
        if (old.timeline != info.timeline) {
            notifyListeners(l -> l.onTimelineChanged(info.timeline, timelineChangeReason));
        }
        if (positionDiscontinuity) {
            notifyListeners(l -> l.onPositionDiscontinuity(discontinuityReason));
        }
        if (old.playbackState != info.playbackState) {
            notifyListeners(l -> l.onPlaybackStateChanged(info.playbackState));
        }
    }

    private void setState(int state) {
        if (playbackInfo.playbackState == state) {
            return;
        }
        playbackInfo = playbackInfo.withPlaybackState(state);
        notifyListeners(l -> l.onPlaybackStateChanged(state));
    }

    public int getPlaybackState() {
        return playbackInfo.playbackState;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Buffers, then reads the media; the player is ready, or fails, on the next pass of the main loop. */
    public void prepare() {
        if (released || playbackInfo.playbackState != 1) {
            return;
        }
        setState(2);
        main.post(this::load);
    }

    private void load() {
        if (released) {
            return;
        }
        try {
            if (media == null || media.getPath() == null) {
                throw new FileNotFoundException("no media");
            }
            long[] info = readMp4(new File(media.getPath()));
            durationMs = info[0];
            notifyListeners(l -> l.onVideoSizeChanged(new VideoSize((int) info[1], (int) info[2])));
            setState(3);
            updatePlaying();
        } catch (IOException e) {
            int code = e instanceof FileNotFoundException ? PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND
                    : PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED;
            PlaybackException error = new PlaybackException("Source error", e, code, PlaybackException.TYPE_SOURCE);
            setState(1);
            notifyListeners(l -> l.onPlayerErrorChanged(error));
            notifyListeners(l -> l.onPlayerError(error));
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        notifyListeners(l -> l.onPlayWhenReadyChanged(playWhenReady, 1));
        updatePlaying();
    }

    private void updatePlaying() {
        boolean play = !released && playWhenReady && playbackInfo.playbackState == 3;
        if (play == playing) {
            return;
        }
        if (play) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            main.postDelayed(end, Math.max(0, durationMs - positionMs));
            notifyListeners(l -> l.onIsPlayingChanged(true));
            renderFirstFrame();
        } else {
            positionMs = getCurrentPosition();
            playing = false;
            main.removeCallbacks(end);
            notifyListeners(l -> l.onIsPlayingChanged(false));
        }
    }

    private void renderFirstFrame() {
        if (playing && surface != null && !firstFrameRendered) {
            firstFrameRendered = true;
            main.post(() -> notifyListeners(PlayerEventListener::onRenderedFirstFrame));
        }
    }

    /** The end: the state changes before playing stops, in the order that listeners hear them. */
    private void onEnded() {
        positionMs = durationMs;
        playing = false;
        setState(4);
        notifyListeners(l -> l.onIsPlayingChanged(false));
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        if (!playing || durationMs < 0) {
            return positionMs;
        }
        return Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - playingSince);
    }

    public void seekTo(long positionMs) {
        long length = durationMs < 0 ? positionMs : durationMs;
        this.positionMs = Math.max(0, Math.min(positionMs, length));
        if (playing) {
            playingSince = SystemClock.uptimeMillis();
            main.removeCallbacks(end);
            main.postDelayed(end, Math.max(0, durationMs - this.positionMs));
        } else if (playbackInfo.playbackState == 4 && this.positionMs < durationMs) {
            setState(3);
            updatePlaying();
        }
        notifyListeners(l -> l.onPositionDiscontinuity(1));
    }

    public void setVideoTextureView(TextureView textureView) {
        setSurface(textureView);
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        setSurface(surfaceView);
    }

    public void setVideoSurface(Surface surface) {
        setSurface(surface);
    }

    private void setSurface(Object surface) {
        this.surface = surface;
        renderFirstFrame();
    }

    public void notifySurfaceSizeChanged(int width, int height) {
        notifyListeners(l -> l.onSurfaceSizeChanged(width, height));
    }

    public void setVolume(float volume) {
        this.volume = volume;
        notifyListeners(l -> l.onVolumeChanged(volume));
    }

    /** Stops playback; the player is idle until it is prepared again. */
    public void stop() {
        positionMs = getCurrentPosition();
        playing = false;
        main.removeCallbacks(end);
        setState(1);
    }

    public void release() {
        released = true;
        playing = false;
        main.removeCallbacks(end);
    }

    /** The length in milliseconds and the video's width and height, from an MP4 file's moov box. */
    static long[] readMp4(File file) throws IOException {
        byte[] bytes;
        try (InputStream in = new FileInputStream(file)) {
            bytes = in.readAllBytes();
        }
        ByteBuffer data = ByteBuffer.wrap(bytes);
        int[] moov = findBox(data, 0, bytes.length, "moov");
        int[] mvhd = moov == null ? null : findBox(data, moov[0] + 8, moov[1], "mvhd");
        if (mvhd == null) {
            throw new IOException("not an MP4 file: no moov or mvhd box");
        }
        int version = data.get(mvhd[0] + 8);
        long timescale = version == 1 ? data.getInt(mvhd[0] + 28) & 0xFFFFFFFFL : data.getInt(mvhd[0] + 20) & 0xFFFFFFFFL;
        long duration = version == 1 ? data.getLong(mvhd[0] + 32) : data.getInt(mvhd[0] + 24) & 0xFFFFFFFFL;
        if (timescale == 0) {
            throw new IOException("MP4 file without a timescale");
        }
        long[] info = {duration * 1000 / timescale, 0, 0};
        for (int at = moov[0] + 8; at < moov[1]; ) {
            int[] trak = findBox(data, at, moov[1], "trak");
            if (trak == null) {
                break;
            }
            int[] tkhd = findBox(data, trak[0] + 8, trak[1], "tkhd");
            if (tkhd != null && data.getInt(tkhd[1] - 8) != 0) {
                info[1] = data.getInt(tkhd[1] - 8) >>> 16;
                info[2] = data.getInt(tkhd[1] - 4) >>> 16;
                break;
            }
            at = trak[1];
        }
        return info;
    }

    /** The start and end of the first box of the type between from and to, or null. */
    private static int[] findBox(ByteBuffer data, int from, int to, String type) throws IOException {
        for (int at = from; at + 8 <= to; ) {
            long size = data.getInt(at) & 0xFFFFFFFFL;
            String name = new String(new byte[]{data.get(at + 4), data.get(at + 5), data.get(at + 6), data.get(at + 7)}, "ISO-8859-1");
            if (size == 1) {
                size = data.getLong(at + 8);
            } else if (size == 0) {
                size = to - at;
            }
            if (size < 8 || at + size > to) {
                throw new IOException("broken MP4 box " + name);
            }
            if (name.equals(type)) {
                return new int[]{at, (int) (at + size)};
            }
            at += (int) size;
        }
        return null;
    }
}
