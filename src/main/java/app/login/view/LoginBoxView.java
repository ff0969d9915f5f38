/*
 * Variant of CancellationCheckView that fixes its panel size and centers it. Every other configure
 * hook is overridden with an empty body, so those hooks leave their views and layout params as
 * passed in. The adapter is routed through LoginViewHelper.
 */
package app.login.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.login3.LoginViewHelper;
import app.login.view3.CancellationCheckView;
import com.common.account.adapter.AbstractLoginAdapter;

public class LoginBoxView extends CancellationCheckView {


    public LoginBoxView(Context context, String tag) {
        super(context, tag);
    }

    /**
     * Sizes the panel to 340 by 305 units, each converted by toPx, and centers it in the
     * FrameLayout; panelLayout itself is not modified.
     */
    @Override
    public void configureContainer(View panelLayout, FrameLayout.LayoutParams params) {
        params.width = toPx(340);
        params.height = toPx(305);
        params.gravity = Gravity.CENTER;

    }

    /**
     * Empty: the description text and its params pass through unchanged.
     */
    @Override
    public void configureDescriptionText(TextView tvContent, RelativeLayout.LayoutParams contentParams) {

    }

    /**
     * Empty: the confirm button and its params are left as given.
     */
    @Override
    public void configureConfirmButton(Button btnRegister, RelativeLayout.LayoutParams registerParams) {

    }

    @Override
    public void configureTitleText(TextView tvTitle, RelativeLayout.LayoutParams titleParams) {
    }

    /**
     * Empty: the close icon is neither restyled nor repositioned here.
     */
    @Override
    public void configureCloseIcon(ImageView ivClose, RelativeLayout.LayoutParams closeParams) {

    }

    @Override
    public void configureCancelButton(Button tvCancel, RelativeLayout.LayoutParams cancelParams) {

    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewHelper.setLoginAdapter(this, adapter);
    }

    /**
     * Empty: the notice text keeps whatever the caller set up.
     */
    @Override
    public void configureNoticeText(TextView tvActNotice, RelativeLayout.LayoutParams noticeParams) {

    }
}
