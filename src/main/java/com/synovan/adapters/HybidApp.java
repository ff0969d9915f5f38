/*
 * Plugs the HyBid SDK into the DauAdsApp hooks: it reports platform ids 814 and 851, starts the
 * SDK through the HyBidInitManager singleton with no init listener, and forwards privacy updates
 * only after that singleton reports it is initialised.
 */
package com.synovan.adapters;

import android.app.Application;

import androidx.annotation.Keep;

import ads.mediation.DauAdsApp;
import ads.mediation.HyBidInitManager;

@Keep
public class HybidApp extends DauAdsApp {

    public static final int[] PLAT_IDS = {814, 851};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String pid) {
        HyBidInitManager.getInstance().initSDK(application, pid, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (HyBidInitManager.getInstance().isInit()){
            HyBidInitManager.getInstance().updatePrivacyStates();
        }
    }

    @Override
    public boolean isFastApp() {
        return true;
    }
}
