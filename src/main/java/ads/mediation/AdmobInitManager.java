/*
 * Initializes the Google Mobile Ads (AdMob) SDK through a lazily created singleton and passes the
 * SDK's completion status to the inherited OnInitSuccess. Before initializing, it may turn off
 * mediation adapter initialization, depending on every ad-zone config. It also writes the
 * child-directed tag from AgeVerifier into the SDK's global request configuration. It also pulls
 * the sub-network publisher id out of a loaded ad's adapter credentials.
 */
package ads.mediation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ads.AgeVerifier;
import app.ads.config.AdzBaseConfig;
import ad.dau.DauAdzManager;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.synovan.adapters.AppBaseInitManager;

public class AdmobInitManager extends AppBaseInitManager {
    /**
     * Returned as-is by getProhibitedAdzPlatId; it holds a single platform id, 4.
     */
    private int PROHIBITED_ADZ_PLAT_ID[] = {4};
    public static volatile AdmobInitManager instance;
    private AdmobInitManager(){
        TAG = "AdmobInitManager ";
    }

    /**
     * Double-checked locking; the volatile field means other threads never see a half-built
     * instance.
     */
    public static AdmobInitManager getInstance() {
        if (instance == null) {
            synchronized (AdmobInitManager.class) {
                if (instance == null) {
                    instance = new AdmobInitManager();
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
    public void initPlatforSDK(Context context) {
        // This must run before MobileAds.initialize, since initialize would otherwise start the
        // mediation adapters itself.
        if(!admobMediationAutoInit()) {
            MobileAds.disableMediationAdapterInitialization(context);//禁止admob 初始化
        }

        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                OnInitSuccess(initializationStatus);
            }
        });
    }

    /**
     * 是否启动admob初始化
     */
    private boolean admobMediationAutoInit(){
        // Auto-init is allowed only if every config opts in: one config with
        // admobMediationAutoInit equal to 0 disables it, and an empty config map yields true.
        for(AdzBaseConfig config : DauAdzManager.getInstance().adzConfigs.values()){
            if(config.admobMediationAutoInit == 0)
                return false;
        }

        return true;
    }

    public void setChildDirected(boolean isChildDirected) {
        // Starting from the current global configuration keeps any settings already applied, so
        // only the child-directed tag changes.
        RequestConfiguration.Builder requestConfiguration = MobileAds.getRequestConfiguration()
                .toBuilder();
        requestConfiguration.setTagForChildDirectedTreatment(isChildDirected ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE);
        MobileAds.setRequestConfiguration(requestConfiguration.build());
    }

    @Override
    public void updatePrivacyStates() {
        // Re-applies the tag each time privacy states are refreshed, so a later age result
        // overrides the earlier one.
        setChildDirected(AgeVerifier.isAgeRestrictedUser());
    }

    /**
     * 获取下级 admob 广告id
     */
    public String  getSubAdmobPid(ResponseInfo responseInfo) {
        // Returns an empty string whenever the response, its loaded adapter info, the credentials
        // bundle or a non-empty "pubid" entry is missing.
        if (null == responseInfo) {
            return "";
        } else {
            AdapterResponseInfo loadAdapterInfo = responseInfo.getLoadedAdapterResponseInfo();
            if (loadAdapterInfo == null) {
                return "";
            }
            Bundle s2sInfo = loadAdapterInfo.getCredentials();
            if ( s2sInfo != null && s2sInfo.containsKey("pubid")) {
                String pubId = s2sInfo.getString("pubid");
                if(!TextUtils.isEmpty(pubId)) {
                    // Everything from the first "/cak=" on is dropped, so "abc/cak=xyz" gives
                    // "abc"; a pubid without the marker is returned unchanged.
                    int divHaveString = pubId.indexOf("/cak=");
                    if (divHaveString != -1) {
                        return pubId.substring(0, divHaveString);
                    }else{
                        return pubId;
                    }
                } else {
                    return "";
                }
            } else {
                return "";
            }
        }
    }
}
