/*
 * Registers Pubmatic with the app-level ads bootstrap by claiming platform ids 116, 298 and 300,
 * returning true from isFastApp, and initializing through PubmaticInitManager without a listener.
 */
package com.synovan.adapters;

import android.app.Application;

import androidx.annotation.Keep;

import ads.mediation.DauAdsApp;
import ads.mediation.PubmaticInitManager;

/**
 * Pubmatic 初始化
 */
@Keep
public class PubmaticApp extends DauAdsApp {

    public final static int[] PLAT_IDS = new int[]{116, 298, 300};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public boolean isFastApp() {
        return true;
    }

    @Override
    public void initAdsSdk(Application context, String appId) {
        PubmaticInitManager.getInstance().initSDK(context, appId, null);
    }

}
