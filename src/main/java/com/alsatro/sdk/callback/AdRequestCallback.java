/*
 * Declares request-level notifications: loaded with an id, messages, dismissal, failure, preload.
 */
package com.alsatro.sdk.callback;

/**
 * 广告请求回调接口
 *
 */
public interface AdRequestCallback {

    void onLoaded(String requestId);

   
    void onNotify(String message);

    
    void onDismiss();

    
    void onLoadFail(int errorCode, String errorMessage);

    
    void onPreload();
}
