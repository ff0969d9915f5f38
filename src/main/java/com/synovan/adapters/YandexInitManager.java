/*
 * Keeps one YandexInitManager that sets the Yandex SDK's consent and age-restriction flags and
 * starts the SDK on the main thread. initPlatforSDK and updatePrivacyStates post their work to the
 * main looper when they are called from another thread. initYandexSDK applies consent and then
 * reports success through OnInitSuccess. That happens either at once, after the providers are
 * installed, or once MobileAds.initialize completes.
 */
package com.synovan.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;

import ads.AdsAdapterHelper;
import ads.AgeVerifier;
import app.config.AppHelper;
import app.util2.ProviderHookUtils;

@Keep
public class YandexInitManager extends AppBaseInitManager {

    /**
     * volatile makes a fully built instance visible to other threads under the double-checked
     * locking in getInstance.
     */
    public static volatile YandexInitManager instance = null;

    private YandexInitManager() {
        TAG = "YandexInitManager ";
    }

    public static YandexInitManager getInstance() {
        if (instance == null) {
            synchronized (YandexInitManager.class) {
                // Checked again inside the lock so that two threads racing past the first check
                // create only one instance.
                if (instance == null) {
                    instance = new YandexInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // Runs directly on the main thread and otherwise posts there, so initYandexSDK always runs
        // on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initYandexSDK();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initYandexSDK();
                }
            });
        }
    }

    @Override
    public void updatePrivacyStates() {
        // Same thread rule as initPlatforSDK: the age-restriction flag is set on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            /* 判断用户是否年龄限制 */
            MobileAds.setAgeRestrictedUser(AgeVerifier.isAgeRestrictedUser());
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    /* 判断用户是否年龄限制 */
                    MobileAds.setAgeRestrictedUser(AgeVerifier.isAgeRestrictedUser());
                }
            });
        }
    }

    private void initYandexSDK() {
        // Without an application nothing is set, and OnInitSuccess is not called from here.
        if (AppHelper.getApplication() == null) return;

        if (isExecuteStableGDPR(AppHelper.getApplication())) {
            boolean isEEA = AdsAdapterHelper.getInstance().isLocationEea(AppHelper.getApplication());
            boolean isCanUsePersonalAds = AdsAdapterHelper.getInstance().isAllowPersonalAds(AppHelper.getApplication());

            // Under stable GDPR handling, consent is set only for EEA users, to whether personal
            // ads are allowed. Outside the EEA the consent setting is left untouched.
            if (isEEA) {
                if (isCanUsePersonalAds) {
                    MobileAds.setUserConsent(true);
                } else {
                    MobileAds.setUserConsent(false);
                }
            }

        } else {
            // Without stable GDPR handling, consent is granted unconditionally.
            MobileAds.setUserConsent(true);
        }
        // Falls back to the SDK's own initialization when provider setup fails
        try {
            ProviderHookUtils.getInstance().installYandexProviders(AppHelper.getApplication());
            OnInitSuccess("");
        } catch (Exception ignored) {
            MobileAds.initialize(AppHelper.getApplication(), new InitializationListener() {
                @Override
                public void onInitializationCompleted() {
                    OnInitSuccess("");
                }
            });
        }
    }
}
