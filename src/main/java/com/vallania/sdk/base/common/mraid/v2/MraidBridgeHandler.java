/*
 * Routes MRAID commands from an ad page's bridges. Commands are accepted only from the default
 * bridge or, after a two-part expand, the expanded bridge. When the placement or state forbids a
 * command, an error message goes back to the page; otherwise the view work is posted through
 * postTask, which wraps it in a SafeUiRunnable for TaskRunnerHolder.taskRunner. expand leads to
 * expandInternal, which shows either the ad's own web view or a secondary web view loading a url
 * inside a FullscreenCloseDialog kept on the controller. initBridge and updateLayoutForState push
 * placement, sizes, positions, exposure, orientation and state to the page as JavaScript calls.
 * Shared state lives in the two bridge fields and in the closedFlag, readyFlag and loadedFlag of
 * MraidStateController.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallania.sdk.base.common.StringTripleUtils;
import com.vallania.sdk.base.common.banner.BannerListener;
import com.vallania.sdk.base.common.campaign.CampaignStateMapper;
import com.vallania.sdk.base.common.executor.TaskRunnerHolder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.mraid.PlacementType;
import com.vallania.sdk.base.common.mraid.utils.Utils;
import com.vallania.sdk.base.common.mraid.v2.event.MraidErrorEvent;
import com.vallania.sdk.base.common.util.DeviceSize;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.Locale;

/**
 * Handle  raw mraid calls from js or native.
 * 处理来自js或者native的原始mraid调用。
 */
public final class MraidBridgeHandler implements MraidHandler {

    public final MraidAdView host;
    public final MraidAdConfig config;
    public final MraidStateController settings;
    /**
     * These are the only bridges whose commands pass isUnknownBridge. In this class, only
     * expandInternal assigns expandedBridge.
     */
    public MraidBridge defaultBridge, expandedBridge;

    public final @NonNull MraidWebViewHolder webViews;
    public final @NonNull MraidController controller;
    public final @NonNull OrientationController orientation;
    public final MraidCallbacks callbacks;
    public CloseRegion screen;

    /**
     * defaultBridge, expandedBridge and screen are left null here; every other dependency is
     * stored exactly as passed in.
     */
    public MraidBridgeHandler(@NonNull MraidAdView host, @NonNull MraidAdConfig config,
                       @NonNull MraidStateController settings,
                       @NonNull MraidWebViewHolder webViews, @NonNull MraidController controller,
                       @NonNull OrientationController orientation,
                       @NonNull MraidCallbacks callbacks){
        this.host = host;
        this.config = config;
        this.settings = settings;

        this.webViews = webViews;
        this.controller = controller;
        this.orientation = orientation;
        this.callbacks = callbacks;
    }

    public final void expand(@Nullable MraidBridge bridge, @Nullable String url) {
        if(isUnknownBridge(bridge)){ return; }

        // Each refusal below answers the page through sendErrorMessage with action "expand". The
        // checks, in order, are an interstitial placement, an existing secondary web view or
        // expanded bridge, and a missing activity.
        if(config.isInterstitial()){
            bridge.sendErrorMessage("Cannot expand interstitial", "expand");
            return;
        }

        if(webViews.secondaryWebView != null || expandedBridge != null){
            bridge.sendErrorMessage("Cannot expand two webviews", "expand");
            return;
        }

        Activity activity = host.getActivity();
        if(activity == null){
            bridge.sendErrorMessage("Cannot expand, Activity is null", "expand");
            return;
        }

        // A non-empty url selects the two-part expand. A null or "" url expands the ad's own web
        // view.
        boolean twoPartExpand = !TextUtils.isEmpty(url);
        // The checks compare the bridge state mapped by CampaignStateMapper.toIndex. Index 4
        // returns silently, without any error sent to the page.
        final int state = CampaignStateMapper.toIndex(bridge.getState());
        if(state == 4){
            return;
        }

        // While loading, only a one-part expand after a previous two-part expand may go on
        if(state == 0 && !(settings.closedFlag && !twoPartExpand)){
            // Loading refuses unless closedFlag is set and no url was given. For example,
            // closedFlag true with url null skips this error and the expand is posted.
            bridge.sendErrorMessage("Can not expand while state is loading.", "expand");
            return;
        }

        if(state == 2){
            bridge.sendErrorMessage("Can not expand while state is expanded.", "expand");
            return;
        }

        // The activity read here is handed to the posted task. expandInternal still calls
        // host.getActivity() again for the orientation step.
        postTask(()->expandInternal(bridge, twoPartExpand, url, activity));
    }

    /**
     * expand and close call this first, so a null or foreign bridge gets no reply at all.
     */
    public final boolean isUnknownBridge(@Nullable MraidBridge bridge){
        return bridge == null || (bridge != defaultBridge && bridge != expandedBridge);
    }

    public final void close(@Nullable MraidBridge bridge) {
		if(isUnknownBridge(bridge)) return;

		// Interstitials skip the state switch: the close listener chain is dismissed and the
		// orientation is restored, whatever state the bridge is in.
		if(config.isInterstitial()){
			if(callbacks.closeListener != null){
				callbacks.closeListener.dismissDelegate();
			}
			orientation.restoreOrientation();
			return;
		}

		// Mapped index 1 is ignored. Index 2 posts an MraidDeferredDismiss for the handler, and
		// index 3 posts an MraidDeferredClose for this bridge. Any other index is only logged.
		int state = CampaignStateMapper.toIndex(bridge.getState());
		switch (state){
		case 1:
			return;
		case 2:
			MraidDeferredDismiss task1 = new MraidDeferredDismiss(this);
			postTask(task1);
			return;
		case 3:
			MraidDeferredClose task = new MraidDeferredClose(this, bridge);
			postTask(task);
			return;
		default:
			VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidBridgeHandler  mraidClose bridge.getState() is unknown");
			break;
		}
    }

    public final void expandInternal(@NonNull final MraidBridge bridge, final boolean twoPartExpand,
                                 @Nullable String url, @Nullable Activity activity){
        // Set orientation
        orientation.setOrientationProperties(host.getActivity(), bridge);

        if(twoPartExpand){
            // firstTry is decided by the raw getState() being 4, not the mapped index. Only on a
            // first try is the layout pushed as state 2 and the ad's web view detached before
            // prepareForExpand.
            final boolean firstTry = bridge.getState() == 4;

            if(firstTry){
                updateLayoutForState(bridge, 2, true);
            }

            // The new bridge points back to this handler, and becoming expandedBridge lets its
            // commands pass isUnknownBridge.
            MraidBridge newBridge = new MraidBridge();
            expandedBridge = newBridge;
            newBridge.controller = this;

            // closedFlag true lets a later one-part expand pass the loading check in expand and
            // makes refreshLayouts update expandedBridge. readyFlag false holds initBridge for the
            // expanded bridge while config.orientation is above 0.
            settings.closedFlag = true;
            settings.readyFlag = false;

            if(firstTry){
                View adView = controller.webViews.webView;
                // When the ad's web view is null, the page gets an error and an MraidErrorEvent
                // with code 40003 is dispatched. prepareForExpand is still called afterwards.
                if(adView == null){
                    bridge.sendErrorMessage("Can not expand, webview is null.", "expand");
                    ComponentError error = new ComponentError(40003, "expandSelf current activity is null");
                    controller.adView.dispatchCommand(new MraidErrorEvent(error));
                }else{
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if(parent != null){
                        parent.removeView(adView);
                    }
                }
                controller.prepareForExpand();
            }

            // Two-part expand: the url is loaded in a separate web view shown in a fullscreen dialog
            FullscreenCloseDialog dialog = new FullscreenCloseDialog(controller, activity);
            MraidWebViewHolder holder = controller.webViews;
            // The secondary web view is created once, on demand, from the holder's context and
            // webViewHandler, and reused on later expands.
            if(holder.secondaryWebView == null){
                JsWebView webView = new JsWebView(holder.context, true);
                webView.setHandler(holder.webViewHandler);
                holder.secondaryWebView = webView;
            }
            JsWebView jsWebView = holder.secondaryWebView;
            if(jsWebView == null){
                throw new IllegalArgumentException("webView null");
            }
            newBridge.webView = jsWebView;

            MraidWebViewHolder holder1 = controller.webViews;
            // Without an activity, the bannerListener is told of error 40003 and no url is loaded.
            if(activity == null){
                ComponentError error = new ComponentError(40003, "Cannot load two-part expand - no activity found");
                BannerListener bannerListener = holder1.callbacks.bannerListener;
                if(bannerListener != null){
                    bannerListener.onFailed(error);
                }
            }else{
                if(holder1.secondaryWebView == null){
                    JsWebView webView = new JsWebView(holder1.context, true);
                    webView.setHandler(holder1.webViewHandler);
                    holder1.secondaryWebView = webView;
                }
                JsWebView webView = holder1.secondaryWebView;
                // The web view is bound to the new bridge and exposes it to page script under the
                // name "MASTMRAIDWebView" before the url starts loading.
                webView.bridge = newBridge;
                webView.addJavascriptInterface(newBridge, "MASTMRAIDWebView");
                webView.loadUrl(url);
            }

            // A View can have only one parent; adding it while attached elsewhere makes Android
            // throw IllegalStateException. So the web view is detached first, then added with -1
            // (MATCH_PARENT) width and height.
            if(jsWebView.getParent() != dialog.relativeLayout){
                if(jsWebView.getParent() != null){
                    ((ViewGroup) jsWebView.getParent()).removeView(jsWebView);
                }
                dialog.relativeLayout.addView(jsWebView, new ViewGroup.LayoutParams(-1, -1));
            }
            // The countdown view is raised so that it stays above the web view just added to the
            // same layout.
            dialog.countdownView.bringToFront();
            dialog.show();
            // setCloseCounter later reads this dialog to start its countdown.
            controller.closeDialog = dialog;
        }else{
            // The one-part expand moves the ad's own web view into the dialog. It shares the null
            // checks, the 40003 error and the detach-then-add steps with the two-part path.
            if(activity == null){
                ComponentError error = new ComponentError(40003, "mraidExpand current activity is null");
                controller.adView.dispatchCommand(new MraidErrorEvent(error));
            }else{
                View adView = controller.webViews.webView;
                if(adView == null){
                    bridge.sendErrorMessage("Can not expand, webview is null.", "expand");
                    ComponentError error = new ComponentError(40003, "expandSelf current activity is null");
                    controller.adView.dispatchCommand(new MraidErrorEvent(error));
                }else{
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if(parent != null){
                        parent.removeView(adView);
                    }
                    controller.prepareForExpand();
                    FullscreenCloseDialog dialog = new FullscreenCloseDialog(controller, activity);
                    View view = controller.webViews.webView;
                    if(view.getParent() != dialog.relativeLayout){
                        if(view.getParent() != null){
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        dialog.relativeLayout.addView(view, new ViewGroup.LayoutParams(-1, -1));
                    }
                    dialog.countdownView.bringToFront();
                    dialog.show();
                    controller.closeDialog = dialog;
                }
            }
        }
    }

    /**
     * Each early return below leaves the page without a ready event. The gates are, in order: the
     * orientation gate on loadedFlag or readyFlag, the impression, and a raw bridge state of 1.
     */
    public final void initBridge(@Nullable MraidBridge bridge){
        if (bridge == null) {
            return;
        }

        // validate if orientation is Valid and set
        if ( config.orientation > 0) {
            // The orientation gate applies only when config.orientation is above 0. Then the
            // default bridge waits for loadedFlag and the expanded bridge waits for readyFlag.
            if (bridge == defaultBridge && !settings.loadedFlag) {
                return;
            }
            if (bridge == expandedBridge && !settings.readyFlag) {
                return;
            }
        }

        if (!settings.isImpressed()) {
            return;
        }

        if(bridge.getState() != 1){
            return;
        }

        int placementType = config.placementType;

        if (!bridge.isClosed()) {
            // placementType 2 is sent to the page as 'interstitial', and every other value as
            // 'inline'.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 setPlacementType: ".concat(PlacementType.nameOf(placementType)));
            bridge.webView.evaluate(StringTripleUtils.concat("mraid.setPlacementType('",
                    placementType == 2 ? "interstitial" : "inline",
                    "');"));
        }

        bridge.setSupportedFeature(1);
        bridge.setSupportedFeature(2);
        bridge.setSupportedFeature(3);
        bridge.setSupportedFeature(4);
        bridge.setSupportedFeature(5);
        bridge.setSupportedFeature(6);

        // The default bridge gets a layout push chosen by the mapped index of
        // config.placementType, without a state update. Index 0 pushes as state 2, index 1 as
        // state 3, and other indexes push nothing; settings.setState(2) then follows. The expanded
        // bridge instead gets a layout push as state 3 with the state updated.
        if(bridge == defaultBridge){
            switch (CampaignStateMapper.toIndex(config.placementType)){
                case 0:
                    updateLayoutForState(bridge, 2, false);
                    break;
                case 1:
                    updateLayoutForState(bridge, 3, false);
                    break;
            }
            settings.setState(2, bridge);
        }else{
            updateLayoutForState(bridge, 3, true);
        }

        //Report ready if not closed yet
        if (!bridge.isClosed()) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 sendReady: ");
            bridge.webView.evaluate("mraid.fireEvent('ready');");
        }
    }

    /**
     * Update MRAID layout.
     */
    public final void updateLayoutForState(@Nullable MraidBridge bridge, int newState, boolean updateState) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, " updateMRAIDLayoutForState: " + updateState);

        // Sizes are sent to the page in dp. Every evaluate below is skipped once the bridge
        // reports closed, but the state change at updateState still happens.
        if(bridge == null){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidBridgeHandler  Bridge is null");
            return;
        }
        // The expanded bridge is measured on the secondary web view; any other bridge is measured
        // on the ad's main web view.
        View view = bridge == expandedBridge ? webViews.secondaryWebView : webViews.webView;
        if (view == null) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidBridgeHandler  WebView is null");
            return;
        }
        // The screen size comes from DeviceSize, while the max size comes from the system display
        // metrics. Both are converted to dp.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = Utils.pxToDp(DeviceSize.getWidth());
        int screenHeight = Utils.pxToDp(DeviceSize.getHeight());

        int maxAppWidth = Utils.pxToDp(metrics.widthPixels);
        int maxAppHeight = Utils.pxToDp(metrics.heightPixels);

        int defaultX = 0;
        int defaultY = 0;
        int defaultWidth = 0;
        int defaultHeight = 0;
        // The default position is the host view's size and on-screen location. It stays 0,0,0,0
        // when no host is available.
        View parentView = host;
        if (parentView != null) {
            defaultWidth = Utils.pxToDp((float) parentView.getWidth());
            defaultHeight = Utils.pxToDp((float) parentView.getHeight());
            int[] location = new int[2];
            parentView.getLocationOnScreen(location);
            defaultX = Utils.pxToDp(location[0]);
            defaultY = Utils.pxToDp(location[1]);
        } else {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidBridgeHandler layoutManager.getAdView() NullPointerException ");
        }

        // The current position starts as the measured view's own size and on-screen location.
        int currentWidth = Utils.pxToDp((float) view.getWidth());
        int currentHeight = Utils.pxToDp((float) view.getHeight());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int currentX = Utils.pxToDp(location[0]);
        int currentY = Utils.pxToDp(location[1]);

        // Mapped index 1 uses the default geometry, and index 2 uses the full max size at 0,0. For
        // example, with a 360x640 dp max size, index 2 gives 360x640 at (0,0). Other indexes keep
        // the view's own geometry.
        switch (CampaignStateMapper.toIndex(newState)){
            case 1:
                currentWidth = defaultWidth;
                currentHeight = defaultHeight;
                currentX = defaultX;
                currentY = defaultY;
                break;
            case 2:
                currentWidth = maxAppWidth;
                currentHeight = maxAppHeight;
                currentX = 0;
                currentY = 0;
                break;
        }

        // For interstitials, every size is forced to the screen size and the default origin to
        // 0,0. currentX and currentY keep their earlier values.
        if(config.isInterstitial()){
            defaultWidth = maxAppWidth = currentWidth = screenWidth;
            defaultHeight = maxAppHeight = currentHeight = screenHeight;
            defaultY = 0;
            defaultX = 0;
        }

        if (!bridge.isClosed()) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 setScreenSize: width:" + screenWidth + ",height:" + screenHeight);
            bridge.webView.evaluate ("mraid.setScreenSize({width:" + screenWidth
                    + ",height:"
                    + screenHeight
                    + "});");
        }

        if (!bridge.isClosed()) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 setMaxSize: width:" + maxAppWidth + ",height:" + maxAppHeight);
            bridge.webView.evaluate("mraid.setMaxSize({width:" + maxAppWidth
                    + ",height:"
                    + maxAppHeight
                    + "});");
        }

        if (!bridge.isClosed()) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 setDefaultPosition: width:" + defaultWidth + ",height:" + defaultHeight);
            bridge.webView.evaluate("mraid.setDefaultPosition({x:" + defaultX + ",y:"
                    + defaultY + ",width:" + defaultWidth + ",height:" + defaultHeight
                    + "});");
        }

        // An expand with a state update defaults the expand properties to the current size
        // whenever either stored dimension is 0 or below. For example, width 0 and height 480
        // become currentWidth and currentHeight.
        if (updateState && newState == 3) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 getExpandProperties: " + bridge.expandProperties);
            MraidExpandProperties expandProperties = bridge.expandProperties;
            if ((expandProperties.height <= 0) || (expandProperties.width <= 0)) {
                expandProperties.width = currentWidth;
                expandProperties.height = currentHeight;
            }
            if (!bridge.isClosed()) {
                bridge.expandProperties = expandProperties;
                String properties = expandProperties.toString();
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 setExpandProperties: ".concat(properties));
                bridge.webView.evaluate("mraid.setExpandProperties(" + properties + ");");
            }
        }
        // The state is updated after the expand properties and before the current position is
        // sent.
        if (updateState) {
            settings.setState(newState, bridge);
        }
        if (!bridge.isClosed()) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 setCurrentPosition: width:" + currentWidth + ",height:" + currentHeight + ", x:" + currentX + ",y:" + currentY);
            bridge.webView.evaluate( "mraid.setCurrentPosition({x:" + currentX + ",y:"
                    + currentY + ",width:" + currentWidth + ",height:" + currentHeight
                    + "});");
        }

        boolean isViewable = view.isShown();
        if (!bridge.isClosed()) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 setViewable: " + isViewable);
            bridge.webView.evaluate(StringTripleUtils.concat("mraid.setViewable('",
                    isViewable ? "true" : "false",
                    "');"));
        }
		// Exposure is 100 only when the view is shown and newState is not 5; otherwise it is 0.
		int percentage = newState != 5 && isViewable ? 100 : 0;

        if (!bridge.isClosed()) {
            // Locale.US keeps the digits ASCII. The visible rectangle repeats the current
            // geometry, and the occlusion rectangle is always zeros.
            String value = String
					.format(Locale.US,
                            "{exposedPercentage: %d, viewport: {width: %d, height: %d}, visibleRectangle: {x: %d, y: %d, width: %d, height: %d, occlusionRectangle: {x: 0,y: 0,width: 0,height: 0}}}",
                            percentage,
							currentWidth,
							currentHeight,
							currentX,
							currentY,
							currentWidth,
							currentHeight);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 setCurrentExposure: value ".concat(value));
            bridge.webView.evaluate("mraid.setExposureChange(" + value + ");");
        }

        // The orientation string and lock flag come from the OrientationController at the time of
        // each layout push.
        String orientationValue = orientation.getCurrentOrientation();
        boolean locked = orientation.isOrientationLocked();

        if (!bridge.isClosed()) {
            String value = "mraid.setCurrentAppOrientation({orientation:'"
                    + orientationValue
                    + "',locked:"
                    + locked
                    + "});";
            bridge.webView.evaluate(value);
        }
    }

    /**
     * Refresh MRAID layout if needed.
     */
    public final void refreshLayouts() {
        // Mapped index 1 refreshes the default bridge as state 3 and reapplies its orientation
        // properties. Index 0 refreshes the expanded bridge without a state change when closedFlag
        // is set, then the default bridge as state 3. Other indexes do nothing, and a null bridge
        // is only logged by updateLayoutForState.
        switch (CampaignStateMapper.toIndex(config.placementType)){
            case 1:
                if (defaultBridge != null) {
                    updateLayoutForState(defaultBridge, 3, true);
                    orientation.setOrientationProperties(host.getActivity(), defaultBridge);
                }
                break;
            case 0:
                if(settings.closedFlag){
                    updateLayoutForState(expandedBridge, 3, false);
                }
                updateLayoutForState(defaultBridge, 3, true);
                break;
        }
    }

    /** The SDK supports no calendar (setSupports says so): the page hears an error. */
    @Override
    public final void createCalendarEvent(String event) {
        // Without a default bridge the call is dropped silently.
        if (defaultBridge != null) {
            defaultBridge.sendErrorMessage("createCalendarEvent is not supported", "createCalendarEvent");
        }
    }

    /** The SDK stores no pictures (setSupports says so): the page hears an error. */
    @Override
    public final void storePicture(String url) {
        if (defaultBridge != null) {
            defaultBridge.sendErrorMessage("storePicture is not supported", "storePicture");
        }
    }

    /** The bridge keeps the properties; a resize reads them there. */
    @Override
    public final void setResizeProperties(ResizeProperties properties) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 setResizeProperties: " + properties);
    }

    /**
     * The count is parsed inside the posted task. A non-integer such as "5s" or null throws
     * NumberFormatException and is only logged. With no close dialog stored, the call has no
     * effect.
     */
    @Override
    public final void setCloseCounter(String seconds) {
        postTask(() -> {
            FullscreenCloseDialog dialog = controller.closeDialog;
            if (dialog != null) {
                try {
                    dialog.countdownView.start(Integer.parseInt(seconds));
                } catch (NumberFormatException e) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 setCloseCounter: " + seconds);
                }
            }
        });
    }

    public final void postTask(Runnable task){
        if(task == null) return;
        // Each task is wrapped in a SafeUiRunnable that also receives this handler. A null task is
        // ignored before reaching the task runner.
        TaskRunnerHolder.taskRunner.execute(new SafeUiRunnable(this, task));
    }
}
