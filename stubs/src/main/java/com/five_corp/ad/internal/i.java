/* Stand-in for the FIVE (LINE Ads) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.five_corp.ad.internal;

/** A task that the SDK runs later, such as telling a listener that its ad was removed. */
public interface i {
    void a();
}
