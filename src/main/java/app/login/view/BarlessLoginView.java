/*
 * Variant of LoginMainView whose other-login-type group title has a transparent background.
 * Adapter setup is routed through LoginViewHelper.
 */
package app.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import account.login3.LoginViewHelper;
import app.login.view3.LoginMainView;
import com.common.account.adapter.AbstractLoginAdapter;

public class BarlessLoginView extends LoginMainView {


    public BarlessLoginView(@NonNull Context context, String tag) {
        super(context, tag);
    }

    /**
     * Only the title's background is changed; parentView and rvLoginType are not touched by this
     * override.
     */
    @Override
    public void layoutOtherTypeGroup(View parentView, View title, RecyclerView rvLoginType) {
        title.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewHelper.setLoginAdapter(this, adapter);
    }
}
