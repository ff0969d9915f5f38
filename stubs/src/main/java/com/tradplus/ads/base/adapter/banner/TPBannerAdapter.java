/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.adapter.banner;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

import java.util.Map;

/** A network adapter for banners. */
public abstract class TPBannerAdapter extends TPBaseAdapter {
    protected int mAdWidth;
    protected int mAdHeight;

    /** Takes the banner's size in dp from the server's "width" and "height", when they are numbers. */
    protected void setAdHeightAndWidthByService(String placementId, Map<String, String> serverExtras) {
        try {
            mAdWidth = Integer.parseInt(serverExtras.get("width"));
            mAdHeight = Integer.parseInt(serverExtras.get("height"));
        } catch (NumberFormatException | NullPointerException e) {
            mAdWidth = 0;
            mAdHeight = 0;
        }
    }

    /** Sets the size that applies when the server gave none. */
    protected void setDefaultAdSize(int width, int height) {
        if (mAdWidth <= 0 || mAdHeight <= 0) {
            mAdWidth = width;
            mAdHeight = height;
        }
    }
}
