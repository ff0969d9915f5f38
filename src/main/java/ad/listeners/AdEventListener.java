/*
 * Events for an IconAdBase ad: load success, bid price, load failure with a reason, then click,
 * close and show.
 */
package ad.listeners;

import ads.mediation.IconAdBase;

public interface AdEventListener {
    /**
     * 广告获取成功.
     */
    void onReceiveAdSuccess(IconAdBase baseAd);

    void onBidPrice(IconAdBase baseAdLoader);

    /**
     * 广告获取失败.
     */
    void onReceiveAdFailed(IconAdBase baseAd, String reason);

    /**
     * 点击广告.
     */
    void onClickAd(IconAdBase baseAd);

    /**
     * 关闭广告.
     */
    void onCloseAd(IconAdBase baseAd);

    /**
     * 展示广告.
     */
    void onShowAd(IconAdBase baseAd);
}
