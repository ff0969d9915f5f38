/*
 * Init adapter that reports a fixed array of eight platform ids and starts PlatSdkManager with an
 * empty id, ignoring its str argument, unless delayInit() returns true. Privacy states are pushed
 * only once that SDK is initialized.
 */
package com.jh.adapters;

import android.app.Application;

public class PlatIdsAdapter extends AdsInitAdapter {
    public static final int[] PLAT_IDS = {657, 658, 659, 760, 805, 786, 859, 145};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String str) {
        if (delayInit()) {
            return;
        }
        PlatSdkManager.getInstance().initSDK(application, "", null);
    }

    @Override
    public void updatePrivacyStates() {
        if (PlatSdkManager.getInstance().isInit()) {
            PlatSdkManager.getInstance().updatePrivacyStates();
        }
    }
}
