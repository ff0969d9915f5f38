/*
 * Shows a fixed-size card centred over the current Activity, above a translucent full-screen mask
 * that swallows touches. The card has three states: a spinning loading icon, success, and failure
 * with a close button. Each show method gets the activity from the app config and returns early if
 * it is missing or finishing. It then calls attachToActivity, which tears down any previous card
 * and mask before adding new ones, and rebuilds the children from scratch. Success dismisses
 * itself after 800 ms, while failure waits for a tap on the close area. Both call the dismiss
 * listener once and then clear it. The empty on*Layout hooks let subclasses adjust each view and
 * its params before it is added.
 */
package app.login.view3;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;

import callback.BaseListener;
import account.login3.LoginView;
import account.login3.LoginViewHelper;
import resource.util.ResourceHelper;
import account.login.LoginUiUtils;
import app.util3.AppHelper;

public class LoginStatusView extends RelativeLayout implements LoginView {

    /**
     * The mask is a separate content view next to the card, so it must be removed on its own when
     * the card is detached.
     */
    private RelativeLayout maskView;
    private BaseListener dismissListener;
    /**
     * Set only by showLoading. It loops until detachView cancels it.
     */
    private ObjectAnimator rotationAnimator;
    /**
     * Set only by showSuccess. detachView removes its pending dismiss runnable, so a later show or
     * finish within 800 ms stops the auto-dismiss.
     */
    private Handler dismissHandler;

    public LoginStatusView(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        // The caller-supplied tag is kept on the view.
        this.setTag(tag);
    }

    /**
     * Stops the loading animation and any pending dismissal, clears children so every show method
     * rebuilds the card from empty, then removes both the card and its mask from their parents.
     */
    private void detachView() {
        if (this.rotationAnimator != null) {
            this.rotationAnimator.cancel();
            this.rotationAnimator = null;
        }
        if (this.dismissHandler != null) {
            this.dismissHandler.removeCallbacksAndMessages(null);
        }
        removeAllViews();
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }

        if (this.maskView != null) {
            ViewGroup viewParent = (ViewGroup) this.maskView.getParent();
            if (viewParent != null) {
                viewParent.removeView(this.maskView);
            }
        }
    }

    private void attachToActivity(Activity activity) {
        // Detaching first means repeated show calls replace the card instead of stacking copies.
        // The mask is added before the card, so the card is drawn above it and still receives its
        // own touches.
        detachView();

        addMaskView(activity);

        this.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_white"));
        // -2 is WRAP_CONTENT, and both sizes are then overridden to 360x230dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.width = AppHelper.dpToPx(activity, 360);
        layoutParams.height = AppHelper.dpToPx(activity, 230);
        layoutParams.gravity = Gravity.CENTER;

        // Runs before the card is added, so a subclass can change its size or gravity.
        onLayoutAttached(this, layoutParams);

        activity.addContentView(this, layoutParams);
    }

    private void logStatus(String msg) {
        LoginUiUtils.logInfo("LoginStatusView ---" + msg);
    }

    private void addCloseButton(Activity activity) {

        RelativeLayout closeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(closeLayout, closeLayoutParams);

        ImageView closeButton = new ImageView(activity);
        // The icon is not clickable, so a tap passes to closeLayout, which owns the click
        // listener.
        closeButton.setClickable(false);
        closeButton.setFocusable(false);
        closeButton.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_closebtn"));
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(-2, -2);
        closeButtonParams.width = AppHelper.dpToPx(activity, 20);
        closeButtonParams.height = AppHelper.dpToPx(activity, 20);
        // The margins enlarge the tap area around the 20dp icon. The wrap-content closeLayout
        // becomes 20+20+20 = 60dp wide and 20+20 = 40dp tall in the card's top-right corner.
        closeButtonParams.setMargins(AppHelper.dpToPx(activity, 20), AppHelper.dpToPx(activity, 20), AppHelper.dpToPx(activity, 20), 0);
        closeButtonParams.addRule(CENTER_IN_PARENT);

        onCloseIconLayout(closeButton, closeButtonParams);

        closeLayout.addView(closeButton, closeButtonParams);
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is cleared after use, so a later dismissal does not call it again
                // unless setCallback sets a new one.
                if (getDismissListener(LoginStatusView.this) != null) {
                    getDismissListener(LoginStatusView.this).onDisMiss();
                    setDismissListener(LoginStatusView.this, null);
                }
                dismissView(LoginStatusView.this);
            }


        });
    }

    /**
     * Static setter that returns the listener it stored.
     */
    public static BaseListener setDismissListener(LoginStatusView loginStatusView, BaseListener dismissListener) {
        loginStatusView.dismissListener = dismissListener;
        return dismissListener;
    }

    public static BaseListener getDismissListener(LoginStatusView loginStatusView) {

        return loginStatusView.dismissListener;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void addMaskView(Activity activity) {
        // Removes any earlier mask before a new one is created and assigned.
        if (this.maskView != null) {
            ViewGroup parent = (ViewGroup) this.maskView.getParent();
            if (parent != null) {
                parent.removeView(this.maskView);
            }
        }

        this.maskView = new RelativeLayout(activity);
        // An alpha of 160 out of 255 gives black at about 63% opacity.
        this.maskView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // 拦截遮罩层上的所有触摸事件
        this.maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch on the mask, so nothing beneath it can be
                // reached while the card is shown.
                return true;
            }

        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        activity.addContentView(this.maskView, layoutParams);
    }

    /**
     * Static entry point that detaches both the card and the mask.
     */
    public static void dismissView(LoginStatusView loginStatusView) {
        loginStatusView.detachView();

    }

    public void showLoading() {
        logStatus(" 展示登录中 view ...");
        // The stored app context is cast to Activity. A null or finishing activity leaves the card
        // unshown.
        Activity activity = (Activity) app.config.AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        attachToActivity(activity);
        // A fixed id lets the text below be placed with the BELOW rule.
        int loadingViewId = 10006;
        ImageView loadingView = new ImageView(activity);
        loadingView.setId(loadingViewId);
        loadingView.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_logging"));
        RelativeLayout.LayoutParams loadingViewParams = new RelativeLayout.LayoutParams(-2, -2);
        loadingViewParams.addRule(CENTER_IN_PARENT);
        loadingViewParams.width = AppHelper.dpToPx(activity, 60);
        loadingViewParams.height = AppHelper.dpToPx(activity, 60);
        onLoadingIconLayout(loadingView, loadingViewParams);
        addView(loadingView, loadingViewParams);

        // A repeat count of -1 loops forever; the animator is stopped when the card is detached.
        this.rotationAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", new float[]{0.0f, 360.0f});
        // One full turn takes 2000 ms.
        rotationAnimator.setDuration(2000);
        rotationAnimator.setRepeatCount(-1);
        rotationAnimator.start();

        TextView tipsView = new TextView(activity);
        tipsView.setText(LoginUiUtils.getInstance().getStringRes("jh_login_connecting"));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tipsView.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams tipsViewParams = new RelativeLayout.LayoutParams(-2, -2);
        tipsViewParams.addRule(CENTER_HORIZONTAL);
        // The icon is centred in the 230dp card, so it spans 85–145dp. With the 20dp margin, the
        // text starts about 165dp down.
        tipsViewParams.addRule(BELOW, loadingView.getId());
        tipsViewParams.setMargins(0, AppHelper.dpToPx(activity, 20), 0, 0);
        addView(tipsView, tipsViewParams);
    }

    @Override
    public void setCallback(BaseListener dismissListener) {
        // Same field that the close button and the success timer call and then clear.
        this.dismissListener = dismissListener;
    }

    @Override
    public void showWithText(String state) {
        // "1" shows success and "2" shows failure. Null or any other value shows loading, because
        // equals is called on the literal.
        if ("1".equals(state)) {
            showSuccess();
        } else if ("2".equals(state)) {
            showFailure();
        } else {
            showLoading();
        }
    }

    public void showSuccess() {
        logStatus(" 展示登录成功 view ...");
        Activity activity = (Activity) app.config.AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        attachToActivity(activity);

        int successViewId = 10007;
        ImageView successView = new ImageView(activity);
        successView.setId(successViewId);
        successView.setBackgroundResource(ResourceHelper.getIdByName("drawable",
                "login_success"));
        RelativeLayout.LayoutParams successViewParams = new RelativeLayout.LayoutParams(-2, -2);
        successViewParams.addRule(CENTER_IN_PARENT);
        successViewParams.setMargins(0, 0, AppHelper.dpToPx(activity, 20), 0);
        successViewParams.width = AppHelper.dpToPx(activity, 60);
        successViewParams.height = AppHelper.dpToPx(activity, 60);
        onSuccessIconLayout(successView, successViewParams);
        addView(successView, successViewParams);
        TextView tipsView = new TextView(activity);
        tipsView.setText(LoginUiUtils.getInstance().getStringRes("jh_login_suc"));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tipsView.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams tipsViewParams = new RelativeLayout.LayoutParams(-2, -2);
        tipsViewParams.addRule(CENTER_HORIZONTAL);
        tipsViewParams.addRule(BELOW, successView.getId());
        tipsViewParams.setMargins(0, AppHelper.dpToPx(activity, 20), 0, 0);
        onSuccessTextLayout(tipsView, tipsViewParams);
        addView(tipsView, tipsViewParams);
        // new Handler() binds to the calling thread's Looper, so showSuccess must run on a thread
        // that has one.
        this.dismissHandler = new Handler();
        this.dismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getDismissListener(LoginStatusView.this) != null) {
                    getDismissListener(LoginStatusView.this).onDisMiss();
                    setDismissListener(LoginStatusView.this, null);
                }
                dismissView(LoginStatusView.this);

            }
        }, 800);
    }

    @Override
    public void finish() {
        logStatus(" finish");
        // Tears down the card and mask without calling the dismiss listener.
        detachView();
    }

    public void showFailure() {
        logStatus(" 展示失败 view ...");
        Activity activity = (Activity) app.config.AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        attachToActivity(activity);
        // The close button is added right after attaching. In the failure state it is the only way
        // to dismiss the card from the UI.
        addCloseButton(activity);

        int failViewId = 10008;
        ImageView failView = new ImageView(activity);
        failView.setId(failViewId);
        failView.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_fail"));
        RelativeLayout.LayoutParams failViewParams = new RelativeLayout.LayoutParams(-2, -2);
        failViewParams.addRule(CENTER_IN_PARENT);
        failViewParams.setMargins(0, 0, AppHelper.dpToPx(activity, 20), 0);
        failViewParams.width = AppHelper.dpToPx(activity, 60);
        failViewParams.height = AppHelper.dpToPx(activity, 60);
        onFailIconLayout(failView, failViewParams);
        addView(failView, failViewParams);

        TextView tipsView = new TextView(activity);
        tipsView.setText(LoginUiUtils.getInstance().getStringRes("jh_dl_login_fail"));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tipsView.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams tipsViewParams = new RelativeLayout.LayoutParams(-2, -2);
        tipsViewParams.addRule(CENTER_HORIZONTAL);
        tipsViewParams.addRule(BELOW, failView.getId());
        tipsViewParams.setMargins(0, AppHelper.dpToPx(activity, 20), 0, 0);
        onFailTextLayout(tipsView, tipsViewParams);
        addView(tipsView, tipsViewParams);


    }

    /**
     * Empty hook, like the other on*Layout methods. Each runs just before its view is added, with
     * params that can still be changed.
     */
    public void onFailIconLayout(ImageView view, LayoutParams layoutParams) {
    }

    public void onSuccessTextLayout(TextView textView, LayoutParams layoutParams) {
    }


    public void onFailTextLayout(TextView textView, LayoutParams layoutParams) {
    }

    public void onCloseIconLayout(ImageView view, LayoutParams layoutParams) {
    }

    public void onLoadingIconLayout(ImageView view, LayoutParams layoutParams) {
    }

    public void onSuccessIconLayout(ImageView view, LayoutParams layoutParams) {
    }

    public void onLayoutAttached(View view, FrameLayout.LayoutParams layoutParams) {
    }

    @Override
    public boolean isCancelable() {
        // Always reports the card as not cancelable.
        return false;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        // Delegates to LoginViewHelper with this view.
        LoginViewHelper.setLoginAdapter(this, adapter);
    }

    @Override
    public void attach() {
        // Delegates to LoginViewHelper with this view.
        LoginViewHelper.attach(this);
    }
}
