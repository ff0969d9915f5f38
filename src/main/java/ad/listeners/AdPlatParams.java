/*
 * Six callbacks typed to BidAdBase, reporting load success, bid price, load failure with an error
 * message, click, close and show.
 */
package ad.listeners;

import ads.mediation.BidAdBase;

public interface AdPlatParams {
    void onReceiveAdSuccess(BidAdBase baseAdLoader);

    void onBidPrice(BidAdBase baseAdLoader);

    void onReceiveAdFailed(BidAdBase baseAdLoader, String errorMsg);

    void onClickAd(BidAdBase baseAdLoader);

    void onCloseAd(BidAdBase baseAdLoader);

    void onShowAd(BidAdBase baseAdLoader);
}
