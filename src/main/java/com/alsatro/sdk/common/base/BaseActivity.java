package com.alsatro.sdk.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.alsatro.sdk.callback.AdEventCallback;
import com.alsatro.sdk.util.AppInfoUtils;
import com.alsatro.sdk.util.PlatformUtils;
import com.alsatro.sdk.util.SafeClickListener;

/**
 * Full-screen, title-less base for SDK activities. Subclasses handle clicks by overriding onClick.
 */
public class BaseActivity extends Activity {
  protected Context mContext;
  protected Activity mActivity;
  protected AdEventCallback adChainMetrics;

  @Override
  public void finish() {
    super.finish();
    // Runs after super.finish() so the exit transition applies to the finishing activity.
    PlatformUtils.finishWithFade(this);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Feature 1 is FEATURE_NO_TITLE. Window features must be requested before content is set, so
    // this stays ahead of super.onCreate.
    requestWindowFeature(1);
    if (getWindow() != null) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    super.onCreate(savedInstanceState);
    mActivity = this;
    // The application context is kept so that long-lived holders of mContext do not retain this
    // activity.
    mContext = getApplicationContext();
    AppInfoUtils.hideSystemUi(getWindow());
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // System UI is applied again once the window is attached, since the onCreate call runs before
    // the decor exists.
    AppInfoUtils.reapplySystemUi(getWindow());
  }

  public void onClick(View v) {
  }

  /**
   * Clicks pass through SafeClickListener before reaching onClick(View).
   */
  protected SafeClickListener customClick = new SafeClickListener() {
    @Override
    public void onClick(View v) {
      BaseActivity.this.onClick(v);
    }
  };
}
