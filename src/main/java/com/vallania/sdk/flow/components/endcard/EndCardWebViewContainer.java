/*
 * Builds the full-screen container for a web end card. The constructor replaces the activity's
 * content with an inflated layout, hides the countdown, volume and close views, and wires close
 * and icon clicks to the EndCardClickHandler that the presenter sets later. attachAdView places
 * the presenter's ad view inside the web-view frame and keeps it for getAdView, and removeRootView
 * destroys that view along with any disclaimer popup. initDisclaimer and showDisclaimerPopup show
 * disclaimer text and a toggling popup when the settings and the ad type allow it.
 */
package com.vallania.sdk.flow.components.endcard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallania.sdk.R;
import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.pop.DisclaimerPopup;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.view.AdView;
import com.vallania.sdk.base.common.view.DisclaimerView;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.bean.Disclaimer;
import com.vallania.sdk.flow.components.AdActivity;
import com.vallania.sdk.flow.components.BaseFullscreenContainer;
import com.vallania.sdk.flow.components.ContainerActions;

import binder.ContainerBinder;

public final class EndCardWebViewContainer extends BaseFullscreenContainer implements EndCardContainer {
    
    /**
     * Both are looked up in the inflated layout and may be null if the layout lacks the id, which
     * bindClickListeners checks.
     */
    public final ImageView adIcon;
    public final FrameLayout webViewContainer;

    /**
     * Set only by attachAdView and null until then; the presenter checks it before adding
     * web-specific tracking fields.
     */
    public AdView adView;
    public EndCardClickHandler listener;
    public DisclaimerPopup disclaimerPopup;

    public EndCardWebViewContainer(AdActivity activity) {
        super(activity);
        try {
            ViewGroup contentLayout = activity.contentLayout;
            // Existing children of the activity's content layout are removed so that only this
            // end-card layout remains.
            contentLayout.removeAllViews();

            View rootView = activity.getLayoutInflater().inflate(R.layout.activity_zm_fullscreen_banner_vertical, null);
            webViewContainer = rootView.findViewById(R.id.layout_webview_container);
            closeButton = rootView.findViewById(R.id.ad_close);
            adIcon = rootView.findViewById(R.id.ed_ad_icon);
            View nativeView = rootView.findViewById(R.id.count_fra);
            View nativeVolume = rootView.findViewById(R.id.volume_fra);
            nativeView.setVisibility(View.GONE);
            nativeVolume.setVisibility(View.GONE);
            // Stays hidden until the presenter's countdown task calls showCloseButton.
            if (closeButton != null)
                closeButton.setVisibility(View.GONE);
            contentLayout.addView(rootView);

            bindClickListeners();
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardWebViewContainer] initViews Failed: ",e));
            throw e;
        }
    }

    /**
     * The click lambdas read the listener field at click time, so the presenter may call
     * setEndCardListener after construction; clicks before that do nothing.
     */
    public final void bindClickListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(this::onCloseClick);
        }

        if (adIcon != null) {
            adIcon.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBrandClick();
                }
            });
        }
    }

    public final void onCloseClick(View v) {
        if (listener != null)
            listener.presenter.handleClose();
    }

    /**
     * Toggles the popup: a tap while it is showing dismisses it; otherwise a new popup is created
     * and shown above the tapped view.
     */
    public final void showDisclaimerPopup(AdResponse adResponse, View v) {
        Context context = v.getContext();
        Disclaimer disclaimer = adResponse.getDisclaimer();
        try {
            if (disclaimerPopup != null && disclaimerPopup.isShowing()) {
                disclaimerPopup.dismiss();
            } else {
                disclaimerPopup = new DisclaimerPopup(context, disclaimer);
                disclaimerPopup.showAbove(v);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardWebViewContainer] showDisclaimerPopup Failed: ",e));
        }
    }

    @Override
    public final void setEndCardListener(EndCardClickHandler listener) {
        this.listener = listener;
    }

    public final void initDisclaimer(final AdResponse ad) {
        try {
            // Nothing is shown unless disclaimerEndcardShow equals 1, and even then only for
            // interstitial-video or reward ads that have a disclaimer.
            boolean showDisclaimer = SettingsHolder.instance.settings.disclaimerEndcardShow == 1;
            if(!showDisclaimer)
                return;
            boolean shouldShow = ad.isInterstitialVideoType() || ad.isRewardAdType();
            if (shouldShow && ad.getDisclaimer() != null) {
                View menu = activity.contentLayout.findViewById(R.id.disclaimerMenu);
                DisclaimerView disclaimerView = activity.contentLayout.findViewById(R.id.disclaimerLayout);
                if (disclaimerView != null) {
                    int textColor = Color.parseColor("#8C8C8C");
                    disclaimerView.show(activity.contentLayout, ad.getDisclaimer().text, ad.getDisclaimer().text, textColor);
                }
                if (menu != null) {
                    menu.setVisibility(View.VISIBLE);
                    menu.setOnClickListener(v -> showDisclaimerPopup(ad, v));
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardWebViewContainer] initDisclaimer Failed: ",e));
        }
    }

    @Override
    public void bindAdResponse(AdResponse adResponse) {
        ContainerBinder.bind(this, adResponse);
    }

    @Override
    public void showCloseReasonView() {
        ContainerActions.showEndCard(this);
    }

    @Override
    public void closeBanner() {
        ContainerActions.hideEndCard(this);
    }


    @Override
    public final void attachAdView(AdView view, EndCardPresenter presenter) {
        // These checks throw before any state changes, so a failed attach leaves adView unset.
        if (view == null) throw new RuntimeException("baseAdView is null");
        if (webViewContainer == null) throw new RuntimeException("webViewContainerView is null");
        try {
            adView = view;
            // The inner view is what goes into the layout, while the wrapper is kept for
            // getAdView, the presenter's resume and destroy here.
            webViewContainer.addView(view.getAdView());
            adView.setAdWebViewListener(presenter);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardWebViewContainer] initAndLoadWebView Failed: ",e));
            throw e;
        }
    }


    @Override
    public final AdView getAdView() {
        return adView;
    }

    @Override
    public final void removeRootView() {
        try {
            try {
                if (adView != null) adView.destroy();
                // The popup is only dismissed when the ad view was destroyed without error
                try {
                    if (disclaimerPopup != null) disclaimerPopup.dismiss();
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewContainer] onDestroy Failed: " + e);
            }

            // Runs even if destroying the ad view fails, because that failure is caught in the
            // inner block.
            super.removeRootView();

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.format("    >> [EndCardWebViewContainer] destroy Failed: ",e));
        }
    }
}
