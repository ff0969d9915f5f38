/*
 * Marks the app as a fast app for the mediation base, supplies platform ids 154, 224, 238 and 239,
 * and starts the Bigo SDK. Privacy updates are forwarded only after that SDK reports it is
 * initialized.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.BigoInitManager;
import ads.mediation.DauAdsApp;

public class FastAppAdsSdkConfig extends DauAdsApp {

    public static final int[] PLAT_IDS = new int[]{154, 224, 238, 239};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appName) {

        BigoInitManager.getInstance().initSDK(application, appName, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (BigoInitManager.getInstance().isInit()) {
            BigoInitManager.getInstance().updatePrivacyStates();
        }
    }

    @Override
    public boolean isFastApp() {
        return true;
    }
}
