/*
 * Base login popup container. On construction it records the navigation bar height, adds a
 * full-screen dim mask to the current activity and captures the orientation. bindKeyboardListener
 * sets decorView, visibleFrame and keyboardHelper, so it must run before adjustForKeyboard or
 * removeMask. It registers keyboard callbacks that slide the target vertically with a translationY
 * animation. It also adds a layout listener that, in portrait, hides the target whenever another
 * sibling sits above it. removeMask undoes the mask, the listeners and the shift.
 */
package loginui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;


import app.util3.AppHelper;

import com.common.common.CommonConfig;

import com.common.game.KeyboardHelper;

/**
 * 登录弹窗基础容器，负责弹窗位置布局、支持软键盘遮挡计算。
 */
public class LoginOverlayView extends FrameLayout {
    /**
     * 位移动画控制器，处理键盘弹出/收回时的位移动画。
     */
    private ObjectAnimator shiftAnimator;
    /**
     * 当前窗口的可视区域矩形。
     */
    private Rect visibleFrame;
    /**
     * 当前键盘偏移。
     */
    private int shiftOffset;
    /**
     * 辅助监听键盘弹出状态的工具类。
     */
    private KeyboardHelper keyboardHelper;

    /**
     * 弹窗挂载的DecorView，记录根窗口尺寸。
     */
    private View decorView;

    /**
     * 当前界面的根视图（高度）
     */
    private int decorHeight;
    /**
     * 底部 导航栏高度
     */
    private int navigationBarHeight = 0;
    /**
     * 登录蒙层容器，用于承载登录类弹窗的遮罩与阻断事件。
     */
    private FrameLayout maskView;

    /**
     * 蒙层标记tag
     */
    private String maskTag = "LOGIN_NO_TOUCH_TAG";

    /**
     * Captured only in the constructor, so a later rotation does not change it.
     */
    private boolean portrait;

    /**
     * 布局变化监听，移除蒙层时注销。
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;


    public LoginOverlayView(@NonNull Context context) {
        super(context);
        // navigationBarHeight feeds the keyboard-open threshold in adjustForKeyboard.
        getNavigationBarHeight();
        addMask();
        portrait = isPortrait();
    }


    /**
     * 蒙层触摸事件，点击蒙层收起键盘。
     */
    private boolean onMaskTouch(View v, MotionEvent event) {
        // Consumes every touch on the mask so nothing beneath receives it.
        CommonConfig.hideKeyboard(this);
        return true;
    }

    /**
     * 根据键盘状态计算并应用弹窗需要的垂直位移。
     * 当键盘出现时保证弹窗上移，让底部不被遮挡；键盘收起后将位置复原。
     */
    private void adjustForKeyboard(View target) {
        // The height is 0 if it was read before layout, so it is re-read on the first adjustment.
        if (decorHeight == 0) {
            decorHeight = decorView.getHeight();
        }
        decorView.getWindowVisibleDisplayFrame(visibleFrame);

        // The keyboard counts as open when the visible bottom lies above the decor height minus
        // the nav bar. Example: decor 2000, nav bar 100 and visible bottom 1200 give 1900 > 1200,
        // so a shift is applied.
        if (decorHeight - navigationBarHeight > visibleFrame.bottom) {
            Rect spot = new Rect();
            target.getLocalVisibleRect(spot);
            // Moves a target centred in the decor so its bottom sits 15 px above the visible
            // bottom. Example: bottom 1200, target height 600, decor 2000 gives 1200 - (300 +
            // 1000) - 15 = -115, so the target rises 115 px.
            int offset = visibleFrame.bottom - (target.getHeight() / 2 + decorHeight / 2) - 15;
            shiftOffset = offset;
            if (shiftAnimator == null) {
                shiftAnimator = ObjectAnimator.ofFloat(target, "translationY", shiftOffset);
                shiftAnimator.setDuration(200L);
            } else {
                // Reuses the one animator, so a new shift replaces the target value instead of
                // stacking animations.
                shiftAnimator.setFloatValues(shiftOffset);
            }
            shiftAnimator.start();
        } else if (shiftOffset != 0 && shiftAnimator != null) {
            shiftAnimator.setFloatValues(0.0f);
            shiftAnimator.start();
        }
    }

    /**
     * 创建并添加登录蒙层视图，用于阻断交互与展示背景。
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addMask() {
        // The mask goes onto the activity given by AppHelper, not necessarily this view's own
        // context.
        Activity topActivity = (Activity) app.config.AppHelper.getInstance().getAppContext();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        // One mask per window. When one already exists, maskView stays null here, and this
        // instance's removeMask leaves that mask in place.
        View existing = topActivity.getWindow().getDecorView().findViewWithTag(maskTag);
        if (existing != null) {
            return;
        }
        maskView = new FrameLayout(topActivity);
        maskView.setTag(maskTag);
        // Black at alpha 160 of 255, about 63% opacity.
        maskView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        maskView.setOnTouchListener(this::onMaskTouch);
        // -1 is MATCH_PARENT in both directions, so the mask covers the whole content area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        topActivity.addContentView(maskView, layoutParams);
    }

    private void getNavigationBarHeight() {
        Resources resources = getResources();
        // If the platform dimension is absent, the height stays 0 and the keyboard test compares
        // against the full decor height.
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(identifier);
        } else {
            navigationBarHeight = 0;
        }
    }

    /**
     * 供键盘监听调用的位移入口。
     */
    public static void applyKeyboardShift(LoginOverlayView loginBaseView, View target) {
        loginBaseView.adjustForKeyboard(target);
    }

    public static boolean isPortraitFlag(LoginOverlayView loginBaseView){
        return loginBaseView.portrait;
    }

    /**
     * 移除蒙层与键盘监听。
     */
    public void removeMask() {
        // The window's observer holds it once shown; dismiss has detached this view by now.
        if (layoutListener != null) {
            // decorView is set only by bindKeyboardListener, the same place layoutListener is
            // created, so it is non-null here.
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        if (maskView != null) {
            ViewGroup container = (ViewGroup) maskView.getParent();
            if (container != null) {
                container.removeView(maskView);
            }
        }
        // With the keyboard closed, this animates a previously shifted target back to 0.
        adjustForKeyboard(this);
        // Requires bindKeyboardListener to have run with an Activity context, since that is the
        // only place keyboardHelper is created.
        keyboardHelper.removeKeyboardListener();
    }

    /**
     * 注册键盘监听，监听触发
     */
    public void bindKeyboardListener(View target) {
        Context context = getContext();
        if (context instanceof Activity) {
            // All of the keyboard and layout wiring happens only for an Activity context.
            decorView = ((Activity) context).getWindow().getDecorView();
            decorHeight = decorView.getHeight();
            visibleFrame = new Rect();
            //添加键盘监听
            keyboardHelper = new KeyboardHelper((Activity) getContext());
            keyboardHelper.addKeyboardListener();
            keyboardHelper.setOnKeyboardStatusChangeListener(new KeyboardHelper.KeyboardStatusListener() {
                @Override
                public void onKeyboardShow(int keyboardHeight) {
                    // Show and hide both call the same adjustment, which decides from the visible
                    // frame rather than from keyboardHeight.
                    applyKeyboardShift(LoginOverlayView.this, target);
                }

                @Override
                public void onKeyboardHide(int keyboardHeight) {
                    applyKeyboardShift(LoginOverlayView.this, target);
                }
            });

            //布局发生变化时，仅最上层的视图保持可见
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //横屏无处理
                    if (!isPortraitFlag(LoginOverlayView.this)){
                        return;
                    }
                    // The parent can be null when the target is not attached yet, or has already
                    // been removed.
                    ViewParent parent = target.getParent();
                    if (parent == null) {
                        return;
                    }
                    int childCount = ((ViewGroup) target.getParent()).getChildCount();
                    View topChild = ((ViewGroup) target.getParent()).getChildAt(childCount - 1);
                    // Only the parent's last child, drawn on top, stays visible; the target hides
                    // once another view is added after it.
                    if (topChild != target){
                        target.setVisibility(INVISIBLE);
                    } else {
                        target.setVisibility(VISIBLE);
                    }
                }

            };
            getRootView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

    }

    public boolean isPortrait() {
        int orientation = getScreenOrientation();
        boolean isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
        return isPortrait;
    }

    public int dpToPx(float dp) {
        return AppHelper.dpToPx(getContext(), dp);
    }

    public int getScreenOrientation() {
        // Defaults to portrait when there is no context.
        return (getContext() == null) ? Configuration.ORIENTATION_PORTRAIT : getContext().getResources().getConfiguration().orientation;
    }
}
