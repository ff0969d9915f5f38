/*
 * Player callbacks for the activity's full-screen video ad, which drive its playback UI and
 * tracking. Start reveals the countdown or progress view chosen by progressStyle and either
 * reports the impression at once or begins the one-second visibility polling done by
 * VisibilityCheckTask. Each progress update refreshes that view, schedules the conduct image, and
 * decides the skip button and reward flag. Completion and failure both end through finishVideo.
 * All state is read from and written to the shared InnerActivity fields.
 */
package com.tp.adx.sdk.ui;

import android.util.Log;
import android.view.View;

import com.tp.adx.open.TPInnerMediaView;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.util.InnerLog;
import com.tp.common.InnerImpressionUtils;
import com.tp.vast.VastManager;

import app.ads2.ImpressionTracker;
import app.ads2.InnerViewCallback;
import app.ads2.MainThreadImpressionTask;
import app.ads2.VastTracker2;

public final class InnerActivity$PlayerListener implements TPInnerMediaView.OnPlayerListener {
    public final InnerActivity innerActivity;

    public InnerActivity$PlayerListener(InnerActivity innerActivity) {
        this.innerActivity = innerActivity;
    }

    @Override
    public final void onVideoMute() {
        Log.v("InnerSDK", "onVideoMute");
    }

    @Override
    public final void onVideoNoMute() {
        Log.v("InnerSDK", "onVideoNoMute");
    }

    @Override
    public final void onVideoPlayStart() {
        // The listener, vastVideoConfig and adEvents are all optional and null-checked, so a plain
        // ad without VAST or OM tracking still plays.
        if (this.innerActivity.adListener != null) {
            this.innerActivity.adListener.onVideoStart();
        }
        if (this.innerActivity.vastVideoConfig != null) {
            VastTracker2.getInstance().trackProgress(0, this.innerActivity.vastVideoConfig);
        }
        // Style 1 shows the text countdown, style 2 the progressView, and any other value falls
        // back to progressBarView; the other methods branch on the same three cases.
        if (this.innerActivity.progressStyle == 1) {
            this.innerActivity.countdownText.setVisibility(View.VISIBLE);
            this.innerActivity.countdownLayout.setVisibility(View.VISIBLE);
        } else {
            InnerViewCallback innerViewCallback = new InnerViewCallback(this.innerActivity);
            if (this.innerActivity.progressStyle == 2) {
                this.innerActivity.progressView.setup(this.innerActivity.progressConfig, innerViewCallback);
                this.innerActivity.progressView.setVisibility(View.VISIBLE);
            } else {
                this.innerActivity.progressBarView.setup(this.innerActivity.progressConfig, innerViewCallback);
                this.innerActivity.progressBarView.setVisibility(View.VISIBLE);
            }
        }
        // With the default impression setting the impression counts as soon as playback starts:
        // VAST tracking, the server report, the listener callback and the main-thread task all run
        // here. Otherwise nothing is reported yet, and VisibilityCheckTask reports it after enough
        // visible seconds.
        if (InnerImpressionUtils.isDefaultImpressionSetting(this.innerActivity.impressionSetting)) {
            VastTracker2.getInstance().trackImpression(this.innerActivity.vastVideoConfig);
            ImpressionTracker.report(this.innerActivity.adUnitId, this.innerActivity.adPayload, VastManager.getVastNetworkMediaUrl(this.innerActivity.vastVideoConfig));
            if (this.innerActivity.adListener != null) {
                this.innerActivity.adListener.onAdImpression();
            }
            InnerTaskManager.getInstance().runOnMainThread(new MainThreadImpressionTask(this.innerActivity));
        } else {
            InnerLog.v("InnerSDK", "checkVisible:");
            InnerActivity$VisibilityCheckTask visibilityCheckTask = new InnerActivity$VisibilityCheckTask(this.innerActivity);
            // The post and the add to visibilityTasks happen under the activity's lock, the same
            // lock VisibilityCheckTask takes when it reposts itself.
            synchronized (this.innerActivity) {
                InnerTaskManager.getInstance().getThreadHandler().postDelayed(visibilityCheckTask, 1000);
                this.innerActivity.visibilityTasks.add(visibilityCheckTask);
            }
        }
        // Exceptions from the OM impression call are swallowed so that they cannot interrupt start
        // handling.
        try {
            if (this.innerActivity.adEvents != null) {
                this.innerActivity.adEvents.impressionOccurred();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onVideoUpdateProgress(int currentPosition, int totalDuration) {
        double remainingTime;
        try {
            // Remaining time in seconds; for example, totalDuration 15000 and currentPosition 4300
            // give (15000 - 4300) / 1000 = 10.7.
            remainingTime = new Double((new Integer(totalDuration).doubleValue() - new Integer(currentPosition).doubleValue()) / 1000.0d).doubleValue();
        } catch (Throwable th) {
            th.printStackTrace();
            remainingTime = 0.0d;
        }
        // Runs on every tick of a video longer than one second; ShowImageTask's own checks keep it
        // from reloading the image each time.
        if (totalDuration > 1000) {
            InnerTaskManager.getInstance().runOnMainThread(new InnerActivity$PlayerListener$ShowImageTask(this));
        }
        InnerLog.d("videoPlayTime = " + remainingTime);
        if (remainingTime > 0.0d) {
            try {
                if (this.innerActivity.progressStyle == 1) {
                    double seconds = 0.0d;
                    try {
                        seconds = new Double((new Integer(totalDuration).doubleValue() - new Integer(currentPosition).doubleValue()) / 1000.0d);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    // Rounds the remaining seconds up for display: 10.7 gives intValue 10, plus 1,
                    // so the text reads "11s".
                    this.innerActivity.countdownText.setText(new Double(seconds).intValue() + 1 + "s");
                } else {
                    // Percent played, truncated; for example, 4300 / 15000 * 100 = 28.67 is shown
                    // as 28.
                    double progressD = new Integer(currentPosition).doubleValue() / new Integer(totalDuration).doubleValue() * 100.0d;
                    int progress = new Double(progressD).intValue();
                    InnerLog.d("progressD = " + progressD + " progress = " + progress + " progress = " + currentPosition + " maxlength = "
                            + totalDuration);
                    if (this.innerActivity.progressStyle == 2) {
                        this.innerActivity.progressView.setProgress(progress);
                    } else {
                        this.innerActivity.progressBarView.setProgress(progress);
                    }
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
            int skipSeconds;
            // Video type 1 uses rewardSkipTime and every other type uses skipTime.
            if (this.innerActivity.videoType == 1) {
                skipSeconds = this.innerActivity.rewardSkipTime;
            } else {
                skipSeconds = this.innerActivity.skipTime;
            }
            // The skip button only applies to videos longer than the skip time
            if (this.innerActivity.mediaView.getDuration() / 1000 > skipSeconds) {
                // Integer division means the reward is earned only from 31000 ms on, because 30999
                // / 1000 is 30.
                if (this.innerActivity.videoType == 1 && currentPosition / 1000 > 30) {
                    this.innerActivity.rewarded = true;
                }
                // Elapsed seconds are computed as the truncated total minus the exact remaining
                // time. With total 15000, skip 5 and position 5300, that is 15 - 9.7 = 5.3 > 5, so
                // the button shows unless skipDisabled is set. A total of 15500 also truncates to
                // 15.
                if (((double) (totalDuration / 1000)) - remainingTime > ((double) skipSeconds) && !this.innerActivity.skipDisabled) {
                    this.innerActivity.skipButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (this.innerActivity.videoType == 1) {
            this.innerActivity.rewarded = true;
        }
    }

    @Override
    public final void onVideoPlayCompletion() {
        Log.v("InnerSDK", "onVideoPlayCompletion");
        // Reaching the end always rewards type 1, whatever position updates arrived before.
        if (this.innerActivity.videoType == 1) {
            this.innerActivity.rewarded = true;
        }
        if (this.innerActivity.progressStyle == 1) {
            this.innerActivity.countdownText.setVisibility(8);
            this.innerActivity.countdownLayout.setVisibility(8);
        } else if (this.innerActivity.progressStyle == 2) {
            this.innerActivity.progressView.setVisibility(8);
        } else {
            this.innerActivity.progressBarView.setVisibility(8);
        }
        // adPayload is used without a null check here, unlike the listener and the VAST config
        // below.
        this.innerActivity.adPayload.sendShowEndAd(1);
        this.innerActivity.finishVideo();
        if (this.innerActivity.adListener != null) {
            this.innerActivity.adListener.onVideoEnd();
        }
        if (this.innerActivity.vastVideoConfig != null) {
            VastTracker2.getInstance().trackProgress(100, this.innerActivity.vastVideoConfig);
        }
        if (this.innerActivity.mediaView != null) {
            // The media view is released last, after the end callbacks and the 100% VAST progress
            // have been sent.
            this.innerActivity.mediaView.release();
        }
    }

    @Override
    public final void onVideoPlayProgress(int progress) {
        if (this.innerActivity.vastVideoConfig != null) {
            VastTracker2.getInstance().trackProgress(progress, this.innerActivity.vastVideoConfig);
        }
    }

    @Override
    public final void onVideoShowFailed() {
        // The failure is reported with code "405" before the video is finished.
        this.innerActivity.notifyShowFailed("405");
        this.innerActivity.finishVideo();
    }

    @Override
    public final void onMediaEventComplete() {
    }
}
