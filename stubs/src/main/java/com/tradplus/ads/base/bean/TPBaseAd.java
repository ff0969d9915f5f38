/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.bean;

import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.adapter.TPShowAdapterListener;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;

import java.util.ArrayList;
import java.util.List;

/** A loaded native ad: its assets, and the views a click on counts as a click on it. */
public abstract class TPBaseAd {
    /** Told when the ad shows and is clicked. */
    protected TPShowAdapterListener mShowListener;

    public abstract Object getNetworkObj();

    public abstract TPNativeAdView getTPNativeView();

    public abstract void registerClickView(ViewGroup viewGroup, ArrayList<View> clickViews);

    public abstract void clean();

    /** 0: a native ad that the app lays out; 1: one that the network renders itself. */
    public int getNativeAdType() {
        return 0;
    }

    public View getRenderView() {
        return null;
    }

    public List<View> getMediaViews() {
        return null;
    }

    public ViewGroup getCustomAdContainer() {
        return null;
    }
}
