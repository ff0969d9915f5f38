/*
 * Drives a web end card built from the companion of an ad's video response. loadEndCard checks the
 * response, attaches the ad view to an EndCardContainer, schedules the close button and reports
 * the impression. Taps arrive through onClick and onLinkOpened, which share clickPending and a
 * main-thread Handler so that one tap is not reported twice: it counts either as an end-card click
 * or, after a timeout, as a video click. handleClick, handleClose and the failure callbacks send
 * ActionMessages to the EventExecutor and tracking events, and they take durations from the
 * showTimeMillis that notifyAdShown sets. destroyPresenter cancels the delayed tasks and removes
 * the container's views.
 */
package com.vallania.sdk.flow.components.endcard;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.RenderProcessGoneDetail;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.endcard.EndCardWebViewComponent;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.model.api.ApiResult;
import com.vallania.sdk.base.common.model.api.TrackResult;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.view.AdView;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.bean.Companion;
import com.vallania.sdk.base.network.bean.VideoResponse;
import com.vallania.sdk.flow.api.TrackingApiProvider;
import com.vallania.sdk.flow.components.BaseFullscreenContainer;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ActionMessage;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackHelper;
import com.vallania.sdk.track.TrackManager;

import org.json.JSONObject;

public final class EndCardPresenter extends EndCardWebViewComponent {
    /**
     * Action names for handleClick: the video source is used when the delayed fallback fires, and
     * the end-card source is used for click-through URLs and for links opened in the WebView.
     */
    private static final String VALUE_CLICK_SOURCE_VIDEO = "video_click";
    private static final String VALUE_CLICK_SOURCE_ENDCARD = "endcard_click";

    /**
     * Sent as the "config" param of every ActionMessage; handleClose dispatches its close and
     * destroy actions only when both this and executor are non-null.
     */
    public final JSONObject config;
    public final EventExecutor executor;
    public final EndCardContainer container;
    public final AdResponse adResponse2;
    public final AdContext context;
    /**
     * Bound to the main looper so the close-button countdown and the delayed video click run on
     * the UI thread; destroyPresenter clears both.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Copied from the companion in loadEndCard and 0 until then; endCardMraid selects the
     * web_load_type label, and endCardType is written to the context only when it is above 0.
     */
    public int endCardMraid = 0;
    public int endCardType = 0;

    /**
     * elapsedRealtime at the last notifyAdShown call; close and click events subtract it to report
     * how long the end card was visible.
     */
    public long showTimeMillis;
    /**
     * 1 by default and 2 when the container is an EndCardNativeContainer2; type 2 adds an
     * endcard2_close action on close and is stored as endcard_type.
     */
    public int presenterType;

    /**
     * Set by videoClickRunnable once the fallback has reported a video click, so a later
     * onLinkOpened does not report the same tap again; onClick resets it before it schedules each
     * new fallback.
     */
    public boolean clickPending = false;
    /**
     * Wall-clock time of the last tap that onClick accepted, used for its 1000 ms debounce.
     */
    public long lastClickTimeMillis = 0;

    /**
     * Fallback that onClick posts when there is no click-through URL; onLinkOpened removes it if
     * the WebView opens a link first.
     */
    public final Runnable videoClickRunnable = () -> {
        clickPending = true;
        handleClick(VALUE_CLICK_SOURCE_VIDEO, null);
    };

    /**
     * Becomes true only when the countdown task shows the close button; until then onBackPressed
     * does not close the end card.
     */
    public boolean closeButtonShown = false;

    public EndCardPresenter(EndCardContainer container,
                            AdContext context,
                            AdResponse adResponse,
                            EventExecutor executor,
                            JSONObject config) {
        // The static getCompanion is used because instance state is not available before super
        // returns; a null response or video response passes null.
        super(getCompanion(adResponse), adResponse, context);
        this.presenterType = 1;

        try {
            this.container = container;
            this.context = context;
            this.adResponse2 = adResponse;
            this.executor = executor;
            this.config = config;
            adLoaded = true;

            try {
                // The two native containers are unrelated final classes; only the second one gives
                // type 2.
                if(container instanceof EndCardNativeContainer2) {
                    presenterType = 2;
                }else if(container instanceof EndCardNativeContainer) {
                    presenterType = 1;
                }else{
                    presenterType = 1;
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] set EndCardPresenter construct Failed: ",e));
                throw e;
            }
            // Without a container no click handler is registered; a failure while registering is
            // only logged, so construction still succeeds.
            if (container != null) {
                try {
                    container.setEndCardListener(new EndCardClickHandler(this));
                } catch (Exception e) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] setupClickListeners Failed: ",e));
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Throws before anything is attached if the container, response, ad view or companion is
     * missing.
     */
    public final void loadEndCard(AdView baseAdView) throws Exception {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardPresenter] start loading WebView EndCard");
        try {
            if (container == null) throw new Exception("container is null");
            if (adResponse2 == null) throw new Exception("adResponse is null");

            if (baseAdView == null) {
                throw new Exception("baseAdView is null");
            }

            Companion companion = getCompanion(adResponse2);
            if (companion == null) {
                throw new Exception("companion is null");
            }

            // Read before attachAdView so that notifyAdShown and later tracking see the
            // companion's values.
            endCardMraid = companion.getEndCardMraid();
            endCardType = companion.getEndCardType();
            container.attachAdView(baseAdView, this);

            // countdown is in seconds, so 5 gives a 5000 ms delay; the task assumes the container
            // is a BaseFullscreenContainer and sets closeButtonShown so that the back key starts
            // closing.
            long delayMs = adResponse2.getCountdown() * 1000L;
            mainHandler.postDelayed(() -> {
                if (container != null) {
                    closeButtonShown = true;
                    ((BaseFullscreenContainer) container).showCloseButton();
                    TrackManager.getInstance().track(new TrackEventData(context, "close_button_show"));
                }
            }, delayMs);
            // notifyAdShown runs last, after the view is attached and resumed, so showTimeMillis
            // marks the moment the end card became visible.
            baseAdView.resume();
            try {
                notifyAdShown();
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter]  callbackAdShow Failed: ", e));
                throw e;
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Follows response, then video response, then companion, and returns null if any step is
     * missing.
     */
    public static Companion getCompanion(AdResponse adResponse) {
        if (adResponse == null) return null;
        VideoResponse vr = adResponse.getVideoResponse();
        if (vr == null) return null;
        return vr.getCompanion();
    }

    @Override
    public final void onLinkOpened(String url) {
        try {
            // Cancels any pending video-click fallback first, so a link opened within the timeout
            // is reported as an end-card click instead.
            mainHandler.removeCallbacks(videoClickRunnable);
            // The fallback has already reported this tap as a video click.
            if (clickPending) return;
            Companion companion = getCompanion(adResponse2);
            // With a click-through URL, onClick has already reported the click, so the link is not
            // counted again.
            if (companion != null && !TextUtils.isEmpty(companion.getClickThroughUrl())) return;
            handleClick(VALUE_CLICK_SOURCE_ENDCARD, url);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] callbackAdClick Failed: ",e));
        }
    }

    @Override
    public final void onClick() {
        try {
            String url = null;
            long now = System.currentTimeMillis();
            // Debounce on wall-clock time: a tap at 5000 ms after one accepted at 4400 ms (600 ms
            // apart) is dropped, and only accepted taps update the stored time.
            if (now - lastClickTimeMillis < 1000) return;
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardPresenter] onAdsStartClicked");
            lastClickTimeMillis = now;

            Companion companion = getCompanion(adResponse2);
            if (companion == null) return;
            url = companion.getClickThroughUrl();
            if (!TextUtils.isEmpty(url)) {
                handleClick(VALUE_CLICK_SOURCE_ENDCARD, url);
                return;
            }

            // No click-through URL: report a video click after a delay unless the WebView opens a link first
            clickPending = false;
            // The timeout is read from the shared settings on every tap, so a changed setting
            // applies from the next click.
            mainHandler.postDelayed(videoClickRunnable, SettingsHolder.instance.settings.endCardClickTimeout);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] onAdsStartClicked Failed: ",e));
        }
    }

    /**
     * Impression tracking and web_ad_show are sent on every call, but the onEndCardShow dispatch
     * and the endcard_type entries happen once per AdContext, guarded by its isEndcardShown flag.
     */
    public final void notifyAdShown() {
        try {
            boolean isShown = false;
            if (context != null) {
                Boolean shown = (Boolean) context.get("isEndcardShown");
                isShown = shown != null && shown;
            }
            if (context != null && !isShown) {
                try {
                    context.put("endcard_type", presenterType);
                    if (endCardType > 0)
                        context.put("endcard_webview_type",endCardType);
                    context.dispatcher.dispatch("onEndCardShow", null);

                    // The flag is set only after the dispatch succeeds, so if dispatching throws,
                    // the next call tries again.
                    context.put("isEndcardShown", true);
                } catch (Exception e) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"    >> [EndCardPresenter] Failed send show endcard: " + e);
                }
            }
            TrackingApiProvider.invokeTracking(context,"trackEndCardImpression");
            showTimeMillis = SystemClock.elapsedRealtime();
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardPresenter] callbackAdShow");

            // web_ad_show is sent only when the container already holds an ad view, which means
            // after attachAdView.
            if (container.getAdView() != null) {
                String mraidString = AdResponse.getMraidType(endCardMraid);
                TrackManager.getInstance().track(new TrackEventData(context, "web_ad_show")
                        .addData("web_load_type", mraidString));
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] callbackAdShow Failed: ",e));
        }
    }

    /**
     * Clears every pending task on mainHandler, including the close-button countdown and the
     * video-click fallback, before the container destroys its ad view, so neither task can run
     * against removed views.
     */
    public final void destroyPresenter() {
        try {
            mainHandler.removeCallbacksAndMessages(null);
            if (container != null) {
                container.removeRootView();
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] destroy Failed: ",e));
        }
    }

    /**
     * Returns true, after closing, only once the close button has been shown; before the countdown
     * ends the back press is left to the caller.
     */
    public final boolean onBackPressed() {
        boolean b = false;
        try {
            if (closeButtonShown) {
                handleClose();
                b = true;
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] handleBackPress Failed: ",e));
            b = false;
        }
        return b;
    }

    /**
     * Shared exit path for the close button, the back key, render-process loss and load failures.
     * Close metrics are recorded first, and the executor is shut down only after both actions have
     * been dispatched.
     */
    public final void handleClose() {

        try {
            trackCloseMetrics();

            if (presenterType == 2 && executor != null && config != null) {
                ActionMessage action = new ActionMessage();
                action.action = "endcard2_close";
                action.params.put("config", config);
                executor.dispatch(action);
            }
            // The WebView destroy action is sent only while the container holds an ad view.
            if (container.getAdView() != null && executor != null && config != null) {
                ActionMessage destroyWebView = new ActionMessage();
                destroyWebView.action = "destroy_web_view";
                destroyWebView.params.put("config", config);
                executor.dispatch(destroyWebView);
            }
            if (executor != null) executor.shutdown();
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] handleCloseClick Failed: ",e));
        }
    }

    public final void trackClickStart() {
        try {
            TrackManager.getInstance().track(new TrackEventData(context, "click_start")
                    .addData("click_start_time", System.currentTimeMillis()));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] trackClickStart Failed: ",e));
        }
    }

    /**
     * Sends endcard_close first (only when an ad view is attached), then the generic close event.
     * For example, shown at 10000 ms and closed at 17500 ms elapsed gives a duration of 7500;
     * is_rewarded is false when reward_available is missing.
     */
    public final void trackCloseMetrics() {
        try {
            Boolean rewardAvailable = null;
            if (context != null)
                rewardAvailable = (Boolean) context.get("reward_available");
            TrackEventData itemData = new TrackEventData(context, "close")
                    .addData("close_type", "button_click")
                    .addData("is_rewarded", rewardAvailable != null && rewardAvailable);
            if (container.getAdView() != null) {
                String mraidString = AdResponse.getMraidType(endCardMraid);
                long duration = SystemClock.elapsedRealtime() - showTimeMillis;
                TrackManager.getInstance().track(new TrackEventData(context, "endcard_close")
                        .addData("web_load_type", mraidString)
                        .addAttribute("endcard_webview_type", endCardType)
                        .addData("close_type", "button_click")
                        .addData("duration", duration));
            }
            TrackManager.getInstance().track(itemData);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] trackCloseMetrics failed: ",e));
        }
    }

    @Override
    public final void onRenderProcessGone(RenderProcessGoneDetail detail, boolean didCrash) {
        try {
            super.onRenderProcessGone(detail,didCrash);
            // Reported as a show failure with code 40001, then closed through handleClose like a
            // user close.
            TrackHelper.trackEndcardShowFailed(getCompanion(adResponse2),new ComponentError(40001, "show failed render process gone error"), context);

            handleClose();
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardPresenter] handleShowFailed");
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] onRenderProcessGone Failed: ",e));
        }
    }

    @Override
    public final void onFailedWithState(ComponentError baseError, boolean loadModel) {
        try {
            // Base handling runs first; then the failure is tracked against the companion and the
            // end card is closed.
            super.onFailedWithState(baseError, loadModel);
            TrackHelper.trackEndcardShowFailed(getCompanion(adResponse2), baseError, context);

            handleClose();
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardPresenter] handleShowFailed");
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] callbackAdShowFailed Failed: ",e));
        }
    }

    /**
     * Dispatches an action named after the click source, then sends click_start, the adClick
     * context event and an endcard_click event; each step has its own try, so a failure in one
     * does not stop the rest.
     */
    public final void handleClick(String clickSource, String clickthroughUrl) {
        if (executor != null) {
            try {
                ActionMessage action = new ActionMessage();
                action.action = clickSource;
                action.params.put("config", config);
                // The executor's feedback for this action goes to trackClickUrl, which turns the
                // result into click or track_click events.
                action.actionFeedBack = this::trackClickUrl;

                // clickUrl is added only for a non-empty URL, so the video-click fallback sends
                // config alone.
                if (!TextUtils.isEmpty(clickthroughUrl))
                    action.params.put("clickUrl", clickthroughUrl);
                executor.dispatch(action);
            } catch (Exception ignored) {
            }
        }

        trackClickStart();
        if (context != null) {
            try {
                context.dispatcher.dispatch("adClick", null);
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] Failed send ad click: ",e));
            }
        }
        try {
            long clickTimeMillis = 0L;
            // The event is named endcard_click for both sources; the web fields and duration (for
            // example 17500 − 10000 = 7500 ms) are added only when an ad view is attached.
            TrackEventData itemData = new TrackEventData(context, "endcard_click");
            if (container.getAdView() != null) {
                String mraidString = AdResponse.getMraidType(endCardMraid);
                clickTimeMillis = SystemClock.elapsedRealtime();
                itemData.addData("web_load_type", mraidString)
                        .addAttribute("endcard_webview_type", endCardType)
                        .addData("duration", (clickTimeMillis - showTimeMillis));
            }
            TrackManager.getInstance().track(itemData);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] handleClick Failed: ",e));
        }
    }

    /**
     * Only ApiResult and TrackResult are recognised; a null result or any other type sends
     * nothing.
     */
    public final void trackClickUrl(String params, Object apiResult) {
        if (apiResult != null) {
            try {
                if (apiResult instanceof ApiResult) {
                    ApiResult result = (ApiResult) apiResult;
                    TrackManager.getInstance().track(new TrackEventData(context, "click")
                            .addData("click_url", result.clickUrl));
                } else if (apiResult instanceof TrackResult) {
                    TrackResult result = (TrackResult) apiResult;
                    boolean status = result.success;
                    String trackUrl = result.trackUrl;
                    TrackManager.getInstance().track(new TrackEventData(context, "track_click")
                            .addData("tracking_status", status)
                            .addData("track_url", trackUrl));
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardPresenter] trackingClickFinal Failed: ",e));
            }
        }
    }


}
