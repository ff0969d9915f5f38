/*
 * Holds process-wide consent and GAID flags and starts the BlueX SDK with them while it is not yet
 * initialised. initSdk overwrites each flag that has a matching key in the map, builds a BXConfig
 * from all four and calls init. Any throwable is logged and swallowed, so callers never see a
 * failure.
 */
package com.alsatro.sdk.ads.adapter;

import android.content.Context;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.interfaces.BlueXAdInterface;
import com.alsatro.sdk.common.config.BXConfig;

import java.util.Map;

public class DMSdkManager {


    /**
     * Lazy holder: INSTANCE is created on first access to this class, and class initialisation
     * makes that creation happen once, even across threads.
     */
    public static class SingleHolder {
        public static final DMSdkManager INSTANCE = new DMSdkManager();

        public static DMSdkManager get() {
            return INSTANCE;
        }
    }

    public static DMSdkManager getInstance() {
        return SingleHolder.get();
    }

    /**
     * Defaults are true and persist on the singleton, so a key given in one initSdk call keeps its
     * value for later calls that omit it.
     */
    public boolean canGetGaid = true;
    public boolean ccpaConsent = true;
    public boolean gdprConsent = true;
    public boolean isAdult = true;

    public void initSdk(final Context context, Map<String, Object> params) {
        try {
            BlueXAdInterface xSdk = BlueXSdk.getInstance();
            if (!xSdk.isInitSuccess()) {
                Log.i("BX_SDK_ADS", "BlueX-广告初始化 map = " + (params == null ? "" : params.toString()));
                if (params != null && params.size() > 0) {
                    // Each value is cast to Boolean. A non-Boolean value throws ClassCastException
                    // and a null value throws NullPointerException on unboxing; both land in the
                    // catch below and init is skipped.
                    if (params.containsKey("bx_is_can_get_gaid"))
                        canGetGaid = (Boolean) params.get("bx_is_can_get_gaid");

                    if (params.containsKey("bx_user_is_adult"))
                        isAdult = (Boolean) params.get("bx_user_is_adult");

                    if (params.containsKey("bx_ccpa_consent"))
                        ccpaConsent = (Boolean) params.get("bx_ccpa_consent");

                    if (params.containsKey("bx_gdpr_consent"))
                        gdprConsent = (Boolean) params.get("bx_gdpr_consent");
                }
                BXConfig bxConfig = new BXConfig()
                        .isCanGetGAID(canGetGaid)
                        .setIsAdult(isAdult)
                        .setCCPAConsent(ccpaConsent)
                        .setGDPRConsent(gdprConsent);
                xSdk.init(context, bxConfig);
            }
        } catch (Throwable ex) {
            Log.e("BX_SDK_ADS", "BlueX-广告自定义初始化异常 : " + ex);
        }
    }
}
