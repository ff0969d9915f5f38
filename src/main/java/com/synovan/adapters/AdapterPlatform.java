/*
 * Registers platform id 678 with the mediation app base and starts the Fyber SDK through its
 * singleton init manager with no init listener. Privacy updates are forwarded only once that
 * manager reports it is initialized.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.DauAdsApp;
import ads.mediation.FyberInitManager;

public class AdapterPlatform extends DauAdsApp {

    public static final int[] PLAT_IDS = {678};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String aid) {
        FyberInitManager.getInstance().initSDK(application, aid, null);
    }


    @Override
    public void updatePrivacyStates() {
        if (FyberInitManager.getInstance().isInit()) {
            FyberInitManager.getInstance().updatePrivacyStates();
        }
    }

}
