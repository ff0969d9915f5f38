/*
 * Singleton that initializes the BidMachine SDK. Before calling initialize it sets the GDPR
 * subject flag and the consent flag from the region and personal-ads settings. Successful startup
 * is reported through OnInitSuccess, and updatePrivacyStates pushes the COPPA flag separately.
 */
package ads.mediation;

import android.content.Context;

import io.bidmachine.BidMachine;
import io.bidmachine.InitializationCallback;

import ads.AdsAdapterHelper;
import ads.AgeVerifier;
import ads.UmpDialogUtil;
import com.synovan.adapters.AppBaseInitManager;

public class BidMachineInitManager extends AppBaseInitManager {


    //需要禁止的广告平台id
    private int[] PROHIBITED_ADZ_PLAT_ID = new int[]{69};

    private BidMachineInitManager() {
        super();
        TAG = "BidmachineInitManager ";
    }

    private static volatile BidMachineInitManager instance;

    /**
     * Double-checked locking on a volatile field, so concurrent callers share one instance.
     */
    public static BidMachineInitManager getInstance() {
        if (instance == null) {
            synchronized (BidMachineInitManager.class) {
                if (instance == null) {
                    instance = new BidMachineInitManager();
                }
            }
        }

        return instance;
    }


    @Override
    public int[] getProhibitedAdzPlatId() {
        return PROHIBITED_ADZ_PLAT_ID;
    }

    @Override
    public void initPlatforSDK(Context appContext) {
        // Only logged; true when consent was set to granted.
        boolean flag = false;

        // On the stable GDPR path only EEA users get GDPR settings here; otherwise every user is
        // marked as subject to GDPR with consent granted.
        if (isExecuteStableGDPR(appContext)) {
            boolean locationEea = AdsAdapterHelper.getInstance().isLocationEea(appContext);
            boolean allowPersonalAds = AdsAdapterHelper.getInstance().isAllowPersonalAds(appContext);
            //欧盟
            if (locationEea) {
                // Inside the EEA, consent follows the personal-ads permission.
                if (allowPersonalAds) {
                    BidMachine.setSubjectToGDPR(true);
                    BidMachine.setConsentConfig(true, null);
                    flag = true;
                } else {
                    BidMachine.setSubjectToGDPR(true);
                    BidMachine.setConsentConfig(false, null);
                }
            }
        } else {
            BidMachine.setSubjectToGDPR(true);
            BidMachine.setConsentConfig(true, null);
            flag = true;
        }

        log(" UmpDialogUtil setHasUserConsent " + flag
                + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom()
                + " isLocationEea " + AdsAdapterHelper.getInstance().isLocationEea(appContext));

        // Runs after the consent settings so the SDK starts with them; only the success callback
        // is handled and reports an empty string.
        BidMachine.initialize(appContext, FIRSTID, new InitializationCallback() {
            @Override
            public void onInitialized() {
                OnInitSuccess("");
            }
        });
    }

    @Override
    public void updatePrivacyStates() {
        // Reads the age-restriction state each time it is called, so repeated calls keep the SDK's
        // COPPA flag up to date.
        boolean coppa = AgeVerifier.isAgeRestrictedUser();
        BidMachine.setCoppa(coppa);
    }

}
