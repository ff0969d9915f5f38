package com.common.route.report;

import provider.BaseProvider;

public interface ReportAppPurchaseProvider extends BaseProvider {

    /**
     * @brief
     * report init
     */
    void init();
    /**
     * @brief
     * report ads Revenue
     * @param value 广告估值
     * @param adsType 广告类型
     * @param adUnitId  广告id
     * @param adNetWork 广告上线网络
     * @param precision 广告估值精度类型
     */
    void reportAdsRevenue(float value, int adsType,
                          String adUnitId, String adNetWork,
                          int precision);

    /**
     * @brief
     * report ads and pay Revenue
     * @param value 广告估值
     */
    void reportAdsAndPayRevenue(float value);
}
