/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.adapter.banner;

import android.view.View;

import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;

import java.util.ArrayList;

/** A loaded banner: its view, and the events that the adapter reports on it. */
public class TPBannerAdImpl extends TPBaseAd {
    /** What the mediation hears of a banner's events. */
    public interface Events {
        void onShown();

        void onClicked();

        void onClosed();
    }

    private final Object networkObj;
    private final View bannerView;
    private Events events;

    public TPBannerAdImpl(Object networkObj, View bannerView) {
        this.networkObj = networkObj;
        this.bannerView = bannerView;
    }

    public View getRenderView() {
        return bannerView;
    }

    public void setEvents(Events events) {
        this.events = events;
    }

    public void adShown() {
        if (events != null) {
            events.onShown();
        }
    }

    public void adClicked() {
        if (events != null) {
            events.onClicked();
        }
    }

    public void adClosed() {
        if (events != null) {
            events.onClosed();
        }
    }

    public Object getNetworkObj() {
        return networkObj;
    }

    public TPNativeAdView getTPNativeView() {
        return null;
    }

    public void registerClickView(android.view.ViewGroup viewGroup, ArrayList<View> clickViews) {
    }

    public void clean() {
        events = null;
    }
}
