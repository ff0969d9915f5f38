/*
 * Shows a fixed-size notice card over the current Activity, with a dimming mask, a close icon, an
 * image, two text lines and a re-login button. showWithText leads to showNotice, which adds the
 * mask and then the card to the Activity content and lays the children out by RelativeLayout
 * rules. The close container and the button both notify the LoginNoticeListener given to
 * setCallback, if one is set, and then remove card and mask through removeViews. Empty layout
 * hooks receive each child and its params just before it is added, so a subclass can change sizes,
 * margins or rules.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.BaseListener;
import callback.LoginNoticeListener;

import com.common.account.adapter.AbstractLoginAdapter;

import account.login.LoginUiUtils;


import app.util3.AppHelper;

import resource.util.ResourceHelper;

import account.login3.LoginView;
import account.login3.LoginViewHelper;

/**
 * Unlike ActSecurityView it keeps no dismissed flag, and isCancelable is always false.
 */
public class OtherLoginNoticeView extends RelativeLayout implements LoginView {

    /**
     * Created by addMask on every showNotice and removed together with the card in removeViews.
     */
    private RelativeLayout maskLayout;
    /**
     * May be null; clicks then skip the callback but still remove the card.
     */
    private LoginNoticeListener listener;


    /**
     * The login format string is kept as the view tag.
     */
    public OtherLoginNoticeView(Context applicationContext, String loginFormat) {
        super(applicationContext);
        setPadding(0, 0, 0, 0);
        setTag(loginFormat);
    }


    /**
     * Detaches the card and then the mask if each is attached; a second call finds no parents and
     * changes nothing.
     */
    private void removeViews(){
        // 移除页面
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }

        if (maskLayout != null) {
            ViewGroup parentMask = (ViewGroup) maskLayout
                    .getParent();
            if (parentMask != null) {
                parentMask.removeView(maskLayout);
            }
        }
    }

    /**
     * 隐藏页面
     */
    public static void dismiss(OtherLoginNoticeView view) {
        view.removeViews();
    }

    /**
     * Black layer at alpha 160 filling the content area; returning true from onTouch consumes
     * every touch so views beneath cannot be tapped.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addMask(Activity context){
        maskLayout = new RelativeLayout(context);
        maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        maskLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截触摸事件,防止传到下一层
                return true;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        context.addContentView(maskLayout, params);
    }

    /**
     * Always false for this notice.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void attach() {
        LoginViewHelper.attach(this);
    }


    /**
     * Static accessor the anonymous click handlers use to reach the listener.
     */
    public static LoginNoticeListener getListener(OtherLoginNoticeView view) {
        return view.listener;
    }

    @Override
    public void setCallback(BaseListener _listener) {
        // The cast needs a LoginNoticeListener; another BaseListener type throws
        // ClassCastException.
        listener = (LoginNoticeListener)_listener;

    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewHelper.setLoginAdapter(this, adapter);
    }

    @Override
    public void showWithText(String place) {
        // The place argument is unused.
        showNotice();
    }



    /**
     * The container is pinned to the card's top-right corner. The 20dp icon is not clickable, so
     * taps anywhere in the container, including the icon's 20dp margins, call onDisMiss and remove
     * card and mask. layoutCloseIcon may change the icon's params before the icon is added.
     */
    public void addCloseButton(Activity context) {
        RelativeLayout layout = new RelativeLayout(context);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        layoutParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule( RelativeLayout.ALIGN_PARENT_TOP);
        addView(layout, layoutParams);

        ImageView closeImgView = new ImageView(context);
        closeImgView.setClickable(false);
        closeImgView.setFocusable(false);
        closeImgView.setBackgroundResource(ResourceHelper.getIdByName("drawable",
                "login_closebtn"));
        RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        parmas.width = AppHelper.dpToPx(context, 20);
        parmas.height = AppHelper.dpToPx(context, 20);

        parmas.setMargins(AppHelper.dpToPx(context, 20), AppHelper.dpToPx(context, 20),
                AppHelper.dpToPx(context, 20), 0);

        parmas.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutCloseIcon(closeImgView, parmas);
        layout.addView(closeImgView, parmas);
        // 设置大块点击区域
        layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (OtherLoginNoticeView.getListener(OtherLoginNoticeView.this) != null) {
                    OtherLoginNoticeView.getListener(OtherLoginNoticeView.this).onDisMiss();
                }
                OtherLoginNoticeView.dismiss(OtherLoginNoticeView.this);
            }
        });


    }

    public void showNotice() {
        // Nothing is added when the app context is null or its Activity is finishing.
        Activity context = (Activity) app.config.AppHelper.getInstance().getAppContext();

        if (context == null || context.isFinishing()) {
            // 在后台了，不再显示了
            return ;
        }


        // The mask goes in first, so the card added afterwards is drawn above it.
        addMask(context);

        setBackgroundResource(ResourceHelper.getIdByName("drawable",
                "login_shape_round_bg_white"));

        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // The card is 330dp high and as wide as 370dp or the screen width minus 20 px, whichever
        // is smaller, centered in the content area.
        int width = Math.min(AppHelper.dpToPx(context, 370), AppHelper.getScreenWidth(context) - 20);
        layoutParam.width = width;
        layoutParam.height = AppHelper.dpToPx(context, 330);

        layoutParam.gravity = Gravity.CENTER;
        // layoutContainer runs before addContentView, so a subclass's changes to these params take
        // effect.
        layoutContainer(OtherLoginNoticeView.this, layoutParam);
        context.addContentView(OtherLoginNoticeView.this, layoutParam);

        addCloseButton(context);

        //添加显示图片。
        ImageView noticeImageView = new ImageView(context);
        // Fixed ids anchor the BELOW rules: the first text sits under the image, and the notice
        // text sits under the first text.
        noticeImageView.setId(10009);
        int drawableId = ResourceHelper.getIdByName("drawable", "login_notice_blue");
        noticeImageView.setBackgroundResource(drawableId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, AppHelper.dpToPx(context, 48), 0, 0);
        layoutNoticeIcon(noticeImageView, params);

        OtherLoginNoticeView.this.addView(noticeImageView, params);


        //添加文本。
        TextView textInfo = new TextView(context);
        textInfo.setId(10010);
        textInfo.setText(LoginUiUtils.getInstance().getStringRes("jh_login_other"));
        textInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUiUtils.getInstance().getDimenPx("jh_text_16"));
        textInfo.setTextColor(Color.parseColor("#54545a"));

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.addRule(RelativeLayout.BELOW, noticeImageView.getId());
        textParams.setMargins(AppHelper.dpToPx(context, 40), AppHelper.dpToPx(context, 14), AppHelper.dpToPx(context, 40), 0);
        layoutOtherLoginText(textInfo, textParams);
        OtherLoginNoticeView.this.addView(textInfo, textParams);

        //添加提示文本。

        TextView noticeInfo = new TextView(context);
        noticeInfo.setId(10011);
        noticeInfo.setGravity(Gravity.CENTER);
        noticeInfo.setText(LoginUiUtils.getInstance().getStringRes("jh_login_other_notice"));
        noticeInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUiUtils.getInstance().getDimenPx("jh_text_16"));
        noticeInfo.setTextColor(Color.parseColor("#909190"));
        RelativeLayout.LayoutParams noticeInfoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        noticeInfoParams.addRule(RelativeLayout.BELOW, textInfo.getId());
        noticeInfoParams.setMargins(AppHelper.dpToPx(context, 20), AppHelper.dpToPx(context, 14), AppHelper.dpToPx(context, 20), 0);
        layoutNoticeText(noticeInfo, noticeInfoParams);

        OtherLoginNoticeView.this.addView(noticeInfo, noticeInfoParams);

        //添加按钮。
        Button btnView = new Button(context);
        btnView.setPadding(0, 0, 0, 0);
        btnView.setBackgroundResource(ResourceHelper.getIdByName("drawable",
                "login_shape_round_bg_blue"));
        /**
         * 登录按钮点击事件
         */
        btnView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getListener(OtherLoginNoticeView.this) != null) {
                    getListener(OtherLoginNoticeView.this).onRelogin();
                }
                dismiss(OtherLoginNoticeView.this);
            }
        });
        btnView.setText(LoginUiUtils.getInstance().getStringRes("jh_re_login"));
        btnView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUiUtils.getInstance().getDimenPx("jh_text_button"));
        btnView.setGravity(Gravity.CENTER);
        btnView.setTextColor(Color.WHITE);
        btnView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.width = AppHelper.dpToPx(context, 322);
        btnParams.height = AppHelper.dpToPx(context, 46);
        // Anchored to the card's bottom edge with a 23dp margin, apart from the text stack above
        // it.
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnParams.setMargins(0, 0, 0, AppHelper.dpToPx(context, 23));

        layoutButton(btnView, btnParams);
        addView(btnView, btnParams);
    }

    /**
     * Does nothing; in this code the card is removed only through dismiss, which the close and
     * re-login taps call.
     */
    @Override
    public void finish() {
    }





    //--------支持外部调整布局 begin----------------


    public void layoutContainer(View container, FrameLayout.LayoutParams params){

    }

    /**
     * These hooks are empty here. showNotice calls each one with the child view and its params
     * right before that child is added, so an override can change size, margins or rules.
     */
    public void layoutNoticeIcon(ImageView noticeImageView,  RelativeLayout.LayoutParams params){

    }

    public void layoutCloseIcon(ImageView closeImgView,  RelativeLayout.LayoutParams parmas){

    }

    /**
     * Receives the Button as a TextView, after the bottom and centering rules and the 322x46dp
     * size are set.
     */
    public void layoutButton(TextView btnView,  RelativeLayout.LayoutParams btnParams){

    }

    public void layoutOtherLoginText(TextView btnView,  RelativeLayout.LayoutParams btnParams){
    }

    public void layoutNoticeText(TextView noticeTextInfo,  RelativeLayout.LayoutParams noticeInfoParams){

    }
    //--------支持外部调整布局 end----------------

}
