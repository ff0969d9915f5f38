/*
 * Abstract login popup that inflates its layout into itself, caps its measured width and shows
 * itself centred in the current activity. Construction order matters: the superclass adds the
 * mask, then the layout is inflated, the tag is set for LoginViewManager lookups, keyboard
 * handling is bound, the close button is wired, and the subclass hook runs last. Callback, attach,
 * cancelable and adapter handling are forwarded to account.login3's LoginViewHelper.
 */
package loginui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;


import app.util3.AppHelper;

import account.login.LoginUiUtils;

import callback.BaseListener;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.common.CommonConfig;

import account.login3.LoginViewHelper;

/**
 * 统一的登录视图基类。
 */
public abstract class LoginView extends LoginOverlayView implements account.login3.LoginView {
    /**
     * 视图内容容器
     */
    public ViewGroup contentView;

    /**
     * 日志标识
     */
    private String logTag;

    private float maxWidth = -1f;
    private float minWidth = -1f;

    public LoginView(@NonNull Context context, String tag, @LayoutRes int contentLayout) {
        super(context);
        // With attachToRoot true, inflate returns this view, so contentView is the popup itself
        // and the keyboard and layout listeners act on the whole popup.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(contentLayout, this, true);
        // The cap is 360 dp in portrait and 380 dp in landscape, converted to pixels.
        maxWidth = AppHelper.dpToPx(context, isPortrait() ? 360f : 380f);
        logTag = String.format("%s --- ", tag);
        // LoginViewManager finds and finishes this view by this tag.
        setTag(tag);
        bindKeyboardListener(contentView);
        bindCloseButton();
        // The hook runs inside this constructor, before any subclass field initialisers have
        // executed.
        onViewCreated(contentView);
    }

    /**
     * 子类完成自身初始化逻辑，默认为空实现。
     */
    public void onViewCreated(ViewGroup contentView) {
    }

    /**
     * 关闭按钮
     */
    private void bindCloseButton() {
        View closeButton = contentView.findViewWithTag("login_close_iv");
        if (closeButton != null) {
            closeButton.setOnClickListener(this::onCloseClicked);
        }
    }

    /**
     * 关闭按钮点击处理
     */
    private void onCloseClicked(View v) {
        // The hook runs after the view and mask have been removed.
        dismiss();
        onHidden();
    }

    /**
     * 登录视图状态日志。
     */
    public void logMessage(String msg) {
        LoginUiUtils.logInfo(logTag + msg);
    }


    /**
     * 展示视图。
     */
    @Override
    public void showWithText(String msg) {
        // The message argument is not used here.
        show();
    }

    @Override
    public void setCallback(BaseListener baseListener) {

        LoginViewHelper.setCallback(this, baseListener);
    }

    /**
     * 隐藏视图。
     */
    @Override
    public void finish() {
        dismiss();
    }

    /**
     * 关闭按钮点击后的钩子。
     */

    public void onHidden() {
    }

    @Override
    public void attach() {
        LoginViewHelper.attach(this);
    }

    /**
     * 展示到Activity视图栈中。
     */
    public void show() {
        Activity activity = (Activity) app.config.AppHelper.getInstance().getAppContext();
        if (activity != null && !activity.isFinishing()) {
            // Full width, content height and centred; onMeasure then caps the width.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            activity.addContentView(this, lp);
        }
    }

    /**
     * 返回视图可用的最大宽度。
     */
    public float getMaxWidth() {
        return maxWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        float maxW = getMaxWidth();
        // Caps the offered width and keeps the parent's mode. At density 3, 360 dp is 1080 px, so
        // a 1080 px offer is unchanged; at density 2 the cap is 720 px.
        int w = specSize > maxW ? (int) maxW : specSize;
        specSize = MeasureSpec.makeMeasureSpec(w, specMode);
        super.onMeasure(specSize, heightMeasureSpec);
    }

    /**
     * 关闭时移除视图。
     */
    public void dismiss() {
        // The keyboard is hidden while the view is still attached.
        CommonConfig.hideKeyboard(this);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        // Mask and listener removal runs even when the view was never attached.
        removeMask();
    }

    @Override
    public boolean isCancelable() {
        return LoginViewHelper.isCancelable(this);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter loginAdapter) {
        LoginViewHelper.setLoginAdapter(this, loginAdapter);
    }
}
