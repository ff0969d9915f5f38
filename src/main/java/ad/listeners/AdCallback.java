package ad.listeners;

import ads.mediation.BannerAdLoader2;

/**
 * 广告回调接口类
 */
public interface AdCallback {
    /**
     * 返回条件准备好的广告
     *
     * @param baseAd 广告对象
     */
    void onReceiveAdSuccess(BannerAdLoader2 baseAd);

    /**
     * Reports the loader's bid price; success and failure are reported separately.
     */
    void onBidPrice(BannerAdLoader2 bannerAdLoader2);

    /**
     * 准备广告失败
     *
     * @param baseAd 广告对象
     * @param msg    失败日志
     */
    void onReceiveAdFailed(BannerAdLoader2 baseAd, String msg);

    /**
     * Reports a receive failure caused by the deadline timing out, separate from
     * onReceiveAdFailed.
     */
    void onReceiveAdFailDeadLineTimeOut(BannerAdLoader2 baseAd);

    /**
     * Reports an exploration timeout for the given loader.
     */
    void onExploreTimeOut(BannerAdLoader2 baseAd);


    /**
     * 点击广告
     *
     * @param baseAd 广告对像
     */
    void onClickAd(BannerAdLoader2 baseAd);

    /**
     * 广告关闭
     *
     * @param baseAd 广告对象
     */
    void onCloseAd(BannerAdLoader2 baseAd);

    /**
     * 广告展现
     *
     * @param baseAd 广告对象
     */
    void onShowAd(BannerAdLoader2 baseAd);
}
