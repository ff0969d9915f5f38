/*
 * Shows a modal card telling the user that binding failed, and returns the user's choice through a
 * BindFailCallback. showBindFailView, which showWithText also reaches, first lays a translucent
 * mask over the activity's content and then adds this view on top as a centered card. The card
 * holds a close button, a message and two action buttons, all built in code. Each of the three
 * click handlers logs, notifies the callback if one has been set, and then calls dismissView,
 * which removes both the card and the mask. finish() removes them the same way.
 */
package app.login.view3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.BaseListener;
import callback.BindFailCallback;

import com.common.account.adapter.AbstractLoginAdapter;

import account.login3.LoginView;
import account.login3.LoginViewHelper;

import resource.util.ResourceHelper;


import app.config.AppHelper;

import account.login.LoginUiUtils;

/**
 * 描述 账号绑定失败页面<br>
 */
public class LoginBindFailView extends RelativeLayout implements LoginView {
    /**
     * Stays null until setCallback is called. Every handler checks for null, so a click without a
     * callback still closes the dialog.
     */
    private BindFailCallback callback;

    /**
     * Set by addMaskLayer on each show and read by dismissView, so it refers only to the most
     * recently created mask.
     */
    private RelativeLayout maskLayout;

    /**
     * Pins a wrap_content container to the top-right corner and places the 20dp icon inside it.
     * The icon's margins make the container, and so the tap target, larger than the icon.
     */
    private void addCloseButton(Activity activity) {//添加关闭按钮
        RelativeLayout closeButtonLayout = new RelativeLayout(activity);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(closeButtonLayout, layoutParams);

        ImageView closeBtn = new ImageView(activity);
        // The icon neither takes clicks nor focus, so taps fall through to the container's
        // listener below.
        closeBtn.setClickable(false);
        closeBtn.setFocusable(false);
        closeBtn.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_closebtn"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.width = app.util3.AppHelper.dpToPx(activity, 20);
        params.height = app.util3.AppHelper.dpToPx(activity, 20);
        params.setMargins(app.util3.AppHelper.dpToPx(activity,20), app.util3.AppHelper.dpToPx(activity,20), app.util3.AppHelper.dpToPx(activity,20), 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeButtonLayout.addView(closeBtn, params);

        closeButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is notified before the views are removed, so it runs while the
                // dialog is still attached.
                logEvent(" 关闭");
                if (callback != null) {
                    callback.onDisMiss();
                }
                dismissView();
            }
        });


    }

    /**
     * Only stores pageid as the view tag; no children exist until showBindFailView builds them.
     */
    public LoginBindFailView(Context context, String  pageid) {
        super(context);
        setPadding(0, 0, 0, 0);


        setTag(pageid);
    }

    @Override
    public void setCallback(BaseListener callback) {
        // Casting means a listener that is not a BindFailCallback fails here with a
        // ClassCastException.
        this.callback = ((BindFailCallback) callback);
    }


    /**
     * Builds the whole dialog on each call and attaches it to the activity taken from AppHelper's
     * app context.
     */
    public void showBindFailView() {
        logEvent(" showBindFailView 绑定已存在的账号失败弹窗");
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        // Nothing is added if there is no activity or it is finishing, so the dialog is silently
        // not shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The mask is added to the content frame before the card, so the card, added later, draws
        // above it.
        addMaskLayer(activity);
        {
            // The card is fixed at 340x260dp and centered. FrameLayout params are used because
            // addContentView places views in the activity's content FrameLayout.
            setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_white"));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.width = app.util3.AppHelper.dpToPx(activity, 340);
            layoutParams.height = app.util3.AppHelper.dpToPx(activity, 260);
            layoutParams.gravity = Gravity.CENTER;
            activity.addContentView(LoginBindFailView.this, layoutParams);

            // The close row goes in after the card is attached, and the close handler dismisses
            // just like the two action buttons.
            addCloseButton(activity);


            TextView tvMessage = new TextView(activity);
            tvMessage.setText(LoginUiUtils.getInstance().getStringRes("jh_dl_bind_exist"));
            tvMessage.setId(100014);
            tvMessage.setTextColor(0xff000000);
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            RelativeLayout.LayoutParams endTimeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Places the message 72dp from the top, below the close-button row, with 20dp on each
            // side.
            endTimeParams.setMargins(app.util3.AppHelper.dpToPx(activity,20), app.util3.AppHelper.dpToPx(activity,72), app.util3.AppHelper.dpToPx(activity,20), 0);
            addView(tvMessage, endTimeParams);
            {
                // Bottom-left button, labelled by the jh_dl_bind_login string; its click calls
                // onContinueBind.
                Button cancelButton = new Button(activity);
              cancelButton.setPadding(0, 0, 0, 0);
                cancelButton.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_gray"));

                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logEvent(" 直接登录");
                        if (callback != null) {
                            callback.onContinueBind();
                        }
                        dismissView();
                    }
                });


                cancelButton.setText(LoginUiUtils.getInstance().getStringRes("jh_dl_bind_login"));
                // Both buttons take their text size from the jh_text_button dimension resource.
                float textSize = LoginUiUtils.getInstance().getDimenPx("jh_text_button");
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                cancelButton.setGravity(Gravity.CENTER);
                cancelButton.setTextColor(Color.parseColor("#3875F6"));

                // The two buttons are each 138dp wide with 20dp outer margins. In the 340dp card
                // this leaves 340 - 2*138 - 2*20 = 24dp between them.
                RelativeLayout.LayoutParams button3params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                button3params.width = app.util3.AppHelper.dpToPx(activity, 138);
                button3params.height = app.util3.AppHelper.dpToPx(activity, 45);
                button3params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                button3params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                button3params.setMargins(app.util3.AppHelper.dpToPx(activity,20), 0, 0, app.util3.AppHelper.dpToPx(activity,28));

                // Hook call placed after the default params are set but before addView, so an
                // override can change size or rules before layout.
                layoutLoginButton(cancelButton, button3params);

                addView(cancelButton, button3params);
            }

            {
                // Bottom-right button, labelled by the jh_dl_bind_other string; its click calls
                // onSwitchAccount.
                Button confirmButton = new Button(activity);
               confirmButton.setPadding(0, 0, 0, 0);
                confirmButton.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_blue"));

                confirmButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logEvent(" 绑定其它账号");
                        if (callback != null) {
                            callback.onSwitchAccount();
                        }
                        dismissView();
                    }
                });



                confirmButton.setText(LoginUiUtils.getInstance().getStringRes("jh_dl_bind_other"));
                float textSize = LoginUiUtils.getInstance().getDimenPx("jh_text_button");
                confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                confirmButton.setGravity(Gravity.CENTER);
                confirmButton.setTextColor(0xFFFFFFFF);

                RelativeLayout.LayoutParams button3params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                button3params.width = app.util3.AppHelper.dpToPx(activity, 138);
                button3params.height = app.util3.AppHelper.dpToPx(activity, 45);
                button3params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                button3params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                button3params.setMargins(0,0, app.util3.AppHelper.dpToPx(activity,20), app.util3.AppHelper.dpToPx(activity,28));

                // Same ordering as the left button: the override sees the final params before the
                // button is added.
                layoutOtherButton(confirmButton, button3params);
                addView(confirmButton, button3params);
            }
        }

    }

    /**
     * Empty by default; an override may restyle the left button or change its params.
     */
    public void layoutLoginButton(Button button, RelativeLayout.LayoutParams params) {
    }

    /**
     * Empty by default; an override may restyle the right button or change its params.
     */
    public void layoutOtherButton(Button button, RelativeLayout.LayoutParams params) {
    }

    /**
     * Prefixes every message with a fixed tag before passing it to LoginUiUtils.logInfo.
     */
    private void logEvent(String event) {
        LoginUiUtils.logInfo("LoginTouristBindFailView ---" +event);
    }

    /**
     * Detaches the card and the mask separately, because each was added to the content frame on
     * its own. A repeat call finds no parents and removes nothing.
     */
    private void dismissView() {
        logEvent(" view 移除");
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (maskLayout!=null){
            ViewGroup maskParent = (ViewGroup) maskLayout.getParent();
            if (maskParent != null) {
                maskParent.removeView(maskLayout);
            }
        }
    }

    /**
     * Full-screen black at alpha 160 of 255 dims the screen behind the card.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addMaskLayer(Activity activity) {

        maskLayout = new RelativeLayout(activity);
        maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // 拦截点击事件
        maskLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so views under the mask cannot be tapped
                // while the dialog is up.
                return true;
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        activity.addContentView(maskLayout, layoutParams);
    }

    @Override
    public void attach() {
        // Attaching is handled entirely by LoginViewHelper.
        LoginViewHelper.attach(this);
    }

    @Override
    public boolean isCancelable() {
        // Always false, so this dialog reports itself as not cancelable.
        return false;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewHelper.setLoginAdapter(this, adapter);
    }

    @Override
    public void showWithText(String message) {
        // The message argument is ignored; the dialog always shows the jh_dl_bind_exist string.
        showBindFailView();
    }

    @Override
    public void finish() {
      // Closes without calling any callback method, unlike the button handlers.
      logEvent(" finish");
        dismissView();
    }
}
