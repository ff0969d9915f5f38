/*
 * Receives each loading and display event of a BaseAdLoader; only the failure callback carries
 * extra data, an error message string.
 */
package ad.listeners;

import ads.mediation.BaseAdLoader;

/*
*  广告各个阶段的数据回调
*  */
public interface AdsListener {
     void onReceiveAdSuccess(BaseAdLoader baseAdLoader);

    void onBidPrice(BaseAdLoader baseAdLoader);

    void onReceiveAdFailed(BaseAdLoader baseAdLoader,String errorMsg);

    void onClickAd(BaseAdLoader baseAdLoader);

    void onCloseAd(BaseAdLoader baseAdLoader);

    void onShowAd(BaseAdLoader baseAdLoader);
}
