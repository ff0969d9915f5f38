package com.common.ad.googlepay.listener;

import com.common.ad.ProductInfo;

import java.util.List;

/**
 * 商品信息加载完成回调
 */
public interface ILoadProductInfoListener {

    void onProductDetailsResponse(List<ProductInfo> productInfoList);
}
