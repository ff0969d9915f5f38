/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.adapter.reward;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

/** A network adapter for full-screen ads. */
public abstract class TPRewardAdapter extends TPBaseAdapter {
    public abstract void showAd();
}
