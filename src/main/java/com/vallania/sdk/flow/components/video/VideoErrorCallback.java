/*
 * Reacts to a player error for a VideoPlayPresenter. It stores the failing view on the presenter,
 * reports the error, releases the player and records whether the reward was earned. An error of
 * kind 10 then closes the page and dispatches a show error; any other kind calls the executor's
 * onComplete. The method always returns false.
 */
package com.vallania.sdk.flow.components.video;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.video.view.BaseVideoView;
import com.vallania.sdk.base.common.video.view.VideoErrorListener;
import com.vallania.sdk.flow.AdEventDispatcher;
import com.vallania.sdk.flow.api.TrackingApiProvider;
import com.vallania.sdk.flow.model.ActionMessage;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

/**
 * 视频错误监听器
 * 处理视频播放错误事件
 */
public final class VideoErrorCallback implements VideoErrorListener {

    public final VideoPlayPresenter presenter;

    public VideoErrorCallback(VideoPlayPresenter presenter) {
        this.presenter = presenter;
    }

    public final boolean onError(BaseVideoView view, int what, int extra, String message) {
        try {
            // Stored first so that the presenter refers to the view that reported the error.
            presenter.videoView = view;
            try {
                // Only extra is sent as error_code; what is used further down to choose the
                // outcome. A failure while building or sending this event is logged and does not
                // stop the release.
                TrackEventData errorData = new TrackEventData(presenter.adContext, "2000021")
                        .addData("error_code", Integer.valueOf(extra))
                        .addData("video_url", presenter.adResponse.getMediaFile())
                        .addData("error_msg", message)
                        .addAttribute("watch_duration", Long.valueOf(presenter.watchDuration));
                TrackManager.getInstance().track(errorData);
                TrackingApiProvider.invokeTracking(presenter.adContext, "trackVideoError");
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoErrorCallback] track error Failed: " + e);
            }

            // The player is released for every error kind before the outcome is chosen.
            if (presenter.executor != null) {
                ActionMessage release = new ActionMessage();
                release.action = "release_player";
                release.params.put("config", presenter.config);
                presenter.executor.execute(release);
            }

            if (presenter.adContext != null) {
                presenter.adContext.put("reward_available", Boolean.valueOf(presenter.rewardGranted));
            }

            // 处理播放器错误
            if (what == 10) {
                try {
                    // 关闭并上报展示错误
                    presenter.closeAndFinish();
                    if (presenter.adContext != null) {
                        AdEventDispatcher dispatcher = presenter.adContext.dispatcher;
                        if (dispatcher != null) {
                            dispatcher.dispatch("onShowError", ComponentError.create(30107));
                        }
                    }
                } catch (Exception e) {
                    // If closing or dispatching throws, closeAndFinish is called again here before
                    // the failure is logged.
                    presenter.closeAndFinish();
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerVideoContainer] destroy Failed: " + e);
                }
            } else {
                if (presenter.executor != null) {
                    presenter.executor.onComplete();
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoErrorCallback] onError Failed: " + e);
        }
        return false;
    }
}
