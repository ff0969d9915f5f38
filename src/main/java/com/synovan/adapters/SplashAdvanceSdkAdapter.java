/*
 * Adapter entry for ten platform ids backed by ApplovinManager. It asks for start-up during splash
 * and registers each ad unit with the manager. It starts the SDK only when the manager wants
 * start-time init, and it passes privacy updates on only after init.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.DauAdsApp;
import app.ads.config.AdzBaseConfig;

public class SplashAdvanceSdkAdapter extends DauAdsApp {
    public static final int[] PLAT_IDS = new int[]{
            657, 658, 659, 760,
            805,
            786,
            859,
            145, 243, 242
    };

    @Override
    public boolean splashInitAdvance() {
        return true;
    }

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String adVals) {
        if (ApplovinManager.getInstance().initAtStart()){
            // Unit ids reach the manager through addUnitId, not through this call.
            ApplovinManager.getInstance().initSDK(application, "", null);
        }
    }

    @Override
    public void addUnitId(int plat, String adVals, AdzBaseConfig adzConfig){
        ApplovinManager.getInstance().addAdUnitId(plat, adVals, adzConfig);
    }

    @Override
    public void updatePrivacyStates() {
        if (ApplovinManager.getInstance().isInit()){
            ApplovinManager.getInstance().updatePrivacyStates();
        }
    }
}
