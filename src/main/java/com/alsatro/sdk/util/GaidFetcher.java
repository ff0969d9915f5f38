/*
 * Reads the Google advertising ID once. Unless the user limited ad tracking, it stores the raw ID
 * and its MD5 in DeviceUtils and saves the raw ID in preferences under a fixed key.
 */
package com.alsatro.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.alsatro.sdk.common.utils.DeviceUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * 描述: GAID采集类
 */
public class GaidFetcher {

    // 获取GAID,获取失败时直接跳过
    public static void fetchGaid(Context context) {
        try {
            // This Play services call blocks, so it has to run off the main thread; an exception
            // from it is only logged and leaves DeviceUtils unchanged.
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                // When the user has opted out, the ID is neither stored nor persisted.
                boolean enabled = info.isLimitAdTrackingEnabled();
                AdsLogger.info("用户是否选择退出广告追踪: " + enabled);
                String gaid = enabled ? null : info.getId();
                if (!TextUtils.isEmpty(gaid)) {
                    AdsLogger.info("SDK获取到的GAID: " + gaid);
                    DeviceUtils.adId = gaid;
                    DeviceUtils.gaid = Md5Utils.md5(gaid);
                    AppUtils.putString(context, "BLUE_X_ADS_GAID", DeviceUtils.adId);
                }
            }
        } catch (Exception ignored) {
            AdsLogger.error("获取GAID异常: " + ignored);
        }
    }
}
