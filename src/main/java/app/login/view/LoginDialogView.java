/*
 * Variant of OtherLoginNoticeView whose close-button hook adds nothing. The adapter is routed
 * through LoginViewHelper.
 */
package app.login.view;

import android.app.Activity;
import android.content.Context;

import account.login3.LoginViewHelper;
import app.login.view3.OtherLoginNoticeView;
import com.common.account.adapter.AbstractLoginAdapter;

public class LoginDialogView extends OtherLoginNoticeView {
    public LoginDialogView(Context context, String tag) {
        super(context, tag);
    }

    /**
     * Deliberately empty, so no close button is added to the given activity by this hook.
     */
    @Override
    public void addCloseButton(Activity mainActivity) {

    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewHelper.setLoginAdapter(this, adapter);
    }
}
