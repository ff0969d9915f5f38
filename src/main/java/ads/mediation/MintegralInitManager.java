/*
 * Lazily created singleton that initializes the MBridge SDK and keeps its privacy settings
 * current. initPlatforSDK makes sure initMtgSDK runs on the main thread. That method applies GDPR
 * consent, builds the SDK configuration from the inherited ids and reports the outcome through the
 * base class's OnInitSuccess or OnInitFaile. updatePrivacyStates can be called separately to push
 * a COPPA status taken from AgeVerifier.
 */
package ads.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Map;

import com.synovan.adapters.AppBaseInitManager;
import ads.AdsAdapterHelper;
import ads.AgeVerifier;
import ads.UmpDialogUtil;
import app.config.AppHelper;

public class MintegralInitManager extends AppBaseInitManager {
    private static volatile MintegralInitManager instance;
    private MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
    /**
     * Returned as is by getProhibitedAdzPlatId, so callers receive this array itself.
     */
    private int[] PROHIBITED_ADZ_PLAT_ID = new int[]{15};

    private MintegralInitManager() {
        TAG = "MintegralInitManager ";
    }

    @Override
    public int[] getProhibitedAdzPlatId() {
        return PROHIBITED_ADZ_PLAT_ID;
    }

    /**
     * Double-checked locking on a volatile instance field. Callers should obtain the
     * instance through this method and not cache their own.
     */
    public static MintegralInitManager getInstance() {
        if (instance == null) {
            synchronized (MintegralInitManager.class) {
                if (instance == null) {
                    instance = new MintegralInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        // Init must run on the main looper. From any other thread it is posted there, so this call
        // returns before initialization starts.
        Looper curLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        if (curLooper == mainLooper) {
            initMtgSDK(ctx);
        } else { // 子线程切换到主线程
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            initMtgSDK(ctx);
                        }
                    });
        }
    }

    private void initMtgSDK(Context ctx) {
        // Without the GDPR requirement, consent is granted. With it, EEA users get consent only if
        // personal ads are allowed, while non-EEA users get no consent calls and the logged flag
        // stays false.
        boolean needGdpr = isExecuteStableGDPR(ctx);
        boolean hasUserConsent = false;
        if (needGdpr) {
            boolean isEea = AdsAdapterHelper.getInstance().isLocationEea(ctx);
            boolean allowPersonalAds = AdsAdapterHelper.getInstance().isAllowPersonalAds(ctx);
            if (isEea) {
                if (allowPersonalAds) {
                    hasUserConsent = true;
                    mBridgeSDK.setUserPrivateInfoType(ctx, "authority_all_info", 1);
                    mBridgeSDK.setConsentStatus(ctx, 1);
                } else {
                    hasUserConsent = false;
                    mBridgeSDK.setUserPrivateInfoType(ctx, "authority_all_info", 0);
                    mBridgeSDK.setConsentStatus(ctx, 0);
                }
            }
        } else {
            hasUserConsent = true;
            mBridgeSDK.setUserPrivateInfoType(ctx, "authority_all_info", 1);
            mBridgeSDK.setConsentStatus(ctx, 1);
        }
        log(" UmpDialogUtil setHasUserConsent " + hasUserConsent + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " + AdsAdapterHelper.getInstance().isLocationEea(ctx));
        // The configuration map comes from the inherited FIRSTID and SECONDID, and init uses the
        // application context rather than the passed ctx.
        Map<String, String> data = mBridgeSDK.getMBConfigurationMap(FIRSTID, SECONDID);
        mBridgeSDK.init(data, AppHelper.getApplication(), new SDKInitStatusListener() {
            @Override
            public void onInitFail(String s) {
                // The error text is stored before the failure callback, so it is already set when
                // the failure is handled.
                initErrorMsg = s;
                OnInitFaile(s);
            }

            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }
        });
    }

    public void setBridgeSDK(MBridgeSDK mBridgeSDK) {
        this.mBridgeSDK = mBridgeSDK;
    }

    public void setChildDirected(boolean isChildDirected, Context ctx) {
        if (ctx != null) {
            MBridgeSDKFactory.getMBridgeSDK().setCoppaStatus(ctx, isChildDirected);
        }
    }

    @Override
    public void updatePrivacyStates() {
        // The COPPA status follows AgeVerifier on each call and is applied with the application
        // context.
        boolean coppa = AgeVerifier.isAgeRestrictedUser();
        setChildDirected(coppa, AppHelper.getApplication());
    }
}
