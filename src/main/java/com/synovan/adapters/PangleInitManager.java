/*
 * Wraps Pangle SDK start-up and bidding-token lookup behind one lazily created singleton.
 * initPlatforSDK builds a PAGConfig from the inherited FIRSTID, the age-based privacy state, and
 * any user data or adx id stored through the setters. It then starts the SDK and posts the result
 * to the main looper before calling the base class's OnInitSuccess or OnInitFaile. The setters are
 * read only inside buildConfig, so they take effect only when called before initPlatforSDK.
 */
package com.synovan.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.AdsAdapterHelper;
import ads.AgeVerifier;
import ads.LogUtil;
import ads.UmpDialogUtil;

import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest;
import com.bytedance.sdk.openadsdk.api.init.PAGBidCallback;
import com.bytedance.sdk.openadsdk.api.init.PAGBidError;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.common.common.UserApp;

public class PangleInitManager extends AppBaseInitManager {
    public static volatile PangleInitManager instance;
    /**
     * Single-entry array handed out by getProhibitedAdzPlatId; the same instance is returned on
     * every call.
     */
    private int[] PROHIBITED_ADZ_PLAT_ID = new int[]{5};
    private String userData = "";
    private String adxId = "" ;

    /**
     * Double-checked lazy creation; the field is volatile, and the second null check under the
     * class lock is what keeps a single instance among threads racing here.
     */
    public static PangleInitManager getInstance(){
        if (instance == null){
            synchronized (PangleInitManager.class){
                if (instance == null){
                    instance = new PangleInitManager();
                }
            }
        }
        return instance;
    }

    private PangleInitManager(){
        // Sets the log tag field inherited from the base class; the constructor is private, so
        // this runs only through getInstance.
        TAG = "TTInitManager ";
    }

    /**
     * Asks Pangle for a bidding token using the current application rather than a caller context,
     * with a fixed adx id on the request. The callback may be null, in which case both results are
     * ignored, and a failure is passed on only as the error's message text.
     */
    public void getBiddingToken(final BidTokenCallback callback){
        PAGBiddingRequest biddingRequest = new PAGBiddingRequest();
        biddingRequest.setAdxId("998");
        PAGSdk.getBiddingToken(UserApp.curApp(), biddingRequest, new PAGBidCallback() {
            @Override
            public void onBiddingTokenCollected(String s) {
                if (callback != null){
                    callback.onBidtokenSuccess(s);
                }
            }

            @Override
            public void onBiddingTokenFailed(PAGBidError pagBidError) {
                if (callback != null){
                    callback.onBidtokenFail(pagBidError.getMessage());
                }
            }
        });

    }

    @Override
    public int[] getProhibitedAdzPlatId() {
        return PROHIBITED_ADZ_PLAT_ID;
    }

    @Override
    public void initPlatforSDK(Context context) {
        PAGConfig config = buildConfig(context, FIRSTID);
        PAGSdk.init(context, config, new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                // Success is moved onto the main thread before the base class is told the SDK is
                // ready.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OnInitSuccess("");
                    }
                });
            }

            @Override
            public void fail(final int code, final String msg) {
                // Failure is posted to the main looper too, whatever thread the SDK calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The stored error joins code and message with no separator, so code 40
                        // with message "bad" becomes "40bad".
                        initErrorMsg = code + msg;
                        OnInitFaile(code + msg);
                    }
                });
            }
        });
    }

    private PAGConfig buildConfig(Context context, String appid) {
        PAGConfig.Builder builder = new PAGConfig.Builder()
                .appId(appid)
                .supportMultiProcess(false);
        // Starts true and, when the stable GDPR check applies, becomes true only if the user is
        // both in the EEA and allows personalised ads; EEA true with consent false gives false.
        boolean isMegelGDPR = true;
        if (isExecuteStableGDPR(context)) {
            boolean isGDPRPositioned = AdsAdapterHelper.getInstance().isLocationEea(context);
            boolean isGDPRUsers = AdsAdapterHelper.getInstance().isAllowPersonalAds(context);
            LogUtil.LogDByDebug("Pangle Adapter 初始化 GDPR是否位于欧盟：" + isGDPRPositioned + " GDPR是否同意个性化广告：" + isGDPRUsers);
            isMegelGDPR = isGDPRPositioned && isGDPRUsers;
        }
        LogUtil.LogDByDebug(" TTInitManager UmpDialogUtil setHasUserConsent " + isMegelGDPR + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " + AdsAdapterHelper.getInstance().isLocationEea(context));
        // Applies the age-based child-directed setting, which is consulted only when AgeVerifier
        // can report an age.
        builder = updatePrivacyStates(builder);
        if (!TextUtils.isEmpty(userData)){
            builder.setUserData(userData);
        }
        if (!TextUtils.isEmpty(adxId)){
            builder.setAdxId(adxId);
        }
        return builder.build();
    }

    public PAGConfig.Builder updatePrivacyStates(PAGConfig.Builder pagConfigBuilder) {
        if (AgeVerifier.canReturnAge()) {
            boolean isChildDirected = AgeVerifier.isAgeRestrictedUser();
            pagConfigBuilder = setChildDirected(isChildDirected, pagConfigBuilder);
        }
        return pagConfigBuilder;
    }

    // The child-directed flag is currently not applied to the builder
    public PAGConfig.Builder setChildDirected(boolean isChildDirected, PAGConfig.Builder pagConfigBuilder) {
        return pagConfigBuilder;
    }

    public void setUserData(String userData){
        this.userData = userData ;
    }

    public void setAdxId(String adxId){
        this.adxId = adxId;
    }

    /**
     * Receives the outcome of getBiddingToken: the token string on success or the error message on
     * failure.
     */
    public interface BidTokenCallback{
        void onBidtokenSuccess(String token);
        void onBidtokenFail(String message);
    }
}
