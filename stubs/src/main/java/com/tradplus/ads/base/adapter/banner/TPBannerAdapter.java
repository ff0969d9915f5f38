/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.adapter.banner;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

/** A network adapter for banners. */
public abstract class TPBannerAdapter extends TPBaseAdapter {
}
