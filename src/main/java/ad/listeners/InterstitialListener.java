/*
 * Six callbacks typed to InterstitialAdBase: receive success, bid price, failure with an error
 * message, click, close and show.
 */
package ad.listeners;

import ads.mediation.InterstitialAdBase;

public interface InterstitialListener {
    void onReceiveAdSuccess(InterstitialAdBase baseAd);

    void onBidPrice(InterstitialAdBase baseAdLoader);

    void onReceiveAdFailed(InterstitialAdBase baseAd, String errorMsg);

    void onClickAd(InterstitialAdBase baseAd);

    void onCloseAd(InterstitialAdBase baseAd);

    void onShowAd(InterstitialAdBase baseAd);
}
