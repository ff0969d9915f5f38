/*
 * A feed ad that the app renders itself. The app reads the content from getNativeResponse and
 * builds its own view. It then passes the root view and the clickable child views to
 * registerNativeAdInteraction, so show and click events reach its NativeAdListener. Bid price,
 * auction result, readiness, validity time and destroy work as they do on template ads.
 */
package com.alsatro.sdk.ads.interfaces.nativead;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface BXNativeAd {
    /** 返回广告的价格 */
    double getBidPrice();

    /** 注册点击事件 **/
    void registerNativeAdInteraction(Context context, View adView, List<View> clickViews, NativeAdListener nativeAdListener);

    /** 竞价失败通知 */
    void biddingFailed(double bidPrice, int reason);

    /** 竞价成功通知 */
    void biddingSuccess(double finalWinPrice);

    /** 返回广告的素材类型
     * @see com.alsatro.sdk.ads.code.AdResourceType
     */
    int getMaterialType();

    /** 返回原生数据 **/
    BXFeedMaterial getNativeResponse();

    /** 返回是否准备完成 **/
    boolean isReady();

    /** 销毁广告 */
    void destroy();

    /**
     * Only exposure and click are reported; a self-rendered ad has no close event here.
     */
    interface NativeAdListener {
        /** 信息流曝光接口**/
        void onAdShow();

        /**
         * 广告已经点击
         */
        void onAdClick();
    }

    /** 获取广告有效期*/
    long getAdValidTime();
}
