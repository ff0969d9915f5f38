/*
 * Lazily creates a single manager that initializes the BlueX ad SDK. Before init it builds a
 * BXConfig from the app's GDPR, EEA-location and age checks. It then reports the SDK's own init
 * result through OnInitSuccess or OnInitFaile. Initialization is always run on the main thread: a
 * call from another thread is posted to the main looper.
 */
package ads.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.common.config.BXConfig;
import com.synovan.adapters.AppBaseInitManager;

import ads.AdsAdapterHelper;
import ads.AgeVerifier;
import ads.UmpDialogUtil;

public class BluexInitManager extends AppBaseInitManager {

    private BluexInitManager() {
        TAG = "BluexInitManager ";
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile BluexInitManager instance;

    public static BluexInitManager getInstance() {
        if (instance == null) {
            synchronized (BluexInitManager.class) {
                if (instance == null) {
                    instance = new BluexInitManager();
                }
            }
        }
        return instance;
    }

    private void initBluexSDK(Context context) {
        try {

            BXConfig configBuilder = new BXConfig();
            // Consent handling only runs when isExecuteStableGDPR allows it; otherwise the branch
            // below marks consent as granted.
            boolean yesDialog = isExecuteStableGDPR(context);
            boolean isLocationEea = false;
            boolean hasUserConsent = false;

            if (yesDialog) {
                isLocationEea = AdsAdapterHelper.getInstance().isLocationEea(context);
                hasUserConsent = AdsAdapterHelper.getInstance().isAllowPersonalAds(context);
                if (isLocationEea && hasUserConsent == true) {
                    // 欧盟用户，点击同意
                    hasUserConsent = true;
                    configBuilder.setGDPRConsent(hasUserConsent);
                } else if (isLocationEea && hasUserConsent == false) {
                    //欧盟用户点击不同意
                    hasUserConsent = false;
                    configBuilder.setGDPRConsent(hasUserConsent);
                } else {
                    hasUserConsent = false;
                }
            } else {
                hasUserConsent = true;
                configBuilder.setGDPRConsent(hasUserConsent);
            }
            log(" UmpDialogUtil setHasUserConsent " + hasUserConsent + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " + AdsAdapterHelper.getInstance().isLocationEea(context));

            // The age check runs after the GDPR step and reuses hasUserConsent as the adult flag:
            // an age-restricted user gives setIsAdult(false), anyone else setIsAdult(true).
            if (AgeVerifier.canReturnAge()) {
                boolean isAgeRestrictedUser = AgeVerifier.isAgeRestrictedUser();
                hasUserConsent = isAgeRestrictedUser == true ? false : true;
                configBuilder.setIsAdult(hasUserConsent);
            }

            configBuilder.isCanGetGAID(true);
            BlueXSdk.getInstance().init(context, configBuilder);

            // Success is read back from the SDK right after init returns, so it reflects only what
            // init finished synchronously.
            boolean isInitSuccess = BlueXSdk.getInstance().isInitSuccess();
            log("初始化isInitSuccess " + isInitSuccess);
            if (isInitSuccess) {
                OnInitSuccess("");
            } else {
                OnInitFaile("");
            }
        } catch (Exception e) {
            // Any exception while building the config or starting the SDK is reported as a failed
            // init rather than thrown to the caller.
            OnInitFaile("");
        }

    }

    @Override
    public void initPlatforSDK(final Context context) {
        // Compares loopers to detect the main thread; off the main thread the init is posted and
        // this method returns before the SDK is started.
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        if (mainThread) {
            initBluexSDK(context);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initBluexSDK(context);
                }
            });
        }
    }
}
