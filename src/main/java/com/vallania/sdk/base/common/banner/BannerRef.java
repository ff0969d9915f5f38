package com.vallania.sdk.base.common.banner;

/**
 * Holds the banner view for the web view client.
 */
public final class BannerRef {
    public final BannerView2 bannerView;

    public BannerRef(BannerView2 view) {
        this.bannerView = view;
    }

}
