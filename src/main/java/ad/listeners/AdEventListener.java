package ad.listeners;

import ads.mediation.InterstitialAdBase2;

/**
 * Each callback receives the interstitial the event came from.
 */
public interface AdEventListener {
    /**
     * 广告获取成功.
     */
    void onReceiveAdSuccess(InterstitialAdBase2 baseAd);

    /**
     * Reports the interstitial's bid price between load and show.
     */
    void onBidPrice(InterstitialAdBase2 baseAdLoader);

    /**
     * 广告获取失败.
     */
    void onReceiveAdFailed(InterstitialAdBase2 baseAd, String reason);

    /**
     * 点击广告.
     */
    void onClickAd(InterstitialAdBase2 baseAd);

    /**
     * 关闭广告.
     */
    void onCloseAd(InterstitialAdBase2 baseAd);

    /**
     * 展示广告.
     */
    void onShowAd(InterstitialAdBase2 baseAd);
}
