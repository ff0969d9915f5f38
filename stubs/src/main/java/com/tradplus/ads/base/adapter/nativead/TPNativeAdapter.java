/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.adapter.nativead;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

/** A network adapter for native ads. */
public abstract class TPNativeAdapter extends TPBaseAdapter {
}
