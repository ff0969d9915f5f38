/*
 * Lazily created singleton that initializes the Amazon SDK per app id and adjusts ad requests to
 * user privacy choices. initSDK stores the app id and name from the server extras, answers at once
 * if the base class reports that id as initialized, and otherwise starts BidSdkManager, passing
 * its outcome to sendResult. The request-level suportGDPR adds a CCPA targeting value and returns
 * null when the LGPD extra is 1, which callers treat as "do not request".
 */
package com.tradplus.ads.amazon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdRequest;
import com.synovan.adapters.AppBaseInitManager;
import com.tradplus.ads.base.adapter.TPInitMediation;

import java.util.Map;

import ads.mediation.BidSdkManager;

/**
 * Initializes the Amazon SDK and applies privacy settings to ad requests.
 */
public class AmazonInitManager extends TPInitMediation {

    private static final String TAG = "Amazon";
    /**
     * Kept between calls, so a call with empty server extras reuses the previous app id.
     */
    private String mAppId;
    private String name;

    private static AmazonInitManager sInstance;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public synchronized static AmazonInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new AmazonInitManager();
        }
        return sInstance;
    }


    @Override
    public String getNetworkVersionCode() {
        return AdRegistration.getVersion();
    }

    @Override
    public String getNetworkVersionName() {
        if(TextUtils.isEmpty(name)){
            return "Amazon";
        }else{
            return name;
        }
    }

    @Override
    public void suportGDPR(Context context, Map<String, Object> map) {

    }

    /**
     * Builds the default SharedPreferences file name from the package, for example "com.example"
     * gives "com.example_preferences".
     */
    public String getDefaultSPName(Context context){
        String _PackageName = context.getPackageName();
        String preferenceName = _PackageName + "_preferences";
        return preferenceName;
    }

    @Override
    public void initSDK(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras, InitCallback initCallback) {

        if(serverExtras != null && serverExtras.size() > 0){
            mAppId = serverExtras.get("appId");
            name = serverExtras.get(AmazonConstant.NAME);
        }

        // An app id that is already initialized gets success at once without contacting the SDK
        // again.
        if (TPInitMediation.isInited(mAppId)) {
            initCallback.onSuccess();
            return;
        }

        if(hasInit(mAppId,initCallback)) {
            return;
        }

        Log.i(TAG, "initSDK: mAppId：" + mAppId);
        // Initialization requires an Activity; any other context reports failure through
        // sendResult and stops.
        if (!(context instanceof Activity)) {
            sendResult(mAppId, false, "", "Context is not Activity");
            return;
        }


        BidSdkManager.getInstance().initSDK(context, mAppId, new AppBaseInitManager.SdkInitListener() {

            @Override
            public void onInitSucceed(Object result) {
                sendResult(mAppId, true);
            }

            @Override
            public void onInitFail(Object error) {
                sendResult(mAppId, false, "", String.valueOf(error));


            }
        });

    }


    public DTBAdRequest suportGDPR(Map<String, Object> localExtras, DTBAdRequest adLoader) {

        if (localExtras != null && localExtras.size() > 0) {
            //set CCPA state.
            if (localExtras.containsKey("CCPA")) {
                // The CCPA value must be a Boolean: true and false each select a different privacy
                // string, placed under the "aps_privacy" target.
                boolean hasGiveCon = (boolean) localExtras.get("CCPA");
                String value = hasGiveCon ? "1YNN" : "1NYY";
                adLoader.putCustomTarget("aps_privacy", value);
            }

            //set LGPD state.
            if (localExtras.containsKey("LGPD")) {
                // The LGPD value must be an Integer; 1 returns null, while any other value leaves
                // the request unchanged.
                int hasUserConsent = (int) localExtras.get("LGPD");

                Log.i("privacylaws", "lgpd is reject: " + (hasUserConsent == 1));
                if (hasUserConsent == 1) {
                    return null;
                }
            }
        }

        return adLoader;
    }


}
