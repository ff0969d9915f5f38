/*
 * Event-reporting contract that is set up with a Context and an InitializeCallBack, and takes
 * named events with property maps, purchase events and ad-show events.
 */
package com.common.route.ge;

import android.content.Context;

import java.util.Map;

import provider.BaseProvider;

public interface GravityEngineProvider extends BaseProvider {
    void initGe(Context cxt, InitializeCallBack initializeCallBack);

    void onEvent(String eventName, Map<String, Object> properties);

    /**
     * 内购事件
     */
    void onPayEvent(int amount, String orderId, String iso, String channel, String orderType);
    /**
     * Wider overload that adds a pay status, the ordering platform and an error code to the five
     * base purchase fields.
     */
    void onPayEvent(int amount, String orderId, String iso, String channel, String orderType,int payStatus,String orderPlatform,String errorCode);
    void onAdsShowEvent(String adPlatform, String adNetworkPlatform, String adNetworkAppId, int adType, String adNetworkAdId, float cpm);
}
