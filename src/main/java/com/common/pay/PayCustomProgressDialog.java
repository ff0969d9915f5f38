/*
 * Progress dialog that replaces ProgressDialog's default content with its own layout, in which the
 * icon view runs a looping-style animation. The layout, the view id and the animation are all
 * looked up by name at runtime through CtUrlHelper.getIdByName instead of R constants. The
 * resources pay_custom_progress_dialog, icon and anim_pay_progress must therefore exist in the
 * packaged app.
 */
package com.common.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.common.common.ct.CtUrlHelper;

/**
 * <p>
 * describe : 自定义paydialog
 * </p>
 */
@Keep
public class PayCustomProgressDialog extends ProgressDialog {

    private Context context;

    public PayCustomProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public PayCustomProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //R.layout.pay_custom_progress_dialog
        int layoutId = CtUrlHelper.getIdByName("layout", "pay_custom_progress_dialog");
        View layoutView = View.inflate(getContext(), layoutId, null);
        // If the layout has no view named icon, findViewById returns null and startAnimation below
        // throws.
        ImageView imageView = (ImageView) layoutView.findViewById(CtUrlHelper.getIdByName("id", "icon"));
        //R.anim.anim_pay_progress
        int animId = CtUrlHelper.getIdByName("anim", "anim_pay_progress");
        Animation animation = AnimationUtils.loadAnimation(getContext(), animId);
        imageView.startAnimation(animation);
        // The animation is started on the inflated view first, and the view is attached here in
        // the same onCreate.
        setContentView(layoutView);
    }

    @Override
    public void show() {
        super.show();

    }


}
