/*
 * Declares the analytics contract: SDK setup and debug logging, per-user profile values and user
 * id, and named events carrying a parameter map.
 */
package com.common.route.statistic.huawei;

import android.content.Context;

import java.util.Map;

import provider.BaseProvider;

public interface HWAnalyticProvider extends BaseProvider {
    String TAG = "COM-HWAnalyticProvider";

    void initSDK(Context context);

    void setLogDebug(boolean debug);

    void setUserProfile(Context context, String key, String value);

    void setUserId(Context context, String s);

    void onEvent(Context context, String name, Map<String, Object> hashMap);
}
