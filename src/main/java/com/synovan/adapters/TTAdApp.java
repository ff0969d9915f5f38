/*
 * Lists the platform ids this application class serves and hands SDK startup to PangleInitManager
 * with the supplied init data; splashInitAdvance always returns true.
 */
package com.synovan.adapters;

import android.app.Application;

import androidx.annotation.Keep;

import ads.mediation.DauAdsApp;

@Keep
public class TTAdApp extends DauAdsApp {
    public static final int[] PLAT_IDS = {
            635,
            649,
            681,
            716,
            818,
            673,
            668,
            669,
            245,
            246,
    };

    @Override
    public int[] getPLAT_IDS() {
        // Returns the shared static array itself, not a copy.
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String initData) {
        PangleInitManager.getInstance().initSDK(application,initData,null);
    }

    @Override
    public boolean splashInitAdvance() {
        return true;
    }

}
