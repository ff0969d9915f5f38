/*
 * Supplies the mediation app base with two platform ids and starts the Pangle SDK from the given
 * application and string, passing no init listener.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.DauAdsApp;
import ads.mediation.PangleInitManager;

public class AdsSdkInitializer extends DauAdsApp{

    public static final int[] PLAT_IDS = new int[] {
            393,
            439,
    };

    /**
     * 返回平台标识列表
     */
    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }


    @Override
    public void initAdsSdk(Application application, String s) {
        PangleInitManager.getInstance().initSDK(application, s, null);
    }
}
