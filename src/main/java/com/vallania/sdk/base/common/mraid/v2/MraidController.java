package com.vallania.sdk.base.common.mraid.v2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallania.sdk.base.common.mraid.CountdownView;
import com.vallania.sdk.base.common.mraid.InternalBrowserDialog;
import com.vallania.sdk.base.common.mraid.utils.Utils;

/**
 * Lays out one MRAID ad: its web view in the ad view, the interstitial's container, the resized
 * ad over the activity with its close control, and the expanded ad's dialog.
 */
public final class MraidController {
    public final MraidAdView adView;
    public final Context context;
    public final MraidAdConfig adConfig;
    public final MraidWebViewHolder webViews;
    public ViewGroup interstitialContainer;
    public FrameLayout inlineContainer;
    public FrameLayout resizeContainer;
    /** The close control of a resized ad. */
    public View closeButton;
    public FullscreenCloseDialog closeDialog;
    public InternalBrowserDialog browserDialog;
    public boolean shown;
    private final MraidLayoutChangeListener layoutListener;

    public MraidController(MraidAdView adView, Context context, MraidAdConfig adConfig, MraidWebViewHolder webViews) {
        this.adView = adView;
        this.context = context;
        this.adConfig = adConfig;
        this.webViews = webViews;
        this.layoutListener = new MraidLayoutChangeListener(this);
    }

    /** Puts the web view into the ad view, and the ad view into the interstitial's container. */
    public void init() {
        View webView = webViews.webView;
        if (webView != null && webView.getParent() == null) {
            adView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        adView.removeOnLayoutChangeListener(layoutListener);
        adView.addOnLayoutChangeListener(layoutListener);
        if (adConfig.isInterstitial() && interstitialContainer == null) {
            interstitialContainer = new FrameLayout(context);
            interstitialContainer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /** The close control shows while the ad is resized (state 4). */
    public void updateLayout(Context context, boolean twoPartExpanded, int state) {
        if (closeButton != null) {
            closeButton.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
            closeButton.bringToFront();
        }
    }

    /** New expand properties while expanded: the one-part expanded web view takes their size. */
    public void expand(Context context, MraidExpandProperties properties, int state) {
        View webView = webViews.webView;
        if (state != 3 || closeDialog == null || webView == null || webView.getParent() != closeDialog.relativeLayout
                || properties.width <= 0 || properties.height <= 0) {
            return;
        }
        webView.setLayoutParams(new ViewGroup.LayoutParams(Utils.dpToPx(properties.width), Utils.dpToPx(properties.height)));
    }

    /** A full-screen expand takes the orientation that the ad asks for (1 portrait, 2 landscape). */
    public void applyExpand(Context context, boolean fullscreen, int orientation) {
        Activity activity = adView.getActivity();
        if (fullscreen && activity != null && (orientation == 1 || orientation == 2)) {
            activity.setRequestedOrientation(orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /** Before the ad's web view goes into an expand dialog: an older dialog goes away. */
    public void prepareForExpand() {
        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.dismiss();
        }
        closeDialog = null;
    }

    /**
     * An expanded ad closes. A one-part expand's web view goes back into the ad view; a two-part
     * expand's page was a web view of its own, which its owner frees.
     */
    public void setUseCustomClose(boolean twoPartExpand) {
        if (!twoPartExpand) {
            releaseExpandedView();
        } else if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.dismiss();
        }
    }

    /** Puts the resized or expanded web view back into the ad view and drops what held it. */
    public void releaseExpandedView() {
        View webView = webViews.webView;
        if (webView != null && webView.getParent() != adView) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            adView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (resizeContainer != null) {
            if (resizeContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) resizeContainer.getParent()).removeView(resizeContainer);
            }
            resizeContainer.removeAllViews();
            resizeContainer = null;
        }
        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.dismiss();
        }
    }

    /** The first resize: the web view and the close control go over the activity (pixels). */
    public void attachResizeView(ViewGroup decorView, View webView, int x, int y, int width, int height, int closeX, int closeY) {
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        resizeContainer = new FrameLayout(context);
        if (closeButton == null) {
            CountdownView close = new CountdownView(context);
            close.setOnClickListener(new MraidCloseClickListener(this));
            closeButton = close;
        } else if (closeButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) closeButton.getParent()).removeView(closeButton);
        }
        resizeContainer.addView(webView, params(x, y, width, height));
        int size = Utils.dpToPx(32);
        resizeContainer.addView(closeButton, params(closeX, closeY, size, size));
        decorView.addView(resizeContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A later resize: the web view and the close control move (pixels). */
    public void updateResizeView(View webView, int x, int y, int width, int height, int closeX, int closeY) {
        webView.setLayoutParams(params(x, y, width, height));
        if (closeButton != null) {
            int size = Utils.dpToPx(32);
            closeButton.setLayoutParams(params(closeX, closeY, size, size));
        }
    }

    private static FrameLayout.LayoutParams params(int x, int y, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        return params;
    }

    /** Takes the web views out of the ad view. */
    public void clearViews() {
        adView.removeAllViews();
        if (closeButton != null && closeButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) closeButton.getParent()).removeView(closeButton);
        }
    }

    /** Drops the resized ad's container and stops following the ad view's layout. */
    public void release() {
        adView.removeOnLayoutChangeListener(layoutListener);
        if (resizeContainer != null && resizeContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) resizeContainer.getParent()).removeView(resizeContainer);
        }
        resizeContainer = null;
    }
}
