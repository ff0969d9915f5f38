/*
 * Sets up the Five ad SDK through a lazily created singleton. initPlatforSDK builds the single
 * cached FiveAdConfig from FIRSTID and AgeVerifier's child-directed answer, calls
 * FiveAd.initialize, and reports success at once without waiting for an SDK callback. The consent
 * flag it computes is only logged and is never passed to the SDK.
 */
package ads.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.NeedChildDirectedTreatment;
import com.synovan.adapters.AppBaseInitManager;

import ads.AdsAdapterHelper;
import ads.AgeVerifier;
import ads.UmpDialogUtil;

public class LineInitManager extends AppBaseInitManager {

    private LineInitManager() {
        TAG = "LineInitManager ";
    }

    public static volatile LineInitManager instance;

    /**
     * Double-checked locking: the volatile instance field makes a constructed manager visible to
     * threads that skip the lock.
     */
    public static LineInitManager getInstance() {
        if (instance == null) {
            synchronized (LineInitManager.class) {
                if (instance == null) {
                    instance = new LineInitManager();
                }
            }
        }
        return instance;
    }

    private volatile FiveAdConfig fiveAdConfig;

    /**
     * Synchronized, so only one config is ever built. Only the first call's arguments take effect,
     * and later calls return that config even if their arguments differ. A null or empty appId
     * falls back to FIRSTID.
     */
    public synchronized FiveAdConfig getAndNoCreateFiveAdConfig(String appId, boolean isTest, boolean initByDefault,NeedChildDirectedTreatment needChildDirectedTreatment) {
        if (TextUtils.isEmpty(appId)) {
            appId = FIRSTID;
        }
        if (fiveAdConfig == null) {
            fiveAdConfig = new FiveAdConfig(appId);
            fiveAdConfig.isTest = isTest;
            fiveAdConfig.enableSoundByDefault(!initByDefault);       //  静音广告
            // A null value leaves the config's own child-directed setting in place.
            if(needChildDirectedTreatment != null){
                fiveAdConfig.needChildDirectedTreatment = needChildDirectedTreatment; //儿童内容保护
            }
        }
        return fiveAdConfig;
    }

    /**
     * Returns null when AgeVerifier cannot return an age, so the config keeps its default.
     * Otherwise it returns TRUE or FALSE from the age-restriction flag.
     */
    public NeedChildDirectedTreatment getPrivacyStates() {
        NeedChildDirectedTreatment needChildDirectedTreatment = null;
        if(AgeVerifier.canReturnAge()){
            needChildDirectedTreatment =  AgeVerifier.isAgeRestrictedUser() ? NeedChildDirectedTreatment.TRUE : NeedChildDirectedTreatment.FALSE;
        }
        return needChildDirectedTreatment;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        // When the GDPR gate is off, this stays true.
        boolean hasUserConsent = true;
        if (isExecuteStableGDPR(ctx)) {
            boolean isLocationEea = AdsAdapterHelper.getInstance().isLocationEea(ctx);
            AdsAdapterHelper.getInstance().isAllowPersonalAds(ctx);
            // the logged value is the EEA flag here
            hasUserConsent = isLocationEea;

        }
        log(" UmpDialogUtil setHasUserConsent " + hasUserConsent
                + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom()
                + " isLocationEea " + AdsAdapterHelper.getInstance().isLocationEea(ctx)
        );
        // With initByDefault false, enableSoundByDefault receives true.
        FiveAd.initialize(ctx,getAndNoCreateFiveAdConfig(FIRSTID,false,false,getPrivacyStates()));
        OnInitSuccess("");
    }
}
