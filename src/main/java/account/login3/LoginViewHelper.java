package account.login3;

import listener.BaseListener;

import com.common.account.adapter.AbstractLoginAdapter;

/**
 * Static entry points for a LoginView, with no behaviour of their own.
 */
public final class LoginViewHelper {


    /**
     * Leaves the view and the adapter untouched.
     */
    public static void attachAdapter(LoginView loginView, AbstractLoginAdapter abstractLoginAdapter) {
    }

    public static void prepareLogin(LoginView loginView) {
    }

    public static void setLoginResult(LoginView loginView, BaseListener baseListener) {
    }

    /**
     * Always returns false, whatever view is passed.
     */
    public static boolean isLoginSupported(LoginView loginView) {
        return false;
    }
}
