/*
 * Sets Bigo consent flags from GDPR and location state, then initializes the Bigo SDK with FIRSTID
 * as the app id. The SDK's init callback is forwarded to OnInitSuccess on the main looper.
 * updatePrivacyStates sets the COPPA flag separately, and the instance is a lazily built
 * singleton.
 */
package ads.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;
import sg.bigo.ads.api.AdConfig;

import ads.AdsAdapterHelper;
import ads.UmpDialogUtil;
import ads.AgeVerifier;
import app.config.AppHelper;
import com.synovan.adapters.AppBaseInitManager;

public class BigoInitManager extends AppBaseInitManager {

    /**
     * Volatile, so the double-checked locking below exposes the object only once its constructor
     * has finished.
     */
    private static volatile BigoInitManager instance;
    private BigoInitManager() {
        TAG = "BigoInitManager ";
    }

    public static BigoInitManager getInstance() {
        if (instance == null) {
            synchronized (BigoInitManager.class) {
                if (instance == null) {
                    instance = new BigoInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(final Context context) {
        // hasUserConsent is used only in the log line below. It becomes false when the stable GDPR
        // path applies and the user is either outside the EEA or inside it without personal-ads
        // consent.
        boolean hasUserConsent = true;
        if (isExecuteStableGDPR(context)) {
            boolean isEu = AdsAdapterHelper.getInstance().isLocationEea(context);
            boolean isUserConsent = AdsAdapterHelper.getInstance().isAllowPersonalAds(context);
            if (isEu) {
                if (isUserConsent) {
                    BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, true);
                } else {
                    BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, false);
                    hasUserConsent = false;
                }
            } else {
                // Outside the EEA no GDPR flag is passed to the SDK at all. When the stable GDPR
                // check is off, the else branch sets consent to true instead.
                hasUserConsent = false;
            }
        } else {
            BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, true);
        }
        log(" UmpDialogUtil setHasUserConsent " + hasUserConsent  +" getGDPRCustom " +  UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " +  AdsAdapterHelper.getInstance().isLocationEea(context));
        //初始化广告SDK
        BigoAdSdk.initialize(context, new AdConfig.Builder().setAppId(FIRSTID).build(), new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                log("初始化成功");
                // Success is posted to the main looper, so OnInitSuccess runs on the main thread
                // whichever thread the SDK calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OnInitSuccess("");
                    }
                });
            }
        });
    }

    @Override
    public void updatePrivacyStates() {
        // The COPPA flag passed is the inverse of the age check: false for an age-restricted user,
        // true otherwise.
        BigoAdSdk.setUserConsent(AppHelper.getApplication(), ConsentOptions.COPPA, !AgeVerifier.isAgeRestrictedUser());
    }

}
