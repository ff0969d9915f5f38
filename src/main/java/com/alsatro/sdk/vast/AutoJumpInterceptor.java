/*
 * Decides whether handleAdClick should drop a jump. Clicks of type 1 always pass; other types are
 * dropped only when no click is recorded for the response id and the url classifies as a store or
 * deep-link jump. Click records are looked up by response id in static maps held by five ad
 * classes. The interceptor keeps no state of its own, and getInstance lazily creates one shared
 * instance.
 */
package com.alsatro.sdk.vast;

import android.text.TextUtils;

import com.alsatro.sdk.adimpl.BannerAd;
import com.alsatro.sdk.adimpl.InterstitialAd;
import com.alsatro.sdk.adimpl.NativeFeedAd;
import com.alsatro.sdk.adimpl.RewardVideoAd;
import com.alsatro.sdk.adimpl.SplashAd;
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.metrics2.MetricsUtils;
import com.alsatro.sdk.util.AdsLogger;

/**
 * 自动跳转拦截器
 * 根据点击记录和跳转类型决定是否拦截自动跳转
 */
public class AutoJumpInterceptor {

    public static final String TAG = "AutoJumpInterceptor";

    // 单例实例
    public static volatile AutoJumpInterceptor instance;

    /**
     * 获取单例实例
     */
    public static AutoJumpInterceptor getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to
        // threads that skip the lock, and the second null check stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (AutoJumpInterceptor.class) {
                if (instance == null) {
                    instance = new AutoJumpInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否应该拦截自动跳转
     *
     * @param clickType   点击类型，为1时不拦截
     * @param responseId  广告响应ID
     * @param googleplay  跳转的url
     * @return true 表示应该拦截，false 表示允许跳转
     */
    public boolean shouldIntercept(int clickType,String responseId,String googleplay) {
        // 点击类型为1时不拦截
        if( clickType == 1){
            return false;
        }

        try {
            // 1. 检查是否发生过点击（从clickMap中判断）
            if (hasClickOccurred(responseId)) {
                // A recorded click on the same response means the jump follows a real click, so it
                // is allowed.
                return false;
            }

            // 2. 检查是否是google_play或deeplink类型的跳转
            String clickType1 = MetricsUtils.classifyClickType(googleplay);
            if (!TextUtils.isEmpty(clickType1)) {
               // Only "google_play" and "deeplink" are intercepted; any other tag is allowed. For
               // example, clickType 2 with an unclicked response and a url that classifies as
               // "google_play" returns true.
               return "google_play".equals(clickType1)
                        || "deeplink".equals(clickType1);
            }

        } catch (Throwable e) {
            // Any exception allows the jump, so a failed lookup never blocks navigation.
            AdsLogger.info(TAG + " 自动拦截 出现异常" + e.getMessage());
        }
        return false;
    }

    /**
     * 从clickMap中检查是否发生过点击
     * @param responseId 广告响应ID
     * @return true 表示发生过点击，false 表示未发生过点击
     */
    public boolean hasClickOccurred(String responseId) {
        // An empty id counts as "no click", so for clickType other than 1, store and deep-link
        // urls with an empty id are intercepted.
        if (TextUtils.isEmpty(responseId)) {
            return false;
        }
        
        // 从各个广告类型的clickMap中检查点击状态
        java.util.Map[] clickMaps = {
            BannerAd.pendingFlags,
            NativeFeedAd.clickedMap,
            InterstitialAd.pendingFlags,
            SplashAd.clickedResponses,
            RewardVideoAd.failedMap
        };
        
        // The first map holding true for the id wins; a false or null value counts as no click. A
        // non-Boolean value throws ClassCastException, which shouldIntercept catches and turns
        // into false.
        for (java.util.Map clickMap : clickMaps) {
            if (clickMap != null && clickMap.containsKey(responseId)) {
                Boolean hasClicked = (Boolean) clickMap.get(responseId);
                if (hasClicked != null && hasClicked) {
                    DebugLogger.logDebug(TAG + " hasClickOccurred: 在clickMap中发现点击记录，responseId=", responseId);
                    return true;
                }
            }
        }
        
        DebugLogger.logDebug(TAG + " hasClickOccurred: 未发现点击记录，responseId=", responseId);
        return false;
    }
}
