/*
 * Static helpers that take a LoginView plus one argument; as written, each setter ignores both
 * arguments, and isCancelable returns false for any view, null included.
 */
package account.login3;

import callback.BaseListener;

import com.common.account.adapter.AbstractLoginAdapter;

public final class LoginViewHelper {


    public static void setLoginAdapter(LoginView loginView, AbstractLoginAdapter abstractLoginAdapter) {
    }

    public static void attach(LoginView loginView) {
    }

    public static void setCallback(LoginView loginView, BaseListener baseListener) {
    }

    public static boolean isCancelable(LoginView loginView) {
        return false;
    }
}
