/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.adapter.splash;

import android.view.ViewGroup;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

/** A network adapter for full-screen ads. */
public abstract class TPSplashAdapter extends TPBaseAdapter {
    /** The app's view that the splash is shown in. */
    protected ViewGroup mAdContainerView;

    public abstract void showAd();
}
