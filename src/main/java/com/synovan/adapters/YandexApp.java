/*
 * Starts the Yandex SDK at app level for the two platform ids in PLAT_IDS, unless a delay is
 * configured under its key. It passes an empty string as the id argument rather than oaId. Privacy
 * updates are passed on only after the manager reports that it has started.
 */
package com.synovan.adapters;

import android.app.Application;

import androidx.annotation.Keep;

import ads.mediation.DauAdsApp;

@Keep
public class YandexApp extends DauAdsApp {
    private static final String YANDEX_DELAY_INIT_KEY = "yandex_initsdk_delay";

    public static final int[] PLAT_IDS = new int[]{844, 232};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application , String oaId) {
        // When specialDelayInit returns true for this key, startup is skipped here.
        if(specialDelayInit(YANDEX_DELAY_INIT_KEY)){
            return;
        }
        YandexInitManager.getInstance().initSDK(application, "", null);
    }

    @Override
    public void updatePrivacyStates() {
        // Before init, a privacy update is dropped, not queued.
        if(YandexInitManager.getInstance().isInit()) {
            YandexInitManager.getInstance().updatePrivacyStates();
        }
    }

}
