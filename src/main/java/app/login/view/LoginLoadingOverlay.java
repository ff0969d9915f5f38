/*
 * Modal loading indicator for login requests. showRequesting adds a full-screen dimming mask that
 * swallows touches, then a centered 100dp rounded box holding a 60dp image that spins endlessly.
 * finish removes the box and the mask again. Both views are added straight to the activity taken
 * from AppHelper, so each show must be paired with a finish. Only then is the view parentless and
 * ready to be added again.
 */
package app.login.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import account.login.LoginUiUtils;
import callback.BaseListener;
import app.config.AppHelper;
import account.login3.LoginView;
import account.login3.LoginViewHelper;
import resource.util.ResourceHelper;
import com.common.account.adapter.AbstractLoginAdapter;

public class LoginLoadingOverlay extends RelativeLayout implements LoginView {


    /**
     * Full-screen touch-blocking layer added behind the box; kept so it can be removed on finish
     * or before a new mask is made.
     */
    private RelativeLayout maskLayer;

    /**
     * The running spin animation, kept so removeFromParent can cancel it; null when nothing is
     * showing.
     */
    private ObjectAnimator rotateAnimator;


    public LoginLoadingOverlay(Context context, String tag) {
        super(context);
        this.setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    /**
     * Any earlier mask is detached first, so repeated calls leave at most one mask from this
     * overlay on screen.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addMask(Activity activity) {
        if (maskLayer != null) {
            ViewGroup existParent = (ViewGroup) maskLayer.getParent();
            if (existParent != null) {
                existParent.removeView(maskLayer);
            }
        }
        maskLayer = new RelativeLayout(activity);
        // Black at alpha 0xA0 out of 0xFF (about 63% opaque), dimming the screen beneath the box.
        maskLayer.setBackgroundColor(Color.argb(0xA0, 0x0, 0x0, 0x0));
        // Returning true consumes every touch, so views under the mask receive no input while the
        // request runs.
        maskLayer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // -1 by -1 is MATCH_PARENT in both directions, so the mask covers the whole content area.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        activity.addContentView(maskLayer, params);
    }


    private void log(String msg) {
        LoginUiUtils.logInfo(" StatusView " + " ---" + msg);
    }


    /**
     * Teardown order: stop the animator, drop the spinner child, detach this box, then detach the
     * mask. Each step checks for null or a missing parent, so calling it when nothing is shown
     * does nothing harmful.
     */
    private void removeFromParent() {
        log(" 移除小状态窗");
        if (rotateAnimator != null) {
            // Cancelled and cleared before the views go, so the endless animation does not keep
            // running on a detached image.
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        // Clears the spinner so the next showRequesting starts from an empty box rather than
        // stacking a second image.
        removeAllViews();
        // 查找父布局
        ViewGroup parentContainer = (ViewGroup) getParent();
        if (parentContainer != null) {
            parentContainer.removeView(this);
        }

        if (maskLayer != null) {
            ViewGroup maskExist = (ViewGroup) maskLayer.getParent();
            if (maskExist != null) {
                maskExist.removeView(maskLayer);
            }
        }
    }


    /**
     * 显示层的自己本身
     *
     * @param tag
     */
    @Override
    public void showWithText(String tag) {
        // The tag text is ignored; showing always means the spinning request state.
        showRequesting();
    }


    @Override
    public void finish() {
        log(" finish");
        removeFromParent();
    }


    /**
     * Returns this so calls can be chained. When there is no activity, or it is finishing, nothing
     * is added and the call is a no-op.
     */
    public LoginLoadingOverlay showRequesting() {
        log(" showRequestingView 展示登录小状态窗");
        Activity mainActivity = (Activity) AppHelper.getInstance().getAppContext();
        if (mainActivity == null || mainActivity.isFinishing()) {
            return this;
        }
        // The mask is added before the box, so the box sits above it and still gets drawn over the
        // dimmed screen.
        addMask(mainActivity);

        // 添加布局
        this.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_white"));
        // Starts as WRAP_CONTENT (-2) but both sizes are immediately fixed to 100dp, e.g. 300px at
        // density 3.
        FrameLayout.LayoutParams frameLParams = new FrameLayout.LayoutParams(-2, -2);
        frameLParams.width = app.util3.AppHelper.dpToPx(mainActivity, 100.0F);
        frameLParams.height = app.util3.AppHelper.dpToPx(mainActivity, 100.0F);
        frameLParams.gravity = Gravity.CENTER;
        // Adding a view that already has a parent fails in Android, so this view must have been
        // detached by finish since the last show.
        mainActivity.addContentView(this, frameLParams);

        // 添加圆圈
        ImageView ivCircleView = new ImageView(mainActivity);
        ivCircleView.setId(10006);
        ivCircleView.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_logging"));

        LayoutParams animViewLP = new LayoutParams(-2, -2);
        // CENTER_IN_PARENT plus a 60dp size leaves a 20dp margin on each side of the image inside
        // the 100dp box.
        animViewLP.addRule(CENTER_IN_PARENT);
        animViewLP.width = app.util3.AppHelper.dpToPx(mainActivity, 60.0F);
        animViewLP.height = app.util3.AppHelper.dpToPx(mainActivity, 60.0F);
        this.addView(ivCircleView, animViewLP);

        // Rotates from 0 to 360 degrees over 2 seconds, repeating until finish removes the
        // overlay.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivCircleView, "rotation",
                0f, 360f);
        animator.setDuration(2000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        // Stored before start so finish can cancel it even if it runs right after this returns.
        rotateAnimator = animator;
        animator.start();
        return this;


    }

    /**
     * Always false: the overlay reports that it cannot be cancelled.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void setCallback(BaseListener listener) {
        LoginViewHelper.setCallback(this, listener);
    }

    @Override
    public void attach() {
        LoginViewHelper.attach(this);
    }

    /**
     * Hands this view and the adapter to LoginViewHelper.setLoginAdapter instead of keeping the
     * adapter in this class.
     */
    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewHelper.setLoginAdapter(this, adapter);
    }
}
