/*
 * Login view built on LoginStatusView; it differs from that base only in sending its adapter
 * through LoginViewHelper.
 */
package app.login.view;

import android.content.Context;

import account.login3.LoginViewHelper;
import app.login.view3.LoginStatusView;
import com.common.account.adapter.AbstractLoginAdapter;

public class LightLoginView extends LoginStatusView {

    public LightLoginView(Context context, String tag) {
        super(context, tag);
    }

    /**
     * Hands this view and the adapter to LoginViewHelper.setLoginAdapter instead of keeping the
     * adapter in this class.
     */
    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewHelper.setLoginAdapter(this, adapter);
    }
}
