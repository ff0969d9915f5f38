package com.common.route.redeem;

import provider.BaseProvider;

public interface RedeemProvider extends BaseProvider {
    /**
     * Log tag for this provider.
     */
    String TAG = "RedeemProvider";

    /**
     * @brief 获取兑换码
     * @param pass  一级密码
     * @param callback  回调
     **/
    void redeemGetCode(String pass, RedeemCallback callback);

    /**
     * @brief 校验兑换码
     * @param code  二维码兑换码
     * @param callback  回调
     **/
    void redeemVerifyCode(String code, RedeemCallback callback);
    /**
     * @brief 核销兑换码
     * @param code  二维码兑换码
     * @param password  二级密码
     * @param callback  回调
     **/
    void redeemOffCode(String code, String password, RedeemCallback callback);
    /**
     * @brief 领取所有信息
     * @param callback  回调
     **/
    void redeemGetAllInfo(final RedeemCallback callback);
}
