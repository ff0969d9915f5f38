/*
 * Registers platform id 870 with the mediation app layer and delegates SDK init and privacy
 * updates to the shared BidMachineInitManager.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.BidMachineInitManager;
import ads.mediation.DauAdsApp;

public class PlatformSdkAdapter extends DauAdsApp {
    public static final int[] PLAT_IDS = {870};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String param) {
        BidMachineInitManager.getInstance().initSDK(application,param,null);
    }

    @Override
    public void updatePrivacyStates() {
        // Privacy state is pushed only after init; before that, this call does nothing.
        if (BidMachineInitManager.getInstance().isInit())
            BidMachineInitManager.getInstance().updatePrivacyStates();
    }

    @Override
    public boolean isFastApp() {
        return true;
    }
}
