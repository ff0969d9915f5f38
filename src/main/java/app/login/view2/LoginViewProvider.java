/*
 * Drives the account login UI by showing and dismissing string-tagged views through the
 * LoginViewManager singleton, while LoginProcessor performs login, logout, account cancellation
 * and login cancelling. The public entry points post their view work through LoginUiUtils.runOnUi.
 * Each private show method passes a listener whose button callbacks chain to other screens: the
 * main page leads to the phone or email forms, and the user center leads to the logout or
 * cancellation dialogs. Results come back through listeners added to the shared LoginCallback,
 * which hide loading views or refresh the user center. Views are matched only by tag, so a show
 * and its dismiss must use the same string.
 */
package app.login.view2;

import account.login.LoginTracker;
import account.login.LoginUiUtils;
import account.login2.AccountProcessor;
import account.login2.LoginProcessor;

import android.content.Context;

import app.crypto.XorCodec;

import callback.ActSecurityListener;
import callback.BaseListener;
import callback.BindFailCallback;
import callback.CancelListener;
import callback.DialogUtil;
import callback.LoginCallback;
import callback.LoginTypeListener;
import callback.LoginNoticeListener;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.utils.LoginFormat;

import loginui.LoginViewManager;
import loginui.QuerySubsListener;

import account.login3.LoginView;

public class LoginViewProvider  implements QuerySubsListener {
    //UI显示控制器
    private final LoginViewManager tagManager = LoginViewManager.getInstance();

    /**
     * Performs the account operations that the dialogs trigger: main-page login, logout, account
     * cancellation and cancelling a pending login.
     */
    private final LoginProcessor sessionManager = LoginProcessor.getInstance();

    // 显示登录主页面
    @Override
    public void showLoginPage(LoginCallback loginCallback) {

        // showBindAccountExists and the user center's switch-account button re-enter here, so each
        // switch runs the whole runLoginFlow again.
        LoginUiUtils.runOnUi(() -> runLoginFlow(loginCallback));
    }

    // 显示token失效弹框
    @Override
    public void showTokenExpiredDialog(LoginCallback loginCallback) {

        logMessage(" 显示Token过期弹框");
        // Only the dialog's relogin button starts a new login; closing it just logs.
        LoginUiUtils.runOnUi(() -> showTokenExpired(loginCallback));

    }
    /**
     * The login state must equal 1 for the user center to open; any other value logs and returns
     * without posting anything. The logout and cancellation dialogs also return here when
     * dismissed, so the state is checked again each time.
     */
    @Override
    public void openUserCenter(LoginCallback loginCallback) {
        //判断登陆状态，未登录时不显示用户中心
        if(AccountProcessor.getInstance().getLoginState() != 1){
            logMessage(" 显示用户中心，用户未登录！");
            return;
        }

        LoginUiUtils.runOnUi(() -> showUserCenter(loginCallback));
    }

    @Override
    public void showLoading(boolean show) {
        // true shows loading_login_tag with no listener; false dismisses loading_login_tag
        // together with login_status_tag, so hiding the spinner also clears any status text.
        LoginUiUtils.runOnUi(() -> updateLoginLoading(show));
    }

    @Override
    public void showLoginState(String state, BaseListener loginCallback) {

        // The caller's listener goes straight to the status view rather than being wrapped here.
        LoginUiUtils.runOnUi(() -> saveLoginStatus(state, loginCallback));
    }


    @Override
    public void showBindFailDialog(LoginCallback loginCallback) {
        /**
         * 弹框：显示绑定账号已存在弹框
         **/
        logMessage(" 显示绑定账号已存在弹框");
        //关闭用户中心
        tagManager.dismissViews("user_security_tag");

        // The user center was dismissed above on the calling thread; only the dialog itself is
        // posted through runOnUi.
        LoginUiUtils.runOnUi(() -> showBindAccountExists(loginCallback));
    }

    @Override
    public void hideLoadingViews() {
        // Each hide method dismisses its own page tag together with loading_login_tag and
        // login_status_tag in one dismissViews call.
        this.clearTags(
                "loading_main_tag",
                "loading_login_tag",
                "login_status_tag"
        );
    }

    @Override
    public void hideEmailLogin() {
        this.clearTags(
                "email_login_tag",
                "loading_login_tag",
                "login_status_tag"
        );
    }

    @Override
    public void hidePhoneLogin() {
        this.clearTags(
                "phone_login_tag",
                "loading_login_tag",
                "login_status_tag"
        );
    }
    /**
     * The varargs array is captured by the lambda and passed whole to dismissViews once the posted
     * task runs.
     */
    private void clearTags(String... tags) {
        LoginUiUtils.runOnUi(() -> clearTagsNow(tags));
    }
    private void clearTagsNow(String[] tags) {

        tagManager.dismissViews(tags);

    }

    /**
     * Every listener in this class answers onNoUiMiss by passing itself to DialogUtil.show.
     */
    private void showTokenExpired(LoginCallback loginCallback) {
        /**
         * 调出弹框：显示Token过期弹框
         **/
        tagManager.showViewWithCallback("login_offsite_tag", "", new LoginNoticeListener() {
            @Override
            public void onNoUiMiss() {
                DialogUtil.show(this);
            }

            // Relogin goes through LoginProcessor.loginMainPage with the same callback, not
            // through runLoginFlow directly.
            @Override
            public void onRelogin() {
                logMessage("");
                //点击弹框按钮 重新执行登录
                sessionManager.loginMainPage(loginCallback);
            }

            @Override
            public void onDisMiss() {
                //弹框点击关闭按钮弹框消失处理
                logMessage("");
            }
        });
    }

    private void showLogoutConfirm(LoginCallback loginCallback) {
        // 此处为退出确认框
        tagManager.showViewWithCallback("login_out_tag", "", new CancelListener(){
            // Cancelling goes back through openUserCenter, which re-checks the login state before
            // reopening.
            @Override
            public void onDisMiss() {
                logMessage("onCancel");
                //点击弹框按钮 取消执行登出
                openUserCenter(loginCallback);
            }

            @Override
            public void onNoUiMiss() {
                DialogUtil.show(this);
            }

            // The listener is added before logout starts, so the result of this logout reaches it.
            // On success both the confirmation and the user center close; on failure only the
            // loading view hides.
            @Override
            public void onConfirm() {
                logMessage("onConfirm");
                showLoading(true);
                loginCallback.addListener(mSucc -> {
                    showLoading(false);
                    if (mSucc)
                        tagManager.dismissViews("login_out_tag", "user_security_tag");
                });
                //执行登出回调
                sessionManager.logout(loginCallback);

            }
        });
    }

    private void showBindAccountExists(LoginCallback loginCallback) {
        /**
         * 弹框：显示绑定账号已存在弹框
         **/
        tagManager.showViewWithCallback("bind_fail_exist_account", "", new BindFailCallback() {
            @Override
            public void onNoUiMiss() {
                DialogUtil.show(this);
            }

            @Override
            public void onSwitchAccount() {
                loginCallback.setVisitor(true);
                //点击弹框切换账号按钮 重新执行登录
                showLoginPage(loginCallback);
            }

            // Loading is shown and the pending login is cancelled; nothing in this branch hides
            // the loading view again.
            @Override
            public void onContinueBind() {
                //点击弹框继续绑定按钮
                showLoading(true);
                sessionManager.cancelLogin();
            }

            // Closing reopens the login page like switching account, but without setting the
            // visitor flag.
            @Override
            public void onDisMiss() {
                //弹框点击关闭按钮弹框消失处理
                showLoginPage(loginCallback);
            }
        });
    }

    private void showUserCenter(LoginCallback loginCallback) {
        /**
         * 弹框：显示用户中心
         **/
        loginCallback.addListener(this::refreshUserSecurity);
        tagManager.showViewWithCallback("user_security_tag", "", new ActSecurityListener() {
            @Override
            public void onNoUiMiss() {
                DialogUtil.show(this);
            }

            @Override
            public void onSwitchAccount() {
                //通知切换账号
                loginCallback.setVisitor(true);
                //页面逻辑：执行用户中心切换账号操作
                showLoginPage(loginCallback);
            }

            @Override
            public void onLogout() {
                //点击用户中心 退出登录 按钮
                logMessage(" 点击退出登录");
                // showExitDialog posts once more through runOnUi before the confirmation view is
                // shown.
                showExitDialog(loginCallback);
            }

            @Override
            public void onCancelAccount() {
                //点击用户中心 注销 按钮
                logMessage(" 点击注销页面");
                showCancelPage(loginCallback);
            }

            @Override
            public void onDisMiss() {
                //点击用户中心 关闭 按钮
                logMessage(" 关闭用户中心");
                // Closing hands off to the callback's onDismiss; no tag is dismissed in this
                // branch.
                loginCallback.onDismiss();
            }
        });
    }

    /**
     * A failure leaves the user center as it is; only success asks the manager to resume its view.
     */
    private void refreshUserSecurity(boolean success) {
        if (success) {
            logMessage(" 更新用户中心数据");
            tagManager.resumeViews("user_security_tag");
        }
    }

    // 显示注销页面
    private void showCancelPage(LoginCallback loginCallback) {

        logMessage(" 显示注销页面");
        // This listener hides loading on any result. onConfirm adds a second one that also hides
        // loading and, on success, replaces the dialogs with the success view.
        loginCallback.addListener(this::hideLoading);
        tagManager.showViewWithCallback("Cancellation_out_tag", "", new CancelListener(){

            // Unlike the logout dialog, this one dismisses its own tag before going back to the
            // user center.
            @Override
            public void onDisMiss() {
                logMessage(" 用户取消注销");
                //点击弹框按钮 取消执行注销
                tagManager.dismissViews("Cancellation_out_tag");

                //回到用户中心
                openUserCenter(loginCallback);
            }

            @Override
            public void onNoUiMiss() {
                DialogUtil.show(this);
            }

            @Override
            public void onConfirm() {
                logMessage(" 用户确认注销");
                //点击弹框按钮 确认执行注销
                showLoading(true);


                // On success, three tags close (the check page, this dialog and the user center),
                // then cancellation_success_tag is shown; on failure only loading hides.
                loginCallback.addListener(mSucc -> {
                    showLoading(false);
                    if (mSucc) {
                        tagManager.dismissViews("Cancellation_Check_tag", "Cancellation_out_tag", "user_security_tag");
                        tagManager.showView("cancellation_success_tag");
                    }
                });
                sessionManager.cancelAccount(loginCallback);
            }
        });
    }
    private void showExitDialog(LoginCallback loginCallback) {
        logMessage(" 显示退出弹框");
        LoginUiUtils.runOnUi(() -> showLogoutConfirm(loginCallback));
    }

    /**
     * Matches the listener's boolean signature but ignores the result, so loading hides after both
     * success and failure.
     */
    private void hideLoading(boolean isSuc) {
        showLoading(false);
    }

    // 显示登录主页面
    private void runLoginFlow(LoginCallback loginCallback) {

        // UI mode is set and switchLoadingToLogin registered before the main page is shown, so a
        // successful login closes both the main page and the spinner.
        loginCallback.setUiMode(true);
        //登录成功后关闭加载视图
        loginCallback.addListener(this::switchLoadingToLogin);


        tagManager.showViewWithCallback("loading_main_tag", null, new LoginTypeListener() {
            @Override
            public void onNoUiMiss() {
                DialogUtil.show(this);
            }

            @Override
            public void onLoginType(Context context, String type) {
                logMessage(""+type);
                // Phone and email open their own form views; any other type string logs in
                // directly through loginDirectlyWithType with no form.
                if (LoginFormat.PHONE.getLoginType().equals(type)) {
                    showPhoneLogin(loginCallback);
                } else if (LoginFormat.EMAIL.getLoginType().equals(type)) {
                    showEmailLogin(loginCallback);

                } else {
                    LoginProcessor.getInstance().loginDirectlyWithType(type,loginCallback);
                }

            }

            // Closing the main page dismisses it, reports a tracking event and calls onCancel(-1)
            // on the callback.
            @Override
            public void onDisMiss() {
                logMessage("");
                tagManager.dismissViews("loading_main_tag");
                LoginTracker.reportEvent(XorCodec.xorDecode(new byte[]{}, new byte[]{}));
                loginCallback.onCancel(-1);
            }
        });
        logMessage("");
        // A tracking event is also reported each time the main page is requested.
        LoginTracker.reportEvent(XorCodec.xorDecode(new byte[]{}, new byte[]{}));

    }


    // 创建邮箱登录
    private void showEmailLogin(LoginCallback loginCallback) {
        logMessage(" 显示邮箱登录页面");
        // The returned LoginView receives the email adapter, and the adapter receives the same
        // LoginCallback that runLoginFlow attached its listeners to.
        LoginView loginView = tagManager.showViewWithText("email_login_tag", "0");
        AbstractLoginAdapter abstractLoginAdapter = LoginAdapterManager.getInstance().getAdapter(LoginFormat.EMAIL.getLoginType());
        abstractLoginAdapter.setGameCallback(loginCallback);
        loginView.setLoginAdapter(abstractLoginAdapter);
    }

    // 创建手机号登录
    private void showPhoneLogin(LoginCallback loginCallback) {
        logMessage(" 显示手机号登录页面");
        // Same steps as showEmailLogin, with phone_login_tag and the phone adapter.
        LoginView loginView = tagManager.showViewWithText("phone_login_tag", "0");
        AbstractLoginAdapter abstractLoginAdapter = LoginAdapterManager.getInstance().getAdapter(LoginFormat.PHONE.getLoginType());
        abstractLoginAdapter.setGameCallback(loginCallback);
        loginView.setLoginAdapter(abstractLoginAdapter);
    }

    // 显示登录状态
    private void saveLoginStatus(String message, BaseListener loginCallback) {
        tagManager.showViewWithCallback("login_status_tag", message, loginCallback);
    }

    // 登陆加载
    private void updateLoginLoading(boolean show) {
        if (show) {
            tagManager.showViewWithCallback("loading_login_tag", "", null);
            return;
        }
        tagManager.dismissViews("loading_login_tag", "login_status_tag");

    }
    /**
     * Only success closes loading_main_tag and loading_login_tag; on failure the main page stays
     * open.
     */
    private void switchLoadingToLogin(boolean isSuc) {
        if (isSuc) {
            tagManager.dismissViews("loading_main_tag", "loading_login_tag");
        }
    }
    private void logMessage(String message) {
        // Every message is prefixed with LoginViewProviderImpl before it goes to
        // LoginUiUtils.logInfo.
        LoginUiUtils.logInfo("LoginViewProviderImpl" + message);
    }
}
