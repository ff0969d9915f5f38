/*
 * Sets up the Fyber Marketplace SDK through a lazily created singleton. Once the SDK reports back,
 * it pushes a GDPR consent value built from the EEA and personal-ads checks, then passes the SDK
 * status to OnInitSuccess. updatePrivacyStates feeds AgeVerifier's age-restriction flag into
 * setChildDirected.
 */
package ads.mediation;

import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import com.synovan.adapters.AppBaseInitManager;

import ads.AdsAdapterHelper;
import ads.AgeVerifier;
import ads.UmpDialogUtil;

public class FyberInitManager extends AppBaseInitManager {
    
    /**
     * Returned by reference from getProhibitedAdzPlatId, so a caller that edits the array changes
     * what later calls see.
     */
    private int[] PROHIBITED_ADZ_PLAT_ID = new int[]{19};

    @Override
    public int[] getProhibitedAdzPlatId() {
        return PROHIBITED_ADZ_PLAT_ID;
    }

    private FyberInitManager() {
        TAG = "FyberInitManager ";
    }

    public static volatile FyberInitManager instance;

    /**
     * Lazy singleton with double-checked locking on a volatile field.
     */
    public static FyberInitManager getInstance() {
        if (instance == null) {
            synchronized (FyberInitManager.class) {
                if (instance == null) {
                    instance = new FyberInitManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void initPlatforSDK(final Context ctx) {
        // FIRSTID is passed as the app id, and all consent work waits for this callback, so
        // setGdprConsent only runs after the SDK has answered.
        InneractiveAdManager.initialize(ctx, FIRSTID, new OnFyberMarketplaceInitializedListener() {
            @Override
            public void onFyberMarketplaceInitialized(FyberInitStatus fyberInitStatus) {
                // When the GDPR gate is off, consent is forced to true. Inside the gate, an EEA
                // user gets their personal-ads answer; a non-EEA user is logged as false and no
                // setGdprConsent call is made.
                boolean hasUserConsent = true;
                if (isExecuteStableGDPR(ctx)) {
                    boolean isLocationEea = AdsAdapterHelper.getInstance().isLocationEea(ctx);
                    boolean isAllowPersonalAds = AdsAdapterHelper.getInstance().isAllowPersonalAds(ctx);
                    if (isLocationEea) {
                        // 是否允许广告获取
                        if (isAllowPersonalAds) {
                            hasUserConsent = true;
                            InneractiveAdManager.setGdprConsent(true);
                        } else {
                            hasUserConsent = false;
                            InneractiveAdManager.setGdprConsent(false);
                        }
                    } else {
                        hasUserConsent = false;
                    }

                } else {
                    hasUserConsent = true;
                    InneractiveAdManager.setGdprConsent(true);
                }
                log(" UmpDialogUtil setHasUserConsent " + hasUserConsent
                        + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom()
                        + " isLocationEea " + AdsAdapterHelper.getInstance().isLocationEea(ctx)
                );
                // The status object is passed on without being checked, so the base class receives
                // whatever outcome the SDK reported.
                OnInitSuccess(fyberInitStatus);
            }
        });
    }

    /**
     * Only a true flag reaches the SDK. A false flag makes no call, so nothing here clears a COPPA
     * marking that was already applied.
     */
    public void setChildDirected(boolean isChildDirected) {
        if (isChildDirected) {
            InneractiveAdManager.currentAudienceAppliesToCoppa();
        }

    }

    @Override
    public void updatePrivacyStates() {
        boolean isAgeRestrictedUser = AgeVerifier.isAgeRestrictedUser();
        setChildDirected(isAgeRestrictedUser);
    }
}
