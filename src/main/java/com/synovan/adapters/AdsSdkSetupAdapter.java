/*
 * Provides the mediation app with its platform id list and SDK setup hooks. Only Vungle is
 * initialized here, with the SSP id. Privacy updates reach Vungle only after its initialization
 * completes, and splashInitAdvance always returns true.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.DauAdsApp;
import ads.mediation.VungleInitManager;

/**
 * 聚合平台的SDK初始化对接口
 */
public class AdsSdkSetupAdapter extends DauAdsApp {

    public final static int[] PLAT_IDS = new int[]{
            111,
            790,
            195,
            196,
    };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application app, String sspId) {
        // Vungle 初始化
        VungleInitManager.getInstance().initSDK(app, sspId, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().updatePrivacyStates();
        }
    }

    @Override
    public boolean splashInitAdvance() {
        return true;
    }

}
