package com.alsatro.sdk.callback;

import com.alsatro.sdk.tracking.AdChainTracker;

/**
 * 广告事件回调接口
 *
 */
public interface AdEventCallback {

    void onStart();

    
    void onPrepare();


    void onCacheUsed();

   
    void onComplete();

   
    void setAdInfo(AdChainTracker config);

    
    void setTimeout(long timeoutMs);

    
    /**
     * Loaders report their own load failures here with errorType "load" and code -6001.
     */
    void onFailed(int errorCode, String errorMessage);

   
    void onTrack(String eventType);

     
    void onClose();

    
    void onClick();

    
    /**
     * The loaders pass "load" or "render" as errorType.
     */
    void onError(String errorType, int errorCode, String errorMessage);

    
    void onReport(String eventType, int code, String message);

    
    /**
     * The loaders call this just before handing a freshly loaded, non-cached ad to the listener.
     */
    void release();


    void onEnd();

     
    void onShow();
}
