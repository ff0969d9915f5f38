/*
 * Declares platform ids 642 and 244 for the app-level ads bootstrap and initializes the Unity SDK
 * for them. Privacy updates are forwarded only once that SDK reports it is initialized.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.DauAdsApp;
import ads.mediation.UnityInitManager;

public class SdkInitAdapter extends DauAdsApp {
    public final static int[] PLAT_IDS = new int[]{642, 244};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(final Application application, final String adIds) {
        UnityInitManager.getInstance().initSDK(application, adIds, null);
    }

    @Override
    public void updatePrivacyStates() {
        if(UnityInitManager.getInstance().isInit()){
            UnityInitManager.getInstance().updatePrivacyStates();
        }
    }

}
