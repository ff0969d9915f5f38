/*
 * Runs the "template_banner" scene inside an AdActivity that is already launched, building the
 * banner view and handing control to a presenter. execute takes the activity, broadcast id and ad
 * response that earlier steps stored in the AdContext, wraps the activity in a fullscreen banner
 * container, registers a lifecycle receiver for that id, and starts the presenter's load.
 * Lifecycle, back-press and configuration callbacks go to the presenter or its container until
 * onDestroyed destroys and drops the presenter. Failures are reported with a code picked from the
 * exception message and then close the activity.
 */
package com.vallania.sdk.flow.components;

import android.content.res.Configuration;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.util.ComponentFailureReporter;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.banner.BannerContainer;
import com.vallania.sdk.flow.components.banner.BannerPresenter;
import com.vallania.sdk.flow.components.banner.FullscreenBannerContainer;
import com.vallania.sdk.flow.components.helper.ActivityFinishHelper;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.track.TrackHelper;

import org.json.JSONObject;

@SceneComponent("template_banner")
public class TemplateBannerComponent extends BaseViewComponent implements AdActivityLifecycleReceiver.Listener {

    /**
     * Activity taken from the context in execute; the failure path uses it again to finish it.
     */
    public AdActivity adActivity;
    /**
     * Set only when execute gets far enough to create it, so every callback checks it for null.
     */
    public BannerPresenter presenter;

    @Override
    public final void execute(AdContext context, EventExecutor executor, JSONObject params) {
        try {
            // With no context the ad activity is closed and the step ends without any report.
            if (context == null) {
                TrackHelper.trackComponentContextNull("TemplateBannerComponent");
                ActivityFinishHelper.finishAdActivity();
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] component context is null, return!");
                return;
            }

            VallaniaLog.logDuration(57);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TemplateBannerComponent] start (Refactored with MVP)");
            this.sceneParams = params;

            // 1. Resolve Activity
            adActivity = context.get("activity");
            long broadcastId = context.get("broadcast_id");

            if (adActivity == null) {
                throw new Exception("AdActivity not found or already destroyed");
            }
            // Hands the activity a reference to this component.
            adActivity.component = this;

            // 2. Create UI Container (View Layer)
            AdResponse adResponse = context.get("show_ad");
            if (adResponse == null) {
                throw new Exception("adResponse is null");
            }

            // The container's receiver sends this activity's lifecycle events back to this object,
            // which forwards them to the presenter.
            BannerContainer container = createAdContainer(adActivity, broadcastId);

            // 3. Initialize Presenter (Presenter Layer)
            presenter = new BannerPresenter(container, context, adResponse, executor, params);

            // 4. Start loading/showing
            VallaniaLog.logDuration(58);
            // Loading starts only after the presenter holds the container, context, executor and
            // params.
            presenter.loadAd();

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TemplateBannerComponent] Initialized successfully with MVP architecture");
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to load template banner", e);
            try {
                String msg = e.getMessage() != null ? e.getMessage() : String.valueOf(e);
                int reportCode = 30102;
                // Known messages map to their specific codes; any other message keeps 30102.
                // An exception without a message is reported under 30102 by its description,
                // and the activity is finished as well.
                switch (msg) {
                    case "adResponse is null":
                        reportCode = 30106;
                        break;
                    case "AdActivity not found or already destroyed":
                        reportCode = 30105;
                        break;
                }
                ComponentFailureReporter.report(context, reportCode, msg);

                // Prefers finishing the resolved activity; if there is none or it is already
                // closing, the helper closes the ad activity instead.
                if (adActivity != null && !adActivity.isFinishing()) {
                    adActivity.finish();
                } else {
                    ActivityFinishHelper.finishAdActivity();
                }
            } catch (Exception ex) {
                // Only a failure in reporting or finishing gets here, and its own message is
                // tracked.
                TrackHelper.trackExecuteException(context, ex.getMessage());
            }
        }
    }

    /**
     * Builds a fullscreen container over the activity for this broadcast id and registers the
     * receiver on the application context, so that activity's lifecycle events reach this
     * component.
     */
    private BannerContainer createAdContainer(AdActivity activity, long broadcastId) {
        FullscreenBannerContainer container = new FullscreenBannerContainer(activity, broadcastId);
        // Register lifecycle receiver once per container
        if (container.lifecycleReceiver == null && activity != null) {
            AdActivityLifecycleReceiver receiver = new AdActivityLifecycleReceiver(broadcastId, this);
            container.lifecycleReceiver = receiver;
            receiver.register(receiver, activity.getApplicationContext());
        }
        return container;
    }

    @Override
    public final void onStarted() {}

    @Override
    public final void onResumed() {
        // Resume and pause go straight to the container held by the presenter.
        if (presenter != null) {
            BannerContainer bannerContainer = presenter.container;
            if (bannerContainer != null) {
                bannerContainer.resume();
            }
        }
    }

    @Override
    public final void onPaused() {
        if (presenter != null) {
            BannerContainer bannerContainer = presenter.container;
            if (bannerContainer != null) {
                bannerContainer.pause();
            }
        }
    }

    @Override
    public final void onStopped() {}

    @Override
    public final void onCreated() {}

    @Override
    public final void onDestroyed() {
        try {
            if (presenter != null) {
                // Once it is null, resume, pause and configuration callbacks skip the presenter,
                // and back presses are consumed.
                presenter.destroy();
                presenter = null;
            }
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TemplateBannerComponent] Component destroyed");
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TemplateBannerComponent] onDestroyed Failed: " + e);
        }
    }

    @Override
    public final boolean isBlocking() {
        if (presenter != null) {
            // The presenter decides whether the back press is consumed.
            return presenter.handleBackPressed();
        }
        // Without a presenter the back press is consumed
        return true;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes are passed on only while a presenter exists.
        if (presenter != null) {
            presenter.onConfigurationChanged(newConfig);
        }
    }
}
