/*
 * Forwards taps on the ad web view to whatever listener the banner holds at click time, and does
 * nothing once that listener is null, as after destroy.
 */
package com.vallania.sdk.base.common.banner;

import android.view.View;

public final class BannerClickListener implements View.OnClickListener {

    public final BannerView bannerView;

    public BannerClickListener(BannerView view) {
        this.bannerView = view;
    }

    @Override
    public void onClick(View view) {
        BannerListener listener = bannerView.listener;
        if (listener != null) {
            listener.onClick();
        }
    }
}
