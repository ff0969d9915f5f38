/*
 * Initialises the Unity Ads SDK with the FIRSTID id after writing GDPR consent into Unity
 * MetaData. Under GDPR rules, consent is written only for EEA users, as true or false depending on
 * whether personalised ads are allowed. Outside GDPR, consent is always written as true.
 * Initialisation results go to the base class's OnInitSuccess and OnInitFaile, and a failure's
 * error and message stay readable through getError and getMessage. updatePrivacyStates separately
 * writes the child-directed flag from AgeVerifier.
 */
package ads.mediation;

import app.config.AppHelper;
import android.content.Context;

import com.synovan.adapters.AppBaseInitManager;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import ads.AgeVerifier;
import ads.AdsAdapterHelper;
import ads.UmpDialogUtil;

/**
 * Unity初始化类
 *
 */
public class UnityInitManager extends AppBaseInitManager {
    /**
     * MetaData key that setChildDirected writes the age-restriction flag under.
     */
    private static final String CHILD_DIRECTED_DATA_KEY = "user.nonbehavioral";
    /**
     * Null until an initialisation failure is reported.
     */
    private UnityAds.UnityAdsInitializationError mError = null;
    private String mMessage;
    /**
     * getProhibitedAdzPlatId returns this same array object.
     */
    private int[] PROHIBITED_ADZ_PLAT_ID = {6};
    private UnityInitManager() {
        TAG = "UnityInitManager ";
    }

    public static UnityInitManager getInstance() {
        if (instance == null) {
            synchronized (UnityInitManager.class) {
                if (instance == null) {
                    instance = new UnityInitManager();
                }
            }
        }
        return instance;
    }

    public static volatile UnityInitManager instance;

    @Override
    public void initPlatforSDK(Context context) {
        // 如果是GDPR类型地区的，设置GDPR隐私地区同意状态
        boolean isGRPR = isExecuteStableGDPR(context);
        boolean hasUserConsent = false;
        // When GDPR rules apply but the user is outside the EEA, no consent MetaData is written
        // and hasUserConsent stays false, which only the log shows.
        if(isGRPR){
            boolean isEea =  AdsAdapterHelper.getInstance().isLocationEea(context);
            boolean isAllowPersonalAds = AdsAdapterHelper.getInstance().isAllowPersonalAds(context);
            if(isEea){
                MetaData gdprMetaData = new MetaData(context);
                if(isAllowPersonalAds){
                    hasUserConsent = true;
                    gdprMetaData.set("gdpr.consent", true);
                } else {
                    gdprMetaData.set("gdpr.consent", false);
                }
                gdprMetaData.commit();
            }
        }else {
            // Outside GDPR, consent is recorded as true.
            hasUserConsent = true;
            MetaData gdprMetaData = new MetaData(context);
            gdprMetaData.set("gdpr.consent", true);
            gdprMetaData.commit();
        }
        log(" UmpDialogUtil setHasUserConsent " + hasUserConsent + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " + AdsAdapterHelper.getInstance().isLocationEea(context));
        //Unity初始化
        UnityAds.initialize(context, FIRSTID, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                // Success is reported with an empty message.
                OnInitSuccess("");

            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                // The failure message is kept both in the base initErrorMsg and in mMessage, and
                // the error is kept for getError.
                initErrorMsg = s;
                mError = unityAdsInitializationError;
                mMessage = s;
                OnInitFaile(s);
            }
        });

    }

    public void setChildDirected(boolean isDirected, Context context) {
        // Nothing is written when the context is null.
        if (context != null) {
            MetaData metaData = new MetaData(context);
            metaData.set(CHILD_DIRECTED_DATA_KEY, isDirected);
            metaData.commit();
        }
    }

    @Override
    public void updatePrivacyStates() {
        // Uses the application context, so it can run without an Activity.
        boolean isAgeRestrictedUser = AgeVerifier.isAgeRestrictedUser();
        setChildDirected(isAgeRestrictedUser, AppHelper.getApplication());
    }


    @Override
    public int[] getProhibitedAdzPlatId() {
        return PROHIBITED_ADZ_PLAT_ID;
    }

    public UnityAds.UnityAdsInitializationError getError() {
        return mError;
    }

    public String getMessage() {
        return mMessage;
    }
}
