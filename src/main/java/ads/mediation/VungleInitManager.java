/*
 * Initializes the Vungle SDK with the application context and the inherited FIRSTID, then applies
 * GDPR status once init succeeds. When isExecuteStableGDPR is true, status is set only for users
 * that AdsAdapterHelper places in the EEA, using their personal-ads choice. When it is false,
 * status is set to true for every user. SDK errors and exceptions thrown while starting init go to
 * the failure callback. updatePrivacyStates sets COPPA status separately from AgeVerifier.
 */
package ads.mediation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.synovan.adapters.AppBaseInitManager;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.VunglePrivacySettings;

import ads.AdsAdapterHelper;
import ads.AgeVerifier;
import ads.UmpDialogUtil;
import app.config.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VungleInitManager extends AppBaseInitManager {

    private static volatile VungleInitManager instance;

    private VungleInitManager() {
        TAG = "VungleInitManager ";
    }

    public static VungleInitManager getInstance() {
        if (instance == null) {
            synchronized (VungleInitManager.class) {
                if (instance == null) {
                    instance = new VungleInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returned by getProhibitedAdzPlatId and holds the single id 7.
     */
    private int[] PROHIBITED_ADZ_PLAT_ID = new int[]{
        7
    };

    @Override
    public int[] getProhibitedAdzPlatId() {
        return PROHIBITED_ADZ_PLAT_ID;
    }

    private List<String> firstInitPidList = Collections.synchronizedList(new ArrayList<>());


    @Override
    public void initPlatforSDK(Context ctx) {
        try {
            VungleAds.init(AppHelper.getApplication().getApplicationContext(), FIRSTID, new InitializationListener() {
                @Override
                public void onSuccess() {
                    boolean isOpenGDPR = isExecuteStableGDPR(ctx);
                    boolean setUserConsent = false;
                    // With the check on, a user outside the EEA gets no GDPR status, and
                    // setUserConsent stays false; that flag is only logged.
                    if (isOpenGDPR) {
                        boolean isEea = AdsAdapterHelper.getInstance().isLocationEea(ctx);
                        boolean isAllowPersonalAds = AdsAdapterHelper.getInstance().isAllowPersonalAds(ctx);
                        if (isEea) {
                            VunglePrivacySettings.setGDPRStatus(isAllowPersonalAds, "");
                            setUserConsent = true;
                        }
                    } else {
                        VunglePrivacySettings.setGDPRStatus(true, "");
                        setUserConsent = true;
                    }

                    log(" UmpDialogUtil setHasUserConsent " + setUserConsent
                        + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom()
                        + " isLocationEea " + AdsAdapterHelper.getInstance().isLocationEea(ctx));
                    OnInitSuccess("");
                }

                @Override
                public void onError(@NonNull VungleError error) {
                    if (error != null) {
                        // Stores the SDK's message in the inherited initErrorMsg before reporting
                        // the failure.
                        initErrorMsg = error.getErrorMessage();
                    }
                    OnInitFaile(error);
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting init is logged and reported through the failure
            // callback.
            log(e.getLocalizedMessage());
            OnInitFaile(e);
        }
    }

    /**
     * Passes the flag straight to COPPA status, so true marks the user as child-directed.
     */
    public void setChildDirected(boolean isNotAgree) {
        VunglePrivacySettings.setCOPPAStatus(isNotAgree);
    }

    @Override
    public void updatePrivacyStates() {
        // Users that AgeVerifier treats as age-restricted get COPPA status true.
        boolean isNotAgree = AgeVerifier.isAgeRestrictedUser();
        setChildDirected(isNotAgree);
    }


}
