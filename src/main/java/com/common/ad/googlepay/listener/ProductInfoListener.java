package com.common.ad.googlepay.listener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * 商品详情查询结果：v4 版本回调 SkuDetails，v6 版本回调 ProductDetails
 */
public interface ProductInfoListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);

    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
