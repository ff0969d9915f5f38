/*
 * Shows a fixed-size, centered modal notice over the current Activity, with a dimmed layer behind
 * it that blocks touches, and a single exit button. showSuccessView, reached through showWithText,
 * adds the overlay, then this 332x305dp RelativeLayout, then a title, notice and description
 * stacked by id, and an exit button at the bottom. Every child passes through an overridable
 * configure hook, empty by default, before it is added. The exit button removes both layers and
 * then ends the process with System.exit(0); finish removes the layers without exiting.
 */
package app.login.view3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.BaseListener;

import com.common.account.adapter.AbstractLoginAdapter;

import account.login.LoginUiUtils;


import app.util3.AppHelper;

import account.login3.LoginView;
import account.login3.LoginViewHelper;

import resource.util.ResourceHelper;

/**
 * Concrete, unlike the check dialog: it can be used as is, and subclasses override only the hooks
 * they need.
 */
public class CancellationSuccessView extends RelativeLayout implements LoginView {


    private void log(String msg) {

        LoginUiUtils.logInfo("CancellationSuccessView ---" + msg);

    }

    /**
     * Set by addOverlay during showSuccessView; removeFromParent takes it off its parent together
     * with the dialog.
     */
    private RelativeLayout overlayView;

    public CancellationSuccessView(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    /**
     * Fixed false for this notice.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    /**
     * The extra argument is ignored; all text comes from string resources.
     */
    @Override
    public void showWithText(String extra) {

        showSuccessView();

    }

    /**
     * Each removal is guarded by a parent check, so repeat calls, or a call before
     * showSuccessView, do nothing.
     */
    private void removeFromParent() {

        ViewGroup viewGroup = (ViewGroup) getParent();

        if (viewGroup != null) {
            viewGroup.removeView(this);
        }

        if (overlayView != null) {
            ViewGroup overlayParent = (ViewGroup) overlayView.getParent();
            if (overlayParent != null) {
                overlayParent.removeView(overlayView);
            }
        }
    }

    /**
     * Removes the views without ending the process, unlike the exit button.
     */
    @Override
    public void finish() {

        removeFromParent();
    }

    // Dimmed full-screen layer that swallows touches aimed at the content beneath.
    @SuppressLint("ClickableViewAccessibility")
    private void addOverlay(Activity appContext) {

        overlayView = new RelativeLayout(appContext);
        // An alpha of 160 out of 255 gives about 63% black.
        overlayView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Consuming every touch keeps the content beneath from reacting while the notice is shown.
        overlayView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        appContext.addContentView(overlayView, layoutParams);

    }

    /**
     * Expects one call per instance, since it adds this view to the Activity's content. It returns
     * without building anything when the shared Activity is null or finishing.
     */
    public void showSuccessView() {

        log(" showCancellationView 展示注销成功页面");

        Activity appContext = (Activity) app.config.AppHelper.getInstance().getAppContext();

        if (null == appContext || appContext.isFinishing()) {
            return;
        }

        // Added first, so this dialog, added next to the same content frame, is drawn above it.
        addOverlay(appContext);

        this.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_white"));

         {
            android.widget.FrameLayout.LayoutParams mLayoutParams = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mLayoutParams.width = AppHelper.dpToPx(appContext, 332f);
            mLayoutParams.height = AppHelper.dpToPx(appContext, 305f);
            // The combined flags center the 332dp by 305dp dialog both ways; configureContainer
            // can still replace any of these values.
            mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

            configureContainer(this,mLayoutParams);

            appContext.addContentView(this, mLayoutParams);
        }

        TextView titleTextView = new TextView(appContext);
        titleTextView.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_account"));
        // The id lets the notice use a BELOW rule against the title.
        titleTextView.setId(0x00002726);
        titleTextView.setTextColor(Color.parseColor("#515359"));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(AppHelper.dpToPx(appContext, 10f), AppHelper.dpToPx(appContext, 24f), AppHelper.dpToPx(appContext, 10f), 0);

            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            configureTitleText(titleTextView,layoutParams);

            this.addView(titleTextView, layoutParams);
        }

        TextView noticeTextView = new TextView(appContext);
        noticeTextView.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_suc_notice"));
        noticeTextView.setId(0x000186AE);
        noticeTextView.setTextColor(Color.parseColor("#357AF6"));
        noticeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        noticeTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // The children form a chain: notice below title, description below notice, each with a
            // 13dp gap; each id is set before getId is read for the rule.
            layoutParams.addRule(RelativeLayout.BELOW, titleTextView.getId());

            layoutParams.setMargins(AppHelper.dpToPx(appContext, 20f), AppHelper.dpToPx(appContext, 13f), AppHelper.dpToPx(appContext, 20f), 0);

            configureNoticeText(noticeTextView,layoutParams);

            this.addView(noticeTextView, layoutParams);
        }

        TextView descriptionTextView = new TextView(appContext);

        descriptionTextView.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_suc_down"));

        descriptionTextView.setId(0x000186B7);

        descriptionTextView.setTextColor(Color.parseColor("#868789"));

        descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        descriptionTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            layoutParams.addRule(RelativeLayout.BELOW, noticeTextView.getId());

            layoutParams.setMargins(AppHelper.dpToPx(appContext, 20f), AppHelper.dpToPx(appContext, 13f), AppHelper.dpToPx(appContext, 20f), 0);

            // The description goes through configureFooterText, because this class has no
            // description hook.
            configureFooterText(descriptionTextView,layoutParams);

            this.addView(descriptionTextView, layoutParams);
        }

        Button exitButton = new Button(appContext);

        exitButton.setPadding(0, 0, 0, 0);

        exitButton.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_blue"));

        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                log(" 确认退出游戏");
                // The views are removed first, then System.exit(0) ends the whole process, so no
                // callback is notified from here.
                dismissView(CancellationSuccessView.this);
                System.exit(0);

            }
        });

        exitButton.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_suc_exit"));
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        exitButton.setGravity(Gravity.CENTER);
        exitButton.setTextColor(Color.WHITE);
        exitButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // At 288dp wide and centered inside the 332dp dialog, the button leaves (332 - 288) /
            // 2 = 22dp on each side.
            layoutParams.width = AppHelper.dpToPx(appContext, 288f);
            layoutParams.height = AppHelper.dpToPx(appContext, 46f);

            layoutParams.addRule(ALIGN_PARENT_BOTTOM);

            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            layoutParams.setMargins(0, 0, 0, AppHelper.dpToPx(appContext, 20f));

            configureExitButton(exitButton,layoutParams);

            this.addView(exitButton, layoutParams);
        }

    }

    /**
     * Static pass-through to this view's private log.
     */
    public static void logFrom(CancellationSuccessView cancellationSuccessView, String msg) {
        cancellationSuccessView.log(msg);
    }

    /**
     * Static entry point used by the exit button; it goes through removeFromParent.
     */
    public static void dismissView(CancellationSuccessView cancellationSuccessView) {

        cancellationSuccessView.removeFromParent();
    }

    @Override
    public void setCallback(BaseListener baseListener) {

        // Unlike the check dialog, no listener is kept here; the callback is handed to
        // LoginViewHelper.
        LoginViewHelper.setCallback(this,baseListener);
    }

    @Override
    public void attach() {
        LoginViewHelper.attach(this);

    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter abstractLoginAdapter) {
        LoginViewHelper.setLoginAdapter(this,abstractLoginAdapter);
    }

    // Hooks for subclasses to adjust each view and its layout params before it is added.

    public void configureTitleText(TextView textView, RelativeLayout.LayoutParams mLayoutParams) {

    }

    /**
     * Called after the defaults are set and before addView, so overriding it changes the notice's
     * style and params.
     */
    public void configureNoticeText(TextView textView, RelativeLayout.LayoutParams mLayoutParams) {

    }

    public void configureFooterText(TextView textView, RelativeLayout.LayoutParams mLayoutParams) {

    }

    /**
     * Receives the dialog with its centered, fixed-size params before addContentView.
     */
    public void configureContainer(View container, FrameLayout.LayoutParams mLayoutParams) {

    }

    /**
     * The exit click handler is already attached when this hook runs.
     */
    public void configureExitButton(Button button, RelativeLayout.LayoutParams mLayoutParams) {

    }
}
