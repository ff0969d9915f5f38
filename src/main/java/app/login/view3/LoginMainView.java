/*
 * Builds the main login screen from R.layout.login_main_view. onViewCreated reads the configured
 * login types from LoginAdapterManager. It turns on dedicated phone, email and tourist entries and
 * feeds the remaining types into a RecyclerView grid through LoginOtherTypeAdapter. Every entry
 * first passes checkAgreement and only then sends its login type string to the LoginTypeListener.
 * GameAppBridge.getAppLocal() decides the agreement behavior: "0" shows a checkbox and link text,
 * "1" skips the check. The onlyOtherTypes flag set during setup also drives getMaxWidth, and empty
 * hook methods let subclasses adjust the layout.
 */
package app.login.view3;

import loginui.LoginView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.BaseListener;
import callback.LoginTypeListener;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.utils.LoginFormat;
import com.common.login.ui.R;

import account.login3.LoginViewHelper;

import resource.util.ResourceHelper;


import app.config.AppHelper;

import app.consent.PrivacyHelper;

import account.login.LoginUiUtils;

import account.login2.AccountProcessor;

import game.bridge.GameAppBridge;

import java.util.ArrayList;
import java.util.List;

import app.login.ui.other.adapter.LoginOtherTypeAdapter;

/**
 * 类描述:登录主界面<br>
 */
public class LoginMainView extends LoginView {

    /**
     * Set through setCallback and checked for null before each use, so without a listener, clicks
     * only log.
     */
    private LoginTypeListener callback;
    /**
     * True when neither phone nor email is configured. It keeps its false default until
     * onViewCreated runs.
     */
    private boolean onlyOtherTypes;
    private TextView touristButton;
    /**
     * Assigned in onViewCreated before createOtherTypeAdapter is called, which depends on it being
     * set.
     */
    public RecyclerView otherTypeList;

    /**
     * 是否勾选了用户协议
     */
    private boolean agreementChecked = false;

    /**
     * 判断是否勾选了用户协议
     */
    private boolean checkAgreement() {
        // With app local "1" the agreement is treated as accepted and no checkbox is ever shown.
        if (TextUtils.equals(GameAppBridge.getAppLocal(), "1")) {
            return true;
        }
        // Otherwise the last checkbox state decides. The checkbox only exists when app local is
        // "0", so for any other value this stays false and each click shows the toast.
        if (agreementChecked) {
            return true;
        } else {
            LoginUiUtils.getInstance().showToastAsync(LoginUiUtils.getInstance().getStringRes("jh_login_yd_login"));
            return false;
        }
    }
    /**
     * 创建协议Span
     */
    private SpannableString createAgreementSpan(String key, int linkColor) {
        // The clickable span covers the whole string fetched for the key, so the entire segment
        // reacts to taps.
        SpannableString spannableString = new SpannableString(LoginUiUtils.getInstance().getStringRes(key));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onAgreementClick(key);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                applyUnderline(key, ds);
                // linkColor is a color resource id, resolved to an actual color each time the span
                // is drawn.
                ds.setColor(getContext().getResources().getColor(linkColor));
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 处理协议点击事件
     */
    private void onAgreementClick(String key) {
        // Only the jh_login_xy_login2 and jh_login_xy_login4 segments open a page; taps on the
        // other segments do nothing.
        if ("jh_login_xy_login2".equals(key)) {
            logMessage("点击用户协议");
            PrivacyHelper.gotoTermsServiceStatic((Activity) AppHelper.getInstance().getAppContext());
        } else if ("jh_login_xy_login4".equals(key)) {
            logMessage("点击隐私协议");
            PrivacyHelper.gotoPrivacyPolicyStatic((Activity) AppHelper.getInstance().getAppContext());
        }
    }

    /**
     * 应用下划线(协议链接需要下划线)
     */
    private void applyUnderline(String key, TextPaint ds) {
        // Underlines exactly the two keys that open pages and explicitly clears the underline for
        // the rest.
        if (key.equals("jh_login_xy_login2") || key.equals("jh_login_xy_login4")) {
            ds.setUnderlineText(true);
        } else {
            ds.setUnderlineText(false);
        }
    }

    /**
     * 协议勾选
     */
    private void onAgreementChecked(CompoundButton buttonView, boolean isChecked) {
        // Kept in a field because checkAgreement reads it later on every login click.
        agreementChecked = isChecked;
        logMessage(String.format("用户%s了用户协议", isChecked ? "勾选" : "取消"));
    }

    /**
     * Called only when no phone or email entry exists, after the tips title has been hidden.
     */
    public void layoutOtherTypeGroup(@NonNull View view, View group, RecyclerView list) {

    }

    /**
     * Called after the phone entry is made visible and wired.
     */
    public void layoutPhoneType(@NonNull View view) {

    }

    /**
     * Called after the email entry is made visible and wired.
     */
    public void layoutEmailType(@NonNull View view) {

    }

    /**
     * 子类可以重写这个方法添加自己的One：其它登录Title
     */
    public void setupOtherTypes(@NonNull View view, View group) {
    }

    /**
     * 创建三方登录列表适配器
     */
    public LoginOtherTypeAdapter createOtherTypeAdapter(List<String> loginTypes, boolean onlyOtherTypes) {
        // The span count equals the number of types, so every type sits in one row; three types
        // give three columns. It is only called with a non-empty list.
        otherTypeList.setLayoutManager(new GridLayoutManager(getContext(), loginTypes.size()));
        return new LoginOtherTypeAdapter(getContext(), loginTypes);
    }

    public LoginMainView(@NonNull Context context, String pageName) {
        // The layout resource id goes to the base class, which inflates it and then calls
        // onViewCreated.
        super(context, pageName, R.layout.login_main_view);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewHelper.setLoginAdapter(this,adapter);
    }

    @Override
    public void onViewCreated(ViewGroup view) {
        super.onViewCreated(view);
        // Copied so that the remove calls below do not change the manager's own list.
        List<String> appLoginType = new ArrayList<>(LoginAdapterManager.getInstance().getAppLoginType());
        boolean hasPhoneType = false;
        if (appLoginType.contains(LoginFormat.PHONE.getLoginType())) {
            View ll_phone = view.findViewById(R.id.login_phone_type);
            ll_phone.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_phone_button"));
            ImageView iv_phone = view.findViewById(R.id.login_phone_iv);
            iv_phone.setImageResource(ResourceHelper.getIdByName("drawable", "login_phone"));
            hasPhoneType = true;
            // The phone entry stays hidden unless the phone type is configured.
            ll_phone.setVisibility(View.VISIBLE);
            ll_phone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    logMessage(" 点击手机登录 ");
                    // The agreement check runs before the callback, so an unchecked box blocks the
                    // login.
                    if (checkAgreement()) {
                        if (callback != null) {
                            callback.onLoginType((getContext()), LoginFormat.PHONE.getLoginType());
                        }
                    }
                }
            });

            layoutPhoneType(view);
        }
        boolean hasEmailType = false;
        if (appLoginType.contains(LoginFormat.EMAIL.getLoginType())) {
            // 设置邮箱登录按钮
            hasEmailType = true;
            View ll_email = view.findViewById(R.id.login_email_type);
            ll_email.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_email_button"));
            ll_email.setVisibility(View.VISIBLE);
            ImageView iv_phone = view.findViewById(R.id.login_email_iv);
            iv_phone.setImageResource(ResourceHelper.getIdByName("drawable", "login_email"));
            ll_email.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    logMessage(" 点击邮箱登录 ");
                    if (checkAgreement()) {
                        if (callback != null) {
                            callback.onLoginType((getContext()), LoginFormat.EMAIL.getLoginType());
                        }
                    }
                }
            });
            layoutEmailType(view);
        }

        // The tourist entry requires the tourist type to be configured and the account login state
        // to differ from 1.
        if (appLoginType.contains(LoginFormat.TU.getLoginType()) &&
                (AccountProcessor.getInstance().getLoginState()) != 1) {
            // Uses one of two tourist views depending on whether a phone or email entry is also
            // shown.
            if (hasPhoneType || hasEmailType) {
                touristButton = view.findViewById(R.id.login_tourist_type);
            } else {
                touristButton = view.findViewById(R.id.login_tourist1_type);
            }
            touristButton.setVisibility(VISIBLE);
            // Draws the tourist label with an underline.
            touristButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
// 设置游客登录按钮
            touristButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    logMessage(" 点击游客登录 ");
                    if (checkAgreement()) {
                        if (callback != null) {
                            callback.onLoginType((getContext()), LoginFormat.TU.getLoginType());
                        }
                    }
                }
            });

        }

        otherTypeList = view.findViewById(R.id.login_other_type_list);

        // Computed after both dedicated entries are handled; getMaxWidth reads it later.
        onlyOtherTypes = !hasPhoneType && !hasEmailType;

        // Removes the types that have dedicated entries, plus ATM, so only third-party types reach
        // the grid. remove(Object) drops just the first match.
        appLoginType.remove(LoginFormat.TU.getLoginType());
        appLoginType.remove(LoginFormat.ATM.getLoginType());
        appLoginType.remove(LoginFormat.EMAIL.getLoginType());
        appLoginType.remove(LoginFormat.PHONE.getLoginType());

        // 三方登录类型列表
        if (!appLoginType.isEmpty()) {
            View ll_other = view.findViewById(R.id.login_other_type_group);
            // With no phone or email entry, the tips title above the grid is hidden and the layout
            // hook runs.
            if (onlyOtherTypes) {
// 只有三方登录的情况隐藏One：其它登录Title
                View others = view.findViewById(R.id.login_other_type_tips);

                others.setVisibility(GONE);

                layoutOtherTypeGroup(view, ll_other, otherTypeList);
            }
            ll_other.setVisibility(VISIBLE);

            // Runs for every non-empty grid, whether or not only third-party types exist.
            setupOtherTypes(view, ll_other);

            LoginOtherTypeAdapter adapter = createOtherTypeAdapter(appLoginType, onlyOtherTypes);
            // 点击三方登录子项的回调
            adapter.setOnItemClickListener(new LoginOtherTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position, String loginType) {
                    logMessage(" 点击三方登录登录 " + loginType);
                    // Grid items pass the same agreement check and forward the adapter's loginType
                    // string unchanged.
                    if (checkAgreement()) {
                        if (callback != null) {
                            callback.onLoginType(getContext(), loginType);
                        }
                    }
                }
            });

            otherTypeList.setAdapter(adapter);
        } else {
            logMessage("没有配置三方类型");
        }

        // Local "0" adds the agreement row; any other value sets only a 150dp minimum width.
        if (TextUtils.equals(GameAppBridge.getAppLocal(), "0")) {
            View llUserAgreementGroup = view.findViewById(R.id.login_user_agreement_group);
            llUserAgreementGroup.setVisibility(VISIBLE);
            CheckBox checkBox = view.findViewById(R.id.login_check_box);
            checkBox.setOnCheckedChangeListener(this::onAgreementChecked);

            TextView tvUserAgreement = view.findViewById(R.id.login_agreement);
            // Four segments are appended in order: 1 and 3 in the text color, 2 and 4 in the link
            // color.
            tvUserAgreement.append(createAgreementSpan("jh_login_xy_login1", R.color.login_privacy_text));
            tvUserAgreement.append(createAgreementSpan("jh_login_xy_login2", R.color.login_privacy_link));
            tvUserAgreement.append(createAgreementSpan("jh_login_xy_login3", R.color.login_privacy_text));
            tvUserAgreement.append(createAgreementSpan("jh_login_xy_login4", R.color.login_privacy_link));

            // 去除点击背景色
            tvUserAgreement.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod is needed for the ClickableSpans to receive taps at all.
            tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // 最小宽度
            setMinimumWidth(app.util3.AppHelper.dpToPx(getContext(), 150));
        }
    }

    @Override
    public void setCallback(BaseListener callback) {
        // Casting means a listener of another type fails here with a ClassCastException.
        this.callback = ((LoginTypeListener) callback);
    }


    @Override
    public void onHidden() {
        // Hiding the view is reported to the listener as onDisMiss.
        super.onHidden();
        if (callback != null) {
            callback.onDisMiss();
        }
    }

    @Override
    public float getMaxWidth() {
        // Uses the full configured list, tourist and phone types included. For example, three
        // configured types give 110 + 50*3 = 260dp.
        if (onlyOtherTypes && !TextUtils.equals(GameAppBridge.getAppLocal(), "0")) {
            return dpToPx(110 + 50 * LoginAdapterManager.getInstance().getAppLoginType().size());
        }
        return super.getMaxWidth();
    }
}
