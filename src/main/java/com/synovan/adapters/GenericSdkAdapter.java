/*
 * Serves as the DauAdsApp entry for these platform ids: the base class reads the ids, then calls
 * initAdsSdk, which forwards the ad value string unchanged.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.DauAdsApp;
import ads.mediation.VallaNiaInitManager;

/**
 * Registers platform ids 256 to 259 and hands SDK start-up to the VallaNia init manager.
 */
public class GenericSdkAdapter extends DauAdsApp {
    public static final int[] PLAT_IDS = new int[] {256, 257, 258, 259};
    public static final int CONFIG_APP_KEY = 0;
    public static final int CONFIG_PLACEMENT_ID = 1;
    public static final int CONFIG_LENGTH = 2;

    @Override
    public int[] getPLAT_IDS() {
        // Hands out the shared static array itself, not a copy.
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String adVals) {
        VallaNiaInitManager.getInstance().initSDK(application, adVals, null);
    }
}
