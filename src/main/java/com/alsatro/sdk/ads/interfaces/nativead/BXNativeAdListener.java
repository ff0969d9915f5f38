package com.alsatro.sdk.ads.interfaces.nativead;

/**
 * 信息流回调
 **/
public interface BXNativeAdListener {
    /** 加载成功 **/
    void onSuccess(BXNativeAd nativeAd);

    /** 加载失败 **/
    void onFailed(int code, String error);
}
