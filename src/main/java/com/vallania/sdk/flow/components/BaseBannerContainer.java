/*
 * Holds an inflated banner layout and the views inside it that subclasses use. initRootView
 * inflates the layout with the application Context from AppContextHolder and looks up the logo,
 * the close button, the "not interested" text and the close-reason and closed-state views. The
 * show methods switch the visibility of those views. closeBanner moves the banner to its closed
 * state and notifies the BannerContainerCallback, and removeRootView detaches the root from
 * whatever parent it was added to. initRootView must run first; until then the view fields are
 * null and the show methods do nothing.
 */
package com.vallania.sdk.flow.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallania.sdk.R;
import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.callback.IconLoadCallback;

/**
 * BannerContainer 抽象基类
 */
public abstract class BaseBannerContainer {

    /**
     * Inflated without a parent, so it is not attached anywhere until a caller adds it to a
     * ViewGroup.
     */
    public View rootView;

    /**
     * Set by the owner of the container; closeBanner skips the notification when it is null.
     */
    public BannerContainerCallback callback;

    public ImageView rightTopLogo;

    public ImageView closeButton;

    public TextView notInterestedText;

    public View closeReasonView;

    public View bannerClosedView;

    public View closeReasonBackView;

    /**
     * Any failure is logged and rethrown to the caller, and fields assigned before the failure
     * keep their values.
     */
    public final void initRootView(int layoutResId) throws Exception {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            if (context == null) {
                throw new Exception("context is null");
            }

            // A null root with attach set to false returns the inflated layout itself, detached
            // from any parent.
            rootView = LayoutInflater.from(context).inflate(layoutResId, null, false);

            if (rootView == null) {
                throw new Exception("rootView is null");
            }

            // findViewById returns null for an id the layout lacks, so such a view field stays
            // null and the show methods skip it.
            rightTopLogo = rootView.findViewById(R.id.banner_right_top_logo);
            closeButton = rootView.findViewById(R.id.banner_close);
            notInterestedText = rootView.findViewById(R.id.tv_close_not_interested);

            initCloseView();
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BaseBannerContainer] initRootView Failed: ", e));
            throw e;
        }
    }

    public final ImageView getCloseButton() {
        return closeButton;
    }

    public final void showCloseReasonView() {
        if (closeReasonView != null) {
            closeReasonView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns quietly if initRootView never ran, and leaves the view alone when it has no parent
     * or its parent is not a ViewGroup.
     */
    public final void removeRootView() {
        try {
            if (rootView == null) {
                return;
            }
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BaseBannerContainer] destroy Failed: ", e));
        }
    }

    /**
     * The closed view is shown before onClose fires, so the callback runs with the banner already
     * in its closed state; an exception from either step is logged and not rethrown.
     */
    public final void closeBanner() {
        try {
            showBannerClosedView();
            if (callback != null) {
                callback.onClose();
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BaseBannerContainer] onCloseBanner Failed: ", e));
        }
    }

    public final void showCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from initRootView. With a null rootView it leaves the three close-related fields as
     * they were.
     */
    public final void initCloseView() {
        try {
            if (rootView != null) {
                bannerClosedView = rootView.findViewById(R.id.bannerClosedView);
                closeReasonView = rootView.findViewById(R.id.closeReasonView);
                closeReasonBackView = rootView.findViewById(R.id.iv_close_reason_back);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BaseBannerContainer] initCloseView Failed: ", e));
        }
    }

    /**
     * Hides the close-reason panel before showing the closed view, so the reason panel is not left
     * visible over the closed state.
     */
    public final void showBannerClosedView() {
        if (closeReasonView != null) {
            closeReasonView.setVisibility(View.GONE);
        }
        if (bannerClosedView != null) {
            bannerClosedView.setVisibility(View.VISIBLE);
            // 拦截关闭后视图上的点击
            bannerClosedView.setOnClickListener(view -> {});
        }
    }

    /**
     * Always false here; the fullscreen container base returns true.
     */
    public final boolean isFullscreen() {
        return false;
    }

    /**
     * Implemented by the container's owner: onClose is fired from closeBanner, and onAdAction
     * receives an ApiCallConfig with an IconLoadCallback.
     */
    public interface BannerContainerCallback {
        void onClose();

        void onAdAction(ApiCallConfig config, IconLoadCallback iconLoadCallback);
    }
}
