/*
 * Runs one video ad in a fullscreen or banner container and reports what happens to it. The
 * constructor picks the first init strategy that supports the container, then sets up the
 * disclaimer, the OM views, the activity lifecycle receiver, the container callbacks and the click
 * binding; each step after the strategy catches and logs its own failure. startPlay then takes the
 * banner or the fullscreen path, and both end in initVideoPlayer, which sends a "prepare_player"
 * message carrying callback objects built with this presenter. The public event methods update the
 * container, the shared AdContext, tracking and executor messages, using public fields that hold
 * pause, mute, countdown, reward and timing state.
 */
package com.vallania.sdk.flow.components.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.vallania.sdk.R;
import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.banner.BannerType;
import com.vallania.sdk.base.common.download.FileCache;
import com.vallania.sdk.base.common.download.model.CacheEntry;
import com.vallania.sdk.base.common.endcard.EndCardWebViewComponent;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.pop.DisclaimerPopup;
import com.vallania.sdk.base.common.setting.AdSettingsResolver;
import com.vallania.sdk.base.common.setting.AdTypeSettingManager;
import com.vallania.sdk.base.common.setting.AdTypeSettingManagerHolder;
import com.vallania.sdk.base.common.setting.AdUnitSettingManager;
import com.vallania.sdk.base.common.util.ComponentFailureReporter;
import com.vallania.sdk.base.common.video.view.BaseVideoView;
import com.vallania.sdk.base.common.view.DisclaimerView;
import com.vallania.sdk.base.common.webview.WebViewUtils;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.bean.Companion;
import com.vallania.sdk.base.network.bean.Disclaimer;
import com.vallania.sdk.base.network.bean.Icon;
import com.vallania.sdk.base.network.bean.VideoEventType;
import com.vallania.sdk.base.network.bean.VideoResponse;
import com.vallania.sdk.flow.AdEventDispatcher;
import com.vallania.sdk.flow.api.ApiProvider;
import com.vallania.sdk.flow.api.ApiRegistry;
import com.vallania.sdk.flow.api.OMSDKApiProvider;
import com.vallania.sdk.flow.api.TrackingApiProvider;
import com.vallania.sdk.flow.api.VideoPlayerApiProvider;
import com.vallania.sdk.flow.components.AdActivityLifecycleReceiver;
import com.vallania.sdk.flow.components.BaseBannerContainer;
import com.vallania.sdk.flow.components.BaseFullscreenContainer;
import com.vallania.sdk.flow.components.IAdContainer;
import com.vallania.sdk.flow.components.helper.ActivityFinishHelper;
import com.vallania.sdk.flow.components.helper.BannerCloseHelper;
import com.vallania.sdk.flow.components.video.strategy.BannerVideoStrategy;
import com.vallania.sdk.flow.components.video.strategy.ContainerInitStrategy;
import com.vallania.sdk.flow.components.video.strategy.FullscreenVideoStrategy;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ActionMessage;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.mobileads.adflow.AdModel;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackHelper;
import com.vallania.sdk.track.TrackManager;
import com.vallania.sdk.utils.AdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the lifecycle listener so the AdActivityLifecycleReceiver registered in the
 * constructor can pass activity events here; only resume, stop and destroy do any work.
 */
public final class VideoPlayPresenter implements AdActivityLifecycleReceiver.Listener {

    /**
     * Bound to the main looper and passed to BannerCloseHelper.applyCloseConfig; onDestroyed
     * removes every callback and message still pending on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final FullscreenVideoView container;
    public final AdContext adContext;
    public final AdResponse adResponse;
    public final EventExecutor executor;
    public final JSONObject config;
    /**
     * Handed to AdActivityLifecycleReceiver when it is created for a fullscreen container.
     */
    public final long lifecycleId;



    /**
     * Set by onVideoPaused; onVideoStarted uses it to tell a resume from a first start and clears
     * it.
     */
    public boolean paused = false;
    /**
     * Starts true; only the fullscreen path recomputes it from the dispatcher's sound mode. It
     * goes to the player as "isMute" and into the video_start event.
     */
    public boolean muted = true;
    public boolean closeVisible = false;
    /**
     * Defaults to 1 until startPlay copies the response's value. At 0, first_frame and
     * imp_standard are sent from startPlayBannerVideo or onResumed instead of waiting for a real
     * frame.
     */
    public int impStandard = 1;
    /**
     * Keeps close_button_show to a single report, however many countdown ticks show the button.
     */
    public boolean closeTracked = false;

    /**
     * Read by onVideoStarted for the duration and by onVideoPaused for its released flag; both
     * handle null.
     */
    public BaseVideoView videoView;


    public long unusedTimestamp = -1L;
    /**
     * Set only after onFirstFrame has sent its message, so that message goes out at most once per
     * presenter.
     */
    public boolean firstFrameSent = false;

    /**
     * Seconds until the close button shows. startPlayFullScreenVideo sets it from the response and
     * assembleCountdown lowers it by one per tick.
     */
    public int countdownSec;
    /**
     * Seconds left before the reward. It is set from the reward time, capped at the video length,
     * and lowered by one on each assembleReward tick.
     */
    public int rewardCountdown;
    public boolean rewardGranted;
    /**
     * Guard used by trackReward so the "reward" event is reported once, even though both
     * assembleReward and onVideoCompleted call it.
     */
    public boolean rewardTracked;
    /**
     * Whole seconds of video. It comes from the response on the fullscreen path and is replaced by
     * the player's rounded-up duration in onVideoStarted.
     */
    public int videoDurationSec;
    /**
     * elapsedRealtime at the latest start or resume. releasePlayer uses it for video_duration, and
     * a resume uses it for pause_duration.
     */
    public long playStartTime;
    public long pauseStartTime;
    /**
     * Reported as watch_duration by the pause, resume, reward, close-button and close events.
     */
    public long watchDuration;

    public float completionRate;
    public long actualDuration;

    public int pendingCount;


    /**
     * Created by toggleDisclaimerPopup and dismissed on activity stop or destroy.
     */
    public DisclaimerPopup disclaimerPopup;

    /**
     * Kept so onDestroyed can unregister it. It stays null when the container is not a
     * FullscreenVideoContainer or no app context is available.
     */
    public AdActivityLifecycleReceiver lifecycleReceiver;

    public VideoPlayPresenter(FullscreenVideoView container,
                              AdContext adContext,
                              AdResponse adResponse,
                              EventExecutor executor,
                              JSONObject config,
                              long lifecycleId) {

        this.container = container;
        this.adContext = adContext;
        this.adResponse = adResponse;
        this.executor = executor;
        this.config = config;
        this.lifecycleId = lifecycleId;

        // Polymorphism

        List<ContainerInitStrategy> strategies = new ArrayList<>();
        // Order matters: the loop below takes the first strategy that supports the container, so
        // the fullscreen strategy wins over the banner one if both accept it.
        strategies.add(new FullscreenVideoStrategy(adResponse));
        strategies.add(new BannerVideoStrategy(adResponse, adContext));

        ContainerInitStrategy selected = null;
        for (ContainerInitStrategy s : strategies) {
            if (s != null && s.supports(container)) {
                selected = s;
                break;
            }
        }
        // No matching strategy is the only constructor failure that escapes; every later step
        // catches and logs its own exception, so one failing step does not skip the rest.
        if (selected == null) {
            throw new IllegalArgumentException("No strategy found for container: " + container.getClass().getSimpleName());
        }

        selected.initContainer(container);

        try{
            // The disclaimer is set up only for a FullscreenVideoContainer that already has its
            // adView.
            if(container instanceof FullscreenVideoContainer){

                // do disclaimer
                View adView = ((FullscreenVideoContainer)container).adView;
                if(adView != null){
                    initDisclaimer(adView, (FullscreenVideoContainer) container);
                }

            }

        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] initDisclaimer Failed: " + e);
        }

        try {
            // For banner video ads, the close button and end card view are stored in adContext as
            // "closeView" and "ctaView"; the failure log names this step initOMFriendlyView.
            if(adResponse != null && container != null
                    && adContext != null && adResponse.isBannerVideoAdType() ){
                adContext.put("closeView",  container.getCloseButton());
                adContext.put("ctaView",  container.getEndCardView());
            }

        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] initOMFriendlyView Failed: " + e);
        }


        try {
            if (container != null && container instanceof FullscreenVideoContainer) {
                // Registration uses the application context from AppContextHolder. Without it, no
                // lifecycle events arrive, so onStopped and onDestroyed never run from here.
                Context context = AppContextHolder.getInstance().getContext();
                if (context != null) {
                    lifecycleReceiver = new AdActivityLifecycleReceiver(lifecycleId, this);
                    lifecycleReceiver.register(lifecycleReceiver, context);
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerVideoComponent] registerLifecycleReceiver Failed: " + e);
        }


        // The callback type follows the container's base class; a container that extends neither
        // gets no callback.
        try{
            // container callback
            if (container instanceof BaseFullscreenContainer) {
                ((BaseFullscreenContainer) container).callback = new ContainerApiCallback(this);
            }

            if (container instanceof BaseBannerContainer) {
                ((BaseBannerContainer) container).callback = new BannerVideoCallback(this);
            }
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] setupContainerCallbacks Failed: " + e);
        }

        try{

            // The binding gets both this presenter and the container.
            if (container != null)
                container.setPresenter(new VideoContainerBinding(this, container));
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] setupClickListeners Failed: " + e);
        }

    }

    public final void trackVideoPrepare(AdResponse adResponse){
        if(adResponse == null){
            return;
        }

        try {
            // The cache entry for the media URL supplies the content type; an uncached file is
            // reported with an empty video_type.
            CacheEntry cacheEntry = FileCache.get(adResponse.getMediaFile());
            String videoType = cacheEntry != null ? cacheEntry.contentType : "";
            TrackManager.getInstance().track(
                    new TrackEventData(adContext, "video_prepare")
                            .addData("video_url", adResponse.getMediaFile())
                            .addAttribute("video_type", videoType)
            );

        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] trackVideoPrepare Failed: " + e);
        }

    }


    /**
     * The "dravivan_choice_click" action is sent with no feedback callback. Every other action gets
     * a TrackingClickCallback to receive the result. A null action throws inside the try and is
     * only logged.
     */
    public final void trackingClick(String  action){

        try {
            if(action.equals("dravivan_choice_click")){
                if(executor != null){
                    ActionMessage msg = new ActionMessage();
                    msg.action = action;
                    // Both branches attach the component config, so the receiver of the message
                    // can tell which component sent it.
                    msg.params.put("config", config);
                    executor.send(msg);
                }
            }else{
                if(executor != null){
                    ActionMessage msg = new ActionMessage();
                    msg.action = action;
                    msg.params.put("config", config);
                    msg.actionFeedBack = new TrackingClickCallback(this);
                    executor.send(msg);
                }
            }



        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] trackingClick Failed: " + e);
        }

    }


    @Override
    public final void onCreated() {

    }

    @Override
    public final void onStarted() {

    }

    @Override
    public final void onResumed() {
        // For impression standard 0, a resumed activity also counts as first frame until the
        // first_frame message has been sent, so first_frame and imp_standard go out once.
        if (impStandard == 0 && executor != null && !firstFrameSent) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] callback by onActivityResumed!");
            onFirstFrame();
            // trackImpStandard has no guard of its own, so this branch relies on the
            // firstFrameSent check above to report once.
            trackImpStandard(impStandard);

        }
    }

    @Override
    public final void onPaused() {
    }

    @Override
    public final void onStopped() {
        // The disclaimer popup is closed as soon as the activity stops, so it does not stay on
        // screen over whatever comes next.
        dismissPopup();
    }

    @Override
    public final void onDestroyed() {
        dismissPopup();

        // Clearing with a null token removes every pending runnable and message on the main
        // handler, including anything posted by the helpers that were given it.
        mainHandler.removeCallbacksAndMessages(null); // Clear all
        // The player is released through whatever provider is registered as "VideoPlayer"; if that
        // provider is missing or of another type, no release call is made.
        ApiProvider apiProvider = ApiRegistry.instance.getApiProvider("VideoPlayer");
        if (apiProvider instanceof VideoPlayerApiProvider) {
            ((VideoPlayerApiProvider) apiProvider).execute("release", null, null, adContext, false, null);
        }


        if (lifecycleReceiver != null) {
            lifecycleReceiver.unregister(lifecycleReceiver);
            // Nulled after unregistering so a repeated onDestroyed does not unregister the same
            // receiver twice.
            lifecycleReceiver = null;
        }

        // destroy_web_view is sent last and only when there is a config to identify the component.
        if (executor != null && config != null) {
            ActionMessage msg = new ActionMessage();
            msg.action = "destroy_web_view";
            msg.params.put("config", config);
            executor.send(msg);
        }
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Called once per countdown tick. It shows the remaining seconds and grants the reward when
     * the count reaches 0 or below. The count keeps falling below zero, so the grant branch re-runs
     * every tick; rewardGranted keeps the reward event to one dispatch and trackReward to one report.
     */
    public final void assembleReward() {
        try {
            // If getContext() returns null, the exception is caught and logged and the whole tick
            // is skipped, including the decrement, so the count does not move.
            String countdownText = AppContextHolder.getInstance().getContext().getString(R.string.vallania_reward_time, rewardCountdown);

            // Fullscreen Update UI
            FullscreenVideoView curContainer = container;
            if (curContainer != null) {
                curContainer.setDescription(countdownText);
            }

            // inner logic
            if (rewardCountdown <= 0) {
                // Whether this is the first grant is read before the flag is set, so
                // reward_available and adReward happen only on the first tick at or below zero.
                boolean firstGrant = !rewardGranted;
                rewardGranted = true;
                // 1. Update context
                AdContext ctx = adContext;
                if (ctx != null && firstGrant) {
                    ctx.put("reward_available", true);
                    // 2. Dispatch event
                    AdEventDispatcher dispatcher = ctx.dispatcher;
                    if (dispatcher != null) {
                        dispatcher.dispatch("adReward", null);
                    }
                }

                // 3. Track metrics
                trackReward();

                // After the grant, "Reward Received" overwrites the countdown text set above on
                // every later tick.
                if (curContainer != null) {
                    FullscreenVideoView finalContainer1 = curContainer;
                    finalContainer1.setDescription("Reward Received");
                }
            }

            // Track the countdown at 5 and 0 seconds remaining
            if (rewardCountdown == 0 || rewardCountdown == 5) {
                if (curContainer != null) {
                    TrackEventData data = new TrackEventData(adContext, "reward_video_countdown")
                            .addAttribute("countdown_remaining", rewardCountdown)
                            .addAttribute("close_button_visible", curContainer.getCloseButton() == null ? View.GONE : curContainer.getCloseButton().getVisibility());
                    TrackManager.getInstance().track(data);
                }
            }

            // The decrement comes last, so the text shows the value before this tick. With a
            // reward time of 15, the first tick shows 15 and the grant happens on the 16th tick.
            rewardCountdown--;
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] assembleReward Failed: " + e);
        }
    }


    public final void onFirstFrame() {

        try {
            if (firstFrameSent) {
                return;
            }

            // Returning here without setting firstFrameSent leaves the message free to be sent by
            // a later call once an executor exists.
            if(executor == null){
                return;
            }

            // For full video ads, the end card parameters and the web view load start time are put
            // into adContext before first_frame goes out; a null result from buildEndCardParams is
            // stored as is.
            if(adContext != null && adResponse != null  && adResponse.isFullVideoType() ){
                adContext.put("webViewParams", buildEndCardParams());
                adContext.put("web_view_load_start_time", SystemClock.elapsedRealtime());
            }

            ActionMessage msg = new ActionMessage();
            msg.action = "first_frame";
            msg.params.put("config", config);

            executor.send(msg);

            // mark send.


            firstFrameSent = true;
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter]  firstFrame Failed: " + e);
        }


    }

    /**
     * Returns null when the response, video response, companion or adContext is missing, or when
     * the end card template URL is empty or not valid. Otherwise the map holds the URL, the MRAID
     * data, the END_CARD display type and a new EndCardWebViewComponent as listener.
     */
    public final HashMap buildEndCardParams(){

        if(adResponse == null){
            return null;
        }
        VideoResponse videoResponse = adResponse.getVideoResponse();
        if(videoResponse == null){
            return null;
        }
        Companion companion = videoResponse.getCompanion();
        if(companion == null){
            return null;
        }

        if(adContext == null){
            return null;
        }

        HashMap map = null;
        String url = companion.getEndCardTemplateUrl();
        if(!TextUtils.isEmpty(url) && WebViewUtils.isValidUrl(url)){

            map = new HashMap();
            map.put("urlParams", url);
            map.put("mraidParams", companion.getEndCardMraid());
            map.put("displayTypeParams", BannerType.END_CARD);
            map.put("listenerParams", new EndCardWebViewComponent(companion, adResponse, adContext));

        }else{
            return null;
        }

        return map;

    }

    public final void onVideoCompleted() {
        AdResponse response = adResponse;
        // A reward ad is granted on completion even if the reward countdown has not reached zero.
        // adReward is dispatched again here, but trackReward still reports only once because of
        // rewardTracked.
        if (response != null &&  response.isRewardAdType()) {
            rewardGranted = true;
            AdContext ctx = adContext;
            if (ctx != null) {
                ctx.put("reward_available", true);
                AdEventDispatcher dispatcher = ctx.dispatcher;
                if (dispatcher != null) {
                    dispatcher.dispatch("adReward", null);
                }
            }
            trackReward();
        }

        // Completion is always reported as progress 100, with the actual duration and watch time
        // recorded so far.
        TrackEventData tdata = new TrackEventData(adContext, "video_progress")
                .addData("progress", 100)
                .addAttribute("actual_video_duration", actualDuration)
                .addAttribute("watch_duration", watchDuration);
        TrackManager.getInstance().track(tdata);

        if (adContext != null) {
            // This overwrites reward_available with the current rewardGranted, which is true after
            // a grant by either assembleReward or the branch above.
            adContext.put("reward_available", rewardGranted);
            AdEventDispatcher dispatcher = adContext.dispatcher;
            if(dispatcher != null){
                dispatcher.dispatch("onVideoComplete", null);
            }
        }

        // Call the interface of web page.
        if (executor != null) {
            ActionMessage msg = new ActionMessage();
            msg.action = "video_event";
            msg.params.put("config", config);
            msg.params.put("video_event", VideoEventType.complete);
            executor.send(msg);

            // The executor is flushed right after the complete event is queued.
            executor.flush();
        }

    }

    public final void onVideoPaused() {
        // pauseStartTime is kept so the next onVideoStarted can report how long the pause lasted.
        pauseStartTime = SystemClock.elapsedRealtime();
        paused = true;

        // 1. Send tracking event
        TrackManager.getInstance().track(
                new TrackEventData(adContext, "video_pause")
                        .addAttribute("watch_duration", watchDuration)
        );

        // 2. Notify WebView container
        if (executor != null) {
            ActionMessage msg = new ActionMessage();
            msg.action = "video_event";
            msg.params.put("config", config);
            msg.params.put("video_event", VideoEventType.pause);
            executor.send(msg);
        }

        // 3. Mark the ad as paused while the player is still active
        if (videoView != null && !videoView.released) {
            AdUtils.setPaused(adContext, true);
        }
    }

    public final void releasePlayer(){
        try{
            if (executor != null) {
                ActionMessage msg = new ActionMessage();
                msg.action = "release_player";
                msg.params.put("config", config);
                executor.send(msg);
            }

            // The event reports wall-clock time for the disappear time, and elapsed time since the
            // latest start or resume for the duration.
            TrackManager.getInstance().track(new TrackEventData(adContext, "2000146")
                    .addData("video_disappear_time", System.currentTimeMillis())
                    .addData("video_duration", SystemClock.elapsedRealtime() - playStartTime));
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] handleVideoRelease Failed: " + e);
        }

    }

    public final void onVideoStarted() {
        // Reset on every start, including resumes, so it always marks the most recent run of
        // playback.
        playStartTime = SystemClock.elapsedRealtime();

        if (container != null) {
            AdContext ctx = adContext;
            View adView = container.getAdView();

            if (ctx != null) {
                try {
                    // Any failure here is swallowed, including a value stored under "om_sdk" that
                    // is not an OMSDKApiProvider, so OM reporting never stops playback
                    // bookkeeping.
                    OMSDKApiProvider omsdk = (OMSDKApiProvider) ctx.getValue("om_sdk");
                    if (omsdk != null) {
                        omsdk.execute("start", adView, null, ctx, true, null);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        if (!paused) {
            long durationMs = videoView != null ? videoView.getDuration() : 0;
            // The duration is rounded up to whole seconds: 15200 ms gives ceil(15.2) = 16. With no
            // video view it is 0.
            int currentSec = (int) Math.ceil(durationMs / 1000.0);
            if (currentSec != videoDurationSec) {
                videoDurationSec = currentSec;
                AdResponse res = adResponse;
                if (res != null) {
                    // When the reward time is unset or longer than the video, the reward countdown
                    // becomes the whole duration. For example, a reward time of 20 with a 16 s
                    // video gives a rewardCountdown of 16, while a reward time of 10 is left as it
                    // is.
                    if (res.getRewardTime() <= 0 || res.getRewardTime() > videoDurationSec) {
                        rewardCountdown = videoDurationSec;
                    }
                }
            }

            TrackManager.getInstance().track(
                    new TrackEventData(adContext, "video_start")
                            .addAttribute("actual_video_duration", durationMs)
                            .addData("is_muted", muted)
                            .addAttribute("orientation", adResponse == null ? 1 : adResponse.getOrt())
            );
        }

        // On a resume, pause_duration is the gap between two elapsedRealtime readings: paused at
        // 10000 and resumed at 13500 gives 3500 ms.
        if (paused) {
            paused = false;
            TrackManager.getInstance().track(
                    new TrackEventData(adContext, "video_resume")
                            .addAttribute("watch_duration", watchDuration)
                            .addAttribute("pause_duration", playStartTime - pauseStartTime)
            );


            AdUtils.setPaused(adContext, false);

            if (executor != null) {
                ActionMessage msg = new ActionMessage();
                msg.action = "video_event";
                msg.params.put("config", config);
                msg.params.put("video_event", VideoEventType.resume);
                executor.send(msg);
            }
        }
        // A start video_event is sent on every call, so a resume sends resume and then start.
        if (executor != null) {
            ActionMessage msg = new ActionMessage();
            msg.action = "video_event";
            msg.params.put("config", config);
            msg.params.put("video_event", VideoEventType.start);
            executor.send(msg);

        }


    }

    public final void dismissPopup() {
        try {
            // The field is read once into a local; any exception from dismiss is ignored.
            PopupWindow popup = disclaimerPopup;
            if (popup != null) {
                popup.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    public final void closeAndFinish() {

        try {

            // Only a FullscreenVideoContainer is closed here; for any other container this method
            // does nothing. The close button is shown before the activity finishes.
            if (container != null && container instanceof FullscreenVideoContainer) {
                container.showCloseButton();
                Activity activity = ((FullscreenVideoContainer) container).activity;
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                } else {
                    // If the container has no activity, or it is already finishing, the helper is
                    // asked to finish the ad activity instead.
                    ActivityFinishHelper.finishAdActivity();
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerVideoContainer] showCloseButtonAndFinishActivity Failed: " + e);
        }

    }

    public final void startPlay() {
        try {

            // Without a context, the component reports itself, closes the ad activity and stops; a
            // null response is reported as error 30106 instead.
            if (adContext == null) {
                TrackHelper.trackComponentContextNull("VideoPlayPresenter");
                ActivityFinishHelper.finishAdActivity();
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] component context is null, return!");
                return;
            }

            VallaniaLog.logDuration(59);
            AdResponse response = adResponse;
            if (response == null) {
                ComponentFailureReporter.report(adContext, ComponentError.createCustomMsg(30106, "adResponse is null"));
                return;
            }
            // Must be set before branching, because startPlayBannerVideo reads impStandard
            // straight away.
            impStandard = response.getImpStandard();
            if (response.isBannerVideoAdType()) {

                startPlayBannerVideo();

            } else {
                VallaniaLog.logDuration(60);
                startPlayFullScreenVideo();
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to start play", e);
            // Unlike the other methods here, startPlay rethrows after logging, so its caller sees
            // the failure.
            throw e;
        }


    }

    public final void startPlayBannerVideo() {

        try {

            // The banner path reports visibility first; for impression standard 0 it then sends
            // first_frame before the player is even prepared.
            trackVisibleMetrics();
            if (impStandard == 0 && executor != null) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] callback by onFirstFrame!");
                onFirstFrame();
                trackImpStandard(impStandard);

            }


            // video view
            initVideoPlayer();

            // close.
            BannerCloseHelper.applyCloseConfig(adContext, container, mainHandler);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] startPlayBannerVideo Failed: " + e);
        }
    }

    public final void startPlayFullScreenVideo() {

        // Stays 0 when there is no context, no dispatcher or a read error, and 0 means muted.
        int sound = 0;
        try {
            if (adContext != null) {
                AdEventDispatcher dispatcher = adContext.dispatcher;
                if (dispatcher != null) {
                    sound = dispatcher.soundMode;
                }
            }
        } catch (Exception ignored) {

        }


        try {
            // sound settings
            if (sound == 0) {
                // Sound mode 1 unmutes; 0 and every other value keep the ad muted.
                muted = true;
            } else {
                // 1 on
                muted = sound != 1;
            }

            // container settings.
            FullscreenVideoView curContainer = container;
            if (curContainer != null) {

                // Orientation is applied only when the container reports itself as fullscreen.
                if (curContainer.isFullscreen()) {
                    AdResponse response = adResponse;
                    if (response != null) {
                        container.applyOrientation(response.getOrt());
                    }
                }

                curContainer.setMuted(muted);
            }

            // countdown.
            AdResponse response = adResponse;
            if (response != null) {
                countdownSec = response.getCountdown();
                rewardCountdown = response.getRewardTime();
                videoDurationSec = response.getVideoDuration();

                if (response.isRewardAdType()) {
                    // Same cap as in onVideoStarted, but only for reward ads: a reward time of 0
                    // or 40 with a 30 s video gives 30, and 10 stays 10.
                    if (response.getRewardTime() <= 0 || response.getRewardTime() > videoDurationSec) {
                        rewardCountdown = videoDurationSec;
                    }
                }
            }

            // video view
            VallaniaLog.logDuration(61);
            initVideoPlayer();
            VallaniaLog.logDuration(62);

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] startPlayFullScreenVideo Failed: " + e);
        }
    }


    public final void initVideoPlayer(){
        // trackAdLoad
        TrackingApiProvider.invokeTracking(adContext, "trackAdLoad");


        try {
            AdResponse response = adResponse;
            if (response != null &&
                    response.getVideoResponse() != null &&
                    response.getVideoResponse().getIcon() != null) {
                // Only the first icon is checked; the ad choice view track message goes out only
                // when that icon has a non-empty view tracking URL.
                Icon[] icons = response.getVideoResponse().getIcon();

                if (icons != null && icons.length > 0) {

                    Icon icon = icons[0];
                    if (icon != null && !TextUtils.isEmpty(icon.getViewTracking())) {
                        // Call the interface of web page.
                        if (executor != null) {
                            ActionMessage msg = new ActionMessage();
                            msg.action = "ad_choice_view_track";
                            msg.params.put("config", config);
                            executor.send(msg);

                        }
                    }
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] trackingViewTrack Failed: " + e);
        }

        VallaniaLog.logDuration(64);
        try {
            // The map carries the player's container view, the mute state and four callback
            // objects, each built with this presenter.
            HashMap surfaceParams = new HashMap();
            FullscreenVideoView curContainer = container;
            if (curContainer != null) {
                surfaceParams.put("containerView", curContainer.getContainer());
            }

            VallaniaLog.logDuration(65);

            surfaceParams.put("isMute", muted);
            surfaceParams.put("progressListener", new VideoSurfaceCallback(this));
            surfaceParams.put("stateChangeListener", new VideoEventCallback(this));
            surfaceParams.put("errorListener", new VideoErrorCallback(this));
            surfaceParams.put("firstFrameListener", new VideoStateCallback(this));

            AdResponse response = adResponse;
            // Banner video gets surface type 0; every other ad type gets 1.
            if (response != null && response.isBannerVideoAdType()) {
                surfaceParams.put("surfaceType", 0);
            } else {
                surfaceParams.put("surfaceType", 1);
            }


            // video_prepare is tracked before prepare_player is sent; with no executor it is
            // tracked but no player is prepared.
            trackVideoPrepare(adResponse);


            if (executor != null) {
                ActionMessage msg = new ActionMessage();
                msg.action = "prepare_player";
                msg.params.put("config", config);
                msg.params.put("playerParams", surfaceParams);
                executor.send(msg);

            }

            VallaniaLog.logDuration(69);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] initVideoPlayer Failed: " + e);
        }

    }

    public final void onAdClick() {
        try{
            AdContext ctx = adContext;
            if (ctx == null) {
                return;
            }
            AdEventDispatcher dispatcher = ctx.dispatcher;
            // adClick is dispatched before click_start is tracked; a null context skips both.
            if (dispatcher != null) dispatcher.dispatch("adClick", null);
            TrackEventData data = new TrackEventData(ctx, "click_start")
                    .addData("click_start_time", System.currentTimeMillis());
            TrackManager.getInstance().track(data);
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] Failed send ad click: " + e);
        }

    }

    public final void trackReward(){
        try{
            if (!rewardTracked) {
                // The flag is set before any work, so a failure further down still counts as
                // tracked and is not retried.
                rewardTracked = true;
                AdModel adModel = (AdModel) adContext.getValue("default_ad_model");
                String adUnitId = "";
                AdFormat adFormat = null;
                if (adModel != null) {
                    adUnitId = adModel.getAdUnitId();
                    adFormat = AdFormat.fromValue(adModel.format);
                }
                // With no ad unit id the event carries only watch and reward time. Otherwise it
                // also carries the reward id, name and amount from the ad unit settings for that
                // format and unit.
                if (TextUtils.isEmpty(adUnitId)) {
                    TrackEventData rewardData = new TrackEventData(adContext, "reward")
                            .addAttribute("watch_duration", watchDuration)
                            .addAttribute("reward_time", adResponse.getRewardTime());
                    TrackManager.getInstance().track(rewardData);
                } else {
                    TrackEventData rewardData = new TrackEventData(adContext, "reward")
                            .addAttribute("watch_duration", watchDuration)
                            .addAttribute("reward_time", adResponse.getRewardTime());

                    AdUnitSettingManager manager = AdSettingsResolver.adUnitSettingManager;
                    rewardData.addData("reward_id", manager.getSetting(adFormat, adUnitId).rewardId);
                    rewardData.addData("reward_name", manager.getSetting(adFormat, adUnitId).rewardName);
                    rewardData.addData("reward_amount", manager.getSetting(adFormat, adUnitId).rewardAmount);
                    TrackManager.getInstance().track(rewardData);
                }
            }
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] trackReward Failed: " + e);
        }

    }

    public final void trackVisibleMetrics() {
        try {
            AdContext ctx = adContext;
            // loadStartTime is unboxed directly, so a missing value throws, and the catch below
            // means no view_visible event is sent. With no context, start is 0.
            long start = ctx != null ? ((Long) ctx.getValue("loadStartTime")).longValue() : 0L;

            AdTypeSettingManager manager = AdTypeSettingManagerHolder.manager;

            // The threshold and duration are read from the banner settings and reported as given.
            double visibilityThreshold = manager.getBannerConfig().visibilityThreshold;
            long visibilityDuration = manager.getBannerConfig().visibilityDuration;
            long loadCost = SystemClock.elapsedRealtime() - start;
            TrackEventData visibleData = new TrackEventData(ctx, "view_visible")
                    .addData("duration", loadCost)
                    .addAttribute("visibility_threshold", visibilityThreshold)
                    .addAttribute("visibility_duration", visibilityDuration);
            TrackManager.getInstance().track(visibleData);
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] tracVisibleMetrics Failed: " + e);
        }

    }

    public final void assembleCountdown(long sec){

        try {
            // Once the count reaches zero, the close button is shown on every later tick while
            // close_button_show is reported once. Starting from 3, the button first appears on the
            // fourth tick.
            if (countdownSec <= 0) {
                closeVisible = true;
                IAdContainer curContainer = container;
                if (curContainer != null) {
                    curContainer.showCloseButton();
                }

                if (!closeTracked) {
                    closeTracked = true;
                    TrackManager.getInstance().track(new TrackEventData(adContext, "close_button_show")
                            .addAttribute("watch_duration", watchDuration));
                }
            }

            // The title comes from the sec argument, not countdownSec; zero or negative values
            // show as "0S".
            if (sec > 0) {
                FullscreenVideoView inContainer = container;
                if (inContainer != null) {
                    inContainer.setTitle(sec + "S");
                }
            } else {
                FullscreenVideoView inContainer = container;
                if (inContainer != null) {
                    inContainer.setTitle("0S");
                }
            }

            countdownSec--;
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] assembleCountdown Failed: " + e);
        }

    }

    public final void trackImpStandard(int imp){

        try{
            TrackManager.getInstance().track(new TrackEventData(adContext, "imp_standard")
                    .addAttribute("imp_standard", imp));
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] trackImpStandard Failed: " + e);
        }

    }

    public final void trackClose(String closeType) {

        try{
            // The executor is flushed before the close event is tracked.
            if (executor != null) {
                executor.flush();
            }

            // The close event carries whether a reward was granted, the watch time and the
            // completion rate at the moment of closing.
            TrackEventData data = new TrackEventData(adContext, "close")
                    .addData("close_type", closeType)
                    .addData("is_rewarded", rewardGranted)
                    .addAttribute("watch_duration", watchDuration)
                    .addAttribute("completion_rate", completionRate);
            TrackManager.getInstance().track(data);
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] trackCloseMetrics Failed: " + e);
        }

    }

    /** The user closes the ad (closeType says how): the close is reported and the ad's page ends. */
    public final void closeAd(String closeType) {
        trackClose(closeType);
        closeAndFinish();
    }

    public final void initDisclaimer(View adView, FullscreenVideoContainer fullscreenVideoContainer){

        try{
            AdResponse response = adResponse;

            // A disclaimer is shown only for interstitial video and reward ads that include one.
            if(response != null &&  (response.isInterstitialVideoType() || response.isRewardAdType())){
                Disclaimer disclaimer = response.getDisclaimer();
                if(disclaimer != null){
                    View disclaimerButton = fullscreenVideoContainer.disclaimerButton;
                    DisclaimerView disclaimerView = fullscreenVideoContainer.disclaimerView;

                    if (disclaimerView != null) {
                        // Orientation value 2 gets a white background; every other value gets a
                        // fixed gray.
                        int bgColor = response.getOrt() == 2 ? Color.WHITE : Color.parseColor("#8C8C8C");
                        String title = response.getDisclaimer().text;
                        disclaimerView.show(adView, response.getDisclaimer().advertiserInfo, title, bgColor);
                    }

                    if (disclaimerButton != null) {
                        disclaimerButton.setVisibility(View.VISIBLE);
                        // Each click on the disclaimer button toggles the popup.
                        disclaimerButton.setOnClickListener(this::toggleDisclaimerPopup);
                    }
                }

            }

        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> " + "initDisclaimer Failed: " + e);
        }


    }

    public final void toggleDisclaimerPopup(View anchor) {
        Context context = anchor.getContext();
        Disclaimer disclaimer = adResponse.getDisclaimer();
        try {
            PopupWindow popup = disclaimerPopup;
            // A showing popup is dismissed; otherwise a new popup is created each time, replacing
            // the field, and shown above the button that was clicked.
            if (popup != null && popup.isShowing()) {
                disclaimerPopup.dismiss();
            } else {
                disclaimerPopup = new DisclaimerPopup(context, disclaimer);
                disclaimerPopup.showAbove(anchor);
            }
        } catch (Exception ignored) {
        }
    }

}
