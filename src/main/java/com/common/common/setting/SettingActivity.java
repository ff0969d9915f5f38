/*
 * Runs a settings screen that shows a title taken from the launching intent, a personalized ads
 * switch, a feedback entry and an optional filing-info row. onCreate wires the views first. It
 * then fills in the title, styles the system bars, sets the switch row's visibility and checked
 * state from the online value show_personalizedad_list and the stored show_personalizedad
 * preference, and finally shows the filing info. The HTML description texts become spans whose
 * links either open the privacy policy or show an explanation dialog that is built on first use.
 * Switch taps and link taps are saved or reported through logPersonalizedEvent under the
 * personalized_settings event.
 */
package com.common.common.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.common.common.R;
import com.common.common.UserAppHelper;
import app.config.ConstantsLookup;
import app.config2.OnlineConfig;
import app.consent.PrivacyHelper;
import app.util3.AppHelper;
import com.common.common.helper.IcpInfoHelper;
import com.common.common.statistic.StatisticsAgent;
import app.util3.MarketUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.HashMap;

public class SettingActivity extends AppCompatActivity {
    private String TAG = "SettingActivity";
    private ImageView backButton;
    private ViewGroup personalAdsGroup;
    private TextView titleView;
    private SwitchCompat personalAdsSwitch;
    private TextView feedbackView;
    private TextView personalAdsDesc;
    /**
     * Intent extra key that start writes and showTitle reads; a caller that builds its own intent
     * must use this key for the title to appear.
     */
    public static final String SETTING_TITLE = "setting_title";
    //个性化广告说明弹框
    private Dialog dialog;

    private void logDebug(String msg) {
        LogUtil.d(TAG, msg);
    }

    private void onBackClick(View v) {
        this.finish();
    }

    /**
     * Parses an HTML string resource into styled text and replaces every URLSpan with an in-app
     * ClickableSpan, so link targets are handled inside the app instead of being opened as URLs;
     * text without links comes back with only its styling.
     */
    private CharSequence buildLinkText(String text) {
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY is zero, so the OR evaluates to FROM_HTML_MODE_COMPACT; the
            // one-argument overload serves releases before N.
            spanned = Html.fromHtml(text,Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(text);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
        // The spans are collected into an array before the loop, so replacing them inside
        // replaceUrlSpan does not disturb the iteration.
        URLSpan[] array = ssb.getSpans(0,spanned.length(),URLSpan.class);
        for(URLSpan span: array) {
            replaceUrlSpan(ssb, span);
        }
        return ssb;
    }

    /**
     * Keeps the original start, end and flags, so the clickable area and span behaviour match the
     * HTML link exactly.
     */
    private void replaceUrlSpan(SpannableStringBuilder ssb, URLSpan span) {
        int start = ssb.getSpanStart(span);
        int end = ssb.getSpanEnd(span);
        int flags = ssb.getSpanFlags(span);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Only the href text decides the action: an href containing privacy opens the
                // privacy policy, and every other href opens the explanation dialog. The dialog's
                // own texts also pass through buildLinkText, so their non-privacy links show the
                // same dialog again.
                if(span.getURL().contains("privacy")) {
                    PrivacyHelper.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getMainAct());
                } else {
                    logDebug("用户点击了解更多");
                    showPersonalAdsDialog();
                    //埋点，上报用户点击了解更多的事件
                    HashMap<String, Object> hashMap = new HashMap<>();
                    // This report carries type=click_type and
                    // click_type=click_more_personalizedad, while the switch report carries only
                    // switch_personalizedad.
                    hashMap.put("type","click_type");
                    hashMap.put("click_type","click_more_personalizedad");
                    logPersonalizedEvent(hashMap);
                }
            }
        };
        // The URLSpan is removed, so each link carries only the in-app span over its range.
        ssb.removeSpan(span);
        ssb.setSpan(clickableSpan, start, end, flags);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_com_setting);
        logDebug("打开平台设置页面");
        // initViews must run before showTitle and refreshPersonalAdsState because they use the
        // view fields it assigns; refreshPersonalAdsState also runs after the switch listener is
        // attached, which is why that listener checks isPressed.
        initViews();
        showTitle();
        setupStatusBar();
        refreshPersonalAdsState();
        //展示备案信息
        showFilingInfo();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(v -> onBackClick(v));
        personalAdsGroup = findViewById(R.id.cons_personal_ads);
        titleView = findViewById(R.id.tv_setting_title);
        personalAdsSwitch = findViewById(R.id.sw_personal_ads);
        feedbackView = findViewById(R.id.tv_feedback);
        feedbackView.setOnClickListener(v -> onFeedbackClick(v));
        personalAdsDesc = findViewById(R.id.tv_personal_ads_desc);
        // The description resource is HTML, and the movement method set on the next line is what
        // lets its ClickableSpans receive taps.
        personalAdsDesc.setText(buildLinkText(getString(R.string.personal_ads_desc)));
        personalAdsDesc.setMovementMethod(LinkMovementMethod.getInstance());
        personalAdsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onPersonalAdsSwitchChanged(buttonView, isChecked));
    }

    /**
     * Saves and reports only changes made by the user's touch. The setChecked calls in
     * refreshPersonalAdsState fire this listener with isPressed false and are ignored, so opening
     * the page never rewrites the preference or logs an event.
     */
    private void onPersonalAdsSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView.isPressed()) {
            // Stores "1" or "0", the values refreshPersonalAdsState compares against; an empty
            // stored string means the user never touched the switch.
            SharedPreferencesUtil.getInstance().setString("show_personalizedad", isChecked? "1" : "0");
            logDebug("用户" + (isChecked ? "开启" : "关闭") + "了个性化广告");
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("switch_personalizedad", isChecked ? 1 : 0);
            logPersonalizedEvent(hashMap);
        }
    }

    /**
     * From Lollipop on, makes the status bar white and the navigation bar light grey
     * (245,245,245); from Marshmallow on, it also asks for dark status bar icons so they stay
     * visible on white.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added
            // because the bar colors set below are only drawn under those conditions.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.setNavigationBarColor(Color.rgb(245, 245, 245));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Picks the row's visibility and switch state from the online list value and the stored
     * choice. List "0" hides the row. List "2" with nothing stored starts off, and any stored
     * value except "0" shows as on. List "1", or any other or missing list value, starts on when
     * nothing is stored and otherwise shows as on only for a stored "1".
     */
    private void refreshPersonalAdsState() {
        //当用户所属国家不为中国时，不显示个性化开关item
        if (ConstantsLookup.getAdsInt("AppLocation", 0) == 1) {
            // Returning here leaves the row with whatever visibility and checked state the layout
            // defines.
            logDebug("国外不显示个性化开关");
            return;
        }
        //平台设置页面，获取开关的状态
        String spShowPersonalizedad = SharedPreferencesUtil.getInstance().getString("show_personalizedad", "");
        logDebug("show_personalizedad: " + spShowPersonalizedad);
        logDebug("用户" + (TextUtils.isEmpty(spShowPersonalizedad) ? "没有设置过" : "曾经设置为" + (TextUtils.equals("1", spShowPersonalizedad) ? "开启" : "关闭")));
        //获取在线参数中个性化是否显示
        String personalizedadList = OnlineConfig.getString("show_personalizedad_list");
        logDebug("在线参数personalizedadList：" + personalizedadList);

        //如果personalizedadList为0，则不显示个性化广告item
        if(TextUtils.equals("0", personalizedadList)) {
            personalAdsGroup.setVisibility(View.GONE);
            logDebug("personalizedadList配置为0，不显示个性化广告item");
            //如果personalizedadList为1，则显示个性化广告item，此时需依赖用户是否关闭过显示item
        } else if(TextUtils.equals("1", personalizedadList)) {
            personalAdsGroup.setVisibility(View.VISIBLE);
            //如果没设置过，用户开关默认开启;设置过则分情况展示。
            if (TextUtils.isEmpty(spShowPersonalizedad)) {
                personalAdsSwitch.setChecked(true);
            } else {
                personalAdsSwitch.setChecked(TextUtils.equals("1", spShowPersonalizedad));
            }
            logDebug("personalizedadList配置为1，显示个性化广告item");
            //如果personalizedadList为2，则显示个性化广告item，用户自己做选择，此时与用户是否关闭过显示item无关
        } else if(TextUtils.equals("2", personalizedadList)) {
            personalAdsGroup.setVisibility(View.VISIBLE);
            //如果没设置过，用户开关默认关闭
            if (TextUtils.isEmpty(spShowPersonalizedad)) {
                personalAdsSwitch.setChecked(false);
            } else {
                // Unlike the other branches, a stored value other than "0" or "1" counts as on
                // here.
                personalAdsSwitch.setChecked(!TextUtils.equals("0", spShowPersonalizedad));
            }
            logDebug("personalizedadList配置为2，显示个性化广告item");
            //如果personalizedadList为其他值或未配置在线参数，则默认展示个性化广告item
        } else {
            personalAdsGroup.setVisibility(View.VISIBLE);
            // ChannelType only changes the log text, with 0 logged as "a" and anything else as
            // "z"; it does not affect the switch.
            int type = ConstantsLookup.getAdsInt("ChannelType", 0);
            logDebug("personalizedadList未配置或配置异常，默认显示个性化广告item，当前是" + (type == 0 ? "a" : "z") + "包");
            //如果没设置过，用户开关默认开启;设置过则分情况展示。
            if (TextUtils.isEmpty(spShowPersonalizedad)) {
                personalAdsSwitch.setChecked(true);
            } else {
                personalAdsSwitch.setChecked(TextUtils.equals("1", spShowPersonalizedad));
            }

        }
    }

    private void showTitle() {
        // A missing extra gives null, which setText shows as empty text.
        String title = getIntent().getStringExtra(SETTING_TITLE);
        logDebug("标题：" + title);
        titleView.setText(title);
    }

    private void logPersonalizedEvent(HashMap<String, Object> hashMap) {
        // Every report in this class goes out under the event name personalized_settings.
        StatisticsAgent.onNewEventMap("personalized_settings", hashMap, 1);
    }

    private void onFeedbackClick(View v) {
        logDebug("用户点击已经反馈，进入反馈页面");
        MarketUtils.openFeedbackPage(this);
    }

    /**
     * Builds the dialog on the first call only and reuses it afterwards, so its width is computed
     * from the screen width at the first show and later calls just show it again.
     */
    private void showPersonalAdsDialog() {
        if(dialog == null) {
            dialog = new Dialog(this);
            // Inflated with a null parent, so the root's layout params are not applied; the width
            // is set on the window instead.
            View view = getLayoutInflater().inflate(R.layout.layout_personal_ads_dialog, null);
            ((ImageView)view.findViewById(R.id.iv_close)).setOnClickListener(v -> dismissDialog(v));
            TextView tvProtectInfo = view.findViewById(R.id.tv_personal_ads_protect_info);
            tvProtectInfo.setText(buildLinkText(getString(R.string.personal_ads_protect_info)));
            tvProtectInfo.setMovementMethod(LinkMovementMethod.getInstance());
            TextView tvCloseInfo = view.findViewById(R.id.tv_personal_ads_close_info);
            tvCloseInfo.setText(buildLinkText(getString(R.string.personal_ads_close_info)));
            tvCloseInfo.setMovementMethod(LinkMovementMethod.getInstance());
            Window window = dialog.getWindow();
            // Zero decor padding together with the transparent ColorDrawable(0) below lets only
            // the inflated layout's own background show, reaching the window edges.
            window.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams wl = window.getAttributes();
            // The width is 80 percent of the screen, truncated: a screen width of 1080 gives 864.
            wl.width = (int) (AppHelper.getScreenWidth(this) * 0.8);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setAttributes(wl);
            dialog.setContentView(view);
        }
        dialog.show();
    }

    /**
     * Bound to the close icon; the dialog object is kept, so the next showPersonalAdsDialog reuses
     * it.
     */
    private void dismissDialog(View v) {
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the filing row only when getIcpInfo returns a non-empty string; otherwise the row
     * keeps its layout visibility.
     */
    private void showFilingInfo() {
        //展示备案信息
        String icpInfo = IcpInfoHelper.getIcpInfo();
        if(!TextUtils.isEmpty(icpInfo)) {
            View appFilingGroup = findViewById(R.id.app_filing_group);
            appFilingGroup.setVisibility(View.VISIBLE);
            appFilingGroup.setOnClickListener(v -> PrivacyHelper.openFilingInfo());
            TextView appFilingNum = findViewById(R.id.app_filing_num);
            //icpInfo格式为："ICPInfo：XXXXXXXXXXX"
            //根据格式，获取“ICPInfo：”右侧的字符
            String[] icpInfostrs = icpInfo.split(":");
            // Only the piece after the first colon is shown: "ICPInfo:AB123" gives "AB123", and
            // text after any further colon is dropped. "ICPInfo:" splits into one piece because
            // trailing empty strings are removed, so it falls through both checks.
            if(icpInfostrs.length > 1) {
                appFilingNum.setText(icpInfostrs[1]);
            } else {
                //防止在多语言情况下，备案信息是以中文冒号分割的
                icpInfostrs = icpInfo.split("：");
                // Same rule, applied with the full-width colon.
                if(icpInfostrs.length > 1) {
                    appFilingNum.setText(icpInfostrs[1]);
                } else {
                    //如果无法获取分割符判断“ICPInfo：”将“ICPInfo：”隐藏
                    View appFilingTitle = findViewById(R.id.app_filing_title);
                    // With no separator found, the label view is hidden and the whole string is
                    // shown as the number.
                    appFilingTitle.setVisibility(View.GONE);
                    appFilingNum.setText(icpInfo);
                }
            }
        }
    }

    /**
     * Can be called from any thread: the intent is built on the caller's thread and only
     * startActivity is posted to the main activity's UI thread. The call does nothing when there
     * is no main activity or it is finishing.
     */
    public static void start(String title) {
        final Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if(mainAct != null && !mainAct.isFinishing()) {
            final Intent intent = new Intent(mainAct, SettingActivity.class);
            intent.putExtra(SETTING_TITLE, title);
            //切换到主线程打开个性化设置页面
            mainAct.runOnUiThread(() -> mainAct.startActivity(intent));
        }
    }

}
