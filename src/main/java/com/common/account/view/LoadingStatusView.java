/*
 * Shows a modal loading box over the main activity. show() first adds a translucent mask that
 * swallows touches. It then adds this view as a centred 100dp rounded box holding a 60dp icon that
 * spins without end. removeFromWindow cancels the spin, drops the icon, and detaches both this
 * view and the mask. finish() calls only removeFromWindow; onRetry() calls it and then show()
 * again, rebuilding everything. isCancelable reports false to the StatusManager.
 */
package com.common.account.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import app.util3.AppHelper;

/**
 * 登录请求中状态窗
 */
public class LoadingStatusView extends RelativeLayout implements loading.status.StatusManager.Views.StatusView {
    private RelativeLayout maskLayout;
    private ObjectAnimator animation;

    public LoadingStatusView(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    /**
     * 添加遮罩层
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addMaskLayout(Activity activity) {

        // Any mask from an earlier show is detached first, so repeated shows do not stack dimming
        // layers.
        if (maskLayout != null) {
            ViewGroup parent = (ViewGroup) maskLayout.getParent();
            if (parent != null) {
                parent.removeView(maskLayout);
            }
        }
        maskLayout = new RelativeLayout(activity);
        // Alpha 160 out of 255 darkens the screen behind the box while leaving it partly visible.
        maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Returning true consumes every touch, so nothing under the mask can be tapped while
        // loading.
        maskLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(maskLayout, params);
    }

    private void removeFromWindow() {
        log(" 移除小状态窗");
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        // Dropping the icon here means the next show() adds exactly one new ImageView instead of a
        // second one.
        removeAllViews();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (maskLayout != null) {
            ViewGroup parent1 = (ViewGroup) maskLayout.getParent();
            if (parent1 != null) {
                parent1.removeView(maskLayout);
            }
        }
    }

    private void log(String msg) {
        LoginUiUtils.logInfo(" StatusView  ---" + msg);
    }


    @Override
    public void onRetry(String tag) {
        // The view must be detached before show() re-adds it. Calling addContentView on a view
        // that still has a parent throws IllegalStateException.
        removeFromWindow();
        show();
    }

    @Override
    public void finish() {
        log(" finish");
        removeFromWindow();
    }

    public LoadingStatusView show() {
        log(" showRequestingView 展示登录小状态窗");
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        // With no live main activity nothing is attached and the same instance is returned. A
        // later finish() then finds no parents and removes nothing.
        if (act == null || act.isFinishing()) {
            return this;
        }
        addMaskLayout(act);
        setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = AppHelper.dpToPx(act, 100);
        layoutParams.height = AppHelper.dpToPx(act, 100);
        layoutParams.gravity = Gravity.CENTER;
        // This view is added after the mask, so it is drawn above the dimmed layer.
        act.addContentView(this, layoutParams);

        //添加图标
        ImageView imageView = new ImageView(act);
        imageView.setId(10006);
        imageView.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_logging"));
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams1.width = AppHelper.dpToPx(act, 60);
        layoutParams1.height = AppHelper.dpToPx(act, 60);
        addView(imageView, layoutParams1);

        //设置旋转动画
        animation = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, 360f);
        animation.setDuration(2000);
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.start();

        return this;
    }


    @Override
    public boolean isCancelable() {
        return false;
    }
}
