/*
 * Shows an account-cancellation notice as a card over the current activity, with a dimming layer
 * behind it. The card holds a scrolling rules section, an agreement checkbox, a close button and a
 * "continue" control that becomes clickable only after a countdown. showWithText, or
 * showCancellationView directly, builds every child in code, adds the overlay and then this view
 * to the activity's content frame, and starts the timer. The close controls report onDisMiss to
 * the listener given through setCallback and then dismiss. When the box is checked, continue opens
 * a follow-up check view through LoginViewManager and forwards its confirm and dismiss callbacks
 * to that same listener. Public style hooks let a subclass adjust each child before it is added.
 */
package app.login.view3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import callback.BaseListener;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.common.CommonConfig;

import account.login.LoginUiUtils;

import app.config.AppHelper;


import loginui.LoginViewManager;

import account.login3.LoginView;
import account.login3.LoginViewHelper;

import resource.util.ResourceHelper;

import callback.CancelListener;

/**
 * A LinearLayout that is itself the dialog card: it goes straight into the activity's content
 * frame and is removed by hand in dismiss, and isCancelable reports false.
 */
public class CancellationView extends LinearLayout implements LoginView {

    /**
     * Receives onConfirm and onDisMiss. It is set only through setCallback and checked for null at
     * every use, so without one the view still works but reports nothing.
     */
    private CancelListener listener;
    private CheckBox agreeBox;
    /**
     * Seconds left before continue becomes clickable. onTick decrements it and onFinish sets it
     * back to 15, so the next show counts from 15 again.
     */
    private int countdown = 15;
    private TextView continueView;
    /**
     * The running timer, kept so that dismiss can force the finished state and then cancel it.
     */
    private CountDownTimer countDown;
    /**
     * The follow-up check view that registerCancelCheck gets from LoginViewManager; finish closes
     * it too.
     */
    private LoginView loginView;
    /**
     * Set to true by dismiss so that late ticks stop touching the label; nothing in this class
     * sets it back to false.
     */
    private boolean cancelled = false;
    /**
     * Full-screen dimmer made on each show; dismiss removes it from its parent.
     */
    private RelativeLayout overlay;

    /**
     * Lays a translucent black layer (alpha 160 of 255) over the whole content frame. It is added
     * before this view, so the card draws above it and only the card is interactive.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addOverlay(Activity activity) {
        overlay = new RelativeLayout(activity);
        overlay.setBackgroundColor(Color.argb(160, 0, 0, 0));
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so taps and scrolls never reach the
                // activity's own views under the dimmer.
                return true;
            }
        });

        // 设置 FrameLayout.LayoutParams 使其覆盖整个屏幕
        FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // addContentView appends to the activity's content FrameLayout, which is why FrameLayout
        // params are used here; views added later draw on top.
        activity.addContentView(overlay, overlayParams);
    }

    /**
     * The string is ignored; the standard layout is built either way.
     */
    @Override
    public void showWithText(String str) {
        showCancellationView();
    }

    /**
     * Only sets padding, orientation and tag. No children exist until showCancellationView runs.
     */
    public CancellationView(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setOrientation(VERTICAL);
        setTag(tag);
    }

    /**
     * Asks LoginViewManager to show the view registered under the check tag and keeps it in
     * loginView so finish can close it. Its confirm and dismiss callbacks read the listener field
     * when they fire, so a setCallback made later still takes effect. onNoUiMiss is not passed on.
     */
    public LoginView registerCancelCheck() {
        loginView = LoginViewManager.getInstance().showViewWithCallback("Cancellation_Check_tag", "", new CancelListener() {
            @Override
            public void onNoUiMiss() {

            }

            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onDisMiss() {
                if (listener != null) {
                    listener.onDisMiss();
                }
            }
        });
        return null;
    }


    /**
     * The cast requires a CancelListener; any other BaseListener type throws ClassCastException
     * here. A null passes the cast and leaves the callbacks silent.
     */
    @Override
    public void setCallback(BaseListener baseListener) {
        this.listener = (CancelListener) baseListener;
    }


    /**
     * Adds a fixed prefix to each message so that all events from this view can be grouped in the
     * log.
     */
    private void logEvent(String event) {
        LoginUiUtils.logInfo("CancellationMainView ---" + event);
    }

    /**
     * Halves the spacing in landscape using integer division: 20 stays 20 in portrait and becomes
     * 10 in landscape, and an odd 15 would become 7. The app context is cast to Activity, so it
     * must be one for this call to work.
     */
    public int scaleForOrientation(int dpValue) {
        boolean isPortrait = CommonConfig.isPortrait(
                (Activity) AppHelper.getInstance().getAppContext());
        return isPortrait ? dpValue : dpValue / 2;
    }

    /**
     * Builds the whole card on each call: overlay first, then this view into the content frame,
     * then the children from top to bottom (close icon, title, notice, scrolling rules, agreement
     * row, close button, continue), and finally the countdown. Each styleX hook runs after the
     * defaults are set and before addView, so an override sees and can change the default params.
     */
    public void showCancellationView() {
        // 安全地获取Activity
        logEvent(" showCancellationView 注销主页面 view");
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        // Returns without adding anything or starting a timer when there is no activity or it is
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        addOverlay(activity);


        // === 1. 设置根容器样式 ========================================
        setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_white"));

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // 窗口宽度自适应，留出边距
        int maxWidth = app.util3.AppHelper.dpToPx(activity, 360);
        // Width is capped at 360dp, but 20 raw pixels are kept free on narrow screens. If 360dp
        // comes to 1080 px on a 1080-px-wide screen, the width is min(1080, 1060) = 1060; wider
        // screens keep the 360dp cap.
        containerParams.width = Math.min(maxWidth, app.util3.AppHelper.getScreenWidth(activity) - 20);
        // Gravity takes effect because the parent is the content FrameLayout, which reads
        // FrameLayout.LayoutParams.gravity.
        containerParams.gravity = Gravity.CENTER;
        styleContainer(this, containerParams);

        // Added after the overlay, so the card sits above the dimmer and gets touches first.
        activity.addContentView(this, containerParams);

        // Added before the title, so the close control is the first child and sits above it in
        // this vertical layout.
        addCloseButton(activity);


        TextView titleView = new TextView(activity);
        titleView.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_policy"));
        titleView.setId(100013);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUiUtils.getInstance().getDimenPx("jh_text_20"));
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        LayoutParams titleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        titleParams.setMargins(0, 0, app.util3.AppHelper.dpToPx(activity, 10), 0);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        styleTitle(titleView, titleParams);
        addView(titleView, titleParams);

        // 提示
        TextView remindView = new TextView(activity);
        remindView.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_policy_notice"));
        remindView.setId(100010);
        remindView.setTextColor(Color.parseColor("#FF3875F6"));
        remindView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUiUtils.getInstance().getDimenPx("jh_text_18"));
        remindView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams remindParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // The top margin goes through scaleForOrientation: 20dp in portrait and 10dp in landscape.
        remindParams.setMargins(app.util3.AppHelper.dpToPx(activity, 20), app.util3.AppHelper.dpToPx(activity, scaleForOrientation(20)), app.util3.AppHelper.dpToPx(activity, 10), 0);

        styleSubtitle(remindView, remindParams);
        addView(remindView, remindParams);

        // === 4. 滚动条显示内容 ========================================
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setId(100015);
        scrollView.setPadding(0, 0, 0, 0);

        LayoutParams scrollParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // A 360dp card minus the 20dp margins on each side leaves exactly 320dp, so at full width
        // the scroll area fills the card.
        scrollParams.width = app.util3.AppHelper.dpToPx(activity, 320); // 固定宽度

        scrollParams.setMargins(
                app.util3.AppHelper.dpToPx(activity, 20), // 左边距
                app.util3.AppHelper.dpToPx(activity, scaleForOrientation(16)),   // 上边距
                app.util3.AppHelper.dpToPx(activity, 20), // 右边距
                0                              // 底边距
        );
        styleScroll(scrollView, scrollParams);
        addView(scrollView, scrollParams);

        // 创建ScrollView中的内容容器
        LinearLayout contentContainer = new LinearLayout(activity);
        contentContainer.setOrientation(VERTICAL);

        // 内容容器参数：居中显示
        LayoutParams contentParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,  // 宽度包裹
                LayoutParams.WRAP_CONTENT
        );
        contentParams.gravity = Gravity.CENTER_HORIZONTAL; // 水平居中
        scrollParams.weight = 1; // ScrollView占满剩余空间
        // A ScrollView takes only one direct child, so every rules item below goes into
        // contentContainer and not into the ScrollView.
        scrollView.addView(contentContainer, contentParams);


        //填充个人注销规则内容
        TextView contentView1 = new TextView(activity);
        contentView1.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_policy_bz"));
        contentView1.setId(100014);
        contentView1.setTextColor(Color.BLACK);
        contentView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUiUtils.getInstance().getDimenPx("jh_text_16"));
        contentView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // 设置layoutParams：宽度和高度包裹内容
        LayoutParams contentParams1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        contentParams1.setMargins(0, app.util3.AppHelper.dpToPx(activity, scaleForOrientation(10)), app.util3.AppHelper.dpToPx(activity, 10), 0);
        styleBody(contentView1, contentParams1);
        contentContainer.addView(contentView1, contentParams1);


        // 注销规则内容项列表
        addCheckItems(activity, contentContainer);

        //注销注意底部提示内容
        TextView contentView3 = new TextView(activity);
        contentView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUiUtils.getInstance().getDimenPx("jh_text_14"));
        contentView3.setBackgroundColor(Color.WHITE);
        contentView3.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_policy_notice_down"));
        contentView3.setTextColor(Color.BLACK);
        LayoutParams contentParams3 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        contentParams3.setMargins(0, app.util3.AppHelper.dpToPx(activity, 10), 0, 0);
        styleFooter(contentView3, contentParams3);
        contentContainer.addView(contentView3, contentParams3);

        // 选项容器(水平排列)
        LinearLayout agreeContainer = new LinearLayout(activity);
        agreeContainer.setOrientation(HORIZONTAL);
        LayoutParams agreeParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        agreeParams.setMargins(app.util3.AppHelper.dpToPx(activity, 20), app.util3.AppHelper.dpToPx(activity, scaleForOrientation(20)), app.util3.AppHelper.dpToPx(activity, 20), 0);
        // The agreement row is added to the card, not to the scroll content, so it stays in view
        // while the rules scroll.
        addView(agreeContainer, agreeParams);
        // 添加 checkBox
        agreeBox = new CheckBox(activity);
        int drawableId = ResourceHelper.getIdByName("drawable", "login_checkbox_selector");
        agreeBox.setButtonDrawable(null); // 关键：去掉默认按钮样式
        // With the default button removed, this selector background draws both the checked and
        // unchecked states, at the 18dp square size set below.
        agreeBox.setBackgroundResource(drawableId);
        LayoutParams checkBoxParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        checkBoxParams.gravity = Gravity.CENTER_VERTICAL;
        checkBoxParams.width = app.util3.AppHelper.dpToPx(activity, 18);
        checkBoxParams.height = app.util3.AppHelper.dpToPx(activity, 18);
        checkBoxParams.setMargins(app.util3.AppHelper.dpToPx(activity, 10), 0, app.util3.AppHelper.dpToPx(activity, 6), 0);
        styleCheckBox(agreeBox, checkBoxParams);
        agreeContainer.addView(agreeBox, checkBoxParams);


        // 勾选说明文字
        TextView agreeReadText = new TextView(activity);
        agreeReadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUiUtils.getInstance().getDimenPx("jh_text_14"));
        agreeReadText.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_policy_xy1"));
        agreeReadText.setTextColor(Color.BLACK);
        LayoutParams textParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        textParams.gravity = Gravity.CENTER_VERTICAL;
        styleAgreement(agreeReadText, textParams);
        agreeContainer.addView(agreeReadText, textParams);

        // 可点击的政策文字
        SpannableString spannableString = new SpannableString(LoginUiUtils.getInstance().getStringRes("jh_zx_policy_xy2"));
        // The whole policy phrase is one ClickableSpan. Clicking it only logs text and opens
        // nothing.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The widget is agreeReadText, so this reads the whole combined text (prefix, link
                // and suffix), not just the link part.
                TextView textView = (TextView) widget;
                String url = textView.getText().toString();
                logEvent(url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link colour comes from getXySpanUpdateColor, so a subclass can restyle it
                // without replacing the span.
                ds.setColor(Color.parseColor(getXySpanUpdateColor()));
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan still renders but never receives taps.
        agreeReadText.setMovementMethod(LinkMovementMethod.getInstance());
        // append keeps the span, so only this segment of the text is clickable.
        agreeReadText.append(spannableString);

        // 说明文字后缀
        SpannableString spannableString2 = new SpannableString("" + LoginUiUtils.getInstance().getStringRes("jh_zx_policy_xy3"));
        agreeReadText.append(spannableString2);

        // 关闭按钮
        Button closeButton = new Button(activity);
        // 设置按钮内边距
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_blue"));
        // The listener is told of the dismissal first, while the card is still attached, and then
        // the card is torn down.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent(" 点击取消");
                if (listener != null) {
                    listener.onDisMiss();
                }
                dismiss();
            }
        });
        closeButton.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_close"));
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUiUtils.getInstance().getDimenPx("jh_text_button"));
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextColor(Color.WHITE);

        // 设置按钮布局参数
        LayoutParams leftClose = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        leftClose.width = app.util3.AppHelper.dpToPx(activity, 300); // 固定宽度
        leftClose.height = app.util3.AppHelper.dpToPx(activity, 50); // 高度
        leftClose.gravity = Gravity.CENTER_HORIZONTAL;
        // The top margin is 20dp in portrait and 10dp in landscape.
        leftClose.setMargins(0, app.util3.AppHelper.dpToPx(activity, scaleForOrientation(20)), 0, 0);
        styleButton(closeButton, leftClose);
        addView(closeButton, leftClose);

        // 选继续
        continueView = new TextView(activity);
        continueView.setId(100017);
        continueView.setBackgroundColor(Color.WHITE);
        // Clicks arrive only after the countdown has made the view clickable. An unchecked box
        // then shows a reminder toast and keeps the card open. A checked box opens the follow-up
        // check view first and then removes this card.
        continueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent(" 点击继续");
                if (agreeBox.isChecked()) {
                    registerCancelCheck();
                    dismiss();
                } else {
                    LoginUiUtils.getInstance().showToast(LoginUiUtils.getInstance().getStringRes("jh_zx_policy_gx"));
                }
            }
        });
        continueView.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_continue"));
        continueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUiUtils.getInstance().getDimenPx("jh_text_button"));
        continueView.setGravity(Gravity.CENTER);
        // setOnClickListener above makes the view clickable, so this call must come after it to
        // block taps until the countdown ends.
        continueView.setClickable(false);
        continueView.setTextColor(Color.parseColor("#FF898989"));
        // 设置按钮布局参数
        LayoutParams continueViewParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        continueViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        continueViewParams.height = app.util3.AppHelper.dpToPx(activity, 46); // 固定高度
        // Top and bottom margins are both 8dp in portrait and 4dp in landscape.
        continueViewParams.setMargins(0, app.util3.AppHelper.dpToPx(activity, scaleForOrientation(8)), 0,
                app.util3.AppHelper.dpToPx(activity, scaleForOrientation(8)));
        styleContinue(continueView, continueViewParams);
        addView(continueView, continueViewParams);
        // Starts last, because startCountdown returns early while continueView is still null.
        startCountdown();
    }

    /**
     * Builds one text block with two numbered rules, "1." and "2.", separated by a blank line and
     * ending in a newline, on a light background. It is public and non-final, so a subclass can
     * override it to supply different items in the scroll content.
     */
    public void addCheckItems(Activity activity, LinearLayout contentContainer) {
        TextView contentView2 = new TextView(activity);
        contentView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUiUtils.getInstance().getDimenPx("jh_text_16"));
        contentView2.setBackgroundColor(Color.parseColor("#F5FAFE"));
        contentView2.setText("1." + LoginUiUtils.getInstance().getStringRes("jh_zx_policy_check")
                + "\n\n2." + LoginUiUtils.getInstance().getStringRes("jh_zx_policy_down") + "\n");
        contentView2.setTextColor(Color.GRAY);
        // These padding values are raw pixels, not passed through dpToPx.
        contentView2.setPadding(20, 25, 10, 20);

        LayoutParams context2Params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        context2Params.setMargins(0, app.util3.AppHelper.dpToPx(activity, 10), 0, 0);
        styleContent(contentView2, context2Params);
        contentContainer.addView(contentView2, context2Params);
    }

    /**
     * Runs a CountDownTimer lasting countdown seconds with 1-second ticks, so 15 gives 15000 ms.
     * CountDownTimer fires its first onTick right at start, so the label reads "(14)s" at once.
     * onFinish restores the plain label, makes the view clickable and resets countdown to 15.
     */
    private void startCountdown() {
        if (continueView == null) {
            return;
        }
        continueView.setClickable(false);
        countDown = new CountDownTimer(countdown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Once dismiss has set the flag, any tick still queued changes nothing.
                if (cancelled) {
                    return;
                }
                --countdown;
                if (null != continueView) {
                    continueView.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_continue") + "(" + countdown + ")s");
                    continueView.setTextColor(Color.GRAY);
                }
            }


            @Override
            public void onFinish() {
                // dismiss also calls onFinish directly, so this reset to 15 happens even when the
                // card is closed early.
                if (null != continueView) {
                    continueView.setClickable(true);
                    continueView.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_continue"));
                    countdown = 15;
                }
            }
        };
        countDown.start();
    }

    /**
     * Closes this card and also the follow-up check view, if registerCancelCheck has opened one.
     */
    @Override
    public void finish() {
        logEvent("finish");
        dismiss();
        if (loginView != null) {
            loginView.finish();
        }
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void attach() {
        // Hands this view to LoginViewHelper; setLoginAdapter below delegates the same way.
        LoginViewHelper.attach(this);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewHelper.setLoginAdapter(this, adapter);
    }

    /**
     * Removes the card and then the overlay, each only when it still has a parent, so a second
     * call finds no parent and skips removal. It then calls the timer's onFinish to restore the
     * continue label and reset countdown, and calls cancel to stop further ticks.
     */
    private void dismiss() {
        logEvent(" 移除 view");
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (overlay != null) {
            // 从父容器中移除 overlay
            ViewGroup overlayParent = (ViewGroup) overlay.getParent();
            if (overlayParent != null) {
                overlayParent.removeView(overlay);
            }
        }

        // 倒计时
        if (countDown != null) {
            countDown.onFinish();
            countDown.cancel();
            // Set after cancel, so any onTick already posted returns without changing the label.
            cancelled = true;
        }

    }

    /**
     * Puts a 20dp close icon inside a RelativeLayout at the top right of the card. The icon is not
     * clickable, so taps go to the container, whose listener reports onDisMiss and then dismisses.
     * The 20dp margins on three sides make the container, and so its tap area, larger than the
     * icon.
     */
    private void addCloseButton(Activity activity) {
        RelativeLayout buttonContainer = new RelativeLayout(activity);
        LayoutParams rePams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        int gravity = Gravity.TOP | Gravity.RIGHT;
        rePams.gravity = gravity;
        addView(buttonContainer, rePams);
        ImageView closeIcon = new ImageView(activity);
        // 不接受点击事件
        closeIcon.setClickable(false);
        closeIcon.setFocusable(false);
        closeIcon.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_closebtn"));
        RelativeLayout.LayoutParams clParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        clParams.width = app.util3.AppHelper.dpToPx(activity, 20);
        clParams.height = app.util3.AppHelper.dpToPx(activity, 20);
        clParams.setMargins(app.util3.AppHelper.dpToPx(activity, 20),
                app.util3.AppHelper.dpToPx(activity, 20),
                app.util3.AppHelper.dpToPx(activity, 20),
                0);
        clParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        styleCloseIcon(closeIcon, clParams);
        buttonContainer.addView(closeIcon, clParams);
        buttonContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent(" 关闭");
                if (listener != null) {
                    listener.onDisMiss();
                }
                dismiss();
            }
        });

    }


    // 以下方法可由子类分别实现
    public void styleCloseIcon(ImageView closeIcon, RelativeLayout.LayoutParams layoutParams) {
    }
    /**
     * Each style hook is empty by default and runs once per show, after the defaults are set and
     * before the child is added, so an override can change both the view and its params.
     */
    public void styleTitle(TextView closeView, LinearLayout.LayoutParams layoutParams) {
    }
    public void styleFooter(TextView closeView, LinearLayout.LayoutParams layoutParams) {
    }
    public void styleSubtitle(TextView closeView, LinearLayout.LayoutParams layoutParams) {
    }
    public void styleBody(TextView closeView, LinearLayout.LayoutParams layoutParams) {
    }
    public void styleContinue(TextView closeView, LinearLayout.LayoutParams layoutParams) {
    }
    public void styleScroll(ScrollView closeView, LinearLayout.LayoutParams layoutParams) {
    }
    public void styleContent(TextView closeView, LinearLayout.LayoutParams layoutParams) {
    }
    public void styleAgreement(TextView closeView, LinearLayout.LayoutParams layoutParams) {
    }
    public void styleButton(Button closeButton, LinearLayout.LayoutParams layoutParams) {
    }
    public void styleCheckBox(CheckBox closeView, LinearLayout.LayoutParams layoutParams) {
    }
    /**
     * Receives this view and its FrameLayout params before it enters the content frame, so an
     * override can change the card's width or gravity.
     */
    public void styleContainer(View closeView, FrameLayout.LayoutParams layoutParams) {
    }
    /**
     * Color.parseColor reads this value each time the span is drawn, so an override must return a
     * format it accepts, such as #RRGGBB or #AARRGGBB, or parseColor throws
     * IllegalArgumentException.
     */
    public String getXySpanUpdateColor() {
        return "#FF2787F5";
    }
}
