/* Stand-in for the FIVE (LINE Ads) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.five_corp.ad;

/** An ad of one slot. */
public interface FiveAdInterface {
    String getSlotId();
}
