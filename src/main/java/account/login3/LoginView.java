package account.login3;

import callback.BaseListener;

import com.common.account.adapter.AbstractLoginAdapter;

/**
 * The screen contract the login flow drives.
 */
public interface LoginView {
    boolean isCancelable();

    void setCallback(BaseListener baseListener);

    /**
     * Shows the view; a view may show the text as given.
     */
    void showWithText(String text);

    void finish();

    void attach();

    void setLoginAdapter(AbstractLoginAdapter abstractLoginAdapter);
}
