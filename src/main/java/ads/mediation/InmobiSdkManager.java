/*
 * Process-wide singleton that builds a GDPR consent JSON from the stored privacy state and starts
 * the InMobi SDK with it on the main thread. The consent object persists across calls, so keys
 * written by an earlier init or passed in through setConsetObject stay unless overwritten. The
 * SDK's completion callback reports success or the error to the base init manager, and
 * updatePrivacyStates separately pushes the age restriction to the SDK.
 */
package ads.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import com.synovan.adapters.AppBaseInitManager;

import org.json.JSONException;
import org.json.JSONObject;

import ads.AdsAdapterHelper;
import ads.AgeVerifier;
import ads.UmpDialogUtil;

public class InmobiSdkManager extends AppBaseInitManager {
    /**
     * Returned as-is by getProhibitedAdzPlatId.
     */
    private int[] PROHIBITED_ADZ_PLAT_ID = {3};

    /**
     * Double-checked locking on a volatile field; instance is public, so it can be assigned from
     * outside.
     */
    public static volatile InmobiSdkManager instance = null;
    private JSONObject consentObject;

    private InmobiSdkManager() {
        super();
        consentObject = new JSONObject();
        TAG = "InmobiInitManager ";
    }

    public static InmobiSdkManager getInstance() {
        if (null == instance) {
            synchronized (InmobiSdkManager.class) {
                if (null == instance) {
                    instance = new InmobiSdkManager();
                }
            }
        }
        return instance;
    }

    private void initInmobiSDK(final Context ctx) {
        // Only reported in the log line below; the SDK receives consentObject, not this flag.
        boolean hasUserConsent = true;
        {
            boolean isNovelGdprExecute = isExecuteStableGDPR(ctx);
            // When that check is false, consent is marked available and gdpr set to "1" without
            // looking at region or personalisation.
            if(!isNovelGdprExecute) {
                try {
                    consentObject.put("gdpr_consent_available", true);
                    consentObject.put("gdpr", "1");
                } catch (JSONException e) {

                }
            } else {
                boolean isEea = AdsAdapterHelper.getInstance().isLocationEea(ctx);
                boolean isPerAd = AdsAdapterHelper.getInstance().isAllowPersonalAds(ctx);
                // In the EEA, consent availability follows the personalised-ads choice and gdpr is
                // always "1"; outside it no keys are written here.
                if(isEea) {// 欧盟地区
                    if(isPerAd) {// 个性化
                        try {
                            consentObject.put("gdpr_consent_available", true);
                        } catch (JSONException e) {

                        }
                    } else {// 非个性化
                        try {
                            hasUserConsent = false;
                            consentObject.put("gdpr_consent_available", false);
                        } catch (JSONException e) {

                        }
                    }
                     try {
                        consentObject.put("gdpr", "1");
                    } catch (JSONException e) {
                    }
                } else {// 不在欧盟地区
                    hasUserConsent = false;
                }
            }
            log(" UmpDialogUtil setHasUserConsent " + hasUserConsent + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " + AdsAdapterHelper.getInstance().isLocationEea(ctx));
        }

        InMobiSdk.init(ctx, FIRSTID, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(@Nullable Error error) {
                // A null error means success; otherwise its message is kept in initErrorMsg before
                // the failure is reported.
                if(error == null) {
                    OnInitSuccess("");
                } else {
                    initErrorMsg = error.getMessage();
                    OnInitFaile(error);
                }
            }
        });
    }

    @Override
    public int[] getProhibitedAdzPlatId() {
        return PROHIBITED_ADZ_PLAT_ID;
    }

    @Override
    public void initPlatforSDK(final Context ctx) {
        // InMobiSdk.init is always called on the main thread, inline or posted to a new
        // main-looper Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initInmobiSDK(ctx);
        } else {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    initInmobiSDK(ctx);
                }
            });
        }
    }

    @Override
    public void updatePrivacyStates() {
        // Age-restricted users are flagged to the SDK as age restricted.
        setChildDirected(AgeVerifier.isAgeRestrictedUser());
    }

    public void setChildDirected(boolean childDirected) {
        InMobiSdk.setIsAgeRestricted(childDirected);
    }

    public void setConsetObject(JSONObject consetObject) {
        // Replaces the object used by the next init; keys set on it then persist as above.
        this.consentObject = consetObject;
    }
}
