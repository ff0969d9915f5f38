/*
 * Shows a fullscreen, black-backed dialog for an MRAID controller, with a 32dp countdown view
 * pinned to the top-right corner as its close control. The back key can cancel the dialog, but
 * touches outside it do not. Each time the dialog starts, it sends a DialogShownEvent through the
 * controller's ad view and raises the countdown above the other children. Dismissal goes through
 * MraidDismissListener.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vallania.sdk.base.common.mraid.CountdownView;
import com.vallania.sdk.base.common.mraid.ProgressType;
import com.vallania.sdk.base.common.mraid.utils.Utils;
import com.vallania.sdk.base.common.mraid.v2.event.DialogShownEvent;

public final class FullscreenCloseDialog extends Dialog {

    /**
     * Public so that other code can add views to it; children added later are drawn above earlier
     * ones.
     */
    public final RelativeLayout relativeLayout;
    public final MraidController controller;
    public final CountdownView countdownView;

    public FullscreenCloseDialog(MraidController controller, Activity activity) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.controller = controller;

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setBackgroundColor(Color.BLACK);
        setContentView(relativeLayout, layoutParams);

        // Both margins and size are converted from dp, so the close control keeps the same
        // physical size on every screen density.
        RelativeLayout.LayoutParams rlParam =
                new RelativeLayout.LayoutParams(Utils.dpToPx(32), Utils.dpToPx(32));
        rlParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlParam.rightMargin = Utils.dpToPx(15);
        rlParam.topMargin = Utils.dpToPx(15);

        countdownView = new CountdownView(getContext());
        countdownView.setTextSize(16.0f);
        countdownView.setTextColor(Color.BLACK);
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setInCircleColor(Color.TRANSPARENT);
        countdownView.setProgressColor(Color.DKGRAY);
        countdownView.setProgressLineWidth(0);
        countdownView.setProgressType(ProgressType.COUNT);
        relativeLayout.addView(countdownView, rlParam);

        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // The built-in close button only reacts to clicks when closing is not disabled
        if (!countdownView.isCounting()) {
            countdownView.setOnClickListener(new MraidDismissClickListener(this));
        }

        setOnDismissListener(new MraidDismissListener(this));
    }

    public final void removeCountdownBackground() {
        countdownView.setBackground(null);
    }

    @Override
    public final void onStart() {
        super.onStart();

        controller.adView.dispatchCommand(new DialogShownEvent());

        countdownView.bringToFront();
    }

}
