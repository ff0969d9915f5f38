/*
 * A frame layout that hosts video playback and turns player callbacks into calls on ad presenters.
 * initPlayer creates the player and registers this view for all six player callbacks, so it must
 * run before anything uses player. Each callback reaches its presenter through a listener field
 * that is cast to a concrete callback class. The callbacks report the first frame, progress
 * quartiles and state changes, and drive the on-screen countdown. The video size reported by the
 * player is kept in videoWidth and videoHeight. A SizeChangeTask posted 100 ms later then resizes
 * the inner container.
 */
package com.vallania.sdk.base.common.video.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.video.player.IVideoPlayer;
import com.vallania.sdk.base.common.video.player.PlayState;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.bean.VideoEventType;
import com.vallania.sdk.flow.api.OMSDKApiProvider;
import com.vallania.sdk.flow.components.video.VideoErrorCallback;
import com.vallania.sdk.flow.components.video.VideoEventCallback;
import com.vallania.sdk.flow.components.video.VideoPlayPresenter;
import com.vallania.sdk.flow.components.video.FullscreenVideoView;
import com.vallania.sdk.flow.components.video.VideoStateCallback;
import com.vallania.sdk.flow.components.video.VideoSurfaceCallback;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ActionMessage;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;
import com.vallania.sdk.utils.AdUtils;
import com.vallania.sdk.video.player.VideoPlayerImpl;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public abstract class BaseVideoView extends FrameLayout implements IVideoPlayer.OnPlayerStateChangeListener, IVideoPlayer.OnFirstFrameListener, IVideoPlayer.OnErrorListener, IVideoPlayer.OnProgressListener, IVideoPlayer.OnBufferingListener, IVideoPlayer.OnVideoSizeChangedListener {
    /**
     * Set on the first frame. SurfaceVideoView only tracks window hiding after this is true.
     */
    public boolean firstFrameShown;
    /**
     * Set to true on an error or on completion. Nothing here sets it back to false.
     */
    public boolean released;                        // Whether it has been released
    public IVideoPlayer player;
    public View placeholderView;
    /**
     * Holds the last size the player reported. Both stay 0 until onVideoSizeChanged runs, and
     * SizeChangeTask does nothing while they are 0.
     */
    public int videoWidth;
    public int videoHeight;
    public final Context context;
    /**
     * This inner layout is what SizeChangeTask resizes and centres.
     */
    public final FrameLayout container;
    public FirstFrameListener firstFrameListener;
    public ProgressListener progressListener;
    public VideoErrorListener errorListener;
    public StateChangeListener stateChangeListener;

    public BaseVideoView(Context context) {
        super(context, null, 0);
        this.firstFrameShown = false;
        this.released = false;
        this.context = context;
        // The outer view fills its parent. Only the inner container takes the fitted video size.
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container = new FrameLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // super.addView is used so the container is added directly to this frame layout.
        super.addView(container);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here means touches always pass to child views. The method is final, so
        // subclasses cannot change this.
        return false;
    }

    /**
     * Get the current playback position of the video (unit: milliseconds)
     */
    public long getCurrentPosition() {
        // Returns 0 until initPlayer has created a player.
        return player != null ? player.getCurrentPosition() : 0;
    }

    /**
     * Get the total playback time of the video (unit: milliseconds)
     */
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * Calling this again has no effect once a player exists. The player is built by reflection
     * with the application context, and any reflective failure is thrown to the caller.
     */
    public final void initPlayer() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (player != null) {
            return;
        }
        player = VideoPlayerImpl.class.getConstructor(Context.class)
                .newInstance(context.getApplicationContext());
        // After these calls, every player callback for this player reaches this view.
        player.setOnPlayerStateChangeListener(this);
        player.setOnFirstFrameListener(this);
        player.setOnErrorListener(this);
        player.setOnProgressListener(this);
        player.setOnBufferingListener(this);
        player.setOnVideoSizeChangedListener(this);
    }

    @Override
    public final boolean onError(IVideoPlayer mp, int what, int extra, String msg) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, " entered onError -- (MediaPlayer callback): " + what + " -- " + extra + " -- " + msg
                + ", hashCode:" + hashCode());
        notifyError(what, extra, msg, null);
        try {
            if (!released) {
                released = true;
            }
        } catch (Exception exception) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build(" releaseMe Exception -> ", exception));
        }

        return true;
    }

    @Override
    public final void onFirstFrame(IVideoPlayer player) {
        firstFrameShown = true;
        FirstFrameListener listener = this.firstFrameListener;
        if (listener != null) {
            VideoStateCallback callback = (VideoStateCallback) listener;
            try {
                // Reports progress 0 with the current duration and the presenter's watch duration
                // so far.
                TrackManager.getInstance().track(new TrackEventData(callback.presenter.adContext, "video_progress")
                        .addData("progress", Integer.valueOf(0))
                        .addAttribute("actual_video_duration", Long.valueOf(getDuration()))
                        .addAttribute("watch_duration", Long.valueOf(callback.presenter.watchDuration)));
                VallaniaLog.logDuration(66);
                VideoPlayPresenter presenter = callback.presenter;
                // The presenter's own first-frame handling and impression tracking run only when
                // impStandard is 1 and an executor exists.
                if (presenter.impStandard == 1 && presenter.executor != null) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                            "    >> [VideoPlayPresenter] callback by onFirstFrame!");
                    callback.presenter.onFirstFrame();
                    VideoPlayPresenter readyPresenter = callback.presenter;
                    readyPresenter.trackImpStandard(readyPresenter.impStandard);
                    VallaniaLog.logDuration(67);
                }
            } catch (Exception exception) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        LogMessageBuilder.build("    >> [VideoPlayPresenter] onFirstFrame Failed: ", exception));
            }
        }
    }

    @Override
    public void onProgressChanged(IVideoPlayer player, long position, long duration) {
        ProgressListener listener = this.progressListener;
        if (listener != null) {
            VideoSurfaceCallback callback = (VideoSurfaceCallback) listener;
            if (duration > 0L) {
                try {
                    AdResponse adResponse = callback.presenter.adResponse;
                    // The countdown is skipped for banner video or a null response, but the
                    // progress tracking below still runs.
                    if (adResponse != null && !adResponse.isBannerVideoAdType()) {
                        VideoPlayPresenter presenter = callback.presenter;
                        // Remaining time is rounded to whole seconds. For example, a duration of
                        // 30000 ms at position 12400 ms gives 17.6, which rounds to 18.
                        long remainingSeconds = Math.max(0, Math.round((duration - position) / 1000.0F));
                        // unusedTimestamp holds the last second count shown, so the countdown and
                        // reward only update when that count changes.
                        if (remainingSeconds != presenter.unusedTimestamp) {
                            presenter.unusedTimestamp = remainingSeconds;
                            try {
                                presenter.assembleCountdown(remainingSeconds);
                                AdResponse response = presenter.adResponse;
                                if (response != null && response.isRewardAdType()) {
                                    presenter.assembleReward();
                                }
                            } catch (Exception exception) {
                                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                                        LogMessageBuilder.build("    >> [VideoPlayPresenter] assembleCountDown run Failed: ",
                                                exception));
                            }
                        }
                    }
                    VideoPlayPresenter presenter = callback.presenter;
                    AdContext adContext = presenter.adContext;
                    float current = position;
                    float total = duration;
                    // Positions are passed as floats together with whether the presenter has
                    // already sent the first frame.
                    AdUtils.trackProgress(adContext, current, total, presenter.firstFrameSent);
                    // Uses long arithmetic. For example, 100 × 12400 / 30000 gives 41.
                    int percent = (int) (100L * position / duration);
                    VideoPlayPresenter progressPresenter = callback.presenter;
                    // These presenter fields are overwritten on every tick with the latest values.
                    progressPresenter.watchDuration = position;
                    progressPresenter.completionRate = current / total;
                    progressPresenter.actualDuration = duration;
                    FullscreenVideoView playView = progressPresenter.container;
                    if (playView != null) {
                        playView.setProgress(percent);
                    }
                    // Quartile reached so far, reported once per quartile
                    int quartile = percent / 25 * 25;
                    // For example, 41% gives quartile 25. It is reported once, when 25 is greater
                    // than pendingCount. Quartile 100 is never reported here. A seek from 10% to
                    // 60% reports only 50, so 25 is skipped.
                    if (quartile < 100 && quartile > callback.presenter.pendingCount) {
                        TrackManager.getInstance().track(new TrackEventData(callback.presenter.adContext, "video_progress")
                                .addData("progress", Integer.valueOf(quartile))
                                .addAttribute("actual_video_duration", Long.valueOf(duration))
                                .addAttribute("watch_duration", Long.valueOf(callback.presenter.watchDuration)));
                        EventExecutor executor = callback.presenter.executor;
                        if (executor != null) {
                            // Only quartiles 25, 50 and 75 send an executor message. Each message
                            // carries the presenter config and the matching video event type.
                            if (quartile == 25) {
                                ActionMessage message = new ActionMessage();
                                message.action = "video_event";
                                JSONObject config = callback.presenter.config;
                                message.params.put("config", config);
                                VideoEventType firstQuartile = VideoEventType.firstQuartile;
                                message.params.put("video_event", firstQuartile);
                                executor.execute(message);
                            } else if (quartile == 50) {
                                ActionMessage message = new ActionMessage();
                                message.action = "video_event";
                                JSONObject config = callback.presenter.config;
                                message.params.put("config", config);
                                VideoEventType midpoint = VideoEventType.midpoint;
                                message.params.put("video_event", midpoint);
                                executor.execute(message);
                            } else if (quartile == 75) {
                                ActionMessage message = new ActionMessage();
                                message.action = "video_event";
                                JSONObject config = callback.presenter.config;
                                message.params.put("config", config);
                                VideoEventType thirdQuartile = VideoEventType.thirdQuartile;
                                message.params.put("video_event", thirdQuartile);
                                executor.execute(message);
                            }
                        }
                        // This is recorded even when there is no executor, so the same quartile is
                        // not tracked again.
                        callback.presenter.pendingCount = quartile;
                    }
                } catch (Exception exception) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                            LogMessageBuilder.build("    >> [VideoPlayPresenter] onPlayProgressChanged Failed: ",
                                    exception));
                }
            }
        }
    }

    /**
     * Set video first frame callback
     */
    public void setFirstFrameListener(FirstFrameListener firstFrameListener) {
        this.firstFrameListener = firstFrameListener;
    }

    /**
     * Set progress listener
     */
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Set player status change callback
     */
    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            this.postDelayed(new SizeChangeTask((SurfaceVideoView) this, videoWidth, videoHeight), 100L);
        }
    }

    @Override
    public final void onStateChanged(IVideoPlayer mp, PlayState state) {
        switch (state) {
            case COMPLETED:
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, " entered onCompletion -- (MediaPlayer callback)");
                try {
                    if (!released) {
                        released = true;
                    }
                } catch (Exception exception) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                            LogMessageBuilder.build(" releaseMe Exception -> ", exception));
                }
                break;
            default:
                break;
        }
        StateChangeListener listener = this.stateChangeListener;
        if (listener != null) {
            VideoEventCallback callback = (VideoEventCallback) listener;
            AdContext adContext;
            try {
                VallaniaLog.logDuration(68);
                // The presenter's view reference is refreshed on every state callback.
                callback.presenter.videoView = this;
                switch (state) {
                    case STARTED:
                        callback.presenter.onVideoStarted();
                        return;
                    // BUFFERING is the only case that leaves the switch to reach the OM SDK block
                    // below. It returns early if there is no ad context.
                    case BUFFERING:
                        adContext = callback.presenter.adContext;
                        if (adContext == null) {
                            return;
                        }
                        break;
                    case PAUSED:
                        callback.presenter.onVideoPaused();
                        return;
                    case COMPLETED:
                        callback.presenter.onVideoCompleted();
                        return;
                    case RELEASE:
                        callback.presenter.releasePlayer();
                        return;
                    // IDLE, PREPARE and FAILED only log here.
                    default:
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                                "    >> [VideoPlayPresenter] onStateChanged call back default!");
                        return;
                }
            } catch (Exception exception) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        LogMessageBuilder.build("    >> [VideoPlayPresenter] onStateChanged Failed: ", exception));
                return;
            }
            try {
                // Buffering start and end are sent back to back. A missing provider or any
                // exception is ignored.
                OMSDKApiProvider provider = (OMSDKApiProvider) adContext.getComponent("om_sdk");
                if (provider != null) {
                    provider.execute("onBufferingStart", null, null, null, true, null);
                    provider.execute("onBufferingEnd", null, null, null, true, null);
                }
            } catch (Exception exception) {
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(IVideoPlayer mp, int width, int height) {
        // Stores the reported size so later layout changes can reuse it, then refits with the new
        // size 100 ms later.
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, " entered onVideoSizeChanged -- (MediaPlayer callback): " + width + " -- " + height + ", hashCode:" + hashCode());
        videoWidth = width;
        videoHeight = height;
        this.postDelayed(new SizeChangeTask((SurfaceVideoView) this, width, height), 100L);
    }

    /**
     * Set the error listener.
     *
     * @param errorListener Error listener
     */
    public void setErrorListener(VideoErrorListener errorListener) {
        this.errorListener = errorListener;
    }


    /**
     * When a cause is given, its message is added after a colon; for example, "decode" with cause
     * message "x" becomes "decode:x". The listener cast is inside the try block, so any failure
     * there is swallowed.
     */
    public final void notifyError(int what, int extra, String msg, Exception cause) {
        try {
            if (cause != null) {
                msg += ":" + cause.getMessage();
            }

            VideoErrorListener listener = this.errorListener;
            if (listener != null) {
                ((VideoErrorCallback) listener).onError(this, what, extra, msg);
            }
        } catch (Exception e) {
        }
    }
}
