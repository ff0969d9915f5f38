/*
 * Wraps a final reference to a BannerView so it can be passed to BaseWebViewClient.
 */
package com.vallania.sdk.base.common.banner;

public final class BannerRef {
    public final BannerView bannerView;

    public BannerRef(BannerView view) {
        this.bannerView = view;
    }

}
