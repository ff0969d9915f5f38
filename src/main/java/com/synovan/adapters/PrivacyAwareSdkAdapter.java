/*
 * Adapter entry for four platform ids that starts the TradPlus SDK from the raw ad value string
 * and relays privacy changes to it.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.DauAdsApp;
import ads.mediation.TradPlusInitManager;

public class PrivacyAwareSdkAdapter extends DauAdsApp {
    public static final int[] PLAT_IDS = new int[] {
            744, 885, 284, 891
    };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String adVals) {
        TradPlusInitManager.getInstance().initSDK(application, adVals, null);
    }

    @Override
    public void updatePrivacyStates() {
        // Privacy updates are forwarded only once TradPlus has finished initialising; earlier
        // calls are dropped.
        if (TradPlusInitManager.getInstance().isInit()){
            TradPlusInitManager.getInstance().updatePrivacyStates();
        }
    }
}
