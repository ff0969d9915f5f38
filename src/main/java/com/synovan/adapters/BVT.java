/*
 * Supplies a fixed platform ID list and hands ads SDK startup and privacy updates to
 * IronSourceManager, forwarding privacy changes only once that manager reports it is initialized.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.DauAdsApp;

public class BVT extends DauAdsApp {

    public final static int[] PLAT_IDS = {647};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String PLATFORM_ID) {
        IronSourceManager.getInstance().initSDK(application, PLATFORM_ID, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (IronSourceManager.getInstance().isInit()) {
            IronSourceManager.getInstance().updatePrivacyStates();
        }
    }
}
