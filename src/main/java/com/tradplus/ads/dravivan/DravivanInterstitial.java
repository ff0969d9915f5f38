/*
 * Adapts a third-party interstitial SDK to the TradPlus interstitial adapter contract: loading,
 * readiness checks, showing, cleanup and bidding-token retrieval. loadCustomAd reads the server
 * extras and registers the load listener with a shared per-placement callback router. It then
 * initializes the SDK through the init manager and calls requestAd only after that succeeds.
 * requestAd installs a per-placement listener on the static InterstitialAd API; each SDK event
 * looks up its TradPlus listener in the router when it arrives and, when one is found, usually
 * also reports to TradplusReportManager. showAd adds the show listener to the same router before
 * showing, and clean destroys the ad and removes the router entries for the placement.
 */
package com.tradplus.ads.dravivan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dravivan.sdk.ad.interstitial.InterstitialAd;
import com.dravivan.sdk.ad.interstitial.InterstitialAdListener;
import com.dravivan.sdk.core.DravivanAds;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.base.common.TPError;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;

import ads.report.TradplusReportManager;

public class DravivanInterstitial extends TPInterstitialAdapter {

    private static final String TAG = "DravivanInterstitial";
    /**
     * mPlacementId keys every InterstitialAd call and every router lookup; payload is set only
     * from a non-empty "Bidding-Payload", so it otherwise keeps whatever value it already had.
     */
    private String mPlacementId, payload;
    private String mName;
    private InterstitialCallbackRouter mCallbackRouter;
    /**
     * Ad unit id of this adapter, passed along with the placement id to every report call.
     */
    private String mUnionId;

    @Override
    public String getNetworkName() {
        // Falls back to "vallaNia" when the server config sent no "name" or an empty one.
        return TextUtils.isEmpty(mName) ? "vallaNia" : mName;
    }

    @Override
    public String getNetworkVersion() {
        return DravivanAds.getSDKVersion();
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // Without a load listener no result could be delivered, so the load is dropped before any
        // extras are read.
        if (mLoadAdapterListener == null) {
            return;
        }

        mUnionId = this.getAdUnitId();

        // Null or empty server extras fail the load at once, and the SDK is never initialized.
        if (serverExtras != null && serverExtras.size() > 0) {
            mPlacementId = serverExtras.get("placementId");

            if (!TextUtils.isEmpty(serverExtras.get("Bidding-Payload"))) {
                payload = serverExtras.get("Bidding-Payload");
            }

            // containsKey is used rather than a null check, so a "name" key mapped to null still
            // clears mName, and getNetworkName then uses its fallback.
            if (serverExtras.containsKey("name")) {
                mName = serverExtras.get("name");
            }
            // The load listener is registered before init starts, so the requestAd callbacks can
            // find it by placement id.
            mCallbackRouter = InterstitialCallbackRouter.getInstance();
            mCallbackRouter.addListener(mPlacementId, mLoadAdapterListener);
        } else {
            mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
            return;
        }

        // requestAd runs only from onSuccess; an init failure is turned into a load failure that
        // carries the SDK's code and message.
        DravivanInitManager.getInstance().initSDK(context, localExtras, serverExtras, new TPInitMediation.InitCallback() {

            @Override
            public void onSuccess() {

                requestAd();
            }

            @Override
            public void onFailed(String code, String msg) {
                if (mLoadAdapterListener != null) {
                    TPError tpError = new TPError("Third-party network SDK failed to init");
                    tpError.setErrorCode(code);
                    tpError.setErrorMessage(msg);
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }
        });
    }

    private void requestAd() {
        // The listener does not capture the TradPlus listeners; every event fetches them from the
        // router by placement id. After clean removes them, events are only logged.
        InterstitialAd.setAdListener(mPlacementId, new InterstitialAdListener() {
            @Override
            public void onAdLoadSuccess(DravivanIds dravivanIds) {
                if (mPlacementId == null) {
                    Log.i(TAG, "onAdLoadSuccess but placementId == null: ");
                    return;
                }
                TPLoadAdapterListener listen = mCallbackRouter.getListener(mPlacementId);
                if (listen != null) {
                    Log.i(TAG, "onAdLoadSuccess: ");
                    // Null is passed as the ad object because showing goes through the static
                    // InterstitialAd API by placement id.
                    listen.loadAdapterLoaded(null);
                    TradplusReportManager.getInstance().reportRequestAdScucess(mPlacementId, mUnionId);
                } else {
                    Log.i(TAG, "onAdLoadSuccess but listen == null: ");
                }
            }

            @Override
            public void onAdLoadFailed(DravivanIds dravivanIds, ComponentError dravivanAdError) {
                TPError tpError;
                tpError = new TPError("Third-party network failed to provide an ad.");
                // The error is built before the placement check; the int code is turned into a
                // string, so for example 3 becomes "3".
                if (dravivanAdError != null) {
                    String errorMessage = dravivanAdError.getMessage();
                    int errorCode = dravivanAdError.getErrorCode();
                    tpError.setErrorCode(errorCode + "");
                    tpError.setErrorMessage(errorMessage);
                    Log.i(TAG, "errorCode：" + errorCode + ", errorMessage :" + errorMessage);
                }
                if (mPlacementId == null) {
                    Log.i(TAG, "onAdLoadFailed but placementId == null: ");
                    return;
                }
                TPLoadAdapterListener listen = mCallbackRouter.getListener(mPlacementId);
                if (listen != null) {
                    Log.i(TAG, "onAdLoadFailed: ");
                    listen.loadAdapterLoadFailed(tpError);
                    // The error report needs the SDK error's code and message, so it is sent only
                    // when that object is non-null, even though the listener is still told of the
                    // failure.
                    if (dravivanAdError != null) {
                        TradplusReportManager.getInstance().reportRequestAdError(mPlacementId, dravivanAdError.getErrorCode(), dravivanAdError.getMessage(), mUnionId);
                    }
                } else {
                    Log.i(TAG, "onAdLoadFailed but listen == null: ");
                }
            }

            @Override
            public void onAdDisplayed(DravivanIds dravivanIds) {
                if (mPlacementId == null) {
                    Log.i(TAG, "onAdDisplayed but placementId == null: ");
                    return;
                }
                // Display, click and close events use the show listener registered in showAd, not
                // the load listener; if showAd never ran, these events are only logged.
                TPShowAdapterListener listen = mCallbackRouter.getShowListener(mPlacementId);
                if (listen != null) {
                    Log.i(TAG, "onAdDisplayed: ");
                    listen.onAdShown();
                    TradplusReportManager.getInstance().reportShowAd(mPlacementId, "", mUnionId);
                } else {
                    Log.i(TAG, "onAdDisplayed but listen == null: ");
                }
            }

            @Override
            public void onAdDisplayFailed(DravivanIds dravivanIds, ComponentError dravivanAdError) {
                TPError tpError;
                tpError = new TPError("Didn't find valid adv.Show Failed");
                if (dravivanAdError != null) {
                    String errorMessage = dravivanAdError.getMessage();
                    int errorCode = dravivanAdError.getErrorCode();
                    tpError.setErrorCode(errorCode + "");
                    tpError.setErrorMessage(errorMessage);
                    Log.i(TAG, "errorCode：" + errorCode + ", errorMessage :" + errorMessage);
                }
                if (mPlacementId == null) {
                    Log.i(TAG, "onAdDisplayFailed but placementId == null: ");
                    return;
                }
                TPShowAdapterListener listen = mCallbackRouter.getShowListener(mPlacementId);
                if (listen != null) {
                    Log.i(TAG, "onAdDisplayFailed: ");
                    // A display failure reaches TradPlus as a video error carrying the SDK's code
                    // and message when present.
                    listen.onAdVideoError(tpError);
                    if (dravivanAdError != null) {
                        TradplusReportManager.getInstance().reportShowAdAdError(mPlacementId, dravivanAdError.getErrorCode(), dravivanAdError.getMessage(), mUnionId);
                    }
                } else {
                    Log.i(TAG, "onAdDisplayFailed but listen == null: ");
                }
            }

            @Override
            public void onAdClicked(DravivanIds dravivanIds) {
                if (mPlacementId == null) {
                    Log.i(TAG, "onAdClicked but placementId == null: ");
                    return;
                }
                TPShowAdapterListener listen = mCallbackRouter.getShowListener(mPlacementId);
                if (listen != null) {
                    Log.i(TAG, "onAdClicked: ");
                    listen.onAdVideoClicked();
                    TradplusReportManager.getInstance().reportClickAd(mPlacementId, "", mUnionId);
                } else {
                    Log.i(TAG, "onAdClicked but listen == null: ");
                }
            }

            @Override
            public void onAdClosed(DravivanIds dravivanIds) {
                if (mPlacementId == null) {
                    Log.i(TAG, "onAdClosed but placementId == null: ");
                    return;
                }
                TPShowAdapterListener listen = mCallbackRouter.getShowListener(mPlacementId);
                if (listen != null) {
                    Log.i(TAG, "onAdClosed: ");
                    // The close is reported before the listener is notified, so the report is sent
                    // even if the listener's handling goes on to throw.
                    TradplusReportManager.getInstance().reportCloseAd(mPlacementId, mUnionId);
                    listen.onAdClosed();
                } else {
                    Log.i(TAG, "onAdClosed but listen == null: ");
                }
            }
        });
        // Parameters held by the init manager are attached to the placement before the load
        // request.
        InterstitialAd.setLocalExtra(mPlacementId, DravivanInitManager.getInstance().getParameters());
        // The request is reported before loading, so it is logged even when the load later fails.
        TradplusReportManager.getInstance().reportRequestAd(mPlacementId, mUnionId);
        // A non-empty bidding payload selects the payload overload of loadAd; otherwise the plain
        // load is used.
        if (!TextUtils.isEmpty(payload)) {
            InterstitialAd.loadAd(mPlacementId, payload);
        } else {
            InterstitialAd.loadAd(mPlacementId);
        }
    }

    @Override
    public boolean isReady() {
        // Before loadCustomAd or getBiddingToken has set a placement id there is nothing to query,
        // so the ad counts as not ready.
        if (mPlacementId != null) {
            return InterstitialAd.isReady(mPlacementId);
        }
        return false;
    }

    @Override
    public void clean() {
        // With no placement id nothing was loaded, so clean does nothing; the router entries are
        // removed only if a router was obtained.
        if (mPlacementId != null) {
            InterstitialAd.destroy(mPlacementId);
            if (mCallbackRouter != null) {
                mCallbackRouter.removeListeners(mPlacementId);
            }
        }
    }

    @Override
    public void showAd() {
        // If either the show listener or the placement id is missing, showAd returns without
        // showing or reporting anything.
        if (mShowListener != null && mPlacementId != null) {
            // Registered before the show call so that onAdDisplayed, onAdClicked and onAdClosed
            // can resolve it.
            mCallbackRouter.addShowListener(mPlacementId, mShowListener);
            boolean ready = InterstitialAd.isReady(mPlacementId);
            Log.i(TAG, "showAd isReady : " + ready);
            if (ready) {
                // The show-timeout report is posted just before the SDK is asked to show.
                TradplusReportManager.getInstance().postShowTimeOut(mPlacementId, mUnionId);
                InterstitialAd.showAd(mPlacementId);
            } else {
                // When the ad is not ready the error goes to the listener just registered, read
                // back from the router, and nothing is shown.
                TPShowAdapterListener listener = mCallbackRouter.getShowListener(mPlacementId);
                if (listener != null) {
                    listener.onAdVideoError(new TPError("5"));
                }
            }
        }

    }

    @Override
    public void getBiddingToken(Context context, Map<String, String> mServerExtras, Map<String, Object> mLocalExtras, TPBaseAdapter.OnS2STokenListener onS2STokenListener) {
        // The placement id and unit id are refreshed only from non-empty extras; otherwise the
        // token is requested with whatever placement id the adapter already holds.
        if (mServerExtras != null && mServerExtras.size() > 0) {
            mUnionId = this.getAdUnitId();
            mPlacementId = mServerExtras.get("placementId");
        }
        DravivanInitManager.getInstance().setInitState("2");
        DravivanInitManager.getInstance().initSDK(context, mLocalExtras, mServerExtras, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                // One timestamp is used both to generate the token and as the "time_stamp" extra,
                // so the two values always match.
                long currentTime = System.currentTimeMillis();
                String biddingToken = DravivanAds.getBiddingToken(mPlacementId, currentTime);
                Log.i(TAG, "biddingToken: " + biddingToken);
                Map<String, Object> tokenExtrasInfo = new HashMap<>();
                tokenExtrasInfo.put("time_stamp", currentTime);
                if (onS2STokenListener != null) {
                    onS2STokenListener.onTokenResult(biddingToken, tokenExtrasInfo);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (onS2STokenListener != null) {
                    // On init failure the caller still gets a result: an empty token and null
                    // extras.
                    onS2STokenListener.onTokenResult("", null);
                }
            }
        });
    }
}
