/*
 * Video ad events for an AbstractVideoAd, from load, bid price and load failure through click,
 * start, completion, reward with an item string, and close.
 */
package ad.listeners;

import ads.mediation.AbstractVideoAd;

public interface VideoAdEventListener {
    void onVideoAdLoaded(AbstractVideoAd ad);

    void onBidPrice(AbstractVideoAd ad);

    void onVideoAdFailedToLoad(AbstractVideoAd ad, String errorCodeMsg);

    void onVideoAdClicked(AbstractVideoAd ad);

    void onVideoStarted(AbstractVideoAd ad);

    void onVideoCompleted(AbstractVideoAd ad);

    void onVideoRewarded(AbstractVideoAd ad, String item);

    void onVideoAdClosed(AbstractVideoAd ad);
}
