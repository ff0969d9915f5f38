/*
 * Declares the display-side contract: flags set per ad type and event, a preview URL with
 * close-button choice, binding an AdChainTracker, and event reports with code and error flag.
 */
package com.alsatro.sdk.callback;

import com.alsatro.sdk.tracking.AdChainTracker;

/**
 * 广告展示回调接口
 *
 */
public interface AdDisplayCallback {

  
    void setFlag(String adType, String eventName, boolean enabled);

   
    void setEnabled(String previewUrl, boolean showCloseButton);

    
    void bindAdInfo(AdChainTracker config);

    
    void reportEvent(String eventType, int code, String message, boolean isError);

   
    void reportEventDetail(String adSource, String logContent, int code, boolean isError);
}
