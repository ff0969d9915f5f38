/*
 * Builds a modal logout confirmation dialog directly in the current Activity's content view, and
 * removes it again. show() first adds a dimming layer that swallows touches, then adds this
 * RelativeLayout above it and fills it with a logo, a title, notice text, a close icon and cancel
 * and confirm buttons. Close and cancel call the CancelListener's onDisMiss and then remove both
 * the dialog and the dimming layer. Confirm only calls onConfirm, so removal is left to finish().
 * Each layoutX method is an empty hook that receives a child and its layout params just before the
 * child is added, so a subclass can change sizes or margins. Without setCallback the buttons still
 * close the dialog but notify no one.
 */
package app.login.view3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppHelper;

import com.common.account.adapter.AbstractLoginAdapter;

import callback.BaseListener;
import callback.CancelListener;

import account.login.LoginUiUtils;

import account.login3.LoginView;
import account.login3.LoginViewHelper;

import resource.util.ResourceHelper;

public class LogoutDialogView extends RelativeLayout implements LoginView {
    /**
     * Cast from the BaseListener passed to setCallback and null until then; all three click
     * handlers null-check it before use.
     */
    private CancelListener callback;
    /**
     * Full-screen dim layer created in addMask, kept so removeViews can detach it together with
     * the dialog.
     */
    private RelativeLayout overlay;

    /**
     * Only the tag is stored here; no children exist until show() builds them.
     */
    public LogoutDialogView(Context context, String tag) {
        super(context);
        setTag(tag);
    }


    /**
     * Adds a wrap-content RelativeLayout pinned to the top-right corner (rules 11 and 10) as the
     * tap target, with a 20 dp icon centered in it. The icon has 20 dp left, top and right
     * margins, so the target is about 60 by 40 dp, much larger than the icon itself.
     */
    private void addCloseButton(Activity ctx) {
        RelativeLayout closeHit = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(11);
        params.addRule(10);
        addView(closeHit, params);
        ImageView btnClose = new ImageView(ctx);
        // The icon takes neither clicks nor focus, so taps on it fall through to closeHit's
        // listener.
        btnClose.setClickable(false);
        btnClose.setFocusable(false);
        btnClose.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_closebtn"));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
        closeParams.width = app.util3.AppHelper.dpToPx(ctx, 20.0f);
        closeParams.height = app.util3.AppHelper.dpToPx(ctx, 20.0f);
        closeParams.setMargins(app.util3.AppHelper.dpToPx(ctx, 20.0f), app.util3.AppHelper.dpToPx(ctx, 20.0f), app.util3.AppHelper.dpToPx(ctx, 20.0f), 0);
        closeParams.addRule(13);
        // The hook runs after the defaults are set and before addView, so any change a subclass
        // makes to closeParams takes effect.
        layoutCloseIcon(btnClose, closeParams);
        closeHit.addView(btnClose, closeParams);
        closeHit.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Close behaves like cancel: it notifies onDisMiss first, then detaches the dialog
                // and the mask.
                if (callback != null) {
                    callback.onDisMiss();
                }
                removeViews();
            }
        });
    }

    /**
     * Prefixes each message so this view's lines can be picked out of the shared login log.
     */
    private void log(String msg) {
        LoginUiUtils.logInfo("LogOutView ---" + msg);
    }

    /**
     * Adds a full-screen black layer at alpha 160 of 255 to the Activity content. The lint
     * suppression covers the touch listener, which never calls performClick.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private void addMask(Activity ctx) {
        this.overlay = new RelativeLayout(ctx);
        this.overlay.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Swallows touches so the content below the dialog cannot be used
        this.overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes every touch, so nothing under the mask reacts and taps
                // outside the dialog do not dismiss it.
                return true;
            }
        });
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(-1, -1);
        ctx.addContentView(this.overlay, fParams);
    }


    /**
     * Detaches the dialog and the overlay from their parents, skipping each one that is already
     * detached, so a repeated call does nothing further. Close, cancel and finish() all end here.
     */
    private void removeViews() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (this.overlay != null) {
            ViewGroup overlayParent = (ViewGroup) this.overlay.getParent();
            if (overlayParent != null) {
                overlayParent.removeView(this.overlay);
            }
        }
    }


    public void show() {
        log(" 展示退出登录页面");
        // Expects the app context held by AppHelper to be the foreground Activity; when it is null
        // or finishing, nothing at all is added.
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity != null && !activity.isFinishing()) {
            // The mask goes in before the dialog, so the dialog, appended later to the content
            // FrameLayout, is drawn above it.
            addMask(activity);
            setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_white"));
            addCloseButton(activity);
            FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(-2, -2);
            // Width is 360 dp, capped at screen width minus 20 pixels (pixels, not dp). Example: a
            // 720 px screen at density 2 gives min(720, 700) = 700 px. Height is fixed at 336 dp,
            // and gravity 17 centers the box.
            containerLp.width = Math.min(app.util3.AppHelper.dpToPx(activity, 360.0f), app.util3.AppHelper.getScreenWidth(activity) - 20);
            containerLp.height = app.util3.AppHelper.dpToPx(activity, 336.0f);
            containerLp.gravity = 17;
            // The hook can alter the container params before addContentView uses them.
            layoutContainer(this, containerLp);
            activity.addContentView(this, containerLp);
            ImageView ivLogo = new ImageView(activity);
            // Explicit ids let the title and the notice be placed under the view above them with
            // RelativeLayout rule 3 (below).
            ivLogo.setId(10009);
            ivLogo.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_notice_blue"));
            RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(-2, -2);
            logoLp.addRule(14);
            logoLp.setMargins(0, app.util3.AppHelper.dpToPx(activity, 48.0f), 0, 0);
            layoutLogo(ivLogo, logoLp);
            addView(ivLogo, logoLp);
            TextView tvTitle = new TextView(activity);
            tvTitle.setId(10010);
            tvTitle.setText(LoginUiUtils.getInstance().getStringRes("jh_out_log"));
            // Unit 2 is scaled pixels, so the text follows the user's font size setting; style 1
            // is bold.
            tvTitle.setTextSize(2, 16.0f);
            tvTitle.setTypeface(Typeface.defaultFromStyle(1));
            tvTitle.setTextColor(Color.parseColor(""));
            RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(-2, -2);
            titleLp.addRule(14);
            titleLp.addRule(3, ivLogo.getId());
            titleLp.setMargins(0, app.util3.AppHelper.dpToPx(activity, 24.0f), 0, 0);
            layoutTitle(tvTitle, titleLp);
            addView(tvTitle, titleLp);
            TextView tvSub = new TextView(activity);
            tvSub.setId(10011);
            tvSub.setGravity(17);
            tvSub.setText(LoginUiUtils.getInstance().getStringRes("jh_logout_notice"));
            tvSub.setTextSize(2, 14.0f);
            tvSub.setTextColor(Color.parseColor(""));
            RelativeLayout.LayoutParams subLp = new RelativeLayout.LayoutParams(-2, -2);
            subLp.addRule(14);
            subLp.addRule(3, tvTitle.getId());
            // The 20 dp side margins keep the centered notice off the rounded edges when it wraps.
            subLp.setMargins(app.util3.AppHelper.dpToPx(activity, 20.0f), app.util3.AppHelper.dpToPx(activity, 12.0f), app.util3.AppHelper.dpToPx(activity, 20.0f), 0);
            layoutNotice(tvSub, subLp);
            addView(tvSub, subLp);
            Button btnCancel = new Button(activity);
            btnCancel.setPadding(0, 0, 0, 0);
            btnCancel.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_gray"));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    LogoutDialogView.this.log("");
                    // Cancel notifies onDisMiss, then removes the dialog and the mask, the same as
                    // the close icon.
                    if (callback != null) {
                        callback.onDisMiss();
                    }
                    removeViews();
                }
            });
            btnCancel.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_check_can"));
            btnCancel.setTextSize(2, 14.0f);
            btnCancel.setGravity(17);
            btnCancel.setTextColor(Color.parseColor(""));
            btnCancel.setTypeface(Typeface.defaultFromStyle(1));
            RelativeLayout.LayoutParams cLp = new RelativeLayout.LayoutParams(-2, -2);
            cLp.width = app.util3.AppHelper.dpToPx(activity, 150.0f);
            cLp.height = app.util3.AppHelper.dpToPx(activity, 46.0f);
            // Rules 9 and 12 pin cancel to the bottom-left, and confirm is pinned bottom-right.
            // Two 150 dp buttons plus their 20 dp outer margins take 340 dp of the width.
            cLp.addRule(9);
            cLp.addRule(12);
            cLp.setMargins(app.util3.AppHelper.dpToPx(activity, 20.0f), 0, 0, app.util3.AppHelper.dpToPx(activity, 33.0f));
            layoutCancelButton(btnCancel, cLp);
            addView(btnCancel, cLp);
            Button btnOk = new Button(activity);
            btnOk.setPadding(0, 0, 0, 0);
            btnOk.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_blue"));
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    LogoutDialogView.this.log("");
                    // Confirm only reports onConfirm; the dialog stays on screen until finish() is
                    // called.
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
            btnOk.setText(LoginUiUtils.getInstance().getStringRes("jh_out_log"));
            btnOk.setTypeface(Typeface.defaultFromStyle(1));
            btnOk.setTextSize(2, 16.0f);
            btnOk.setGravity(17);
            // -1 is opaque white as an ARGB int.
            btnOk.setTextColor(-1);
            RelativeLayout.LayoutParams oLp = new RelativeLayout.LayoutParams(-2, -2);
            oLp.width = app.util3.AppHelper.dpToPx(activity, 150.0f);
            oLp.height = app.util3.AppHelper.dpToPx(activity, 46.0f);
            oLp.addRule(12);
            oLp.addRule(11);
            oLp.setMargins(0, 0, app.util3.AppHelper.dpToPx(activity, 20.0f), app.util3.AppHelper.dpToPx(activity, 33.0f));
            layoutConfirmButton(btnOk, oLp);
            addView(btnOk, oLp);
        }
    }

    /**
     * Empty hook for subclasses; show() calls it with the confirm button and its params before
     * addView.
     */
    public void layoutConfirmButton(TextView okBtn, RelativeLayout.LayoutParams oLp) {
    }

    /**
     * Empty hook called with the title and its params before the title is added.
     */
    public void layoutTitle(TextView tvTitle, RelativeLayout.LayoutParams titleLp) {
    }

    /**
     * Empty hook called with the notice text and its params before it is added.
     */
    public void layoutNotice(TextView txt, RelativeLayout.LayoutParams params) {
    }

    /**
     * Empty hook called with the close icon and its params before it is added to the tap target.
     */
    public void layoutCloseIcon(ImageView closeBtn, RelativeLayout.LayoutParams closeParams) {
    }

    /**
     * Empty hook called with this view and its container params before addContentView.
     */
    public void layoutContainer(View root, FrameLayout.LayoutParams params) {
    }

    /**
     * Empty hook called with the cancel button and its params before it is added.
     */
    public void layoutCancelButton(TextView btn, RelativeLayout.LayoutParams params) {
    }


    @Override // loginui.LoginView
    public void setCallback(BaseListener callback) {
        // The cast requires a CancelListener; any other BaseListener throws ClassCastException
        // here.
        this.callback = (CancelListener) callback;
    }

    @Override // loginui.LoginView
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewHelper.setLoginAdapter(this, adapter);
    }

    @Override // loginui.LoginView
    public void attach() {
        LoginViewHelper.attach(this);
    }

    @Override // loginui.LoginView
    public void showWithText(String tag) {
        // The tag argument is ignored; all dialog text comes from string resources.
        show();
    }

    @Override // loginui.LoginView
    public void finish() {
        // Removes the dialog and the mask without calling the listener.
        removeViews();
    }

    @Override // loginui.LoginView
    public boolean isCancelable() {
        // Reported as not cancelable, which fits the mask that ignores taps outside the dialog.
        return false;
    }

    /**
     * Empty hook called with the logo and its params before the logo is added.
     */
    public void layoutLogo(ImageView ivLogo, RelativeLayout.LayoutParams logoLp) {
    }
}
