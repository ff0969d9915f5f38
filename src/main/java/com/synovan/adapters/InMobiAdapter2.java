/*
 * Plugs the InMobi SDK into the mediation app base class. It reports a fixed list of platform ids
 * and starts the SDK through its manager, unless a delay check says to wait.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.DauAdsApp;
import ads.mediation.InmobiSdkManager;

public class InMobiAdapter2 extends DauAdsApp {

    private static final String INMOBI_DELAY_INIT_KEY = "inmobi_initsdk_delay";

    public static String AD_NAME = "inmobi";

    public static final int[] PLAT_IDS = new int[]{
            106,
            850,
            107,
            867,
            331,
            332,
    };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String testId) {
        // When specialDelayInit returns true for this adapter's key, nothing is started here.
        if (specialDelayInit(INMOBI_DELAY_INIT_KEY))
            return;
        InmobiSdkManager.getInstance().initSDK(application, testId, null);
    }

    @Override
    public void updatePrivacyStates() {
        // Privacy states are forwarded only once the manager reports the SDK as initialised.
        if (InmobiSdkManager.getInstance().isInit()) {
            InmobiSdkManager.getInstance().updatePrivacyStates();
        }
    }

}
