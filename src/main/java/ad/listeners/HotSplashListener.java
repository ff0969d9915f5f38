/*
 * Six callbacks typed to HotSplashBase, covering receive success, bid price, failure with an error
 * message, click, close and show.
 */
package ad.listeners;

import ads.mediation.HotSplashBase;

public interface HotSplashListener {
     void onReceiveAdSuccess(HotSplashBase hotSplashBase);

    void onBidPrice(HotSplashBase hotSplashBase);

    void onReceiveAdFailed(HotSplashBase hotSplashBase, String errorMsg);

    void onClickAd(HotSplashBase hotSplashBase);

    void onCloseAd(HotSplashBase hotSplashBase);

    void onShowAd(HotSplashBase hotSplashBase);
}
