/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.adapter.splash;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

/** A network adapter for full-screen ads. */
public abstract class TPSplashAdapter extends TPBaseAdapter {
    public abstract void showAd();
}
