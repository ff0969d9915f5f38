package com.alsatro.sdk.callback;

import com.alsatro.sdk.tracking.AdChainTracker;

/**
 * 广告渲染回调接口
 *
 */
public interface AdRenderCallback {

    void onEvent(String message, String level);

  
    void onAdAction(String actionType, String triggerButtonName);

   
    void onRenderStart();

    void onEventDetail(String eventType, String message, int code, String level);

    
    void onAdBound(AdChainTracker config);

     
    void onRenderFail(int errorCode, String errorMessage);

    
    void onAdShown();

}
