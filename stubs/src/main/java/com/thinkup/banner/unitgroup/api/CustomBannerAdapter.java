/* Stand-in for the TopOn SDK under its newer (ThinkUp) package names: its custom network-adapter API. */
package com.thinkup.banner.unitgroup.api;

import android.view.View;

import com.thinkup.core.api.TUBaseAdAdapter;

public abstract class CustomBannerAdapter extends TUBaseAdAdapter {
    protected CustomBannerEventListener mImpressionEventListener;

    public abstract View getBannerView();
}
