/*
 * Plays one video URL on a SurfaceView or TextureView. It first hands the URL to a background task
 * that reports back through a file callback, and prepareImpl then builds the player over a local
 * file. The public IVideoPlayer calls mostly record intent (URL, view, resume, volume) and pass a
 * Runnable built from this instance to the main looper. The *Impl methods are the ones that act on
 * the PlayerWrapper, and they check the shared PlayStateMachine first. The inner ExoPlayerListener
 * turns player events into state-machine steps and listener callbacks. It also arms two delayed
 * reset runnables that lead to resetPlayer, which releases the player, resets the state and posts
 * a restart; this happens at most MAX_RETRY_COUNT times and only before the first frame. Failures
 * from any step reach callbackPlayerError, either through catchHandle or through
 * handlePlayerError.
 */
package com.vallania.sdk.video.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.vallania.sdk.base.common.download.FileDownloadManager;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.video.player.IVideoPlayer;
import com.vallania.sdk.base.common.video.player.PlayState;
import com.vallania.sdk.video.exo.ExoPlayerEngine;
import com.vallania.sdk.video.exo.LogFormatter;
import com.vallania.sdk.video.exo.AnalyticsFactory;
import com.vallania.sdk.video.exo.Player;
import com.vallania.sdk.video.exo.PlayerEvents;
import com.vallania.sdk.video.exo.PlayerMessageHandler;
import com.vallania.sdk.video.exo.PlayerWrapper;
import com.vallania.sdk.video.exo.PlaylistEntry;
import com.vallania.sdk.video.exo.PlaylistTimeline;
import com.vallania.sdk.video.exo.PlayerBuilder;
import com.vallania.sdk.video.exo.PlayerEventListener;
import com.vallania.sdk.video.exo.PlayerErrorInfo;
import com.vallania.sdk.video.exo.PlaybackException;
import com.vallania.sdk.video.exo.PlaybackInfo;
import com.vallania.sdk.video.exo.PlaybackParameters;
import com.vallania.sdk.video.exo.PositionInfo;
import com.vallania.sdk.video.exo.MediaItem;
import com.vallania.sdk.video.exo.MediaItemBuilder;
import com.vallania.sdk.video.exo.MediaMetadata;
import com.vallania.sdk.video.exo.MediaSourceInfo;
import com.vallania.sdk.video.exo.IllegalSeekPositionException;
import com.vallania.sdk.video.exo.RenderersConfig;
import com.vallania.sdk.video.exo.DeviceInfo;
import com.vallania.sdk.video.exo.Timeline;
import com.vallania.sdk.video.exo.Tracks;
import com.vallania.sdk.video.exo.DrmConfiguration;
import com.vallania.sdk.video.exo.Commands;
import com.vallania.sdk.video.exo.TrackingContext;
import com.vallania.sdk.video.guava.AudioAttributes;
import com.vallania.sdk.video.guava.BufferResetRunnable;
import com.vallania.sdk.video.guava.DataSourceFactory;
import com.vallania.sdk.video.guava.DefaultDataSourceFactory;
import com.vallania.sdk.video.guava.DefaultDrmSessionManager;
import com.vallania.sdk.video.guava.DefaultRendererCapabilities;
import com.vallania.sdk.video.guava.DownloadCallback;
import com.vallania.sdk.video.guava.DrmSessionManager;
import com.vallania.sdk.video.guava.DrmSessionManagerFactory;
import com.vallania.sdk.video.guava.FailRunnable;
import com.vallania.sdk.video.guava.HttpDataSourceException;
import com.vallania.sdk.video.guava.HttpStatusException;
import com.vallania.sdk.video.guava.LoadErrorPolicy;
import com.vallania.sdk.video.guava.MediaSource;
import com.vallania.sdk.video.guava.MediaSourceFactoryProvider;
import com.vallania.sdk.video.guava.MediaSourceHolder;
import com.vallania.sdk.video.guava.MediaSourceMetadata;
import com.vallania.sdk.video.guava.MediaTrack;
import com.vallania.sdk.video.guava.MediaTrackFive;
import com.vallania.sdk.video.guava.MediaTrackFour;
import com.vallania.sdk.video.guava.MediaTrackOne;
import com.vallania.sdk.video.guava.MediaTrackSix;
import com.vallania.sdk.video.guava.MediaTrackThree;
import com.vallania.sdk.video.guava.MediaTrackTwo;
import com.vallania.sdk.video.guava.Metadata;
import com.vallania.sdk.video.guava.ObtainRunnable;
import com.vallania.sdk.video.guava.PauseRunnable;
import com.vallania.sdk.video.guava.PrepareCallback;
import com.vallania.sdk.video.guava.ProgressHandler;
import com.vallania.sdk.video.guava.RenderResetRunnable;
import com.vallania.sdk.video.guava.ReleaseRunnable;
import com.vallania.sdk.video.guava.RestartRunnable;
import com.vallania.sdk.video.guava.SeekRunnable;
import com.vallania.sdk.video.guava.ShuffleOrder;
import com.vallania.sdk.video.guava.StartRunnable;
import com.vallania.sdk.video.guava.SurfaceCallback;
import com.vallania.sdk.video.guava.TextureCallback;
import com.vallania.sdk.video.guava.TrackSelectionParameters;
import com.vallania.sdk.video.guava.Util;
import com.vallania.sdk.video.guava.VideoFileCallback;
import com.vallania.sdk.video.guava.VideoSize;
import com.vallania.sdk.video.guava.VolumeRunnable;
import com.vallania.sdk.video.guava.CueGroup;
import com.vallania.sdk.video.guava.AnalyticsCollector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPlayerImpl implements IVideoPlayer {
    private static final String TAG = "VideoPlayerManager";

    /**
     * Lifecycle state shared by the public calls, the *Impl methods and the listener. The guards
     * on IDLE, FAILED, COMPLETED and RELEASE throughout the class all read this one instance, and
     * the constructor and resetPlayer put it back to its start with reset().
     */
    public final PlayStateMachine stateMachine = new PlayStateMachine(this);
    /**
     * 更新进度
     */
    protected static final int MSG_UPDATE_PROGRESS = 1;
    /**
     * 更新进度条
     */
    protected static final int MSG_UPDATE_PROGRESS_INTERVAL = 100;

    /**
     * Limit on rebuilds through resetPlayer. resetRetryCount is only ever incremented, so with 2
     * an instance rebuilds its player at most twice in its life, whatever the trigger: buffering
     * timeout, render timeout or codec fallback.
     */
    private static final int MAX_RETRY_COUNT = 2;

    /**
     * Time allowed between reaching READY and the first rendered frame. If onRenderedFirstFrame
     * has not cancelled renderResetPlayer by then, it fires.
     */
    private static final long RENDER_RESET_DELAY = 1000;//1s

    /**
     * Time allowed after the first BUFFERING state. Reaching READY removes bufferResetPlayer
     * before it fires; otherwise it runs after 6 s.
     */
    private static final long BUFFER_RESET_DELAY = 6000;//6s

    public final Context context;
    /**
     * Null until createPlayerImpl runs. Every method that uses it either checks for null or runs
     * inside a try that turns the resulting exception into a log or an error callback.
     */
    public PlayerWrapper player;

    /**
     * Registered on the engine in createPlayerImpl and removed first thing in releaseImpl.
     * Removing it early means the state changes caused by releasing never reach the state machine.
     */
    private ExoPlayerListener playerListener;
    /**
     * Makes createPlayerImpl a no-op once a player exists. It is set only after every build step
     * succeeds, and resetPlayer clears it so the restart can build a new player.
     */
    private boolean isCreatePlayer = false;
    /**
     * Set by the first rendered frame, and nothing here clears it. Once true it blocks every reset
     * path, and errors then keep their own type instead of being reported as 10.
     */
    private boolean isRenderFirst = false;
    /**
     * Number of resets already started; resetPlayer compares it with MAX_RETRY_COUNT before doing
     * anything.
     */
    private int resetRetryCount = 0;

    private DataSourceFactory dataSourceFactory;
    /**
     * Set by handlePlayerError on a codec render error and read by the next createPlayerImpl,
     * which then sets extensionMode 2. It is never turned back off.
     */
    private boolean isSoftDecode = false;
    /**
     * Last requested volume. createPlayerImpl reapplies it to each new player, so a player built
     * before any setVolume call starts at 0f.
     */
    private float mVolume = 0f;

    /**
     * A single worker thread, so background tasks submitted from the main thread run one at a time
     * in submission order.
     */
    @SuppressWarnings("AlibabaThreadPoolCreation")
    private ExecutorService mBackgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper. startImpl schedules MSG_UPDATE_PROGRESS on it; pauseImpl, release
     * and the end-of-media check in updatePlayingProgress remove it.
     */
    protected final Handler videoProgressHandler = new ProgressHandler(this, Looper.getMainLooper());
    /**
     * Posted with BUFFER_RESET_DELAY on the first buffering; cancelled on READY and by release().
     */
    final Runnable bufferResetPlayer = new BufferResetRunnable(this);
    /**
     * Posted with RENDER_RESET_DELAY on READY before any frame; cancelled by onRenderedFirstFrame
     * and by release().
     */
    final Runnable renderResetPlayer = new RenderResetRunnable(this);
    /**
     * The handler through which the delayed reset runnables are posted. Because both go through
     * it, mainHandler.removeCallbacks can cancel them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stored by prepare even when the call then returns early because the state is not IDLE.
     */
    public String mVideoUrl;
    /**
     * The SurfaceView or TextureView given to prepare. prepareImpl and playerReplay attach the
     * player's video output to it according to its runtime type.
     */
    public View view;
    /**
     * True after start() and false after pause(). The READY branch of the listener reads it to
     * decide whether to call start() again.
     */
    public boolean resume;
    private OnErrorListener mOnErrorListener;
    private OnFirstFrameListener mOnFirstFrameListener;
    private OnProgressListener mOnProgressListener;
    private OnBufferingListener mOnBufferingListener;
    private OnPlayerStateChangeListener mOnStateChangeListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    /**
     * Position last sent to the progress listener; an unchanged position sends nothing. It starts
     * at 0, so a first reading of 0 is not reported.
     */
    private long lastPosition;

    /**
     * Resetting the state machine here leaves it in the state that prepare() requires, IDLE.
     */
    public VideoPlayerImpl(Context context) {
        this.context = context;
        this.stateMachine.reset();
        VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"VideoPlayerImpl instance created");
    }

    private void catchHandle(int errorCode, String tip, Throwable e) {
        catchHandle(errorCode, tip, e, true);
    }
    /**
     * Logs the error and, when isCallback is true, reports it as type 11 with the exception
     * message appended. For example, tip "Error prepareVideo" with an exception message "boom" is
     * reported as "Error prepareVideo:boom". Nothing happens once playback has COMPLETED, and
     * seek, volume and release errors pass false, so they are only logged.
     */
    private void catchHandle(int errorCode, String tip, Throwable e, boolean isCallback) {
        if (stateMachine.getState() == PlayState.COMPLETED) {
            return;
        }
        VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player error, Catch error: extraCode = " + errorCode + "   message = " + tip + "   e = " + e);
        if (!isCallback) {
            return;
        }
        try {
            if (e != null) {
                tip = tip + ":" + e.getMessage();
            }
            // The type 11 given here becomes 10 inside callbackPlayerError when no frame has
            // rendered yet.
            callbackPlayerError(11, errorCode, tip);
        } catch (Exception e2) {
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"catchHandle, Exception = " + e2);
        }
    }

    /**
     * Starts an asynchronous download of the URL. The buffering listener is passed by value at
     * this moment, so a listener set later through setOnBufferingListener does not reach this
     * download's callback. Empty URLs and any exception are silently ignored.
     */
    private void continueDownloadVideo(String videoUrl) {
        try {
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }

            FileDownloadManager.downloadFileAsyncWithWeak(videoUrl, new DownloadCallback(this, mOnBufferingListener));
        } catch (Exception e) {
        }
    }

    /**
     * Builds the player over a local file and loads it as the only playlist item. It returns at
     * once if a player already exists and throws IllegalArgumentException for a null file.
     * prepareImpl catches that exception and reports it as error 1001.
     */
    private void createPlayerImpl(File videoFile) {
        if (isCreatePlayer) return;
        if (videoFile == null) {
            throw new IllegalArgumentException("video file is invalid");
        }
        Context context = this.context;
        RenderersConfig renderersConfig = new RenderersConfig(context);
        // Lets the renderers fall back to another decoder when the first one fails to initialise.
        renderersConfig.enableDecoderFallback = true;
        // extensionMode 2 is used only after a codec error has set isSoftDecode; the first build
        // never uses it.
        if (isSoftDecode) {
            // 软解模式
            renderersConfig.extensionMode = 2;
        }
        PlayerBuilder playerBuilder = new PlayerBuilder(context, renderersConfig);
        AnalyticsCollector analyticsCollector = new AnalyticsCollector();
        playerBuilder.setAnalyticsCollector(new AnalyticsFactory(analyticsCollector));
        // A builder may produce only one wrapper, so it is marked built before the wrapper is
        // constructed from it.
        if (playerBuilder.built) {
            throw new IllegalStateException();
        }
        playerBuilder.built = true;
        player = new PlayerWrapper(playerBuilder);
        playerListener = new ExoPlayerListener();
        // Each direct use of player.engine in this class is preceded by conditionVariable.block(),
        // which waits until the wrapper has its engine ready.
        player.conditionVariable.block();
        player.engine.listeners.add(playerListener);

        //获取取APP本身的UA
        String appVersion = "?";
        // The app's versionName goes into the HTTP user agent; "?" stays if the package lookup
        // fails.
        try {
            String packageName = context.getPackageName();
            appVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing.
        }
        String userAgent =
                "videosdk/" + appVersion + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.19.1";
        DataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(context, userAgent);
        this.dataSourceFactory = dataSourceFactory;

        // Extractors come from getFactory, and the file is wrapped in a MediaItem that has only a
        // uri set.
        MediaSourceFactoryProvider mediaSourceFactoryProvider = getFactory();
        Uri fromFile = Uri.fromFile(videoFile);
        MediaItemBuilder mediaItemBuilder = new MediaItemBuilder();
        mediaItemBuilder.uri = fromFile;
        MediaItem mediaItem = mediaItemBuilder.build();

        DataSourceFactory dataSourceFactory1 = dataSourceFactory;
        Object tag = new Object();
        LoadErrorPolicy loadErrorPolicy = new LoadErrorPolicy();
        mediaItem.localConfiguration.getClass();
        mediaItem.localConfiguration.getClass();
        // A DRM session manager is made only when the item carries a DRM configuration and the SDK
        // is at least 18; otherwise DRM_UNSUPPORTED is used. The item built above sets no DRM
        // configuration.
        DrmConfiguration drmConfiguration = mediaItem.localConfiguration.drmConfiguration;
        DrmSessionManager drmSessionManager;
        if (drmConfiguration != null && Util.SDK_INT >= 18) {
            synchronized (tag) {
                DefaultDrmSessionManager defaultDrmSessionManager = null;
                if (!drmConfiguration.equals(null)) {
                    defaultDrmSessionManager = DrmSessionManagerFactory.create(drmConfiguration);
                }
                defaultDrmSessionManager.getClass();
                drmSessionManager = defaultDrmSessionManager;
            }
        } else {
            drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
        }
        // Bundles the item, data source factory, extractor provider, DRM manager and load-error
        // policy into the one source that the engine's playlist will hold.
        MediaSourceHolder mediaSourceHolder = new MediaSourceHolder(
                mediaItem,
                dataSourceFactory1,
                mediaSourceFactoryProvider,
                drmSessionManager,
                loadErrorPolicy);

        //补充setMediaSource方法
        PlayerWrapper playerWrapper = this.player;
        // Replaces the engine's whole playlist with the one holder, acting directly on the
        // engine's fields and message handler.
        playerWrapper.conditionVariable.block();
        ExoPlayerEngine exoPlayerEngine = playerWrapper.engine;
        exoPlayerEngine.verifyApplicationThread();

        List<MediaSourceHolder> mediaSources = Collections.singletonList(mediaSourceHolder);
        exoPlayerEngine.verifyApplicationThread();
        exoPlayerEngine.verifyApplicationThread();
        PlaybackInfo playbackInfo = exoPlayerEngine.playbackInfo;
        if (!playbackInfo.timeline.isEmpty()) {
            int windowIndex = playbackInfo.timeline.getPeriodByUid(playbackInfo.periodId.periodUid, exoPlayerEngine.window).windowIndex;
        }
        exoPlayerEngine.verifyApplicationThread();
        exoPlayerEngine.getPositionUs(exoPlayerEngine.playbackInfo);
        int sdkInt = Util.SDK_INT;
        exoPlayerEngine.pendingOperations++;
        // Clears any existing playlist entries from the back and rebuilds the shuffle order
        // without them. Removed indices are dropped and higher indices shift down by the number
        // removed. For example, order [3,0,2,1] with 2 entries removed gives [1,0], because 0 and
        // 1 are dropped and 3 and 2 become 1 and 0.
        if (!exoPlayerEngine.mediaSourceHolders.isEmpty()) {
            int mediaSourceNumber = exoPlayerEngine.mediaSourceHolders.size();
            for (int holderIndex = mediaSourceNumber - 1; holderIndex >= 0; holderIndex--) {
                exoPlayerEngine.mediaSourceHolders.remove(holderIndex);
            }
            ShuffleOrder shuffleOrder = exoPlayerEngine.shuffleOrder;
            int[] newShuffledIndices = new int[shuffleOrder.shuffledIndices.length - mediaSourceNumber];
            int size = 0;
            int removedCount = 0;
            while (true) {
                int[] shuffledIndices = shuffleOrder.shuffledIndices;
                if (size >= shuffledIndices.length) {
                    break;
                }
                int index2 = shuffledIndices[size];
                if (index2 < 0 || index2 >= mediaSourceNumber) {
                    newShuffledIndices[size - removedCount] = index2 < 0 ? index2 : index2 - mediaSourceNumber;
                } else {
                    removedCount++;
                }
                size++;
            }
            // The new order's Random is seeded from the old one, so its sequence follows from the
            // previous order instead of starting fresh.
            long nextLong = shuffleOrder.random.nextLong();
            Random random = new Random(nextLong);
            exoPlayerEngine.shuffleOrder = new ShuffleOrder(newShuffledIndices, random);
        }
        // Each new source gets a MediaSourceInfo snapshot for the message and a PlaylistEntry at
        // the same index in the engine's list. Here the list has exactly one entry.
        ArrayList mediaSourceHolderSnapshots = new ArrayList();
        for (int i = 0; i < mediaSources.size(); i++) {
            MediaSource mediaSource = mediaSources.get(i);
            boolean shuffleModeEnabled = exoPlayerEngine.shuffleModeEnabled;
            MediaSourceInfo mediaSourceInfo = new MediaSourceInfo(mediaSource, shuffleModeEnabled);
            mediaSourceHolderSnapshots.add(mediaSourceInfo);
            ArrayList arrayList = exoPlayerEngine.mediaSourceHolders;
            Object uid = mediaSourceInfo.uid;
            MediaSourceMetadata mediaSourceMetadata = mediaSourceInfo.mediaSource.metadata;
            arrayList.add(i, new PlaylistEntry(uid, mediaSourceMetadata));
        }
        // Extends the shuffle order to cover the newly inserted entries, giving length 1 for the
        // single file.
        exoPlayerEngine.shuffleOrder = exoPlayerEngine.shuffleOrder.cloneWithLength(mediaSourceHolderSnapshots.size());

        PlaylistTimeline playlistTimeline = new PlaylistTimeline(exoPlayerEngine.mediaSourceHolders, exoPlayerEngine.shuffleOrder);
        if (!playlistTimeline.isEmpty() && -1 >= playlistTimeline.windowCount) {
            throw new IllegalSeekPositionException();
        }
        // Playback will start at the first window, at the default position. maskTimeline gives the
        // state the player should report now, before the engine has processed the new list.
        int firstWindowIndex = playlistTimeline.getFirstWindowIndex(false);
        long resolveWindowPositionUs = exoPlayerEngine.resolveWindowPositionUs(playlistTimeline, firstWindowIndex, -9223372036854775807L);
        PlaybackInfo maskTimeline = exoPlayerEngine.maskTimeline(exoPlayerEngine.playbackInfo, playlistTimeline, resolveWindowPositionUs);
        int playbackState = maskTimeline.playbackState;
        // If the engine is not idle (state 1), a non-empty playlist moves it to BUFFERING (2). An
        // index past the end, or an empty timeline, moves it to ENDED (4). In the idle state the
        // masked state is kept.
        if (firstWindowIndex != -1 && playbackState != 1) {
            if (playlistTimeline.isEmpty() || firstWindowIndex >= playlistTimeline.windowCount) {
                playbackState = 4;
            } else {
                playbackState = 2;
            }
        }
        PlaybackInfo copyWithPlaybackState = maskTimeline.withPlaybackState(playbackState);
        PlayerMessageHandler playerMessageHandler = exoPlayerEngine.messageHandler;
        long resetPositionUs = Util.msToUs(-9223372036854775807L);
        ShuffleOrder shuffleOrder = exoPlayerEngine.shuffleOrder;
        // The new source list, shuffle order, start window and start position go to the engine's
        // message handler as one message. updatePlaybackInfo then publishes the masked state to
        // listeners straight away.
        playerMessageHandler.handler.obtainMessage(17, new TrackingContext(mediaSourceHolderSnapshots, shuffleOrder, firstWindowIndex, resetPositionUs)).sendToTarget();
        // The boolean is true only when the current period changes and the old timeline was not
        // empty, which is never the case on the first build.
        exoPlayerEngine.updatePlaybackInfo(copyWithPlaybackState,
                0,
                1,
                !exoPlayerEngine.playbackInfo.periodId.periodUid.equals(copyWithPlaybackState.periodId.periodUid) && !exoPlayerEngine.playbackInfo.timeline.isEmpty(),
                4,
                exoPlayerEngine.getPositionUs(copyWithPlaybackState),
                -1);
        // Posts the remembered volume to the new player, either inline or later, depending on the
        // calling thread.
        setVolume(mVolume);
        // Set last, so a build that throws part-way leaves the flag false and a later call can try
        // again.
        isCreatePlayer = true;
        VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM, "ExoPlayer created");
    }

    /** The extractors that a media source reads with: a copy of those given, none for null. */
    public static MediaTrack[] wrapFactories(MediaTrack[] tracks) {
        return tracks == null ? new MediaTrack[0] : tracks.clone();
    }

    /**
     * Builds the six extractor instances once per call. The returned provider ignores its
     * argument, and every capabilities object it creates supplies that same array.
     */
    private MediaSourceFactoryProvider getFactory() {
        MediaTrack[] renderers = new MediaTrack[]{
                new MediaTrackOne(),
                new MediaTrackTwo(),
                new MediaTrackThree(),
                new MediaTrackFour(),
                new MediaTrackFive(),
                new MediaTrackSix(),
        };

        return rendererContext -> new DefaultRendererCapabilities(() -> renderers);
    }

    /**
     * Maps a player error to a callback. A MediaCodec render error before the first frame, while
     * retries remain, triggers a rebuild with soft decode instead of a callback.
     */
    private void handlePlayerError(PlaybackException error) {
        String errorMsg = error.getMessage();
        int errorCode = error.errorCode;
        int errorType = error.type;

        VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player error, type = " + errorType + "   errorCode = " + errorCode + "   errorMsg = " + errorMsg);

        if (errorType == 1) {
            if (errorType != 1) {
                throw new IllegalStateException();
            }
            // A null cause throws from getClass() here. onPlayerError catches and logs that throw,
            // so no error callback is sent for such an error.
            Throwable cause = error.getCause();
            cause.getClass();
            Exception renderException = (Exception) cause;
            // Type 1 is handled as a render error whose cause is an Exception.
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player error, Render error :" + renderException.getMessage() + "  renderException = " + renderException);

            // A MediaCodec.CodecException before the first frame, while retries remain, switches
            // to soft decode and rebuilds instead of reporting. For example, with resetRetryCount
            // 0 or 1 and no frame yet, the player is rebuilt; at 2, the error is reported.
            if (renderException instanceof MediaCodec.CodecException
                    && !isRenderFirst && resetRetryCount < MAX_RETRY_COUNT) {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player error, use softdecode, reset player");
                isSoftDecode = true;
                // A rebuild is tried only before the first frame and while retries remain.
                // Otherwise the error falls through to the error callback below.
                resetPlayer();
                return;
            }
        } else if (errorType == 0) {
            if (errorType != 0) {
                throw new IllegalStateException();
            }
            Throwable cause1 = error.getCause();
            cause1.getClass();
            // Type 0 is handled as a source error whose cause is an IOException. The message sent
            // to the listener is rewritten from that cause.
            IOException sourceException = (IOException) cause1;
            if (sourceException instanceof HttpDataSourceException) {
                HttpDataSourceException httpDataSourceException = (HttpDataSourceException) sourceException;
                if (httpDataSourceException instanceof HttpStatusException) {
                    // An HTTP status failure replaces the message with its code, for example
                    // "HTTP_ERROR Status code: 404". Other HTTP failures use the exception's own
                    // message.
                    errorMsg = "HTTP_ERROR Status code: " + ((HttpStatusException) httpDataSourceException).statusCode;
                } else {
                    errorMsg = "HTTP_ERROR " + httpDataSourceException.getMessage();
                }
            } else if (sourceException instanceof FileNotFoundException) {
                // The tag is appended directly to the original message, with no separator.
                errorMsg = errorMsg + "FILE_NOT_FOUND";
            } else {
                errorMsg = errorMsg + sourceException.getMessage();
            }
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player error, Source error: " + errorMsg + "  sourceException = " + sourceException);
        } else if (errorType == 2) {
            if (errorType != 2) {
                throw new IllegalStateException();
            }
            Throwable cause2 = error.getCause();
            cause2.getClass();
            // Type 2 is handled as an unexpected error whose cause is a RuntimeException; its
            // message is only logged.
            RuntimeException unexpectedException = (RuntimeException) cause2;
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player error, Unexpected error: " + unexpectedException.getMessage() + "   unexpectedException = " + unexpectedException);
        } else {
            // Any other type is only logged, and its original message is reported unchanged.
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player error, Remote error: " + error.getMessage() + "   error = " + error);
        }

        // Every path except the soft-decode rebuild ends here with the type, code and message
        // worked out above.
        callbackPlayerError(errorType, errorCode, errorMsg);
    }

    /**
     * The single point where errors reach the state machine and the error listener. It does
     * nothing after COMPLETED, marks the state FAILED before calling the listener, and logs any
     * exception the listener throws.
     */
    private void callbackPlayerError(int errorType, int errorCode, String errorMsg) {
        try {
            if (stateMachine.getState() == PlayState.COMPLETED) {
                return;
            }
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player error, type = " + errorType + "   errorCode = " + errorCode + "   errorMsg = " + errorMsg);

            // 首帧渲染前出错，统一上报错误类型 10
            if (!isRenderFirst) {
                // For example, a source error of type 0 that arrives before the first frame
                // reaches the listener as type 10, while the same error after the first frame
                // stays 0.
                errorType = 10;
            }
            stateMachine.onFailed();
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, errorType, errorCode, errorMsg);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"callbackPlayerError, Exception = " + e);
        }
    }

    /**
     * An empty URL fails at once through the callback's player on the UI thread; the callback is
     * cast to PrepareCallback, which is the only type passed in here. Any other URL is handed to
     * ObtainRunnable, which runs on the background executor when called from the main thread.
     */
    private void obtainVideoFile(String videoUrl, VideoFileCallback videoFileCallback) {
        VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM," play video url = " + videoUrl);
        if (TextUtils.isEmpty(videoUrl)) {
            if (videoFileCallback != null) {
                PrepareCallback prepareCallback = (PrepareCallback) videoFileCallback;
                prepareCallback.player.runOnUiThread(new FailRunnable(prepareCallback, null));
            }
            return;
        }
        runOnBackgroundThread(new ObtainRunnable(this,videoUrl, videoFileCallback));
    }

    /**
     * A null runnable is ignored. The delayed post goes through mainHandler so the reset runnables
     * can later be removed by reference.
     */
    private void runOnUiThread(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * Attaches the video output to the stored view and starts playback. When the view's surface is
     * not ready, starting is left to the view callback. If no view type matched or attaching
     * failed, it just sets playWhenReady so playback still begins.
     */
    private void playerReplay() {
        try {
            boolean isReplay = false;
            if (view instanceof SurfaceView) {
                isReplay = replayWithSurfaceView((SurfaceView) view);
            }
            if (view instanceof TextureView) {
                isReplay = replayWithTextureView((TextureView) view);
            }
            if (!isReplay) {
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"ensureSurface, e = " + e);
        }
    }

    /**
     * A ready TextureView is attached and playback starts at once. Otherwise the method installs a
     * TextureCallback and still returns true, so the caller does not start playback before a
     * surface exists. setSurfaceTextureListener replaces any listener already on the view.
     */
    private boolean replayWithTextureView(TextureView textureView) {
        if (textureView == null || player == null) {
            return false;
        }
        //等待surface可见
        if (textureView.isAvailable()) {
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"replayWithTextureView, textureView is valid, play now");
            PlayerWrapper playerWrapper = this.player;
            playerWrapper.conditionVariable.block();
            playerWrapper.engine.setVideoTextureView(textureView);
            this.player.setPlayWhenReady(true);
            return true;
        }
        VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"replayWithTextureView, textureView is not valid, wait recreate");
        textureView.setSurfaceTextureListener(new TextureCallback(this,textureView));
        return true;
    }

    /**
     * Returns false only when there is no view, no player or no holder. An invalid surface
     * registers a SurfaceCallback and waits; addCallback adds to the holder's callbacks, so each
     * such call adds one more callback.
     */
    private boolean replayWithSurfaceView(SurfaceView surfaceView) {
        if (surfaceView == null || player == null) {
            return false;
        }

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceHolder == null) {
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"replayWithSurfaceView, SurfaceHolder is null");
            return false;
        }
        //等待surface可见
        Surface surface = surfaceHolder.getSurface();
        if (surface != null && surface.isValid()) {
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"replayWithSurfaceView, surface is valid, play now");
            player.setVideoSurfaceView(surfaceView);
            player.setPlayWhenReady(true);
            return true;
        }
        VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"replayWithSurfaceView, surface is not Valid, wait recreate");
        surfaceHolder.addCallback(new SurfaceCallback(this,surfaceView));
        return true;
    }

    /**
     * Moves work off the main thread. When the caller is already on another thread the task runs
     * inline, and anything it throws is swallowed.
     */
    private void runOnBackgroundThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mBackgroundExecutor.execute(runnable);
        } else {
            try {
                runnable.run();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Rebuilds the player from the stored URL after a stall or codec failure. It does nothing once
     * retries are used up, after the first frame, or after a release. The count goes up before
     * release() so the limit holds even if a later step throws. release() also cancels both
     * pending reset runnables, so only one trigger acts per rebuild.
     */
    public final void resetPlayer() {
        if (resetRetryCount >= MAX_RETRY_COUNT) {
            return;
        }
        try {
            if (isRenderFirst) {
                return;
            }
            if (stateMachine.getState() == PlayState.RELEASE) {
                return;
            }
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM," resetPlayer retryCount=" + resetRetryCount);
            resetRetryCount++;
            release();
            // The state goes back to its start after release so that the restart's prepare passes
            // its IDLE check. Clearing isCreatePlayer lets createPlayerImpl build again.
            stateMachine.reset();
            isCreatePlayer = false;
            runOnUiThread(new RestartRunnable(this));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"resetPlayer：" + e);
        }
    }

    /**
     * On the main thread the runnable runs synchronously, and its exceptions are swallowed. From
     * any other thread it is posted, so callers see different timing depending on the thread they
     * call from.
     */
    public final void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                runnable.run();
            } catch (Exception e) {
            }
        } else {
            mainHandler.post(runnable);
        }
    }
    /**
     * Called with the local file. It builds the player, attaches the view's surface, marks the
     * state as preparing, and prepares with playWhenReady false, so nothing plays until start. Any
     * throwable, including a null file, becomes error 1001.
     */
    public final void prepareImpl(File file) {
        try {
            this.createPlayerImpl(file);
            View view = this.view;
            if (view instanceof SurfaceView) {
                this.player.setVideoSurfaceView((SurfaceView) view);
            }
            if (view instanceof TextureView) {
                PlayerWrapper playerWrapper = this.player;
                TextureView textureView = (TextureView) view;
                playerWrapper.conditionVariable.block();
                ExoPlayerEngine exoPlayerEngine = playerWrapper.engine;
                exoPlayerEngine.setVideoTextureView(textureView);
            }
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"prepare call exo player prepare");
            this.stateMachine.onPrepare();
            //准备播放， playWhenReady === false;
            this.player.setPlayWhenReady(false);
            this.player.prepare();
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"prepare call exo player prepare success");
        } catch (Throwable e) {
            catchHandle(1001, "Error prepareVideo", e);
        }
    }
    /**
     * Starts or resumes playback unless it is already running, then schedules the first progress
     * update 100 ms later. State 3 (READY) with playWhenReady and no suppression reason counts as
     * already playing, the same test isPlaying uses.
     */
    public final void startImpl() {
        try {
            if (stateMachine.getState() != PlayState.COMPLETED) {
                PlayerWrapper playerWrapper = this.player;
                boolean isStart = false;
                if (playerWrapper != null) {
                    if (playerWrapper.getPlaybackState() == 3 && playerWrapper.getPlayWhenReady() && playerWrapper.getPlaybackSuppressionReason() == 0) {
                        isStart = true;
                    } else {
                        isStart = false;
                    }
                }
                if (playerWrapper != null && !isStart) {
                    playerReplay();
                }
                videoProgressHandler.removeMessages(MSG_UPDATE_PROGRESS);
                videoProgressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, MSG_UPDATE_PROGRESS_INTERVAL);
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM, "start player, started");
                return;
            } else {
                // After completion, start does not replay; it seeks to 2 ms before the end. For
                // example, a duration of 10000 ms seeks to 9998. Durations of 2 ms or less do
                // nothing.
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM, "start player, but player completed,  seek to end");
                try {
                    // seek 到结尾前 2ms 的位置
                    long duration = this.player.getDuration();
                    if (duration <= 2) {
                        return;
                    }
                    PlayerWrapper playerWrapper = this.player;
                    playerWrapper.seekTo(playerWrapper.getCurrentWindowIndex(), duration - 2);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
            catchHandle(1002, "Error resumeVideo", e);
        }
    }
    /**
     * Stops progress updates in every case, but only clears playWhenReady when the player is
     * actually playing by the READY test. A pause while buffering therefore leaves playWhenReady
     * as it was.
     */
    public final void pauseImpl() {
        VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"pause player, playState = " + stateMachine.getState());
        try {
            videoProgressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            PlayerWrapper playerWrapper = this.player;
            boolean isPlaying = false;
            if (playerWrapper != null) {
                if (playerWrapper.getPlaybackState() == 3 && playerWrapper.getPlayWhenReady() && playerWrapper.getPlaybackSuppressionReason() == 0) {
                    isPlaying = true;
                } else {
                    isPlaying = false;
                }
            }
            if (isPlaying) {
                this.player.setPlayWhenReady(false);
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"pause player, paused");
            }
        } catch (Throwable e) {
            catchHandle(1003, "Error pauseVideo", e);
        }
    }
    /**
     * Clamps the target into [0, duration - 2] in the current window. For example, with duration
     * 5000 a request for 7000 becomes 4998 and -10 becomes 0. Errors are only logged.
     */
    public final void seekToImpl(long position) {
        try {
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"seekTo, position = " + position);
            PlayerWrapper playerWrapper = this.player;
            if (playerWrapper == null) {
                return;
            }
            long maxPosition = playerWrapper.getDuration() - 2L;
            if (position > maxPosition) {
                position = maxPosition;
            }
            long seekPosition = position <= 0L ? 0L : position;
            PlayerWrapper playerWrapper1 = this.player;
            playerWrapper1.seekTo(playerWrapper1.getCurrentWindowIndex(), seekPosition);
        } catch (Throwable e) {
            catchHandle(1006, "Error seekTo", e, false);
        }
    }
    /**
     * Records the volume even with no player yet, so createPlayerImpl can apply it when it builds
     * one.
     */
    public final void setVolumeImpl(float volume) {
        try {
            this.mVolume = volume;
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"setVolume, volume = " + volume);
            PlayerWrapper playerWrapper = this.player;
            if (playerWrapper != null) {
                playerWrapper.conditionVariable.block();
                playerWrapper.engine.setVolume(volume);
            }
        } catch (Throwable e) {
            catchHandle(1007, "Error setVolume", e, false);
        }
    }
    /**
     * Reports position and duration to the progress listener, skipping repeats and clamping the
     * position to the duration.
     */
    public final void updatePlayingProgress() {
        try {
            long currentPosition = getCurrentPosition();
            long duration = getDuration();
            // Reaching the end removes pending updates before the duplicate check, so the schedule
            // stops even when the final position was already reported. For example, duration 8000
            // and position 8010 stop updates and report 8000/8000 once.
            if (currentPosition >= duration) {
                videoProgressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            }
            if (lastPosition == currentPosition) {
                return;
            }

            if (currentPosition > duration) {
                currentPosition = duration;
            }

            lastPosition = currentPosition;
            if (mOnProgressListener != null) {
                mOnProgressListener.onProgressChanged(this, currentPosition, duration);
            }

            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"updatePlayingProgress：" + currentPosition + "ms / " + duration + "ms");
        } catch (Throwable e) {
            catchHandle(1004, "Error updatePlayingProgress", e);
        }
    }
    /**
     * Tears down the player in a fixed order: detach the listener, pause, release, clear the video
     * surface, stop, then mark RELEASE. The early steps each swallow their own failures, so a
     * failing one does not block the later ones.
     */
    public final void releaseImpl() {
        try {
            PlayerWrapper playerWrapper = this.player;
            if (playerWrapper != null) {
                ExoPlayerListener exoPlayerInternalListener = this.playerListener;
                if (exoPlayerInternalListener != null) {
                    playerWrapper.removeListener(exoPlayerInternalListener);
                }
                try {
                    //先暂停
                    this.player.setPlayWhenReady(false);
                } catch (Throwable e) {
                }
                try {
                    this.player.release();
                } catch (Throwable e) {
                }

                // Clearing the surface and reporting a 0x0 size unbinds the released player from
                // the view.
                try {
                    //释放绑定的Surface
                    PlayerWrapper playerWrapper2 = this.player;
                    playerWrapper2.conditionVariable.block();
                    ExoPlayerEngine exoPlayerEngine = playerWrapper2.engine;
                    exoPlayerEngine.verifyApplicationThread();
                    exoPlayerEngine.release();
                    exoPlayerEngine.setVideoSurface((Surface) null);
                    exoPlayerEngine.notifySurfaceSizeChanged(0, 0);
                    PlayerWrapper playerWrapper3 = this.player;
                    playerWrapper3.conditionVariable.block();
                    ExoPlayerEngine exoPlayerEngine2 = playerWrapper3.engine;
                    exoPlayerEngine2.verifyApplicationThread();
                    exoPlayerEngine2.release();
                    exoPlayerEngine2.setVideoSurface((Surface) null);
                    exoPlayerEngine2.notifySurfaceSizeChanged(0, 0);
                } catch (Throwable e) {
                }

                // stop and onRelease sit outside the inner tries. If stop throws, the state is not
                // marked RELEASE and the error is only logged.
                PlayerWrapper playerWrapper4 = this.player;
                playerWrapper4.conditionVariable.block();
                playerWrapper4.engine.stop();
                this.stateMachine.onRelease();
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"release player, released, playState = " + this.stateMachine.getState());
            }
        } catch (Throwable e) {
            catchHandle(1005, "Error releasePlayer", e, false);
        }
    }

    /**
     * Checks the arguments and stores the URL and view, then starts the download and the file
     * lookup only when the state is IDLE. An invalid view type or an empty URL is reported as
     * error 1001 through the listener, not thrown to the caller.
     */
    @Override
    public void prepare(String videoUrl, View surfaceView) {
        try {
            if (!(surfaceView instanceof SurfaceView) && !(surfaceView instanceof TextureView)) {
                throw new IllegalArgumentException("Parameter must be either SurfaceView or TextureView");
            }
            if (TextUtils.isEmpty(videoUrl)) {
                throw new IllegalArgumentException("Video Url is not empty!");
            }
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"prepare player, state = " + stateMachine.getState() + "   videoUrl = " + videoUrl);
            this.mVideoUrl = videoUrl;
            this.view = surfaceView;
            if (stateMachine.getState() != PlayState.IDLE) {
                return;
            }
            continueDownloadVideo(videoUrl);
            obtainVideoFile(videoUrl, new PrepareCallback(this));
        } catch (Exception e) {
            catchHandle(1001, "Error prepareVideo", e);

        }
    }

    /**
     * Records resume before any state check. A call in IDLE, FAILED or RELEASE returns early but
     * leaves resume true, so the READY branch of the listener calls start again once the player
     * reaches READY.
     */
    @Override
    public void start() {
        try {
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"start player, playState = " + stateMachine.getState());
            resume = true;
            if (stateMachine.getState() == PlayState.IDLE || stateMachine.getState() == PlayState.FAILED || stateMachine.getState() == PlayState.RELEASE) {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"start player, but player state error");
                return;
            }

            runOnUiThread(new StartRunnable(this));
        } catch (Exception e) {
            catchHandle(1002, "Error resumeVideo", e);
        }
    }

    /**
     * Clearing resume stops the READY branch of the listener from starting playback again later.
     */
    @Override
    public void pause() {
        resume = false;
        runOnUiThread(new PauseRunnable(this));
    }

    /**
     * Returns -1 when no player exists or the wrapper throws.
     */
    @Override
    public long getDuration() {
        try {
            PlayerWrapper pterWrapper = this.player;
            if (pterWrapper != null) {
                return pterWrapper.getDuration();
            }
        } catch (Exception e) {
        }
        return -1L;
    }

    /**
     * Returns -1 when no player exists or the wrapper throws.
     */
    @Override
    public long getCurrentPosition() {
        try {
            PlayerWrapper pterWrapper = this.player;
            if (pterWrapper != null) {
                return pterWrapper.getCurrentPosition();
            }
        } catch (Exception e) {
        }
        return -1L;
    }

    /**
     * Playing means state 3 (READY), playWhenReady set and no suppression reason; it is false
     * without a player or on any exception.
     */
    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;

        try {
            PlayerWrapper exoPlayer = this.player;
            if (exoPlayer != null) {
                isPlaying = exoPlayer.getPlaybackState() == 3 && exoPlayer.getPlayWhenReady() && exoPlayer.getPlaybackSuppressionReason() == 0;
            }
        } catch (Exception e) {
        }
        return isPlaying;
    }

    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnBufferingListener(OnBufferingListener onBufferingListener) {
        mOnBufferingListener = onBufferingListener;
    }

    @Override
    public void setOnFirstFrameListener(OnFirstFrameListener onFirstFrameListener) {
        mOnFirstFrameListener = onFirstFrameListener;
    }

    @Override
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        mOnProgressListener = onProgressListener;
    }

    /**
     * The state-change listener is stored in the state machine, which makes the state-change
     * callbacks.
     */
    @Override
    public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener onStateChangeListener) {
        stateMachine.setOnStateChangeListener(onStateChangeListener);
    }

    /**
     * Posted or run inline depending on the calling thread; the value is kept in mVolume whether
     * or not a player exists.
     */
    @Override
    public void setVolume(float volume) {
        runOnUiThread(new VolumeRunnable(this, volume));
    }

    @Override
    public void seekTo(long position) {
        runOnUiThread(new SeekRunnable(this,position));
    }

    /**
     * Cancels progress updates and both reset runnables even when already released, then skips the
     * teardown if the state is already RELEASE.
     */
    @Override
    public void release() {
        VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"release player, playState = " + stateMachine.getState());
        try {
            videoProgressHandler.removeCallbacksAndMessages(null);
            mainHandler.removeCallbacks(bufferResetPlayer);
            mainHandler.removeCallbacks(renderResetPlayer);
        } catch (Exception e) {
        }

        if (stateMachine.getState() == PlayState.RELEASE) {
            return;
        }
        runOnUiThread(new ReleaseRunnable(this));
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        mOnVideoSizeChangedListener = onVideoSizeChangedListener;
    }
    /**
     * Only logs; no resources are freed here.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player finalize");
    }

    /**
     * Translates engine callbacks into state-machine steps, listener calls and reset timers. A new
     * instance is made for every player build, so isFirstBuffer arms the buffering timer once per
     * player.
     */
    public class ExoPlayerListener implements PlayerEventListener {
        private boolean isFirstBuffer;

        public ExoPlayerListener() {
            this.isFirstBuffer = true;
        }

        /**
         * 视频状态改变，这里只看是否在播放
         *
         * @param isPlaying boolean
         */
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // Becoming playable marks the state started; every stop of playback, whatever the
            // cause, marks it paused.
            try {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player called onIsPlayingChanged, isPlaying" + isPlaying + "  state = " + stateMachine.getState());
                if (isPlaying) {
                    stateMachine.onStarted();
                } else {
                    stateMachine.onPaused();
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"onIsPlayingChanged, Exception = " + e);
            }
        }

        /**
         * 视频真正的状态改变，这里可以看缓冲状态、播放准备状态、播放状态等
         *
         * @param playbackState 1 IDLE; 2 BUFFERING; 3 READY; 4 ENDED
         */
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            try {
                handlePlayStateChanged(playbackState);
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"onPlaybackStateChanged, Exception = " + e);
            }
        }

        /**
         * Events that arrive after RELEASE or COMPLETED are ignored.
         */
        private void handlePlayStateChanged(int playbackState) {
            if (stateMachine.getState() == PlayState.RELEASE
                    || stateMachine.getState() == PlayState.COMPLETED) {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player called onPlaybackStateChanged, but state is finished, playState = " + stateMachine.getState());
                return;
            }

            String state = "UNKNOWN";
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM, LogFormatter.format(playbackState,"player called onPlaybackStateChanged, state = "));
            switch (playbackState) {
                case 4:
                    if (stateMachine.getState() == PlayState.COMPLETED) {
                        return;
                    }
                    stateMachine.onCompleted();
                    state = "ENDED";
                    break;
                case 3:
                    // Reaching READY means buffering finished, so the buffering timeout is
                    // cancelled.
                    mainHandler.removeCallbacks(bufferResetPlayer);

                    state = "READY";
                    // Each READY before the first frame, while retries remain, posts another
                    // render timeout. removeCallbacks in onRenderedFirstFrame clears all of them.
                    if (!isRenderFirst && resetRetryCount < MAX_RETRY_COUNT) {
                        runOnUiThread(renderResetPlayer, RENDER_RESET_DELAY);
                    }

                    // Lets a start() that was requested earlier take effect once the player can
                    // play.
                    if (resume) {
                        start();
                    }

                    break;
                case 2:
                    // Marks the state buffering on every BUFFERING event.
                    stateMachine.onBuffering();
                    state = "BUFFERING";

                    // Only the first buffering of this player arms the 6 s timeout. For example, a
                    // player stuck buffering from the start is reset after 6 s, while a later
                    // rebuffer is not timed.
                    if (isFirstBuffer
                            && resetRetryCount < MAX_RETRY_COUNT) {
                        isFirstBuffer = false;

                        runOnUiThread(bufferResetPlayer, BUFFER_RESET_DELAY);
                    }

                    break;
                case 1:
                    state = "IDLE";
                    break;
                default:
                    break;
            }
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM, "player called onPlaybackStateChanged, stateStr" + state);
        }

        /**
         * 已弃用
         */
        @Override
        @Deprecated
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        /**
         * Player抛的错误
         *
         * @param error PlayerErrorInfo
         */
        @Override
        public void onPlayerError(PlayerErrorInfo error) {
            // Errors after COMPLETED or RELEASE are dropped. The cast to PlaybackException throws
            // for any other PlayerErrorInfo, and that throw is only logged.
            try {
                if (stateMachine.getState() == PlayState.COMPLETED
                        || stateMachine.getState() == PlayState.RELEASE) {
                    VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player called onPlayerError, but state is finished, playState = " + stateMachine.getState());
                    return;
                }
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player called onPlayerError, playState = " + stateMachine.getState() + "  error = " + error);
                handlePlayerError((PlaybackException) error);
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"onPlayerError, Exception = " + e);
            }
        }

        /**
         * The callbacks below with empty bodies ignore their events. Only isPlaying, playback
         * state, error, first frame and video size changes drive this class.
         */
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
        }

        /**
         * 已弃用
         */
        @Override
        @Deprecated
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onAvailableCommandsChanged(Commands availableCommands) {
        }

        @Override
        public void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        }

        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        }

        public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        }

        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerErrorChanged(PlayerErrorInfo playerErrorInfo) {
        }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        }

        public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        }

        @Override
        public void onTracksChanged(Tracks p) {
        }

        @Override
        public void onEvents(Player p, PlayerEvents e) {
        }

        public void onRepeatModeChanged(int repeatMode) {
        }

        public void onTrackSelectionParametersChanged(TrackSelectionParameters p) {
        }

        /**
         * Cancels the render timeout and tells the listener only the first time. Setting
         * isRenderFirst then blocks all resets and the soft-decode retry, and keeps later error
         * types as the player reports them.
         */
        @Override
        public void onRenderedFirstFrame() {
            try {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player called onRenderedFirstFrame, isRenderFirst = " + isRenderFirst);
                mainHandler.removeCallbacks(renderResetPlayer);
                if (!isRenderFirst) {
                    if (mOnFirstFrameListener != null) {
                        mOnFirstFrameListener.onFirstFrame(VideoPlayerImpl.this);
                    }
                }
                isRenderFirst = true;
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"onRenderedFirstFrame, Exception = " + e);
            }
        }

        /**
         * Passes the decoded width and height straight to the size listener when one is set.
         */
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            try {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"player called onVideoSizeChanged width=" + videoSize.width + ", height=" + videoSize.height);
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(VideoPlayerImpl.this,videoSize.width, videoSize.height);
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,"onVideoSizeChanged, Exception = " + e);
            }
        }

        @Override
        public void onSurfaceSizeChanged(int p0, int p1) {
        }

        public void onAudioSessionIdChanged(int audioSessionId) {
        }

        @Override
        public void onVolumeChanged(float p) {
        }

        public void onAudioAttributesChanged(AudioAttributes p) {
        }

        public void onDeviceVolumeChanged(int volume, boolean muted) {
        }

        public void onDeviceInfoChanged(DeviceInfo p) {
        }

        @Override
        public void onCues(CueGroup p) {
        }

        @Override
        public void onMetadata(Metadata p) {
        }

        @Override
        @Deprecated
        public void onCues(List p) {
        }

    }
}
