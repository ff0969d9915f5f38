/*
 * Variant of ActSecurityView that supplies a blue title colour and the drawable names for its two
 * buttons: blue for the logout button and gray for the zx button. The adapter goes through
 * LoginViewHelper.
 */
package app.login.view;

import android.content.Context;
import android.graphics.Color;

import account.login3.LoginViewHelper;
import app.login.view3.ActSecurityView;
import com.common.account.adapter.AbstractLoginAdapter;

public class LoginThemeView extends ActSecurityView {

    public LoginThemeView(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public int getTitleColor() {
        return Color.parseColor("#2787F5");
    }

    /**
     * Returns a drawable resource name, not an id; it must match an existing drawable to be
     * resolved by name.
     */
    @Override
    public String getLogoutBtnBgName() {
        return "login_shape_round_bg_blue";
    }

    @Override
    public String getZxBtnBgName() {
        return "login_shape_round_bg_gray";
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewHelper.setLoginAdapter(this, adapter);
    }
}
