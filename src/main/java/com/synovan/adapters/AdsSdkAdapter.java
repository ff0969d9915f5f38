/*
 * Declares the ad platform codes this app supports and starts the AdMob mediation SDK through
 * AdmobInitManager with the privacy statement; privacy changes are forwarded to that manager only
 * after it reports it is initialised.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.AdmobInitManager;
import ads.mediation.DauAdsApp;

public class AdsSdkAdapter extends DauAdsApp {
    // 此处添加平台code,在写适配器时都要在此处加入该平台code
    public static final int[] PLAT_IDS = new int[]{108, 807,881,144,110};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    // 初始化admob
    @Override
    public void initAdsSdk(Application application, String privacyStatement) {
        AdmobInitManager.getInstance().initSDK(application,privacyStatement,null);
    }

    @Override
    public void updatePrivacyStates() {
        if (AdmobInitManager.getInstance().isInit()) {
            AdmobInitManager.getInstance().updatePrivacyStates();
        }
    }
}
