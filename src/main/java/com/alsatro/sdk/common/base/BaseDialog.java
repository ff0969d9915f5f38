package com.alsatro.sdk.common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.callback.AdEventCallback;
import com.alsatro.sdk.util.AppInfoUtils;
import com.alsatro.sdk.util.SafeClickListener;

/**
 * Full-screen, non-cancelable base for SDK dialogs; mContext holds the application context.
 */
public class BaseDialog extends Dialog {

  protected Context mContext;
  protected AdEventCallback adChainMetrics;

  public BaseDialog(Context context) {
    // Uses the SDK dialog style by default.
    super(context, R.style.bx_ads_dialog_style);
    this.mContext = context.getApplicationContext();
  }

  public BaseDialog(Context context, int themeResId) {
    super(context, themeResId);
    this.mContext = context.getApplicationContext();
  }

  public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    this.mContext = context.getApplicationContext();
  }

  public void onClick(View v) {
  }

  protected SafeClickListener customClick = new SafeClickListener() {
    @Override
    public void onClick(View v) {
      BaseDialog.this.onClick(v);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // No title bar; this must come before any content view is set.
    requestWindowFeature(1);
    super.onCreate(savedInstanceState);
    AppInfoUtils.hideSystemUi(getWindow());
    // Neither an outside touch nor back dismisses the dialog, so subclasses must provide their own
    // close path.
    setCanceledOnTouchOutside(false);
    setCancelable(false);
    if (getContext() != null) {
      if (getWindow() != null) {
        getWindow().setWindowAnimations(R.style.bx_ads_dialog_alpha_anim);
      }
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Reapplied on attach because onCreate runs before the window is shown.
    AppInfoUtils.reapplySystemUi(getWindow());
  }

  public String getTitle() {
    // Returns an empty string by default; subclasses override it.
    return "";
  }

  public void setAdChainMetrics(AdEventCallback adChainMetrics) {
    this.adChainMetrics = adChainMetrics;
  }
}
