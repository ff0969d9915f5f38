package account.login3;

import listener.BaseListener;

import com.common.account.adapter.AbstractLoginAdapter;

/**
 * The screen contract the login flow drives.
 */
public interface LoginView {
    boolean isLoginShowing();

    void showLoginResult(BaseListener baseListener);

    /**
     * errorMsg is shown to the user as given.
     */
    void showError(String errorMsg);

    void finish();

    void hideLoading();

    void setLoginAdapter(AbstractLoginAdapter abstractLoginAdapter);
}
