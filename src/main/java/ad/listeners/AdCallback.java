package ad.listeners;

import ads.mediation.BannerAdBase;

/**
 * 广告回调接口类
 */
public interface AdCallback {
    /**
     * 返回条件准备好的广告
     *
     * @param baseAd 广告对象
     */
    void onReceiveAdSuccess(BannerAdBase baseAd);

    /**
     * Reports the loader's bid price; success and failure are reported separately.
     */
    void onBidPrice(BannerAdBase baseAd);

    /**
     * 准备广告失败
     *
     * @param baseAd 广告对象
     * @param msg    失败日志
     */
    void onReceiveAdFailed(BannerAdBase baseAd, String msg);

    /**
     * Reports a receive failure caused by the deadline timing out, separate from
     * onReceiveAdFailed.
     */
    void onReceiveAdFailDeadLineTimeOut(BannerAdBase baseAd);

    /**
     * Reports an exploration timeout for the given loader.
     */
    void onExploreTimeOut(BannerAdBase baseAd);


    /**
     * 点击广告
     *
     * @param baseAd 广告对像
     */
    void onClickAd(BannerAdBase baseAd);

    /**
     * 广告关闭
     *
     * @param baseAd 广告对象
     */
    void onCloseAd(BannerAdBase baseAd);

    /**
     * 广告展现
     *
     * @param baseAd 广告对象
     */
    void onShowAd(BannerAdBase baseAd);
}
