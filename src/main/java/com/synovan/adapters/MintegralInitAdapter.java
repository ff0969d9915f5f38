/*
 * Starts the Mintegral SDK at app level for the platform ids in PLAT_IDS, passing the oaId
 * through, unless a delay is configured under its key. Privacy updates are passed on only after
 * the manager reports that it has started.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.DauAdsApp;
import ads.mediation.MintegralInitManager;

public class MintegralInitAdapter extends DauAdsApp {
    public static final int[] PLAT_IDS = new int[]{661, 804, 789, 821, 136, 240, 241, 326, 327};
    private static final String MTG_DELAY_INIT_KEY = "mtg_initsdk_delay";

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application , String oaId) {
        // When specialDelayInit returns true for this key, startup is skipped here.
        if(specialDelayInit(MTG_DELAY_INIT_KEY)){
            return;
        }
        MintegralInitManager.getInstance().initSDK(application, oaId, null);
    }

    @Override
    public void updatePrivacyStates() {
        // Before init, a privacy update is dropped, not queued.
        if(MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().updatePrivacyStates();
        }
    }
}
