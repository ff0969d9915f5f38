/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine.banner;

import io.bidmachine.utils.BMError;

public interface BannerListener {
    void onAdLoaded(BannerView view);

    void onAdLoadFailed(BannerView view, BMError error);

    void onAdImpression(BannerView view);

    void onAdClicked(BannerView view);

    void onAdExpired(BannerView view);

    void onAdShowFailed(BannerView view, BMError error);
}
