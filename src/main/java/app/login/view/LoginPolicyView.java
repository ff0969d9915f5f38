/*
 * Variant of CancellationView that restyles the content text and uses red for the span colour. The
 * text comes from the jh_zx_policy_down string resource; the background is light and padding is
 * removed. The adapter goes through LoginViewHelper.
 */
package app.login.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.login.LoginUiUtils;
import account.login3.LoginViewHelper;
import app.login.view3.CancellationView;
import com.common.account.adapter.AbstractLoginAdapter;

public class LoginPolicyView extends CancellationView {


    public LoginPolicyView(Context context, String tag) {
        super(context, tag);
    }

    /**
     * Overwrites the text with the resource string, so text set earlier on tvContent is replaced.
     * Width becomes WRAP_CONTENT, so the light background only spans the text itself.
     */
    @Override
    public void styleContent(TextView tvContent, LinearLayout.LayoutParams contentParams) {
        tvContent.setBackgroundColor(Color.parseColor("#FFF1F5FF"));
        tvContent.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_policy_down"));
        tvContent.setPadding(0, 0, 0, 0);
        contentParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Pure red as a hex string; it is returned as a colour string, not a parsed int.
     */
    @Override
    public String getXySpanUpdateColor() {
        return "#FF0000";
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewHelper.setLoginAdapter(this, adapter);
    }
}
