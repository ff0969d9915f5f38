/* Stand-in for the FIVE (LINE Ads) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.five_corp.ad;

public interface FiveAdLoadListener {
    void onFiveAdLoad(FiveAdInterface ad);

    void onFiveAdLoadError(FiveAdInterface ad, FiveAdErrorCode errorCode);
}
