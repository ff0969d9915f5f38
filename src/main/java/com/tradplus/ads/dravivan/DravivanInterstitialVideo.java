/*
 * Connects a rewarded-video ad SDK to the mediation layer's reward adapter contract. loadCustomAd
 * reads the server extras and registers the load listener in a shared callback router under the
 * placement id. It then initializes the SDK through the init manager, and on success requestAd
 * installs an SDK listener and starts the load. Every SDK callback looks up the current load or
 * show listener in the router by mPlacementId, forwards the event, and sends matching reports to
 * the report manager. showAd registers the show listener before showing. getBiddingToken runs its
 * own init to produce a timestamped bidding token, and clean destroys the SDK ad and drops the
 * router entries.
 */
package com.tradplus.ads.dravivan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dravivan.sdk.ad.video.RewardedVideoAd;
import com.dravivan.sdk.ad.video.RewardedVideoListener;
import com.dravivan.sdk.core.DravivanAds;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.base.common.TPError;
import com.vallania.sdk.ads.rewardads.DravivanRewardInfo;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;

import ads.report.TradplusReportManager;

public class DravivanInterstitialVideo extends TPRewardAdapter {

    private static final String TAG = "DravivanRewardedVideo";
    private String mPlacementId;
    /**
     * Starts false and is set to true only by the SDK's rewarded callback. Together with
     * alwaysRewardUser, it decides at close time whether onReward is delivered.
     */
    private boolean hasGrantedReward = false;
    /**
     * True only when the server extra always_reward parses to 1. It then grants the reward on
     * close even if the SDK never sent a rewarded callback.
     */
    private boolean alwaysRewardUser;
    /**
     * Bidding payload from the server extras. When it is non-empty, requestAd uses the payload
     * overload of loadAd.
     */
    private String payload;
    /**
     * Mediation ad unit id, passed with every report so events can be attributed to this unit.
     */
    private String mUnionId;
    private String mName;
    /**
     * Shared router that maps placement ids to load and show listeners. It is assigned only in
     * loadCustomAd, and showAd dereferences it without a check, so showAd relies on loadCustomAd
     * having run first.
     */
    private InterstitialCallbackRouter mCallbackRouter;

    /**
     * Called only from the init success callback. The SDK listener is installed before loadAd so
     * that load results have somewhere to go.
     */
    private void requestAd(){
        RewardedVideoAd.setAdListener(mPlacementId, new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdStarted(DravivanIds dravivanIds) {
                // Each callback fetches its listener from the router on every event instead of
                // holding a reference. After clean has removed the entries, events are only
                // logged.
                if(mPlacementId != null){
                    TPShowAdapterListener TPShowListener = mCallbackRouter.getShowListener(mPlacementId);
                    if(TPShowListener != null) {
                        Log.i(TAG, "onRewardedVideoAdStarted: ");
                        TPShowListener.onAdVideoStart();
                    }else{
                        Log.i(TAG, "onRewardedVideoAdStarted but listen == null: ");
                    }
                }else{
                    Log.i(TAG, "onRewardedVideoAdStarted but placementId == null: ");
                }
            }

            @Override
            public void onRewardedVideoAdCompleted(DravivanIds dravivanIds) {
                if(mPlacementId != null){
                    TPShowAdapterListener TPShowListener = mCallbackRouter.getShowListener(mPlacementId);
                    if(TPShowListener != null) {
                        Log.i(TAG, "onRewardedVideoAdCompleted: ");
                        TPShowListener.onAdVideoEnd();
                    }else{
                        Log.i(TAG, "onRewardedVideoAdCompleted but listen == null: ");
                    }
                }else{
                    Log.i(TAG, "onRewardedVideoAdCompleted but placementId == null: ");
                }
            }

            @Override
            public void onRewardedVideoAdClosed(DravivanIds dravivanIds) {
                if(mPlacementId != null){
                    TPShowAdapterListener TPShowListener = mCallbackRouter.getShowListener(mPlacementId);
                    if(TPShowListener != null) {
                        Log.i(TAG, "onRewardedVideoAdClosed: ");
                        // For example, with always_reward "1" the user is rewarded on close even
                        // without a rewarded callback. With "0", the reward depends on whether
                        // onRewardedVideoAdRewarded fired before close. onReward and the
                        // completion report come before onAdClosed.
                        if (hasGrantedReward || alwaysRewardUser) {
                            TPShowListener.onReward();
                            TradplusReportManager.getInstance().reportVideoCompleted(mPlacementId,mUnionId);
                        }
                        TradplusReportManager.getInstance().reportCloseAd(mPlacementId,mUnionId);
                        TPShowListener.onAdClosed();
                    }else{
                        Log.i(TAG, "onRewardedVideoAdClosed but listen == null: ");
                    }
                }else{
                    Log.i(TAG, "onRewardedVideoAdClosed but placementId == null: ");
                }
            }

            @Override
            public void onRewardedVideoAdClicked(DravivanIds dravivanIds) {
                if(mPlacementId != null){
                    TPShowAdapterListener TPShowListener = mCallbackRouter.getShowListener(mPlacementId);
                    if(TPShowListener != null) {
                        Log.i(TAG, "onRewardedVideoAdClicked: ");
                        TPShowListener.onAdVideoClicked();
                        // The click report passes an empty string as its second argument, the same
                        // as the show report below.
                        TradplusReportManager.getInstance().reportClickAd(mPlacementId,"",mUnionId);
                    }else{
                        Log.i(TAG, "onRewardedVideoAdClicked but listen == null: ");
                    }
                }else{
                    Log.i(TAG, "onRewardedVideoAdClicked but placementId == null: ");
                }
            }

            @Override
            public void onRewardedVideoAdShowed(DravivanIds dravivanIds) {
                if(mPlacementId != null){
                    TPShowAdapterListener TPShowListener = mCallbackRouter.getShowListener(mPlacementId);
                    if(TPShowListener != null) {
                        Log.i(TAG, "onRewardedVideoAdShowed: ");
                        TPShowListener.onAdShown();
                        TradplusReportManager.getInstance().reportShowAd(mPlacementId,"",mUnionId);
                    }else{
                        Log.i(TAG, "onRewardedVideoAdShowed but listen == null: ");
                    }
                }else{
                    Log.i(TAG, "onRewardedVideoAdShowed but placementId == null: ");
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(DravivanIds dravivanIds, ComponentError componentError) {
                // The default message stays when the SDK gives no error object. Otherwise the
                // integer code is turned into a string, so 1001 becomes "1001".
                TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                if(componentError != null){
                    String errorMessage = componentError.getMessage();
                    int errorCode = componentError.getErrorCode();
                    tpError.setErrorCode(errorCode + "");
                    tpError.setErrorMessage(errorMessage);
                    Log.i(TAG, "errorCode：" + errorCode
                            + ", errorMessage :" + errorMessage);
                }
                if(mPlacementId != null){
                    TPShowAdapterListener TPShowListener = mCallbackRouter.getShowListener(mPlacementId);
                    if(TPShowListener != null) {
                        Log.i(TAG, "onRewardedVideoAdShowFailed: ");
                        TPShowListener.onAdVideoError(tpError);
                        // The show error is reported only when the SDK supplied an error object.
                        // The listener is told in both cases.
                        if (componentError != null) {
                            TradplusReportManager.getInstance().reportShowAdAdError(mPlacementId, componentError.getErrorCode(), componentError.getMessage(), mUnionId);
                        }
                    }else{
                        Log.i(TAG, "onRewardedVideoAdShowFailed but listen == null: ");
                    }
                }else{
                    Log.i(TAG, "onRewardedVideoAdShowFailed but placementId == null: ");
                }
            }

            @Override
            public void onRewardedVideoAdLoadSuccess(DravivanIds dravivanIds) {
                if(mPlacementId != null){
                    TPLoadAdapterListener TPLoadListener = mCallbackRouter.getListener(mPlacementId);
                    if(TPLoadListener != null) {
                        Log.i(TAG, "onRewardedVideoAdLoadSuccess: ");
                        // The loaded callback carries no ad object. The ad stays inside the SDK
                        // and is reached by placement id in isReady and showAd.
                        TPLoadListener.loadAdapterLoaded(null);
                        TradplusReportManager.getInstance().reportRequestAdScucess(mPlacementId,mUnionId);
                    }else{
                        Log.i(TAG, "onRewardedVideoAdLoadSuccess but listen == null: ");
                    }
                }else{
                    Log.i(TAG, "onRewardedVideoAdLoadSuccess but placementId == null: ");
                }
            }

            @Override
            public void onRewardedVideoAdLoadFailed(DravivanIds dravivanIds, ComponentError componentError) {
                // Built the same way as the show failure error, but with a load failure message
                // that is kept when componentError is null.
                TPError tpError = new TPError("Third-party network failed to provide an ad.");
                if(componentError != null){
                    String errorMessage = componentError.getMessage();
                    int errorCode = componentError.getErrorCode();
                    tpError.setErrorCode(errorCode + "");
                    tpError.setErrorMessage(errorMessage);
                    Log.i(TAG, "errorCode：" + errorCode
                            + ", errorMessage :" + errorMessage);
                }
                if(mPlacementId != null){
                    TPLoadAdapterListener TPLoadListener = mCallbackRouter.getListener(mPlacementId);
                    if(TPLoadListener != null) {
                        Log.i(TAG, "onRewardedVideoAdLoadFailed: ");
                        TPLoadListener.loadAdapterLoadFailed(tpError);
                        if (componentError != null) {
                            TradplusReportManager.getInstance().reportRequestAdError(mPlacementId, componentError.getErrorCode(),  componentError.getMessage(),mUnionId);
                        }
                    }else{
                        Log.i(TAG, "onRewardedVideoAdLoadFailed but listen == null: ");
                    }
                }else{
                    Log.i(TAG, "onRewardedVideoAdLoadFailed but placementId == null: ");
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(DravivanIds dravivanIds, DravivanRewardInfo dravivanRewardInfo) {
                Log.i(TAG, "onRewardedVideoAdRewarded: ");
                // Only records the reward. onReward is delivered later, from the close callback.
                hasGrantedReward = true;
            }
        });
        // Extra parameters held by the init manager are attached to the placement before the load.
        // The request is reported before loadAd is called.
        RewardedVideoAd.setLocalExtra(mPlacementId, DravivanInitManager.getInstance().getParameters());
        TradplusReportManager.getInstance().reportRequestAd(mPlacementId,mUnionId);
        if(!TextUtils.isEmpty(payload)){
            RewardedVideoAd.loadAd(mPlacementId, payload);
        }else{
            RewardedVideoAd.loadAd(mPlacementId);
        }
    }


    @Override
    public void clean() {
        // Does nothing if no placement id was ever set. The SDK ad is destroyed first, then the
        // router entries are removed so that late callbacks find no listener.
        if(mPlacementId != null) {
            RewardedVideoAd.destroy(mPlacementId);
            if(mCallbackRouter != null) {
                mCallbackRouter.removeListeners(mPlacementId);
            }
        }
    }

    @Override
    public void getBiddingToken(Context context,Map<String, String> serverExtras,Map<String, Object> localExtras, TPBaseAdapter.OnS2STokenListener onS2STokenListener) {
        // The placement id is read only from non-empty extras. With null or empty extras,
        // mPlacementId keeps whatever value it already had, possibly null.
        if(serverExtras != null && serverExtras.size() > 0){
            mUnionId = getAdUnitId();
            mPlacementId = serverExtras.get("placementId");
        }
        // The init state is set on the manager before initSDK runs.
        DravivanInitManager.getInstance().setInitState("2");
        DravivanInitManager.getInstance().initSDK(context, localExtras, serverExtras, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                // The same millisecond timestamp goes to the SDK when the token is generated and
                // into the extras under time_stamp, so the token and the reported time agree.
                long timestamp = System.currentTimeMillis();
                String token = DravivanAds.getBiddingToken(mPlacementId, timestamp);
                Log.i(TAG, "biddingToken: " + token);
                Map<String, Object> extrasMap = new HashMap<>();
                extrasMap.put("time_stamp", timestamp);
                if (onS2STokenListener != null) {
                    onS2STokenListener.onTokenResult(token, extrasMap);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (onS2STokenListener != null) {
                    // On init failure the listener still gets a result: an empty token and null
                    // extras.
                    onS2STokenListener.onTokenResult("", null);
                }
            }
        });
    }

    @Override
    public void loadCustomAd(final Context context, Map<String, Object> localExtras,final Map<String, String> serverExtras) {
        // Without a load listener the method returns silently and no callback is made.
        if(mLoadAdapterListener != null){
            mUnionId = getAdUnitId();
            if(serverExtras != null && serverExtras.size() > 0){
                mPlacementId = serverExtras.get("placementId");
                // Only "1" gives true, and "0" gives false. A non-numeric value makes parseInt
                // throw NumberFormatException. An absent key leaves the earlier value unchanged.
                if(!TextUtils.isEmpty(serverExtras.get("always_reward"))){
                    alwaysRewardUser = Integer.parseInt(serverExtras.get("always_reward")) == 1;
                }
                if(!TextUtils.isEmpty(serverExtras.get("Bidding-Payload"))){
                    payload = serverExtras.get("Bidding-Payload");
                }
                if(serverExtras.containsKey("name")){
                    mName = serverExtras.get("name");
                }

                // The load listener is registered before init so that requestAd's load callbacks
                // can find it by placement id.
                mCallbackRouter = InterstitialCallbackRouter.getInstance();
                mCallbackRouter.addListener(mPlacementId,mLoadAdapterListener);
                DravivanInitManager.getInstance().initSDK(context, localExtras, serverExtras, new TPInitMediation.InitCallback() {
                    @Override
                    public void onSuccess() {
                        requestAd();
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        // Init failure is sent straight to the adapter's own load listener, using
                        // the error code and message from the init manager, and requestAd is never
                        // called.
                        if(mLoadAdapterListener != null){
                            TPError tpError = new TPError("Third-party network SDK failed to init");
                            tpError.setErrorCode(errorCode);
                            tpError.setErrorMessage(errorMsg);
                            mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                        }
                    }
                });
            }else{
                // Null or empty server extras fail the load at once, without initializing the SDK.
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
            }
        }

    }

    @Override
    public String getNetworkName() {
        // mName is used when it came from the server extras and is non-empty. Otherwise the fixed
        // default name is returned.
        return TextUtils.isEmpty(mName)?"vallaNia":mName;
    }

    @Override
    public boolean isReady() {
        // The null check is needed because the SDK is queried by placement id, which stays null
        // until extras supply it.
        return mPlacementId != null && RewardedVideoAd.isReady(mPlacementId);
    }

    @Override
    public void showAd() {
        if(mShowListener != null){
            if(mPlacementId != null) {
                // The show listener is registered before the readiness check, so the not-ready
                // branch below reads it back from the router like the SDK callbacks do.
                mCallbackRouter.addShowListener(mPlacementId,mShowListener);
                if (!RewardedVideoAd.isReady(mPlacementId)) {
                    TPShowAdapterListener showAdListener = mCallbackRouter.getShowListener(mPlacementId);
                    if(showAdListener != null) {
                        // When the SDK is not ready, showAd is never called. Instead a video error
                        // built from the string "5" goes to the show listener.
                        showAdListener.onAdVideoError(new TPError("5"));
                    }
                } else {
                    // The show timeout report is posted just before showAd, so it covers the wait
                    // for the SDK's showed or show failed callback.
                    TradplusReportManager.getInstance().postShowTimeOut(mPlacementId, mUnionId);
                    RewardedVideoAd.showAd(mPlacementId);
                }
            }
        }
    }

    @Override
    public String getNetworkVersion() {
        // The version comes straight from the SDK at call time.
        return DravivanAds.getSDKVersion();
    }
}
