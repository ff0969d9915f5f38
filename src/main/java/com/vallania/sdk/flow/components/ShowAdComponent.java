/*
 * Runs the "show_scene" step of an ad flow: it reads the ad response stored under "show_ad" in the
 * shared AdContext and picks a display path by ad type. Banner types are routed in place through
 * the context's navigator, while other types launch AdActivity from the application context,
 * tagged with a fresh broadcast id. A lifecycle receiver bound to that id calls back into this
 * object, and onCreated picks the registered activity, publishes it and the OM provider into the
 * context, and navigates to the matching template scene. Later callbacks record stay times and, on
 * destroy, dispatch onAdClose and clear the entries this scene added to the context.
 */
package com.vallania.sdk.flow.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;

import com.safedk.android.utils.Logger;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.util.ComponentFailureReporter;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.AdEventDispatcher;
import com.vallania.sdk.flow.api.OMSDKApiProvider;
import com.vallania.sdk.flow.components.helper.ActivityFinishHelper;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackHelper;
import com.vallania.sdk.track.TrackManager;
import com.vallania.sdk.utils.AdUtils;

import org.json.JSONObject;

@SceneComponent("show_scene")
public class ShowAdComponent extends BaseComponent implements AdActivityLifecycleReceiver.Listener{

    /**
     * Context captured by execute; the lifecycle callbacks read and clear entries in it later, so
     * it stays null if execute never ran.
     */
    public AdContext componentContext;
    public Activity activity;
    public AdResponse adResponse;
    public String adType;
    public OMSDKApiProvider omSdkApiProvider;
    /**
     * Executor from execute, used only to report a success when an ad type has no template to
     * route to.
     */
    public EventExecutor componentCallback;
    /**
     * Id made in launchFullscreen that ties the launch to its activity in
     * AdActivityRegistry.activities and to the lifecycle receiver; it is 0 until a fullscreen
     * launch begins.
     */
    public long broadcastId;
    public AdActivityLifecycleReceiver lifecycleReceiver;
    /**
     * Elapsed-realtime stamps set by onResumed and onStarted, used as the start points of the stay
     * and web durations.
     */
    public long stayStartTime;
    public long webStartTime;

    @Override
    public final void execute(AdContext context, EventExecutor executor, JSONObject params) {
        try {
            this.componentContext = context;
            this.sceneParams = params;
            this.componentCallback = executor;

            VallaniaLog.logDuration(52);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] start");

            // A null context is only tracked and logged; no executor callback is made, so the flow
            // gets no result from this step.
            if (componentContext == null) {
                TrackHelper.trackComponentContextNull("ShowAdComponent");
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] componentContext is null, return!");
                return;
            }

            this.adResponse = context.get("show_ad");
            if (adResponse == null) {
                // A missing response or an empty ad type is reported through the failure reporter
                // and ends the step without throwing.
                ComponentFailureReporter.report(context, 30106, "adResponse is null");
                return;
            }

            adType = adResponse.getAdType();
            if (TextUtils.isEmpty(adType)) {
                ComponentFailureReporter.report(context, 40005, "adType is invalid");
                return;
            }

            // Banner types are shown without an activity; every other non-empty type, unknown ones
            // included, launches AdActivity and is routed later in onCreated.
            if ("banner-video".equals(adType) || "banner".equals(adType)) {
                showBanner();
            } else {
                VallaniaLog.logDuration(53);
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] Fullscreen ad, starting Activity");
                launchFullscreen();
            }

        } catch (Exception e) {
            // Any failure, a rethrown launch error included, is reported as 30109 and the ad
            // activity is closed; the executor then gets a failed result with 30102, so one
            // failure produces two codes.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to show ad", e);
            try {
                ComponentError componentError = ComponentError.createCustomInternalMsg(30109, "showAdComponent execute failed to show ad errorInfo:" + e.getMessage());
                ComponentFailureReporter.report(componentContext, componentError);

                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                } else {
                    ActivityFinishHelper.finishAdActivity();
                }
            } catch (Exception ex) {
                // If reporting or finishing throws, only the original exception's message is
                // tracked, and the 30102 result below is still sent.
                TrackHelper.trackExecuteException(componentContext, e.getMessage());
            }

            ComponentError componentError = ComponentError.createCustomInternalMsg(30102, "showAdComponent execute failed to show ad errorInfo:" + e.getMessage());
            reportResult(executor, false, componentError, componentContext);
        }
    }

    public final void showBanner() {
        try {
            // The OM provider is created once per component and stored as "om_sdk" in the context,
            // where onDestroyed later removes it.
            AdResponse mediationAdResponse = this.adResponse;

            if(omSdkApiProvider == null) {
                omSdkApiProvider = new OMSDKApiProvider();
            }
            if (componentContext != null) {
                componentContext.put("om_sdk", omSdkApiProvider);
            }

            if (mediationAdResponse != null) {
                // Init runs on every call, even when the provider already existed.
                omSdkApiProvider.execute("init", mediationAdResponse, null, null, false, null);
            }

            switch (adType) {
                case "banner-video":
                    componentContext.navigate("banner_video");
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] router --> banner_video");
                    break;
                case "banner":
                    componentContext.navigate("banner_view");
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] router --> banner_view");
                    break;
                default:
                    reportResult(componentCallback, true, null, componentContext);
                    break;
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to handle banner show", e);
            // Rethrown so that execute's handler reports the failure and closes the activity.
            throw e;
        }
    }

    public final void launchFullscreen() throws Exception {
        try {
            Context appContext = AppContextHolder.getInstance().getContext();

            // Without an application context the failure is reported, and no id is taken and no
            // receiver is registered.
            if (appContext == null) {
                ComponentFailureReporter.report(componentContext, 40006, "app context is null");
                return;
            }

            // Each launch takes a new id from the shared counter; onCreated later looks up the
            // activity in AdActivityRegistry.activities under this same id.
            broadcastId = AdActivityRegistry.idCounter.incrementAndGet();

            try {
                Intent intent = new Intent(appContext, AdActivity.class);
                // The activity is started from the application context rather than an Activity, so
                // Android needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("broadcastIdentifier", broadcastId);

                try {
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(appContext, intent);
                } catch (Exception e) {
                    // A start failure is tracked as "launch_activity_failed" before being
                    // rethrown; a tracking error is only logged, so the launch error is not lost.
                    try {
                        TrackManager.getInstance().track(new TrackEventData(adResponse, componentContext, "launch_activity_failed"));
                    } catch (Exception trackError) {
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TrackHelper]  trackDntStatus Failed: " + trackError);
                    }
                    throw new Exception("app launch failed : " + e);
                }

                VallaniaLog.logDuration(54);
            } catch (Exception e) {
                // The message is wrapped again here, so a start failure reaches execute with "app
                // launch failed" prefixed twice.
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] startActivity Failed: " + e);
                throw new Exception("app launch failed : " + e);
            }

            // Reached only after startActivity returned; the template_banner scene reads
            // "broadcast_id" from the context to register its own receiver.
            componentContext.put("broadcast_id", broadcastId);
            lifecycleReceiver = new AdActivityLifecycleReceiver(broadcastId, ShowAdComponent.this);
            lifecycleReceiver.register(lifecycleReceiver, appContext);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to handle fullscreen show", e);
            throw e;
        }
    }

    @Override
    public final void onCreated() {
        try {
            // A finishing activity is removed from the registry and treated as missing, so a
            // closing activity never gets a template.
            Activity act = (Activity) AdActivityRegistry.activities.get(broadcastId);
            if (act != null && act.isFinishing()) {
                AdActivityRegistry.activities.remove(broadcastId);
                act = null;
            }
            this.activity = act;
            // With no activity, the ad activity is closed through the helper and 30105 is
            // reported; no route is taken.
            if (activity == null) {
                ActivityFinishHelper.finishAdActivity();
                ComponentFailureReporter.report(componentContext, 30105, "AdActivity not found or already destroyed!");
                return;
            }
            if (componentContext != null) {
                // Published for the template scenes; template_banner, for one, reads "activity"
                // from the context.
                componentContext.put("activity", activity);
            }

            TrackManager.getInstance().track(new TrackEventData(componentContext, "render_success"));
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] success");
            AdResponse mediationAdResponse = this.adResponse;

            // The same OM provider setup as showBanner, done here once the activity exists.
            if(omSdkApiProvider == null) {
                omSdkApiProvider = new OMSDKApiProvider();
            }
            if (componentContext != null) {
                componentContext.put("om_sdk", omSdkApiProvider);
            }

            if (mediationAdResponse != null) {
                omSdkApiProvider.execute("init", mediationAdResponse, null, null, false, null);
            }

            // "interstitial-banner" goes to template_banner, "interstitial-video" and "reward" go
            // to template_play, banner types go to their banner scenes, and any other type reports
            // success to the executor at once.
            switch (adType) {
                case "interstitial-banner":
                    componentContext.navigate("template_banner");
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] router--》template_banner");
                    break;
                case "interstitial-video":
                case "reward":
                    componentContext.navigate("template_play");
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] router--》template_play");
                    break;
                case "banner-video":
                    componentContext.navigate("banner_video");
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] router--》template_play");
                    break;
                case "banner":
                    componentContext.navigate("banner_view");
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] router--》template_play");
                    break;
                default:
                    reportResult(componentCallback, true, null, componentContext);
                    break;
            }
        } catch (Exception e) {
            // Errors here report 30102 and close the activity, but unlike execute nothing is sent
            // to the executor.
            ComponentFailureReporter.report(componentContext, 30102, "AdActivity onCreated failed:"+e);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent]  onCreated Failed: " + e);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            } else {
                ActivityFinishHelper.finishAdActivity();
            }
        }
    }

    @Override
    public final void onStarted() {
        // Elapsed realtime does not follow wall-clock changes; this start point feeds
        // web_duration_stay.
        webStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onResumed() {
        // Reset on every resume, so each stop reports only the latest visible span.
        stayStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onPaused() {
    }

    @Override
    public final void onStopped() {
        // For example, a resume at 10,000 ms and a stop at 13,500 ms track a duration of 3,500 ms.
        TrackManager.getInstance().track(new TrackEventData(componentContext, "ad_duration_stay")
                .addData("duration", SystemClock.elapsedRealtime() - stayStartTime));
    }

    @Override
    public final void onDestroyed() {
        try {
            if (componentContext != null) {
                // onAdClose is dispatched before the receiver is unregistered and the context is
                // cleaned up.
                AdEventDispatcher eventDispatcher = componentContext.dispatcher;
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch("onAdClose", null);
                }
            }
            if (lifecycleReceiver != null) {
                lifecycleReceiver.unregister(lifecycleReceiver);
                lifecycleReceiver = null;
            }
            // Tracking and release still see the full context; the three keys are removed
            // afterwards so no stale activity or OM provider stays in it.
            trackViewDestroy(componentContext);
            AdUtils.release(componentContext);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdActivity] onDestroy");
            if (componentContext != null) {
                componentContext.remove("activity");
                componentContext.remove("om_sdk");
                componentContext.remove("view_control");
            }
        } catch (Exception e) {
            // Teardown errors are only logged.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent]  onDestroyed Failed: " + e);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

    }

    public final void trackViewDestroy(AdContext adContext) {
        // Only "interstitial-banner" gets the recycle and web-stay events, each tagged "mraid" or
        // "html" from the response.
        if (!TextUtils.isEmpty(this.adType) && this.adType.equals("interstitial-banner")) {
            TrackManager.getInstance().track(new TrackEventData(adContext, "web_recycle_done").addData("web_load_type", this.adResponse.isMraid() ? "mraid" : "html"));
            TrackManager.getInstance().track(new TrackEventData(adContext, "web_duration_stay").addData("web_load_type", this.adResponse.isMraid() ? "mraid" : "html").addData("duration", SystemClock.elapsedRealtime() - this.webStartTime));
        }
        // Sent for every ad type, stamped with wall-clock milliseconds rather than elapsed time.
        TrackManager.getInstance().track(new TrackEventData(adContext, "2000151").addData("native_view_destroy_time", System.currentTimeMillis()));
    }

    /**
     * Logs the call through Logger.d, then starts the activity; a null intent is skipped without
     * error.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public interface ShowListener {
    }

}
