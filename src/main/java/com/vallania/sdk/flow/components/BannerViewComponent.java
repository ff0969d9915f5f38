/*
 * Runs the banner display step of a scene. It takes the host view that an earlier step put in the
 * shared AdContext under "banner_content_view" and the AdResponse stored under "show_ad". It
 * builds a BannerViewContainer, attaches the container's root view to that host, and starts a
 * BannerPresenter loading the ad. The fields keep the container, presenter, response and scene
 * params so that destroy can later tear down the presenter, detach the view and release the
 * context. Any failure in execute is logged and reported through ComponentFailureReporter, and the
 * callback is not completed.
 */
package com.vallania.sdk.flow.components;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.util.ComponentFailureReporter;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.banner.BannerPresenter;
import com.vallania.sdk.flow.components.banner.BannerViewContainer;
import com.vallania.sdk.flow.components.banner.VisibilityTrackingView;
import com.vallania.sdk.flow.components.helper.BannerTrackerHelper;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.TrackHelper;
import com.vallania.sdk.utils.AdUtils;

import org.json.JSONObject;

/**
 * 展示 Banner 组件
 */
@SceneComponent("banner_view")
public class BannerViewComponent extends BannerBaseComponent {
    /**
     * Created in execute and detached from its parent in destroy; stays null if execute stops
     * before the container is built.
     */
    public BannerViewContainer bannerContainer;
    public BannerPresenter presenter;
    public AdResponse adResponse;
    public JSONObject bannerParams;

    @Override
    public final void execute(AdContext context, EventExecutor callback, JSONObject sceneParams) {
        try {
            VallaniaLog.AdLogEvent event = VallaniaLog.AdLogEvent.CUSTOM;
            VallaniaLog.log(event, "    >> [BannerViewComponent] Creating banner view for load phase");

            // With no context there is nothing to report a failure to, so the case is only tracked
            // and logged, and the callback is never completed.
            if (context == null) {
                TrackHelper.trackComponentContextNull("BannerViewComponent");
                VallaniaLog.log(event, "    >> [BannerViewComponent] context is null, return!");
                return;
            }
            // Stores the context in the inherited field before the remaining checks run, so
            // destroy can still release it if a later step throws.
            this.context = context;

            if (AppContextHolder.getInstance().getContext() == null) {
                throw new Exception("App context is null");
            }

            Object bannerContentViewObj = context.get("banner_content_view");

            if (!(bannerContentViewObj instanceof VisibilityTrackingView)) {
                throw new Exception("Banner Content View is not VisibilityTrackingView");
            }

            // The host view is taken out of the context once its type is confirmed, so another run
            // against the same context fails the type check above.
            context.remove("banner_content_view");

            VisibilityTrackingView bannerContentView = (VisibilityTrackingView) bannerContentViewObj;
            bannerContentView.setDravivanTag(this);

            adResponse = (AdResponse) context.get("show_ad");

            if (adResponse == null) {
                throw new Exception("AdResponse not found in context");
            }

            this.bannerParams = sceneParams;

            bannerContainer = new BannerViewContainer();

            BannerTrackerHelper.trackContainerCreate(adResponse, this.context);

            // The presenter is created before the root view is attached and before loadAd runs, so
            // it already holds the container, context, response, callback and params when loading
            // starts.
            presenter = new BannerPresenter(bannerContainer, this.context, adResponse, callback, this.bannerParams);

            bannerContentView.addView(bannerContainer.rootView);

            if (presenter != null) {
                presenter.loadAd();
            }

            VallaniaLog.log(event, "    >> [BannerViewComponent] Banner view created successfully");

            // Reached only when every step above succeeded; on any exception the callback is
            // skipped and failure code 30102 goes to ComponentFailureReporter instead, if the
            // context is not null.
            callback.onComplete();
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to execute BannerViewComponent", e);
            if (context != null) {
                ComponentFailureReporter.report(context, ComponentError.createCustomInternalMsg(30102, "BannerViewComponent failed: " + e.getMessage()));
            }
        }
    }

    @Override
    public final void destroy(String failReason) {
        // Each teardown step checks for null, so destroy can run even when execute stopped early
        // and left the presenter, container or context unset.
        try {
            if (presenter != null) {
                presenter.destroy();
            }
            if (bannerContainer != null) {
                bannerContainer.removeRootView();
            }
            if (context != null) {
                AdUtils.release(context);
            }
            // trackDestroy runs even when context is null and receives the failReason unchanged.
            BannerTrackerHelper.trackDestroy(context, failReason);

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerViewComponent] trackBannerContainerCreateSuccess Failed: ", e));
        }
    }
}
