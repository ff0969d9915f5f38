/*
 * Opens a full-screen player activity for an image or video ad and then closes the calling
 * activity. Both paths first report the render start if a render callback is set. They then post
 * work to the UI thread that wraps the two callbacks in a new LoadResult and saves it in
 * RequestContextStore to get a request ID. Next they hand the ad data to the player class through
 * a static setter and start the player with only that ID as an intent extra. Last they finish the
 * caller with a fade, so the static setter must run before the intent is started.
 */
package com.alsatro.sdk.display;

import android.app.Activity;
import android.content.Intent;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.ads.ui.RewardImgPlayActivity;
import com.alsatro.sdk.ads.ui.RewardVideoPlayActivity;
import com.alsatro.sdk.callback.AdEventCallback;
import com.alsatro.sdk.callback.AdRenderCallback;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.model.VastDocument;
import com.alsatro.sdk.request.LoadResult;
import com.alsatro.sdk.request.RequestContextStore;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.PlatformUtils;
import com.safedk.android.utils.Logger;

import java.io.File;

/**
 * Activity广告展示策略
 */
public class ActivityDisplayStrategy implements DisplayStrategy {
    /**
     * Prefix put in front of every log line from this class.
     */
    public static final String LOG_TAG = "Activity展示策略->";
    /**
     * Stored as given and not checked for null here; it goes into each new LoadResult together
     * with renderCallback.
     */
    public AdEventCallback adChainMetrics;
    /**
     * Null-checked only before onRenderStart; it is passed to LoadResult as is, even when null.
     */
    public AdRenderCallback renderCallback;

    public ActivityDisplayStrategy(AdEventCallback adChainMetrics, AdRenderCallback renderCallback) {
        this.adChainMetrics = adChainMetrics;
        this.renderCallback = renderCallback;
    }

    /**
     * Reports the render start before the new screen opens, then builds and starts the
     * player on the UI thread. The listener must be a RewardAdListener, or the cast throws inside
     * the Runnable, outside this try block.
     */
    @Override
    public void showImageAd(Activity activity, String slotId, AdData.BidResponse.SeatBid.Bid bid, double bidPrice, String adInfo,
                            BXTemplateAd.BaseAdListener baseAdListener) {
        // The try covers only the render start, the log and the posting of the Runnable; run()
        // executes later on the UI thread, so its exceptions are not caught by this block.
        try {
            if (this.renderCallback != null) {
                this.renderCallback.onRenderStart();
            }
            AdsLogger.debug(LOG_TAG + "准备播放图片广告");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A fresh LoadResult is built for each show, so every display gets its own
                    // saved entry and its own request ID.
                    LoadResult result = new LoadResult(
                            ActivityDisplayStrategy.this.adChainMetrics,
                            ActivityDisplayStrategy.this.renderCallback);
                    //缓存结果并将请求ID传给Activity
                    String requestId = RequestContextStore.save(result);
                    //设置播放参数
                    RewardImgPlayActivity.setPlayParams(slotId, bid, bidPrice, adInfo,
                            (BXTemplateAd.RewardAdListener) baseAdListener);
                    // Built after setPlayParams, so the static play parameters are already in
                    // place when the player activity starts.
                    Intent intent = new Intent(activity, RewardImgPlayActivity.class);
                    intent.addFlags(268435456);
                    // Only the request ID travels in the intent; the player can find the saved
                    // LoadResult only through this key and value.
                    intent.putExtra("extra_reward_img_request_id", requestId);
                    // Routed through the logging helper rather than calling startActivity
                    // directly.
                    startActivityWithLogging(activity, intent);
                    // Runs after startActivity, so the caller closes while the player opens.
                    PlatformUtils.finishWithFade(activity);
                }
            });
        } catch (Throwable t) {
            ErrorLogger.logError(LOG_TAG + "广告显示出现异常 : ", t);
        }
    }

    /**
     * Same order as the image path: report the render start, save the result, set static
     * playback params, then start the player and finish the caller.
     */
    @Override
    public void showVideoAd(Activity activity, BXAdConfig adConfig, VastDocument.Ad.InLine inline, AdData.BidResponse.SeatBid.Bid bid, String adInfo, File videoFile, long videoPlayDuration, double bidPrice, String adm, BXTemplateAd.BaseAdListener baseAdListener) {
        // Only the posting is guarded here too; a failed cast or launch inside run() surfaces on
        // the UI thread, not in this catch.
        try {
            if (this.renderCallback != null) {
                this.renderCallback.onRenderStart();
            }
            AdsLogger.debug(LOG_TAG + "准备播放视频广告");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each video show also saves its own LoadResult and gets a distinct request
                    // ID.
                    LoadResult result = new LoadResult(
                            ActivityDisplayStrategy.this.adChainMetrics,
                            ActivityDisplayStrategy.this.renderCallback);
                    //缓存结果并将请求ID传给Activity
                    String requestId = RequestContextStore.save(result);
                    //设置播放参数
                    RewardVideoPlayActivity.launch(adConfig, inline, bid, adInfo, videoFile,
                            videoPlayDuration, bidPrice, adm,
                            (BXTemplateAd.RewardAdListener) baseAdListener);

                    // launch has already stored the video parameters, so they are set before this
                    // intent is sent.
                    Intent intent = new Intent(activity, RewardVideoPlayActivity.class);
                    intent.addFlags(268435456);
                    // The video path uses its own extra key, separate from the image path's key.
                    intent.putExtra("extra_reward_video_request_id", requestId);
                    startActivityWithLogging(activity, intent);
                    PlatformUtils.finishWithFade(activity);
                }
            });
        } catch (Throwable t) {
            ErrorLogger.logError(LOG_TAG + "广告显示出现异常 : ", t);
        }
    }

    /**
     * Writes a fixed log line first, then starts the activity; a null intent is logged but never
     * started. Both callers in this class pass a non-null intent.
     */
    public static void startActivityWithLogging(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // The activity is dereferenced, so it must not be null.
        activity.startActivity(intent);
    }

}
