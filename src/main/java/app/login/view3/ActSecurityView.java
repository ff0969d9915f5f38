/*
 * Builds a centered account-security card over the current Activity: a dimming mask that swallows
 * touches, a close icon, a titled list of the app's supported login types with each one's bound
 * state, and logout and cancellation buttons. getUserBean walks the supported login adapters and
 * fills one AccountBindBean per type. For each bean, bindAccount matches it against saved account
 * records and counts matches in bindCount, and bound entries are moved to the front. showAccounts,
 * or attach for a panel already built, hands that list and count to the AccountBindAdapter.
 * Buttons report through the ActSecurityListener given to setCallback, and removeViews detaches
 * card and mask and marks the panel dismissed.
 */
package app.login.view3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.ActSecurityListener;
import callback.BaseListener;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.AccountBindBean;
import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginIconBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginFormat;
import com.common.common.CommonConfig;

import java.util.ArrayList;
import java.util.List;

import account.login.LoginUiUtils;

import account.login2.AccountProcessor;


import app.util3.AppHelper;
import app.util3.ValueConverter;

import account.AccountBindAdapter;

import resource.util.ResourceHelper;

import account.login3.LoginView;
import account.login3.LoginViewHelper;

/**
 * Abstract so that subclasses supply the title color and the drawable names for the two bottom
 * buttons' backgrounds.
 */
public abstract class ActSecurityView extends LinearLayout implements LoginView {

    /**
     * Full-screen dimming layer added to the Activity content next to this card; removed with the
     * card in removeViews and shown or hidden with it in setViewVisible.
     */
    public RelativeLayout maskLayout;
    public ActSecurityListener listener;
    /**
     * Set by removeViews and cleared at the start of showAccounts; while true, setViewVisible
     * ignores calls and isCancelable reports true.
     */
    public boolean dismissed = false;

    /**
     * Number of supported login types found among saved accounts; reset and refilled by every
     * getUserBean call, then passed to the adapter.
     */
    private int bindCount;

    /**
     * Bound entries first, then unbound ones; row clicks index into it by position.
     */
    public ArrayList<AccountBindBean> accountList;

    /**
     * Created only in showAccounts, and updateAccounts touches it for a non-empty list, so
     * showAccounts must run before updateAccounts is called with entries.
     */
    public Button logoutButton;

    public ListView listView;
    public AccountBindAdapter adapter;


    /**
     * Returns the dp value unchanged when CommonConfig reports portrait and 10 less otherwise,
     * e.g. 20 becomes 10, tightening margins in landscape. The app context must be an Activity for
     * the cast to succeed.
     */
    public int adjustForOrientation(int value){
        if(CommonConfig.isPortrait((Activity) app.config.AppHelper.getInstance().getAppContext())){
            return value;
        }else{
            return value - 10;
        }
    }

    public abstract int getTitleColor();

    public abstract String getLogoutBtnBgName();

    public abstract String getZxBtnBgName();

    /**
     * The black layer at alpha 160 of 255 fills the content area, and its touch listener returns
     * true, so taps never reach the screen behind the card.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addMask(Activity context) {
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
     * The login format string is kept as the view tag; bindCount starts at zero until getUserBean
     * counts bound types.
     */
    public ActSecurityView(Context applicationContext, String loginFormat) {
        super(applicationContext);
        bindCount = 0;
        setPadding(0, 0, 0, 0);
        setTag(loginFormat);
    }

    /**
     * 隐藏页面
     */
    public static void dismiss(ActSecurityView pageView) {
        // Removes card and mask without notifying the listener, unlike the close button, which
        // calls onDisMiss first.
        pageView.removeViews();
    }


    /**
     * Detaches the card and then the mask from whatever parents they have, tolerating either being
     * already detached, and marks the panel dismissed so later setViewVisible calls do nothing.
     */
    private void removeViews() {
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
        dismissed = true;
    }


    /**
     * True only after the panel has been removed, and false again once showAccounts runs.
     */
    @Override
    public boolean isCancelable() {
        return dismissed;
    }

    /**
     * The cast needs an ActSecurityListener; another BaseListener type throws ClassCastException,
     * while null just clears the listener.
     */
    @Override
    public void setCallback(BaseListener listener_) {
        listener = (ActSecurityListener)listener_;
    }

    /**
     * Looks for the first saved account whose type and subType both equal the given pair, skipping
     * null records. On a match it copies openId, unionId and name into info, sets the bound
     * status, increments bindCount and returns true. Otherwise it fills the unbound name and
     * status and returns false. For example, a saved phone account matching the pair gets a name
     * run through maskAccount, and bindCount goes from 0 to 1.
     */
    private boolean bindAccount(int type, int subType, AccountBindBean info) {
        List<LoginAccountInfo> details = AccountProcessor.getInstance().getAccountInfoList();

        for (int i = 0; i < details.size(); i++) {

            if(details.get(i)==null){
                continue;
            }

            int saveAccountType = details.get(i).getType();
            int saveAccountSubType = details.get(i).getSubType();
            if (type == saveAccountType && subType == saveAccountSubType) {
                info.setOpenId(details.get(i).getOpenId());
                info.setUnionId(details.get(i).getUnionId());

                if (saveAccountType == LoginFormat.PHONE.getType() || saveAccountType == LoginFormat.EMAIL.getType()) {
                    info.setName(LoginUiUtils.getInstance().maskAccount(details.get(i).getName()));
                    info.setStatus(LoginUiUtils.getInstance().getStringRes("jh_dl_gh"));
                } else {
                    info.setName(details.get(i).getName());
                    // Among matches that are neither phone nor email, only LoginFormat.TU sets a
                    // status; other types leave the bean's status as it was.
                    if(type == LoginFormat.TU.getType()){
                        info.setStatus(LoginUiUtils.getInstance().getStringRes("jh_bind"));
                    }
                }
                info.setBind(true);
                bindCount++;
                return true;
            }
        }
        info.setName(LoginUiUtils.getInstance().getStringRes("jh_unbind"));
        info.setStatus(LoginUiUtils.getInstance().getStringRes("jh_bind"));
        info.setBind(false);
        return false;
    }

    /**
     * The clicked view's tag is read as a row position in accountList. Only a row whose type is
     * the LoginFormat.TU login type triggers onSwitchAccount; other rows do nothing here, and
     * nothing happens without a listener.
     */
    private void onItemButtonClick(View v) {
        int position = ValueConverter.toInt(v.getTag());
        log( "position: " + position);
        if (listener == null)
            return;

        if (TextUtils.equals(LoginFormat.TU.getLoginType(), accountList.get(position).getType())) {
            listener.onSwitchAccount();
        }

    }


    private void log(String msg) {
        LoginUiUtils.logInfo("login ActSecurityView ---" + msg);
    }

    /**
     * Rebuilds the entries from LoginAdapterManager's supported login types, skipping adapters
     * with no icon bean. Bound beans go in at index 0 and unbound ones at the end. For example,
     * supported types A (unbound), B (bound), C (bound) give the order C, B, A and a bindCount of
     * 2, so bound entries end up in reverse discovery order.
     */
    private ArrayList<AccountBindBean> getUserBean() {
        // Reset here so repeated builds do not add to the count of an earlier build.
        bindCount = 0;
        ArrayList<AccountBindBean> data = new ArrayList<>();
        List<LoginSupportItemInfo> types = LoginAdapterManager.getInstance().getAppSupportLoginType();
        log( "getUserBean types : " + types);

        for (LoginSupportItemInfo item : types) {
            LoginIconBean icon = item.getAdapter().getIconBean();
            if (null == icon) {
                continue;
            }
            LoginFormat loginFormat = item.getAdapter().getLoginFormat();
            log( " 创建 " + loginFormat.getLoginName() + " 视图");

            AccountBindBean bean = new AccountBindBean();
            bean.setIconId(ResourceHelper.getIdByName("drawable", icon.getNoBgIconName()));
            bean.setSf(loginFormat.getType() == 2);
            bean.setType(loginFormat.getLoginType());
            if (bindAccount(loginFormat.getType(),
                    loginFormat.getSubType(), bean)) {
                data.add(0, bean);
            } else {
                data.add(bean);
            }

        }

        return data;
    }

    @Override
    public void showWithText(String place) {
        // The place argument is unused. Java evaluates arguments left to right, so bindCount is
        // read after getUserBean has refilled it.
        showAccounts(getUserBean(), bindCount);
    }

    /**
     * 更新账号等内容
     *
     * @param datas
     * @param bindCount
     */
    public void updateAccounts(ArrayList<AccountBindBean> datas, int bindCount) {
        // Keeps the new list and refreshes the adapter only if showAccounts has already created
        // one.
        accountList = datas;
        if (adapter != null) {
            adapter.updateData(accountList, bindCount);
        }
        // With no entries, the logout button keeps whatever visibility it had.
        if (accountList.isEmpty()) {
            return;
        }
        // Logout is hidden when the first entry has the LoginFormat.TU type. Because bound entries
        // come first, that entry is bound whenever any entry is.
        logoutButton.setVisibility(accountList.get(0).getType().equals(LoginFormat.TU.getLoginType()) ? View.GONE : VISIBLE);

    }

    /**
     * Routes each row button's clicks to onItemButtonClick; showAccounts calls it with the current
     * list and bound count before setting it on the list view.
     */
    public void createAdapter(Activity context, ArrayList<AccountBindBean> datas, int bindCount){
        adapter = new AccountBindAdapter(context,
                datas, bindCount);
        adapter.setOnButtonClick((v) ->{onItemButtonClick(v);});
    }

    @Override
    public void finish() {
        removeViews();
    }

    /**
     * Adds a wrap-content container at the top right holding a 20dp close icon. The icon ignores
     * clicks, so the container with its margins is the whole tap target. A tap calls onDisMiss and
     * then removes card and mask. The icon's top and right margins come from adjustForOrientation:
     * 20dp in portrait, 10dp otherwise.
     */
    public void addCloseButton(Activity context) {
        RelativeLayout layoutview = new RelativeLayout(context);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(layoutview, layoutParams2);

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
        parmas.setMargins(AppHelper.dpToPx(context, 20), AppHelper.dpToPx(context, adjustForOrientation(20)),
                AppHelper.dpToPx(context, adjustForOrientation(20)), 0);
        parmas.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutview.addView(closeImgView, parmas);
        // 设置大块点击区域
        layoutview.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisMiss();
                }
                dismiss(ActSecurityView.this);
            }
        });
    }


    /**
     * Makes card and mask visible again unless the panel was dismissed. It then rebuilds the
     * entries and pushes them, with the fresh count, into the existing adapter without rebuilding
     * the layout.
     */
    @Override
    public void attach() {
        setViewVisible(VISIBLE);
        ArrayList<AccountBindBean> datas = getUserBean();
        // Read after getUserBean so it holds the count from this rebuild.
        int bindCount = this.bindCount;
        updateAccounts(datas, bindCount);
    }

    /**
     * Applies one visibility to card and mask together. Once the panel is dismissed the call does
     * nothing, so a removed panel cannot come back this way.
     */
    public void setViewVisible(int visible) {
        if(dismissed){
            return;
        }
        setVisibility(visible);
        if(maskLayout!=null){
            maskLayout.setVisibility(visible);
        }
    }

    public void showAccounts(ArrayList<AccountBindBean> datas, int bindCount) {
        // Cleared before the Activity check, so the panel counts as not dismissed even when the
        // early return below fires.
        dismissed = false;
        accountList = datas;
        Activity context = (Activity) app.config.AppHelper.getInstance().getAppContext();
        if (context == null || context.isFinishing()) {
            // 在后台了，不再显示了
            return ;
        }

        // The mask is added to the content before the card, so the card is drawn on top of it.
        addMask(context);
        setBackgroundResource(ResourceHelper.getIdByName("drawable",
                "login_shape_round_bg_white"));
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Width is 370dp or the screen width minus 20 px, whichever is smaller; e.g. at density 2
        // on a 720 px screen, 740 against 700 gives 700.
        int width = Math.min(AppHelper.dpToPx(context, 370), AppHelper.getScreenWidth(context) - 20);
        layoutParam.width = width;
        layoutParam.gravity = Gravity.CENTER;
        ActSecurityView self = this;
        self.setOrientation(VERTICAL);
        context.addContentView(self, layoutParam);
        // A panel shown again after its close builds its card afresh, not after the old one.
        self.removeAllViews();

        // 添加关闭按钮
        addCloseButton(context);


        RelativeLayout layTitle = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(AppHelper.dpToPx(context, 28), 0, 0, 0);
        self.addView(layTitle, layoutParams1);

        ImageView imLogo = new ImageView(context);
        // A fixed id lets the title text be placed to the right of the logo inside the
        // RelativeLayout.
        imLogo.setId(1004);

        int sercurityLogo =  ResourceHelper.getIdByName("drawable", "login_sercurity");
        Drawable drawable = getResources().getDrawable(sercurityLogo);
        // SRC_ATOP keeps the icon's shape but paints it in the fixed blue.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#2787F5"), PorterDuff.Mode.SRC_ATOP));
        imLogo.setImageDrawable(drawable);
        RelativeLayout.LayoutParams paramsLogo = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layTitle.addView(imLogo, paramsLogo);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(LoginUiUtils.getInstance().getStringRes("jh_act_sec"));

        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTitle.setTextColor(getTitleColor());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        paramsTitle.addRule(RelativeLayout.RIGHT_OF, imLogo.getId());
        paramsTitle.setMargins(AppHelper.dpToPx(context, 2), 0, 0, 0);
        layTitle.addView(tvTitle, paramsTitle);

        listView = new ListView(context);

        createAdapter(context, accountList, bindCount);
        listView.setAdapter(adapter);
        listView.setDivider(null); // 去掉底线
        listView.setSelector(ResourceHelper.getIdByName("drawable",
                "login_shape_round_bg_trans"));
        listView.setBackgroundColor(Color.WHITE);
        listView.setVerticalScrollBarEnabled(false);
        listView.setSmoothScrollbarEnabled(false);
        listView.setScrollbarFadingEnabled(false);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        listParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Weight 1 gives the list the height left between the title and the buttons; its fixed
        // 300dp width is centered.
        listParams.weight = 1;
        listParams.width = AppHelper.dpToPx(context, 300);
        listParams.setMargins(0, AppHelper.dpToPx(context, adjustForOrientation(20)), 0, 0);
        self.addView(listView, listParams);
        logoutButton = new Button(context);
        logoutButton.setPadding(0, 0, 0, 0);
        logoutButton.setBackgroundResource(ResourceHelper.getIdByName("drawable",
                getLogoutBtnBgName()));
        // Logout notifies the listener and then only hides card and mask, leaving them attached so
        // attach can show the same panel again.
        logoutButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLogout();
                }
                setViewVisible(GONE);
            }
        });
        logoutButton.setText(LoginUiUtils.getInstance().getStringRes("jh_out_log"));
        logoutButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        logoutButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        logoutButton.setGravity(Gravity.CENTER);
        logoutButton.setTextColor(Color.WHITE);

        LinearLayout.LayoutParams parmsEnter = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        parmsEnter.width = AppHelper.dpToPx(context, 300);
        parmsEnter.height = AppHelper.dpToPx(context, 50);
        parmsEnter.gravity = Gravity.CENTER_HORIZONTAL;
        parmsEnter.setMargins(AppHelper.dpToPx(context, 30), AppHelper.dpToPx(context, adjustForOrientation(20)),
                AppHelper.dpToPx(context, 30), 0);
        self.addView(logoutButton, parmsEnter);

        // Same rule as updateAccounts: hidden when the first entry has the LoginFormat.TU type.
        if(!accountList.isEmpty() && accountList.get(0).getType().equals(LoginFormat.TU.getLoginType())){
            logoutButton.setVisibility(GONE);
        }

        Button cancelBtn = new Button(context);
        cancelBtn.setPadding(0, 0, 0, 0);
        cancelBtn.setBackgroundResource(ResourceHelper.getIdByName("drawable",
                getZxBtnBgName()));
        // Like logout, this button calls onCancelAccount and only hides the panel.
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancelAccount();
                }
                setViewVisible(GONE);
            }
        });

        cancelBtn.setText(LoginUiUtils.getInstance().getStringRes("jh_deletion_act"));
        cancelBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setTextColor(Color.parseColor("#FF898989"));

        LinearLayout.LayoutParams parmsCancel = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        parmsCancel.width = AppHelper.dpToPx(context, 300);
        parmsCancel.height = AppHelper.dpToPx(context, 50);
        parmsCancel.gravity = Gravity.CENTER_HORIZONTAL;
        // The bottom margin uses adjustForOrientation, so the card ends 20dp below this button in
        // portrait and 10dp otherwise.
        parmsCancel.setMargins(AppHelper.dpToPx(context, 30), AppHelper.dpToPx(context, 10), AppHelper.dpToPx(context, 30), AppHelper.dpToPx(context, adjustForOrientation(20)));
        self.addView(cancelBtn, parmsCancel);

    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewHelper.setLoginAdapter(this, adapter);
    }

}
