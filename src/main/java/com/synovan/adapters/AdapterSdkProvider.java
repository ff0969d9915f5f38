/*
 * Supplies the mediation app base with two platform ids, starts the Bluex SDK through its init
 * manager with the app key and no listener, and reports the app as a fast app.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.BluexInitManager;
import ads.mediation.DauAdsApp;

public class AdapterSdkProvider extends DauAdsApp {
    public static final int[] PLAT_IDS = {
            401,
            402
    };
    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }
    @Override public void initAdsSdk(Application application, final String appKey) {
        BluexInitManager.getInstance().initSDK(application, appKey, null);
    }
    @Override public boolean isFastApp() {
        return true;
    }
}
