/*
 * Shows a banner ad full screen inside an AdActivity. setupViews replaces the activity's content
 * with the fullscreen layout, setPresenter wires the close and icon taps to the session, and
 * initAndLoadWebView loads an MRAID view or a plain BannerView into the layout's holder the same
 * way the inline container does. setupViews has to run first; otherwise the other two find null
 * views and skip wiring or throw. showFallbackImage swaps the web view for a fixed end-card image
 * and reveals the close button, and removeRootView unregisters the lifecycle receiver before the
 * base cleanup.
 */
package com.vallania.sdk.flow.components.banner;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallania.sdk.R;
import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.banner.BannerView;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.mraid.v2.MraidAdView;
import com.vallania.sdk.base.common.mraid.v2.MraidProperties;
import com.vallania.sdk.base.common.view.AdView;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.AdActivity;
import com.vallania.sdk.flow.components.AdActivityLifecycleReceiver;
import com.vallania.sdk.flow.components.BaseFullscreenContainer;
import com.vallania.sdk.flow.components.ContainerActions;

/**
 * Fullscreen Banner Container
 * Handles fullscreen webview, lifecycle, and orientation
 */
@SuppressWarnings("ConstantValue")
public final class FullscreenBannerContainer extends BaseFullscreenContainer implements BannerContainer {

    /**
     * Null until setPresenter. Both tap handlers check it, so taps before then do nothing.
     */
    public BannerCloseHandler presenter;

    // UI Components
    public ImageView closeButton2;
    /**
     * Found in setupViews and made visible only by showFallbackImage.
     */
    public ImageView fallbackImage;

    // Holder of the banner web view
    public FrameLayout container;

    // Banner ad web view
    public AdView adWebView;

    // Activity lifecycle receiver
    public AdActivityLifecycleReceiver lifecycleReceiver;

    // Constructor
    public FullscreenBannerContainer(AdActivity activity, long broadcastId) {
        super(activity);
    }

    /**
     * Lays out the page: the web view's holder, the close button (hidden until the countdown
     * ends), the ad logo and the fallback image; the video's count and volume are not used here.
     */
    public void setupViews() {
        // Clearing first leaves this layout as the only child of the content layout after setup.
        activity.contentLayout.removeAllViews();
        // Inflated without attaching, so its views can be found and hidden before the root is
        // added at the end.
        View root = activity.getLayoutInflater().inflate(R.layout.activity_zm_fullscreen_banner_vertical, activity.contentLayout, false);
        container = root.findViewById(R.id.layout_webview_container);
        closeButton = root.findViewById(R.id.ad_close);
        // Tapping this icon calls the session's trackClick through onReplayClick.
        closeButton2 = root.findViewById(R.id.ed_ad_icon);
        fallbackImage = root.findViewById(R.id.img_safety);
        root.findViewById(R.id.count_fra).setVisibility(View.GONE);
        root.findViewById(R.id.volume_fra).setVisibility(View.GONE);
        // In this class, only showFallbackImage makes the close button visible again.
        closeButton.setVisibility(View.GONE);
        activity.contentLayout.addView(root);
    }

    @Override
    public void setPresenter(BannerCloseHandler presenter) {
        this.presenter = presenter;
        // Called after setupViews so both buttons exist; a button that is still null is skipped.
        setupClickListeners();
    }

    // Click Handlers
    public void setupClickListeners() {
        if (activity == null) return;
        try {
            if (closeButton != null) closeButton.setOnClickListener(this::onCloseClick);
            if (closeButton2 != null) closeButton2.setOnClickListener(this::onReplayClick);

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [FullscreenBannerContainer] setupClickListeners Failed: ",e));
        }
    }

    public void onCloseClick(View v) {
        // Close goes straight to the session's close, with no close-reason step as in the inline
        // container.
        if (presenter != null) presenter.session.onCloseClicked();
    }

    public void onReplayClick(View v) {
        if (presenter != null) presenter.session.trackClick();
    }

    // WebView Setup
    @Override
    public void initAndLoadWebView(AdResponse adResponse, BannerPresenter presenterListener) {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            if (context == null) {
                throw new Exception("context is null");
            }
            if (container == null) {
                throw new Exception("webViewContainerView is null");
            }

            // Used only in the MRAID branch, where an interstitial ad makes the view start
            // expanded.
            boolean isInterstitial = adResponse.isInterstitialType();

            // MRAID markup (the refactored flow, or an ad marked MRAID) goes into the MRAID view.
            if (adResponse.getEnabledMraidRefactor() == 1 || adResponse.isMraid()) {
                var properties = new MraidProperties(context,adResponse);
                properties.expanded = isInterstitial;
                properties.state = adResponse.getMraid();
                adWebView = new MraidAdView(properties);
                adWebView.setAdWebViewListener(presenterListener);
                adWebView.initialize();
                // The MRAID view has to be added to the holder here, while the BannerView branch
                // gets the holder in its constructor.
                container.addView(adWebView.getAdView());
                adWebView.loadUrl(adResponse.getTemplateUrl());
            } else {
                // BannerView is given the holder directly, so there is no addView call in this
                // branch.
                BannerView bannerView = new BannerView(container, adResponse,false);
                adWebView = bannerView;
                bannerView.listener = presenterListener;
                bannerView.loadUrl(adResponse.getTemplateUrl());
            }

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [FullscreenBannerContainer] initAndLoadWebView Failed: ",e));
            // Rethrown unchecked with its original type, so callers see, for example, "context is
            // null".
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Cleanup
    @Override
    public void removeRootView() {
        try {
            // Cleanup lifecycle receiver
            if (lifecycleReceiver != null) {
                // Set to null after unregistering, so a second removeRootView skips it. If
                // unregistering throws, the base cleanup is skipped too and the failure is only
                // logged.
                lifecycleReceiver.unregister(lifecycleReceiver);
                lifecycleReceiver = null;
            }

            // Call parent to cleanup rootView
            super.removeRootView();

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [FullscreenBannerContainer] destroy Failed: ",e));
        }
    }

    // Overrides
    @Override
    public WebView getWebView() {
        return (adWebView != null) ? adWebView.getWebView() : null;
    }

    @Override
    public int getMraidRequestedOrientation() {
        try {
            if (adWebView != null) {
                return adWebView.getRequestedOrientation();
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [FullscreenBannerContainer] getMraidRequestedOrientation Failed: ",e));
        }
        // -1 means that no view is loaded or that asking it failed.
        return -1;
    }

    @Override
    public void pause() {
        if (adWebView != null) adWebView.pause();
    }

    @Override
    public void resume() {
        if (adWebView != null) adWebView.resume();
    }

    @Override
    public void close() {
        // Only the web view is destroyed; the layout is left in place.
        if (adWebView != null) adWebView.destroy();
    }

    @Override
    public boolean isCloseAllowed() { return true; }

    @Override
    public void showCloseReasonView() {
        // ContainerActions.showEndCard has an empty body, so nothing is shown here.
        ContainerActions.showEndCard(this);
    }

    @Override
    public void showFallbackImage() {
        try {
            // Hide web view container and show fallback image
            if (container != null) container.setVisibility(View.GONE);
            if (fallbackImage != null) {
                fallbackImage.setVisibility(View.VISIBLE);
                // The end-card image is a fixed resource, not taken from the ad response.
                fallbackImage.setImageResource(R.mipmap.endcard_img);
            }
            // Revealing the close button gives a way out once only the fallback image is shown.
            if (closeButton != null) closeButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [FullscreenBannerContainer] showFallbackImage Failed: ",e));
        }
    }

    @Override
    public void closeBanner() {
        // Routes to the empty ContainerActions.hideEndCard, so nothing changes.
        ContainerActions.hideEndCard(this);
    }
}
