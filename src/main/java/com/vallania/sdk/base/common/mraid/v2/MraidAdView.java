/*
 * Hosts an MRAID ad as a ViewGroup. The constructor builds one MraidAdConfig and one
 * MraidCallbacks and hands them to the state, web-view, layout, orientation and bridge-handler
 * helpers, so all of them share the same settings and listener slots. loadUrl runs initialize,
 * which creates the JsWebView and a fresh MraidBridge, stored as both currentPlacement and the
 * handler's defaultBridge, before the page is loaded. MraidEvent objects arrive in
 * dispatchCommand, which turns each event type into layout refreshes, closes, URL opening or
 * listener callbacks, posting some of this work to the shared task runner. Lifecycle hooks push
 * bridge states through updateLayoutForState, and destroy tears down dialogs, containers and web
 * views and then clears the listeners.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.banner.BannerEventListener;
import com.vallania.sdk.base.common.banner.BannerListener;
import com.vallania.sdk.base.common.campaign.CampaignStateMapper;
import com.vallania.sdk.base.common.executor.TaskRunnerHolder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.mraid.PlacementType;
import com.vallania.sdk.base.common.mraid.UrlValidator;
import com.vallania.sdk.base.common.mraid.utils.Utils;
import com.vallania.sdk.base.common.mraid.v2.event.ClickEvent;
import com.vallania.sdk.base.common.mraid.v2.event.MraidBridgeEvent;
import com.vallania.sdk.base.common.mraid.v2.event.MraidErrorEvent;
import com.vallania.sdk.base.common.mraid.v2.event.MraidEvent;
import com.vallania.sdk.base.common.mraid.v2.event.MraidLoadEvent;
import com.vallania.sdk.base.common.mraid.v2.event.MraidOpenUrlEvent;
import com.vallania.sdk.base.common.mraid.v2.event.MraidStateEvent;
import com.vallania.sdk.base.common.mraid.v2.event.MraidWebUrlEvent;
import com.vallania.sdk.base.common.mraid.v2.event.SupportMraidEvent;
import com.vallania.sdk.base.common.mraid.v2.event.WebViewErrorEvent;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.util.SdkUtil;
import com.vallania.sdk.base.common.view.AdView;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.model.ComponentError;

import java.lang.ref.WeakReference;

public final class MraidAdView extends ViewGroup implements AdView {
    /**
     * Set true the first time the view is really on screen while placementType is 1. Only after
     * that does a later non-visible change push state 5 to the bridges, so a view hidden before it
     * was ever shown sends nothing.
     */
    public boolean wasShown = false;
    public final MraidWebViewHolder webViewManager;
    public final MraidBridgeHandler placementController;
    public final MraidController layoutManager;
    public final OrientationController orientationManager;
    public final MraidStateController stateController;
    public final MraidContext bridge;
    public final MraidAdConfig settings;
    public final MraidCallbacks callbacks;
    /**
     * Starts empty. It is filled by the constructor when the context is an Activity, or later by
     * getActivity from a parent's context. Because the reference is weak, this view does not keep
     * the Activity alive. destroy clears it.
     */
    public WeakReference activityRef = new WeakReference(null);
    /**
     * Bridge created by the latest initialize call, also stored as
     * placementController.defaultBridge. It is null until initialize runs, which is why every
     * reader checks it first.
     */
    public MraidBridge currentPlacement;
    /**
     * A new instance is created and registered on each attach. It is unregistered in
     * onDetachedFromWindow and in destroy.
     */
    public MraidBackDialog configChangeListener;

    public MraidAdView(MraidProperties mraidProperties) {

        super(mraidProperties.context);
        // Only an Activity context is cached here. Any other context leaves the reference empty,
        // and getActivity then searches the parent chain instead.
        if (mraidProperties.context instanceof Activity) {
            this.activityRef = new WeakReference((Activity) mraidProperties.context);
        }
        // The construction order matters because each helper takes the ones built before it.
        // stateController needs settings and callbacks, webViewManager needs stateController,
        // layoutManager needs webViewManager, and placementController needs all of them. Moving a
        // line up would pass a null field.
        this.settings = new MraidAdConfig(mraidProperties.adResponse, mraidProperties.expanded, mraidProperties.loaded, mraidProperties.state);
        this.callbacks = new MraidCallbacks();
        this.stateController = new MraidStateController(this.settings, this.callbacks);
        this.webViewManager = new MraidWebViewHolder(this, mraidProperties.context, this.settings, this.callbacks, this.stateController);
        this.layoutManager = new MraidController(this, mraidProperties.context, this.settings, this.webViewManager);
        this.orientationManager = new OrientationController(this, mraidProperties.context);
        this.placementController = new MraidBridgeHandler(this, this.settings, this.stateController, this.webViewManager, this.layoutManager, this.orientationManager, this.callbacks);
        this.bridge = new MraidContext(this, this.stateController);
    }

    /**
     * The event type is mapped through CampaignStateMapper.ordinalOf, and the case labels below
     * are those mapped ordinals, not raw type values. Unmatched ordinals fall to default and are
     * ignored. An exception thrown by any branch is caught at the bottom, so the caller never sees
     * it.
     */
    public final void dispatchCommand(MraidEvent event) {
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidAdView dispatchCommand: " + event);
            int type = event.getType();
            switch (CampaignStateMapper.ordinalOf(type)) {
                case 0:
                    this.handleLoadEvent(event);
                    return;
                case 1:
                    this.handleWebViewError(event);
                    return;
                case 2: {
                    MraidBridgeHandler closeHandler = this.placementController;
                    // only inline placements are closed here
                    if (closeHandler.config.placementType == 1) {
                        // Without a default bridge, initialize has not run, so the close path is
                        // skipped entirely, including the orientation restore.
                        MraidBridge defaultBridge = closeHandler.defaultBridge;
                        if (defaultBridge == null) {
                            return;
                        }
                        // A default bridge already in state 3 is closed on its own. Otherwise the
                        // expanded bridge, if present, is first moved to state 3 and then closed,
                        // and orientation is restored even when there was no expanded bridge.
                        if (defaultBridge.getState() == 3) {
                            closeHandler.close(closeHandler.defaultBridge);
                            return;
                        }
                        MraidBridge expandedBridge = closeHandler.expandedBridge;
                        if (expandedBridge != null) {
                            closeHandler.settings.setState(3, expandedBridge);
                            closeHandler.close(closeHandler.expandedBridge);
                        }
                        closeHandler.orientation.restoreOrientation();
                    }
                    return;
                }
                case 3: {
                    MraidBridgeHandler placementHandler = this.placementController;
                    // Re-sends the default bridge its own current state with a false flag. This
                    // refreshes its layout without changing the state.
                    if (placementHandler.defaultBridge != null) {
                        placementHandler.updateLayoutForState(placementHandler.defaultBridge, placementHandler.defaultBridge.getState(), false);
                    }
                    return;
                }
                case 4: {
                    MraidBridgeHandler placementHandler1 = this.placementController;
                    // Closes the default bridge only when it is in state 4. Any other state, or a
                    // missing bridge, leaves everything untouched.
                    if (placementHandler1.defaultBridge != null && placementHandler1.defaultBridge.getState() == 4) {
                        placementHandler1.close(placementHandler1.defaultBridge);
                        return;
                    }
                    return;
                }
                case 5:
                    // The error is not handled inline. It is posted to the task runner and
                    // processed by MraidErrorRunnable.
                    TaskRunnerHolder.taskRunner.post(new MraidErrorRunnable(this, event));
                    return;
                case 6: {
                    MraidStateEvent mraidStateEvent = (MraidStateEvent) event;
                    int resize = mraidStateEvent.code;
                    if (resize == 1) {
                        MraidCallbacks callbacksRef = this.callbacks;
                        callbacksRef.getClass();
                        return;
                    } else if (resize == 2) {
                        MraidCallbacks callbacksRef = this.callbacks;
                        callbacksRef.getClass();
                        return;
                    } else {
                        return;
                    }
                }
                case 7: {
                    // The event's message is opened as a URL through OpenUrlAction with true.
                    // handleNavigate posts the same action with false. Both run later through
                    // postTask, not on this call stack.
                    MraidOpenUrlEvent mraidOpenUrlEvent = (MraidOpenUrlEvent) event;
                    MraidBridgeHandler placementHandler3 = this.placementController;
                    String str = mraidOpenUrlEvent.message;
                    placementHandler3.getClass();
                    placementHandler3.postTask(new OpenUrlAction(placementHandler3, true, str));
                    break;
                }
                case 8:
                    this.handleOpenUrl(event);
                    return;
                case 9:
                    //重置layout
                    this.placementController.refreshLayouts();
                    // After the refresh, the layout manager recomputes its layout from closedFlag
                    // and the current bridge state. This step is skipped before initialize has
                    // created a bridge.
                    if (this.currentPlacement != null) {
                        layoutManager.updateLayout(this.getContext(), this.stateController.closedFlag, this.currentPlacement.getState());
                    }
                    return;
                case 10: {
                    // Only the bridge that raised the event is refreshed, compared by identity.
                    // defaultBridge is checked first, then expandedBridge. A bridge matching
                    // neither is ignored.
                    MraidBridgeEvent raisreError = (MraidBridgeEvent) event;
                    MraidBridge mraidBridge = raisreError.bridge;
                    MraidBridgeHandler placementHandler6 = this.placementController;
                    MraidBridge expand = placementHandler6.defaultBridge;
                    if (expand != null && expand == mraidBridge) {
                        placementHandler6.updateLayoutForState(placementHandler6.defaultBridge, placementHandler6.defaultBridge.getState(), false);
                    } else if (placementHandler6.expandedBridge != null) {
                        expand = placementHandler6.expandedBridge;
                        if (expand == mraidBridge) {
                            placementHandler6.updateLayoutForState(placementHandler6.expandedBridge, placementHandler6.expandedBridge.getState(), false);
                        }
                    }

                    return;
                }
                case 11: {
                    SupportMraidEvent mraidSupportMraidEvent = (SupportMraidEvent) event;
                    // A non-null url reports onReady; otherwise onVisible is reported. The stored
                    // listener must be a BannerEventListener: a listener of another BannerListener
                    // type makes the cast throw, the outer catch absorbs the exception, and
                    // neither callback fires.
                    if (mraidSupportMraidEvent.url != null) {
                        BannerEventListener errorListener = (BannerEventListener) this.callbacks.bannerListener;
                        if (errorListener != null) {
                            errorListener.onReady();
                        }
                        break;
                    }
                    BannerEventListener visibleListener = (BannerEventListener) this.callbacks.bannerListener;
                    if (visibleListener != null) {
                        visibleListener.onVisible();
                    }
                    break;
                }
                case 12: {
                    // Once destroyed, the view ignores this event and posts no bridge selection.
                    if (this.stateController.destroyed) {
                        return;
                    }
                    MraidBridgeHandler placementHandler2 = this.placementController;
                    placementHandler2.getClass();
                    // Posts SelectBridgeRunnable with false, whereas handleLoadEvent passes the
                    // load event's isViewable.
                    placementHandler2.postTask(new SelectBridgeRunnable(placementHandler2, false));
                    MraidStateController state = this.stateController;
                    MraidBridge placement = this.currentPlacement;
                    // Uses the same test as isReady. For orientation 0 the ad only has to be
                    // impressed; otherwise it also needs a current bridge in state 2. For example,
                    // with orientation 1, impressed and the bridge in state 5, viewable stays
                    // false and no callback fires.
                    boolean viewable = false;
                    if (state.adConfig.orientation == 0) {
                        viewable = state.isImpressed();
                    } else if (placement != null && state.isImpressed() && placement.getState() == 2) {
                        viewable = true;
                    }
                    // closeRequested is a latch shared with handleLoadEvent, so onClosed and
                    // onComplete fire at most once, whichever path passes first.
                    if (!viewable || state.closeRequested) {
                        break;
                    }
                    state.closeRequested = true;
                    BannerListener impressionListener = state.listenerHolder.bannerListener;
                    if (impressionListener != null) {
                        impressionListener.onClosed();
                    }
                    // onComplete is sent only when the state controller also reports
                    // isDisplayable. onClosed above does not depend on that.
                    if (state.isDisplayable()) {
                        BannerListener clickThruListener = state.listenerHolder.bannerListener;
                        if (clickThruListener != null) {
                            clickThruListener.onComplete();
                        }
                    }
                    break;
                }
                case 13:
                    this.handleNavigate(event);
                    return;
                default:
                    return;
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Chooses secondaryWebView when closedFlag is set and the main webView otherwise. When a web
     * view and an adResponse both exist, the web view client's handleUrlClick decides first, and a
     * false result stops here without telling the listener. With no web view or no adResponse,
     * onLinkOpened fires directly with the clicked URL.
     */
    public final void handleOpenUrl(MraidEvent event) {
        ClickEvent clickEvent = (ClickEvent) event;
        JsWebView webView = null;
        if (this.stateController.closedFlag) {
            webView = this.webViewManager.secondaryWebView;
        } else {
            webView = this.webViewManager.webView;
        }
        if (webView != null) {
            if (this.settings.adResponse != null) {
                if (!webView.getWebViewClient().handleUrlClick(webView, clickEvent.url, this.settings.adResponse, this.stateController.isDisplayable())) {
                    return;
                }
            }
        }
        MraidCallbacks callbacksRef = this.callbacks;
        String s = clickEvent.url;
        BannerListener bannerListener = null;
        if ((bannerListener = callbacksRef.bannerListener) != null) {
            bannerListener.onLinkOpened(s);
        }
    }


    /**
     * Switches over the same mapped ordinal twice. The first switch decides whether the error is
     * logged and escalated. The second switch forwards ordinals 0 to 2 to the banner listener.
     * Ordinals 3 and 4 return inside the first switch and are never forwarded. Ordinals 0 to 2 are
     * dropped completely when SdkUtil.isInvalidUrl returns true.
     */
    public final void handleWebViewError(MraidEvent event) {
        try {
            WebViewErrorEvent webViewErrorEvent = (WebViewErrorEvent) event;
            switch (CampaignStateMapper.ordinalOf(webViewErrorEvent.errorType)) {
                case 0:
                case 1:
                case 2:
                    if (SdkUtil.isInvalidUrl(webViewErrorEvent.url, this.settings.closeEnabled))
                        return;
                    String errorMsg = null;
                    // The label is chosen from the raw errorType, not from the mapped ordinal used
                    // by the switch above.
                    switch (webViewErrorEvent.errorType) {
                        case 1:
                            errorMsg = "webViewReceivedError";
                            break;
                        case 2:
                            errorMsg = "webViewReceivedHttpError";
                            break;
                        case 3:
                            errorMsg = "webViewReceivedSslError";
                            break;
                        case 4:
                            errorMsg = "webViewTimeout";
                            break;
                        case 5:
                            errorMsg = "renderProcessGoneError";
                            break;
                        case 6:
                            errorMsg = "renderError";
                            break;
                        default:
                            throw null;
                    }

                    // Builds a message such as "webViewReceivedError :-2 Description:net error"
                    // when errorCode is -2 and the description is "net error".
                    errorMsg = errorMsg + " :" + webViewErrorEvent.errorCode + " Description:" + webViewErrorEvent.description;
                    MraidCallbacks callbacksRef = this.callbacks;
                    callbacksRef.getClass();
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidEventDispatcher: Error, msg: " + errorMsg);
                    // Only main-frame errors are escalated, and only when the global webviewError
                    // setting equals 1. Escalation posts a MraidErrorEvent with code 40000
                    // carrying the built message. Sub-frame errors are only logged and then
                    // forwarded below.
                    if (webViewErrorEvent.isMainFrame && SettingsHolder.instance.settings.webviewError == 1) {
                        ComponentError error = new ComponentError(40000, errorMsg);
                        MraidErrorEvent raisreError = new MraidErrorEvent(error);
                        TaskRunnerHolder.taskRunner.post(new MraidErrorRunnable(this, raisreError));
                    }
                    break;
                case 3: {
                    // This ordinal is always escalated with code 40002, without the URL check and
                    // without listener forwarding.
                    ComponentError error = new ComponentError(40002);
                    MraidErrorEvent raisreError = new MraidErrorEvent(error);
                    TaskRunnerHolder.taskRunner.post(new MraidErrorRunnable(this, raisreError));
                    return;
                }
                case 4: {
                    RenderProcessGoneDetail detail = webViewErrorEvent.renderProcessGoneDetail;
                    // onRenderProcessGone is reached only when a detail is present, and that
                    // detail is then what gets passed to it.
                    if (detail == null) {
                        return;
                    }
                    this.stateController.onRenderProcessGone(null, detail);
                    return;
                }
            }
            // Reached only for ordinals 0 to 2 that passed the URL check. Each ordinal goes to a
            // different listener method.
            switch (CampaignStateMapper.ordinalOf(webViewErrorEvent.errorType)) {
                case 0: {
                    MraidCallbacks bridgeListenerRef = this.callbacks;
                    boolean isMainFrame = webViewErrorEvent.isMainFrame;
                    int errorCode = webViewErrorEvent.errorCode;
                    String description = webViewErrorEvent.description;
                    String url = webViewErrorEvent.url;
                    BannerListener bridgeListener = bridgeListenerRef.bannerListener;
                    if (bridgeListener != null) {
                        bridgeListener.onTrack(isMainFrame, description, url, errorCode);
                    }
                    break;
                }
                case 1: {
                    MraidCallbacks bridgeListenerRef = this.callbacks;
                    boolean isMainFrame = webViewErrorEvent.isMainFrame;
                    int errorCode = webViewErrorEvent.errorCode;
                    String description = webViewErrorEvent.description;
                    String url = webViewErrorEvent.url;
                    BannerListener bridgeListener = bridgeListenerRef.bannerListener;
                    if (bridgeListener != null) {
                        bridgeListener.onReportEvent(isMainFrame, description, url, errorCode);
                    }
                    break;
                }
                case 2: {
                    MraidCallbacks bridgeListenerRef = this.callbacks;
                    int errorCode = webViewErrorEvent.errorCode;
                    String description = webViewErrorEvent.description;
                    String url = webViewErrorEvent.url;
                    BannerListener bridgeListener = bridgeListenerRef.bannerListener;
                    if (bridgeListener != null) {
                        // Unlike the two cases above, onLoadError receives no isMainFrame flag.
                        bridgeListener.onLoadError(errorCode, description, url);
                    }
                    break;
                }
            }
        } catch (Throwable ex) {
        }

    }

    /**
     * Does nothing after destroy. Otherwise it marks the page loaded before notifying
     * onPageLoaded, so a listener sees the loaded state. It then posts bridge selection with the
     * event's isViewable and runs the same one-time impression check as dispatchCommand's case 12.
     */
    public final void handleLoadEvent(MraidEvent event) {
        try {
            if (this.stateController.destroyed) {
                return;
            }
            MraidLoadEvent mraidLoadEvent = (MraidLoadEvent) event;
            MraidStateController stateControllerRef = this.stateController;
            String str = mraidLoadEvent.url;
            stateControllerRef.visibilityState.setLoaded(true);
            BannerListener bannerListener = stateControllerRef.listenerHolder.bannerListener;
            if (bannerListener != null) {
                bannerListener.onPageLoaded(str);
            }

            boolean isViewable = mraidLoadEvent.isViewable;
            MraidBridgeHandler placementController = this.placementController;
            placementController.getClass();
            placementController.postTask(new SelectBridgeRunnable(placementController, isViewable));
            MraidStateController state = this.stateController;
            MraidBridge placement = this.currentPlacement;
            // Applies the same condition as isReady, combined with the shared closeRequested
            // latch.
            if ((state.adConfig.orientation == 0 ? state.isImpressed() : placement != null && state.isImpressed() && placement.getState() == 2) && !state.closeRequested) {
                state.closeRequested = true;
                BannerListener impressionListener = state.listenerHolder.bannerListener;
                if (impressionListener != null) {
                    impressionListener.onClosed();
                }
                if (state.isDisplayable()) {
                    BannerListener clickThruListener = state.listenerHolder.bannerListener;
                    if (clickThruListener != null) {
                        clickThruListener.onComplete();
                    }
                }
            }
        } catch (Throwable ex) {
        }

    }

    /**
     * Opens the URL through OpenUrlAction (false) when closedFlag is not set, or when UrlValidator
     * treats the URL as external. A non-external URL while closedFlag is set is instead loaded
     * into the secondary web view, and is dropped if that view does not exist.
     */
    public final void handleNavigate(MraidEvent event) {
        try {
            MraidWebUrlEvent webUrlEventnavigate = (MraidWebUrlEvent) event;
            if (!this.stateController.closedFlag || UrlValidator.isExternal(webUrlEventnavigate.url)) {
                MraidBridgeHandler placementHandler = this.placementController;
                String str = webUrlEventnavigate.url;
                placementHandler.getClass();
                placementHandler.postTask(new OpenUrlAction(placementHandler, false, str));
            } else {
                WebView webView = this.webViewManager.secondaryWebView;
                if (webView != null) {
                    String str = webUrlEventnavigate.url;
                    webView.loadUrl(str);
                    return;
                }
            }
        } catch (Throwable ex) {
        }

    }

    @Override
    public final boolean isFinished() {
        return this.stateController.destroyed;
    }

    /**
     * Returns the cached Activity when the weak reference still holds one. Otherwise it walks up
     * from getAdView's container and caches the first parent whose context is an Activity. It
     * returns null when the container is missing or has no parent, when a non-View parent is
     * reached, or after 30 levels.
     */
    public Activity getActivity() {
        Activity cachedActivity = (Activity) this.activityRef.get();
        if (cachedActivity != null) {
            return cachedActivity;
        }
        View contentView = this.getAdView();
        if (contentView == null) return null;
        ViewParent vg = contentView.getParent();
        if (vg == null) {
            return null;
        }
        int count = 0;

        // walk up at most 30 parents looking for an Activity context
        while (count < 30 && vg instanceof View) {
            View v = (View) vg;
            if (v.getContext() instanceof Activity) {
                Activity activity = (Activity) v.getContext();
                // The old reference is cleared before being replaced by one to the newly found
                // Activity.
                this.activityRef.clear();
                this.activityRef = new WeakReference(activity);
                return activity;
            }
            vg = v.getParent();

            ++count;
        }

        return null;
    }

    /**
     * Interstitials return interstitialContainer, which is null after destroy. Inline placements
     * build their container on the first call and add layoutManager.adView to it once; later calls
     * reuse it. destroy empties it and nulls the field, so the next call builds a new one.
     */
    @Override
    public View getAdView() {
        MraidController layoutManager = this.layoutManager;
        ViewGroup container;
        if (layoutManager.adConfig.isInterstitial()) {
            container = layoutManager.interstitialContainer;
        } else {
            if (layoutManager.inlineContainer == null) {
                // inline ads sit in a 320x50 dp container
                layoutManager.inlineContainer = new FrameLayout(layoutManager.context);
                int width = Utils.dpToPx(320);
                int height = Utils.dpToPx(50);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                // The ad view is centered horizontally inside the container.
                params.gravity = Gravity.CENTER_HORIZONTAL;
                layoutManager.inlineContainer.addView(layoutManager.adView, params);
            }
            container = layoutManager.inlineContainer;
        }
        return container;
    }

    /**
     * Returns the main web view, which is null until initialize has created it.
     */
    public View getOmRegisterView() {
        return webViewManager.webView;
    }

    @Override
    public int getRequestedOrientation() {
        OrientationController orientationController = orientationManager;
        MraidBridge placement = currentPlacement;
        orientationController.getClass();
        if (placement != null) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 getOrientationProperties: " + placement.orientationProperties);
            int forceOrientation = placement.orientationProperties.forceOrientation;
            if (forceOrientation == 1) {
                return 1;
            }
            if (forceOrientation == 2) {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public void setAdWebViewListener(BannerListener listener) {
        callbacks.bannerListener = listener;
    }

    @Override
    public WebView getWebView() {
        return webViewManager.webView;
    }

    public void setInternalBrowserListener(MraidBridgeListener listener) {
        callbacks.getClass();
    }

    public void setFeatureSupportHandler(MraidBridgeHook hook) {
        callbacks.getClass();
    }

    public void setCloseButtonDelay(int delay) {
        settings.state = delay;
    }

    public void setShowCloseButton(boolean visibility) {
        settings.getClass();
    }

    public void setCloseButtonCustomDrawable(Drawable drawable) {
        settings.backgroundDrawable = drawable;
    }

    public void setLogListener(MraidJsCallback listener) {
        callbacks.getClass();
    }

    public void setListener(MraidListener listener) {
        // The listener is wrapped together with this view before being stored as closeListener.
        // destroy clears it.
        callbacks.closeListener = new MraidChainedListener(this, listener);
    }

    public void setUseInternalBrowser(boolean use) {
        settings.shouldClose = use;
    }

    public void setTest(boolean test) {
        settings.getClass();
    }

    public void setZone(String zone) {
        settings.getClass();
    }

    public void setUpdateInterval(int intervalMillis) {
        settings.getClass();
    }

    public void setLogLevel(MraidLogLevel logLevel) {
        settings.getClass();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        if(context == null){
            context = AppContextHolder.getInstance().getContext();
        }
        if (context != null) {
            configChangeListener = new MraidBackDialog(this, context);
            configChangeListener.register();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.configChangeListener != null) {
            this.configChangeListener.unregister();
        }
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            MraidBridgeHandler placementController = this.placementController;
            if (placementController.defaultBridge != null && (CampaignStateMapper.ordinalOf(placementController.defaultBridge.getState()) == 2
                    || CampaignStateMapper.ordinalOf(placementController.defaultBridge.getState()) == 3)) {
                placementController.close(placementController.defaultBridge);
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        MraidController layoutManager = this.layoutManager;
        View layoutWebView = layoutManager.webViews.webView;
        if (layoutWebView != null && layoutWebView.getParent() == layoutManager.adView) {
            layoutWebView.layout(0, 0, r - l, b - t);
        }
        MraidBridgeHandler placementController = this.placementController;
        if (placementController.defaultBridge != null) {
            View webView = placementController.webViews.webView;
            if (webView != null && (changed || !webView.hasFocus())) {
                placementController.updateLayoutForState(placementController.defaultBridge, placementController.defaultBridge.getState(), false);
            }
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidAdView onVisibilityChanged visibility=" + visibility + "   " + hashCode());
        super.onVisibilityChanged(changedView, visibility);
        if (settings.placementType == 1) {//插屏直接退出
            if (visibility == View.VISIBLE) {
                boolean visible = isShown();
                if (visible) {
                    wasShown = true;
                    MraidBridgeHandler placementController = this.placementController;
                    if (placementController.defaultBridge != null) {
                        placementController.updateLayoutForState(placementController.defaultBridge, 2, false);
                    }
                    if (placementController.expandedBridge != null) {
                        placementController.updateLayoutForState(placementController.expandedBridge, 2, false);
                    }
                }
            } else if (wasShown) {
                MraidBridgeHandler placementController = this.placementController;
                if (placementController.defaultBridge != null) {
                    placementController.updateLayoutForState(placementController.defaultBridge, 5, false);
                }
                if (placementController.expandedBridge != null) {
                    placementController.updateLayoutForState(placementController.expandedBridge, 5, false);
                }
            }
        }

    }

    @Override
    public final void loadUrl(String page) {
        this.initialize();
        String url = "https://cdn.sdk-host.example/?random=1";
        if (this.settings.adResponse != null) {
            AdResponse response = this.settings.adResponse;
            url = SdkUtil.handleAdUrl(AppContextHolder.getInstance().getContext(), url, response.getOrt(), response);
        }
        this.webViewManager.loadPage(url, page, this.currentPlacement);
    }

    @Override
    public final void destroy() {
        if (settings.isInterstitial()) {
            stateController.setState(5, currentPlacement);
        }
        MraidBackDialog configChangeListener = this.configChangeListener;
        if (configChangeListener != null)
            configChangeListener.unregister();

        MraidBridgeHandler placementController = this.placementController;
        placementController.close(placementController.defaultBridge);

        MraidController layoutManager = this.layoutManager;
        if (layoutManager.closeDialog != null) {
            // Dismissal and removal of the secondary web view are wrapped in a try block, so a
            // failure here does not stop the rest of destroy.
            try {
                FullscreenCloseDialog closeDialog = layoutManager.closeDialog;
                closeDialog.dismiss();
                WebView view = layoutManager.webViews.secondaryWebView;
                if (view != null) {
                    closeDialog.relativeLayout.removeView(view);
                }
                layoutManager.closeDialog = null;
            } catch (Throwable ex) {
            }

        }
        layoutManager.setShown(false);
        layoutManager.clearViews();
        layoutManager.release();
        if (layoutManager.browserDialog != null) {
            try {
                Dialog internalDialog;
                if ((internalDialog = layoutManager.browserDialog).isShowing()) {
                    internalDialog.dismiss();
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidLayoutManager: closeInternalBrowser error: " + e);
            }

        }

        try {
            if (layoutManager.interstitialContainer != null) {
                layoutManager.interstitialContainer.removeAllViews();
                layoutManager.interstitialContainer = null;
            }
        } catch (Throwable ex) {
        }
        try {
            if (layoutManager.inlineContainer != null) {
                ViewGroup inlineContainer = layoutManager.inlineContainer;
                inlineContainer.removeAllViews();
                layoutManager.inlineContainer = null;
            }
        } catch (Throwable ex) {
            // Unlike the interstitial block above, a failure here propagates as a RuntimeException
            // and skips every teardown step after it.
            throw new RuntimeException(ex);
        }
        layoutManager.shown = false;
        MraidWebViewHolder webViewManager = this.webViewManager;
        // The secondary web view is destroyed, while the main one is only frozen. The timeout task
        // is then removed from the runner's handler so it cannot fire after teardown.
        webViewManager.destroySecondaryWebView();
        webViewManager.freezeWebView();
        //停止循环任务
        TaskRunnerHolder.taskRunner.handler.removeCallbacks(webViewManager.timeoutTask);
        orientationManager.getClass();
        orientationManager.restoreOrientation();
        //清除共享变量
        activityRef.clear();
        // Listeners are cleared only after all the close and teardown steps above have run.
        MraidCallbacks mraidCallbacks = callbacks;
        mraidCallbacks.bannerListener = null;
        mraidCallbacks.closeListener = null;

    }

    @Override
    public final void initialize() {
        if (this.webViewManager.webView == null) {
            JsWebView mraidWebView = new JsWebView(this.webViewManager.context, false);
            mraidWebView.setHandler(this.webViewManager.webViewHandler);
            this.webViewManager.webView = mraidWebView;
        }

        this.layoutManager.init();
        JsWebView webView = this.webViewManager.webView;
        if (webView != null) {
            MraidBridge bridgev2 = new MraidBridge();
            this.currentPlacement = bridgev2;
            bridgev2.controller = this.placementController;
            this.placementController.defaultBridge = bridgev2;
            bridgev2.bridgeHandler = this.bridge;
            bridgev2.placement = this.settings;
            bridgev2.webView = webView;
            int placementType = this.settings.placementType;
            if (!bridgev2.isClosed()) {
                String str = "Bridge-V2 setPlacementType: ".concat(PlacementType.nameOf(placementType));
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, str);
                String jsBuilder = "mraid.setPlacementType('" +
                        (placementType == 2 ? "interstitial" : "inline") +
                        "');";
                bridgev2.webView.evaluate(jsBuilder);
            }
        }

    }

    @Override
    public final boolean isReady(){
        if(stateController.adConfig.orientation == 0){
            return stateController.isImpressed();
        }else {
            return (this.currentPlacement != null && stateController.isImpressed() &&
                    this.currentPlacement.getState() == 2);
        }
    }

    @Override
    public final void pause() {
        orientationManager.getClass();
        webViewManager.pauseWebViews();
        MraidBridgeHandler placementController = this.placementController;
        if (placementController.defaultBridge != null) {
            placementController.updateLayoutForState(placementController.defaultBridge, 5, false);
        }

        if (placementController.expandedBridge != null) {
            placementController.updateLayoutForState(placementController.expandedBridge, 5, false);
        }


    }

    @Override
    public final void resume() {
        stateController.expandedFlag = true;
        orientationManager.getClass();
        webViewManager.resumeWebViews();

        MraidBridgeHandler placementController = this.placementController;
        if (placementController.defaultBridge != null) {
            placementController.updateLayoutForState(placementController.defaultBridge, 2, false);
        }

        if (placementController.expandedBridge != null) {
            placementController.updateLayoutForState(placementController.expandedBridge, 2, false);
        }

    }
}
