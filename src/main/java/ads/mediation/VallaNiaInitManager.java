/*
 * Initialises the Dravivan ads SDK with FIRSTID as the app key, logging off, and any local extras
 * set by setLocalParam. The SDK needs an Activity: a non-Activity context is replaced with the app
 * context held by AppHelper, cast to Activity. A missing or finishing Activity fails
 * initialisation before any consent is set. Consent follows the same GDPR and EEA rules as the
 * other init managers, and the SDK callbacks go to OnInitSuccess or OnInitFaile.
 */
package ads.mediation;

import app.config.AppHelper;
import android.app.Activity;
import android.content.Context;

import com.synovan.adapters.AppBaseInitManager;
import com.dravivan.sdk.InitConfiguration;
import com.dravivan.sdk.core.InitCallback;
import com.dravivan.sdk.core.DravivanAds;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.Map;

import ads.AdsAdapterHelper;
import ads.UmpDialogUtil;

/**
 * Maticoo初始化类
 *
 */
public class VallaNiaInitManager extends AppBaseInitManager {
    private static volatile VallaNiaInitManager instance;
    /**
     * Must be set before initPlatforSDK, which is the only place it is read; null means no local
     * extras.
     */
    private Map<String,Object> localParams;
    private VallaNiaInitManager() {
        TAG = "VallaNiaInitManager ";
    }

    public static VallaNiaInitManager getInstance() {
        if (instance == null) {
            synchronized (VallaNiaInitManager.class) {
                if (instance == null) {
                    instance = new VallaNiaInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        InitConfiguration.Builder builder = new InitConfiguration.Builder()
                .appKey(FIRSTID)
                .logEnable(false);
        if(localParams != null) {
            builder.localExtra(localParams);
        }
        InitConfiguration configuration = builder.build();

        Activity activity = context instanceof Activity ? (Activity) context : (Activity) AppHelper.getInstance().getAppContext();

        // Fails with an empty message, and neither consent nor init is attempted.
        if (activity == null || activity.isFinishing()) {
            OnInitFaile("");
            return;
        }

        boolean hasUserConsent = false;
        boolean isGRPR = isExecuteStableGDPR(context);
        // Under GDPR, setGDPRConsent is called only for EEA users, with true when personalised ads
        // are allowed and false otherwise; non-EEA users get no call.
        if(isGRPR){
            boolean isEea =  AdsAdapterHelper.getInstance().isLocationEea(context);
            boolean isAllowPersonalAds = AdsAdapterHelper.getInstance().isAllowPersonalAds(context);
            if(isEea){
                if(isAllowPersonalAds){
                    hasUserConsent = true;
                    DravivanAds.setGDPRConsent(hasUserConsent);

                } else {
                    DravivanAds.setGDPRConsent(hasUserConsent);
                }
            }
        }else {
            hasUserConsent = true;
            DravivanAds.setGDPRConsent(hasUserConsent);
        }
        log(" UmpDialogUtil setHasUserConsent "+hasUserConsent+" getGDPRCustom "+UmpDialogUtil.getInstance().getGDPRCustom()+" isLocationEea "+AdsAdapterHelper.getInstance().isLocationEea(context));

        DravivanAds.init(activity, configuration, new InitCallback() {
            @Override
            public void onError(ComponentError componentError) {
                // The ComponentError object itself is passed on to the base failure handler.
                OnInitFaile(componentError);
            }

            @Override
            public void onSuccess() {
                OnInitSuccess("");
            }
        });
    }
    public void setLocalParam(Map<String, Object> localParams) {
        this.localParams = localParams;
    }
}
