/*
 * Declares the lifecycle events reported for an ad: load start, success, cache success and staged
 * failure, show start, success and failure, view appearance, click start, success and failure,
 * video start and completion, close with a skip time, and tracker binding.
 */
package com.alsatro.sdk.callback;

import com.alsatro.sdk.tracking.AdChainTracker;

/**
 * 广告事件回调接口
 *
 */
public interface AdEventCallback {

    void onClickStart();

    
    void onLoadStart();


    void onCacheLoadSuccess();

   
    void onShowStart();

   
    void setAdInfo(AdChainTracker config);

    
    void onAdClose(long skipTime);

    
    /**
     * Loaders report their own show failures here with code -6001.
     */
    void onShowFail(int errorCode, String errorMessage);

   
    void onClickSuccess(String url);

     
    void onShowSuccess();

    
    void onViewAppear();

    
    void onLoadFail(String stage, int errorCode, String errorMessage);

    
    void onClickFail(String reason, int errorCode, String errorMessage);

    
    void onLoadSuccess();


    void onVideoPlayStart();

     
    void onVideoPlayComplete();
}
