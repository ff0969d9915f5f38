package com.common.ad;

import androidx.annotation.Keep;

/**
 * 谷歌支付之前回调
 */
@Keep
public interface GooglePreviousCallback {
    /**
     * 允许支付
     */
    void allowBuy();

    /**
     * 查询关键信息失败
     *
     * @param errno   错误码
     * @param message 提示信息
     */
    void onFail(int errno, String message);

    /**
     * 当前用户已购买过该商品
     *
     * @param dbtGoogleBean 已购买的商品信息
     */
    void isAlreadyBuy(PayGoogleBean dbtGoogleBean);


    /**
     * 需重试支付
     */
    void onRetryPay();


}
