package com.dravivan.sdk.ad.banner;

import android.view.View;

import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

/** What a banner reports; override the events that matter. */
public abstract class BannerAdListener {
    /** The banner's view is ready to be put on screen; it shows its ad once it is visible. */
    public void onBannerAdReady(DravivanIds ids, View view) {
    }

    public void onBannerAdFailed(DravivanIds ids, ComponentError error) {
    }

    public void onBannerAdShow(DravivanIds ids) {
    }

    public void onBannerAdShowFailed(DravivanIds ids, ComponentError error) {
    }

    public void onBannerAdClicked(DravivanIds ids) {
    }

    public void onBannerAdClosed(DravivanIds ids) {
    }
}
