/*
 * A progress dialog that swaps in a custom layout and starts an animation on that layout's icon
 * when the dialog is created.
 */
package com.common.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class LoadingDialog extends ProgressDialog {
    private Context context;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the custom view replaces the default progress content; the
        // animation starts before setContentView, on the view that is then installed.
        View progressView = View.inflate(getContext(), R.layout.pay_custom_progress_dialog, null);
        ImageView iconIV = (ImageView) progressView.findViewById(R.id.icon);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_pay_progress);
        iconIV.startAnimation(animation);
        setContentView(progressView);
    }

    @Override
    public void show() {
        super.show();
    }
}
