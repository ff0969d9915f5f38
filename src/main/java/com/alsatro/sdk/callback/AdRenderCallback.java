/*
 * Declares render-side events: material download start, success and failure by resource type and
 * URL, render start, success and failure, and binding of an AdChainTracker.
 */
package com.alsatro.sdk.callback;

import com.alsatro.sdk.tracking.AdChainTracker;

/**
 * 广告渲染回调接口
 *
 */
public interface AdRenderCallback {

    void onDownloadSuccess(String resType, String materialUrl);

  
    void onDownloadStart(String resType, String materialUrl);

   
    void onRenderStart();

    void onDownloadFail(String resType, String materialUrl, int errorCode, String errorMsg);

    
    void onAdBound(AdChainTracker chain);

     
    void onRenderFail(int errorCode, String errorMessage);

    
    void onRenderSuccess();

}
