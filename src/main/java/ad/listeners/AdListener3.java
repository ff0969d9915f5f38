/*
 * Six callbacks typed to HotSplashAdBase: receive success, bid price, failure with a message,
 * click, close and show.
 */
package ad.listeners;

import ads.mediation.HotSplashAdBase;

public interface AdListener3 {
    void onReceiveAdSuccess(HotSplashAdBase baseAd);

    void onBidPrice(HotSplashAdBase baseAdLoader);

    void onReceiveAdFailed(HotSplashAdBase baseAd, String errorMsg);

    void onClickAd(HotSplashAdBase baseAd);

    void onCloseAd(HotSplashAdBase adBase);

    void onShowAd(HotSplashAdBase baseAd);
}
