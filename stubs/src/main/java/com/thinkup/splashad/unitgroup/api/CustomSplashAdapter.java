/* Stand-in for the TopOn SDK under its newer (ThinkUp) package names: its custom network-adapter API. */
package com.thinkup.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.thinkup.core.api.TUBaseAdAdapter;

public abstract class CustomSplashAdapter extends TUBaseAdAdapter {
    protected CustomSplashEventListener mImpressionListener;

    public abstract void show(Activity activity, ViewGroup container);
}
