package loginui;

import callback.BaseListener;
import callback.LoginCallback;

/**
 * 登录界面的提供者：显示登录、用户中心和各状态弹窗，由 LoginViewHelper 通过 ServiceLocator 取得。
 */
public interface QuerySubsListener {
    void showLoginPage(LoginCallback loginCallback);

    void showTokenExpiredDialog(LoginCallback loginCallback);

    void openUserCenter(LoginCallback loginCallback);

    void showLoading(boolean show);

    void showLoginState(String state, BaseListener loginCallback);

    void showBindFailDialog(LoginCallback loginCallback);

    void hideLoadingViews();

    void hideEmailLogin();

    void hidePhoneLogin();
}
