/*
 * Runs the template video scene inside an ad activity. execute reads the activity, "broadcast_id"
 * and the "show_ad" ad response from the AdContext, then points the activity's component back at
 * this object. It then hands a new FullscreenVideoContainer to a VideoPlayPresenter, which starts
 * playback. Any exception is reported with an error code and the activity is finished, so execute
 * passes no exception on. isBlocking answers back presses using the presenter that execute stored:
 * while none exists it returns true, and once the presenter shows its close control it runs the
 * close sequence.
 */
package com.vallania.sdk.flow.components;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.util.ComponentFailureReporter;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.AdEventDispatcher;
import com.vallania.sdk.flow.components.helper.ActivityFinishHelper;
import com.vallania.sdk.flow.components.video.FullscreenVideoContainer;
import com.vallania.sdk.flow.components.video.VideoPlayPresenter;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ActionMessage;
import com.vallania.sdk.track.TrackHelper;

import org.json.JSONObject;

/**
 * TemplatePlayComponent using MVP architecture
 */
@SceneComponent("template_play")
public class TemplatePlayComponent extends BaseViewComponent {

    /**
     * Taken from the context key "activity". The catch block in execute uses it to choose between
     * finishing the activity directly and using the finish helper.
     */
    public AdActivity activity;
    /**
     * Created in execute just before playback. isBlocking reads its close state, handler, context,
     * executor and config.
     */
    public VideoPlayPresenter videoPlayer;

    @Override
    public final void execute(AdContext ctx, EventExecutor executor, JSONObject config) {
        try {
            // With no context there is nothing to report to, so the null is only tracked and the
            // activity is closed through the helper.
            if (ctx == null) {
                TrackHelper.trackComponentContextNull("TemplatePlayComponent");
                ActivityFinishHelper.finishAdActivity();
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] component context is null, return!");
                return;
            }
            VallaniaLog.logDuration(55);

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TemplatePlayComponent] start (Refactored with MVP)");
            // Stored before any check, so sceneParams holds the config even when a later step
            // fails.
            this.sceneParams = config;

            // Get Activity from context
            this.activity = (AdActivity) ctx.get("activity");
            // The catch block matches this exact message text to give code 30105; changing one
            // without the other falls back to 30102.
            if (activity == null) {
                throw new Exception("AdActivity not found or already destroyed");
            }

            // Get broadcast ID
            long broadcastId = (Long) ctx.get("broadcast_id");

            // Set component reference in activity
            this.activity.component = this;

            // Get AdResponse
            AdResponse adResponse = (AdResponse) ctx.get("show_ad");
            // Mapped to 30106 by its message. By this point the activity already references this
            // component.
            if (adResponse == null) {
                throw new Exception("adResponse is null");
            }

            // Create container using FullscreenVideoContainer
            FullscreenVideoContainer container = new FullscreenVideoContainer(activity);

            // Create presenter
            videoPlayer = new VideoPlayPresenter(
                    container,
                    ctx,
                    adResponse,
                    executor,
                    config,
                    broadcastId
            );

            // Start video playback
            VallaniaLog.logDuration(56);
            // Playback starts only after every lookup has passed. An exception from startPlay is
            // reported under the default code 30102.
            videoPlayer.startPlay();

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TemplatePlayComponent] Initialized successfully with MVP architecture");

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to play template", e);
            try {
                String errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
                // Only the two messages thrown above get their own codes. For example, a missing
                // "broadcast_id" fails when it is unboxed to long and a wrong-typed context value
                // fails its cast; both end up as 30102.
                int errorCode = switch (errorMsg) {
                    case "AdActivity not found or already destroyed" -> 30105;
                    case "adResponse is null" -> 30106;
                    default -> 30102;
                };
                // An exception without a message is reported by its class name, and the
                // activity is finished in every case.
                ComponentFailureReporter.report(ctx, errorCode, errorMsg);

                // Finish activity, or fall back to helper
                if (activity == null || activity.isFinishing()) {
                    // A null activity means the lookup itself failed, and an activity already
                    // finishing is left alone; both cases go through the helper instead.
                    ActivityFinishHelper.finishAdActivity();
                } else {
                    activity.finish();
                }
            } catch (Exception e1) {
                // Errors while reporting or finishing are only tracked against the context, so
                // nothing propagates out of execute.
                TrackHelper.trackExecuteException(ctx, e1.getMessage());
            }
        }
    }

    /**
     * Returns true when no presenter exists yet, and when the close control is visible and the
     * close sequence completes. Returns false when the close control is hidden or any step throws.
     */
    @Override
    public final boolean isBlocking() {
        if (videoPlayer != null) {
            try {
                // Release the player and close on back press
                if (videoPlayer.closeVisible) {
                    // The popup is dismissed and every pending callback and message on the
                    // presenter's handler is dropped before anything is reported or released.
                    videoPlayer.dismissPopup();
                    videoPlayer.mainHandler.removeCallbacksAndMessages(null);
                    AdContext context = videoPlayer.adContext;
                    if (context != null) {
                        // Whether a reward was granted is stored first, and adSkip is dispatched
                        // only when it was not. For example, rewardGranted false gives
                        // reward_available false plus one adSkip.
                        context.put("reward_available", Boolean.valueOf(videoPlayer.rewardGranted));
                        if (!videoPlayer.rewardGranted) {
                            AdEventDispatcher dispatcher = videoPlayer.adContext.dispatcher;
                            if (dispatcher != null) {
                                dispatcher.dispatch("adSkip", null);
                            }
                        }
                    }
                    EventExecutor executor = videoPlayer.executor;
                    if (executor != null) {
                        // Asks the executor to run the "release_player" action with the
                        // presenter's config. This happens before the ad is closed with the
                        // "back_press" reason.
                        ActionMessage message = new ActionMessage();
                        message.action = "release_player";
                        message.params.put("config", videoPlayer.config);
                        executor.execute(message);
                    }
                    videoPlayer.closeAd("back_press");
                    return true;
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [VideoPlayPresenter]  handleBackPressed Failed: ", e));
            }
            return false;
        }
        // With no presenter yet, the back press is reported as blocking.
        return true;
    }

}
