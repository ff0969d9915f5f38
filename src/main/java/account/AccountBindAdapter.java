/*
 * Account-bind adapter subclass that passes its constructor arguments straight to the base class
 * and overrides two values: an unselected colour parsed from a hex string and an icon resource
 * name.
 */
package account;

import android.content.Context;
import android.graphics.Color;

import com.common.account.bean.AccountBindBean;

import java.util.ArrayList;

public class AccountBindAdapter  extends app.login.view3.AccountBindAdapter {

    public AccountBindAdapter(Context context, ArrayList<AccountBindBean> data, int widthDP) {
        super(context, data, widthDP);
    }

    @Override
    public int getUnselectedColor() {
        return Color.parseColor("#3875F6");
    }

    @Override
    public String getIconResName() {
        return "login_shape_round_bg_gray";
    }
}
