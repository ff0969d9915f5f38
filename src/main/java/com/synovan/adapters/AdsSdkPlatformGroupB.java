/*
 * Supplies platform ids 283, 415 and 416 to the mediation app base and starts the Moloco SDK
 * through its shared init manager, with no completion listener.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.DauAdsApp;
import ads.mediation.MolocoInitManager;

public class AdsSdkPlatformGroupB extends DauAdsApp {
    public static final int[] PLAT_IDS = new int[]{283, 415, 416};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appName) {
        MolocoInitManager.getInstance().initSDK(application, appName, null);
    }
}
