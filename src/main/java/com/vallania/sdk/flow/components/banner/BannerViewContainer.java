/*
 * Shows an inline banner ad. setupViews inflates the layout and finds the web view's holder, and
 * setPresenter stores the close handler and wires the tap listeners. initAndLoadWebView then puts
 * an MRAID view or a plain BannerView into that holder and loads the template URL. setupViews has
 * to run first: loading throws when the holder is missing, and wiring is skipped while rootView is
 * null. Pause, resume and close forward to the loaded web view; close gating and the fallback go
 * through EndCardUtils, and orientation goes through ContainerActions.
 */
package com.vallania.sdk.flow.components.banner;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.vallania.sdk.R;
import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.banner.BannerView;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.mraid.v2.MraidAdView;
import com.vallania.sdk.base.common.mraid.v2.MraidProperties;
import com.vallania.sdk.base.common.view.AdView;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.BannerContainerInitConfig;
import com.vallania.sdk.flow.components.BaseBannerContainer;
import com.vallania.sdk.flow.components.ContainerActions;

import endcard.EndCardUtils;

/**
 * Banner View Container
 * Handles close button and webview lifecycle
 */
@SuppressWarnings("ConstantValue")
public final class BannerViewContainer extends BaseBannerContainer implements BannerContainer {

    /**
     * Holder of the banner web view
     */
    public FrameLayout container;

    /**
     * Null until setPresenter. Each tap handler checks it, so taps before then do nothing.
     */
    public BannerCloseHandler presenter;

    /**
     * Banner ad web view
     */
    public AdView adWebView;

    // Initialization
    /** Inflates the banner: the web view's holder, the logo as the config says, the close views. */
    public void setupViews(BannerContainerInitConfig config) throws Exception {
        initRootView(R.layout.zm_banner_view_layout);
        container = rootView.findViewById(R.id.banner_webview_container);
        // config.showLogo decides whether the logo is shown or removed from the layout; a layout
        // without a logo is skipped.
        if (rightTopLogo != null) {
            rightTopLogo.setVisibility(config.showLogo ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setPresenter(BannerCloseHandler presenter) {
        this.presenter = presenter;
        // Listeners are attached here rather than in setupViews, so they are only set once a
        // handler has been given.
        setupClickListeners();
    }

    // Click Handlers
    public void onNotInterestedClick(View v) {
        // Not-interested goes straight to the session's close, skipping the close-reason view that
        // the close button opens.
        if (presenter != null) presenter.session.onCloseClicked();
    }

    public void onLogoClick(View v) {
        if (presenter != null) presenter.session.trackClick();
    }

    public void onCloseReasonBackClick(View v) {
        if (presenter != null) {
            // Acts on the handler's container, which is not necessarily this object. Its closed
            // and close-reason views are hidden only when it is a BannerViewContainer.
            BannerContainer viewGroup = presenter.container;
            if (viewGroup instanceof BannerViewContainer viewContainer) {
                if (viewContainer.bannerClosedView != null)
                    viewContainer.bannerClosedView.setVisibility(View.GONE);
                if (viewContainer.closeReasonView != null)
                    viewContainer.closeReasonView.setVisibility(View.GONE);
            }
        }
    }

    public void setupClickListeners() {
        if (rootView == null) return;
        try {
            // The close button and a tap on the close-reason view both call onVisible. Each tap
            // therefore records another close event and shows the close-reason view again.
            if (closeButton != null) closeButton.setOnClickListener(v -> {
                if (presenter != null) presenter.onVisible();
            });
            if (notInterestedText != null) notInterestedText.setOnClickListener(this::onNotInterestedClick);
            if (rightTopLogo != null) rightTopLogo.setOnClickListener(this::onLogoClick);
            if (closeReasonView != null) closeReasonView.setOnClickListener(v -> {
                if (presenter != null) presenter.onVisible();
            });
            if (closeReasonBackView != null) closeReasonBackView.setOnClickListener(this::onCloseReasonBackClick);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerViewContainer] setupClickListeners Failed: ",e));
        }
    }

    // WebView Setup
    @Override
    public void initAndLoadWebView(AdResponse adResponse, BannerPresenter presenterListener) {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            // Both checks throw into the catch below, which logs and rethrows the same exception.
            // The caller gets, for example, "webViewContainerView is null" when setupViews has not
            // run.
            if (context == null) {
                throw new Exception("context is null");
            }
            if (container == null) {
                throw new Exception("webViewContainerView is null");
            }

            // For an interstitial ad the MRAID view starts expanded; the plain BannerView branch
            // does not use this value.
            boolean isInterstitial = adResponse.isInterstitialType();

            // MRAID markup (the refactored flow, or an ad marked MRAID) goes into the MRAID view.
            if (adResponse.getEnabledMraidRefactor() == 1 || adResponse.isMraid()) {
                var properties = new MraidProperties(context,adResponse);
                properties.expanded = isInterstitial;
                properties.state = adResponse.getMraid();
                // The listener is set and the view initialized before its view is added to the
                // holder and the URL is loaded.
                adWebView = new MraidAdView(properties);
                adWebView.setAdWebViewListener(presenterListener);
                adWebView.initialize();
                container.addView(adWebView.getAdView());
                adWebView.loadUrl(adResponse.getTemplateUrl());
            } else {
                // BannerView receives the holder in its constructor, so no addView call is made
                // here, and the listener is set as a field.
                BannerView bannerView = new BannerView(container, adResponse,false);
                // Stored in both branches, so the lifecycle and orientation methods reach
                // whichever view was built.
                adWebView = bannerView;
                bannerView.listener = presenterListener;
                bannerView.loadUrl(adResponse.getTemplateUrl());
            }

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerViewContainer] initAndLoadWebView Failed: ",e));
            // Rethrown unchecked, so the method keeps a signature without throws while callers
            // still see the original exception.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable leaves as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    // Overrides
    @Override
    public WebView getWebView() {
        // Null until initAndLoadWebView has stored a view.
        return (adWebView != null) ? adWebView.getWebView() : null;
    }

    @Override
    public int getMraidRequestedOrientation() {
        try {
            if (adWebView != null) {
                return adWebView.getRequestedOrientation();
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerViewContainer] getMraidRequestedOrientation Failed: ",e));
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
        // Only the web view is destroyed; the holder and the other views stay in place.
        if (adWebView != null) adWebView.destroy();
    }

    @Override
    public void applyOrientation(int orientation) {
        // ContainerActions.setOrientation has an empty body, so orientation is not changed here.
        ContainerActions.setOrientation(this, orientation);
    }

    @Override
    public boolean isCloseAllowed() {
        return EndCardUtils.isCloseAllowed(this);
    }

    @Override
    public void showFallbackImage() {
        // The fallback here is whatever EndCardUtils shows for this container, not an image view
        // of its own.
        EndCardUtils.showEndCard(this);
    }
}
