package com.common.ad.googlepay.listener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * 已拥有商品查询：是否同时查询订阅，查询结束回调
 */
public interface QueryPurchasesRunnableListener {

    boolean subscriptionsSupported();

    void queryPurchasesFinished(BillingResult billingResult, List<Purchase> purchases);
}
