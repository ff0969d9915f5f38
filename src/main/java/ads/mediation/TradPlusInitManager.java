/*
 * Sets up the TradPlus SDK through a lazily created singleton. It sets GDPR data collection from
 * the EEA and personal-ads checks, disables autoload globally, and registers an init listener
 * before initSdk so OnInitSuccess runs from the SDK's callback. getTpPlacementId maps an ad's
 * source to the placement id to use, and updatePrivacyStates sends AgeVerifier's flag to the SDK's
 * COPPA setting.
 */
package ads.mediation;

import android.content.Context;

import com.synovan.adapters.AppBaseInitManager;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.network.TPSettingManager;
import com.tradplus.ads.base.network.response.ConfigResponse;
import com.tradplus.ads.open.TradPlusSdk;

import ads.AdsAdapterHelper;
import ads.AgeVerifier;
import ads.UmpDialogUtil;
import app.config.AppHelper;

public class TradPlusInitManager extends AppBaseInitManager {

    private TradPlusInitManager() {
        TAG = "TradPlusInitManager ";
    }

    private static volatile TradPlusInitManager instance;

    /**
     * Double-checked locking: the volatile instance field makes a constructed manager visible to
     * threads that skip the lock.
     */
    public static TradPlusInitManager getInstance() {
        if (instance == null) {
            synchronized (TradPlusInitManager.class) {
                if (instance == null) {
                    instance = new TradPlusInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Matches on the lower-cased source name, and the first branch wins. ironSource, Verve and
     * AppLovin get adSourceId with the index appended, so "123" with index 2 gives "1232".
     * Mintegral uses unitId, but only when both unitId and placementId are present. myTarget uses
     * slot_id. Any other source keeps adSourceId. A null adSourceName throws NullPointerException.
     */
    public String getTpPlacementId(TPAdInfo adInfo, int placementIndex) {
        String placementId = adInfo.adSourceId;
        String adSourceTradName = adInfo.adSourceName;
        adSourceTradName = adSourceTradName.toLowerCase();
        if (adSourceTradName.contains("ironsource")
                || adSourceTradName.contains("verve")
                || adSourceTradName.contains("applovin")
        ) {
            placementId = adInfo.adSourceId + placementIndex;

        } else {
            if (adSourceTradName.toLowerCase().contains("mintegral")) {
                ConfigResponse.WaterfallBean.ConfigBean configBean = adInfo.configBean;
                if (configBean != null && configBean.getUnitId() != null && configBean.getPlacementId() != null) {
                    placementId = configBean.getUnitId();

                }
            } else if (adSourceTradName.toLowerCase().contains("mytarget")) {
                ConfigResponse.WaterfallBean.ConfigBean configBean = adInfo.configBean;
                if (configBean != null && configBean.getSlot_id() != null) {
                    placementId = configBean.getSlot_id();
                }

            }
        }
        return placementId;
    }

    /**
     * Unlike the Fyber manager, this passes false as well as true, so the SDK's flag follows the
     * user. A null context makes no call.
     */
    public void setChildDirected(boolean isChildDirected, Context ctx) {
        if (ctx != null) {
            TradPlusSdk.setCOPPAIsAgeRestrictedUser(ctx, isChildDirected);
        }
    }


    @Override
    public void initPlatforSDK(Context ctx) {
        //欧盟地区GDPR认证
        boolean hasUserConsent = false;
        // Inside the GDPR gate, a non-EEA user gets no setGDPRDataCollection call and is logged as
        // false.
        if (isExecuteStableGDPR(ctx)) {
            boolean isLocationEea = AdsAdapterHelper.getInstance().isLocationEea(ctx);
            boolean isAllowPersonalAds = AdsAdapterHelper.getInstance().isAllowPersonalAds(ctx);
            if (isLocationEea) {
                // 是否允许广告获取
                if (isAllowPersonalAds) {
                    hasUserConsent = true;
                    TradPlusSdk.setGDPRDataCollection(ctx, 0);//同意
                } else {
                    hasUserConsent = false;
                    TradPlusSdk.setGDPRDataCollection(ctx, 1);//不同意
                }
            }


        } else {
            hasUserConsent = true;
            //0允许，1不允许
            TradPlusSdk.setGDPRDataCollection(ctx, 0);
        }
        log(" UmpDialogUtil setHasUserConsent " + hasUserConsent
                + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom()
                + " isLocationEea " + AdsAdapterHelper.getInstance().isLocationEea(ctx)
        );

        // The listener is registered before initSdk, so an init callback can't come in before it
        // is in place.
        TradPlusSdk.setTradPlusInitListener(new TradPlusSdk.TradPlusInitListener() {
            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }
        });
        // Autoload is disabled before initSdk, so the setting applies from the start of
        // initialization.
        TPSettingManager.getInstance().setGlobalCloseAutoload(true);
        TradPlusSdk.initSdk(ctx, FIRSTID);
    }

    @Override
    public void updatePrivacyStates() {
        boolean isAgeRestrictedUser = AgeVerifier.isAgeRestrictedUser();
        // The application context is used here, so the call works without an Activity or the
        // context that was passed to init.
        setChildDirected(isAgeRestrictedUser, AppHelper.getApplication());
    }
}
