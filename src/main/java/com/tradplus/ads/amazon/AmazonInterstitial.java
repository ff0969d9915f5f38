/*
 * Adapts an Amazon interstitial to the TradPlus mediation adapter in two stages. getC2SBidding
 * initializes the SDK through AmazonInitManager, then requestBid sends a bid request, keeps the
 * DTBAdResponse and hands its price point to the token listener. loadCustomAd initializes again
 * and calls requestAd, which builds a DTBAdInterstitial on the current activity and fetches it
 * with the kept response's rendering bundle. One shared listener routes the fetch result to the
 * load listener and the show events to the show listener, reporting each step to
 * TradplusReportManager. The bid must finish before the load, and showAd needs the interstitial
 * that requestAd creates.
 */
package com.tradplus.ads.amazon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amazon.aps.ads.model.ApsAdNetwork;
import com.amazon.device.ads.AR_2;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.HashMap;
import java.util.Map;

import ads.report.TradplusReportManager;

public class AmazonInterstitial extends TPInterstitialAdapter {
    /**
     * Taken from the server map's "name"; getNetworkName falls back to "Amazon" when it is null or
     * empty.
     */
    private String mName;
    /**
     * Set from getAdUnitId in both entry points and passed, with placementId, to every report
     * call.
     */
    private String mUnionId;
    /**
     * Created only in requestAd, so it stays null until a fetch starts; showAd reports a show
     * error while it is null.
     */
    private DTBAdInterstitial dtbAdInterstitial;
    /**
     * Server map value, used both as the Amazon slot in the interstitial size and as the report
     * key.
     */
    private String placementId;
    private static final String TAG = "AmazonInterstitial";
    private OnC2STokenListener onC2STokenListener;
    /**
     * Set true by getC2SBidding and never reset, so later loads on this instance take the bidding
     * branches.
     */
    private boolean isC2SBidding;

    /**
     * Shared by the interstitial built in requestAd; fetch results go to the load listener,
     * display events to the show listener.
     */
    private final DTBAdInterstitialListener dtbAdInterstitialListener = new DTBAdInterstitialListener() {
        @Override
        public void onAdLoaded(View view) {
            Log.i(TAG, "onAdLoaded: ");
            // Only acts in bidding mode with a token listener, then exposes the interstitial as
            // the network object and marks the load done without extra data.
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    Context context = GlobalTradPlus.getInstance().getContext();
                    // A missing global context is reported as a bid failure and returns before the
                    // load is marked as done.
                    if (context == null) {
                        onC2STokenListener.onC2SBiddingFailed("", "context == null");
                        return;
                    }
                    setNetworkObjectAd(dtbAdInterstitial);
                    mLoadAdapterListener.loadAdapterLoaded(null);
                    TradplusReportManager.getInstance().reportRequestAdScucess(placementId, mUnionId);
                }
            }
        }

        @Override
        public void onImpressionFired(View view) {
            Log.i(TAG, "onImpressionFired: ");
            // The impression, not onAdOpen, is what counts as shown; onAdOpen maps to video start.
            if (mShowListener != null) {
                mShowListener.onAdShown();
                TradplusReportManager.getInstance().reportShowAd(placementId, "", mUnionId);
            }
        }

        @Override
        public void onAdFailed(View view) {
            Log.i(TAG, "onAdFailed: ");
            // The fetch runs in the load step, so its failure goes to the load listener in both
            // modes; only a plain load reports the request error.
            if (isC2SBidding) {
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("onAdFailed"));
                }
            } else {
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Third-party network failed to provide an ad."));
                    TradplusReportManager.getInstance().reportRequestAdError(placementId, -999, "", mUnionId);
                }
            }
        }

        @Override
        public void onAdLeftApplication(View view) {
        }

        @Override
        public void onAdOpen(View view) {
            Log.i(TAG, "onAdOpen: ");
            if (mShowListener != null) {
                mShowListener.onAdVideoStart();
            }
        }

        @Override
        public void onAdClosed(View view) {
            Log.i(TAG, "onAdClosed: ");
            if (mShowListener != null) {
                // The close is reported before the show listener is told, so the report goes out
                // first.
                TradplusReportManager.getInstance().reportCloseAd(placementId, mUnionId);
                mShowListener.onAdClosed();
            }
        }

        @Override
        public void onAdClicked(View view) {
            Log.i(TAG, "onAdClicked: ");
            if (mShowListener != null) {
                mShowListener.onAdClicked();
                TradplusReportManager.getInstance().reportClickAd(placementId, "", mUnionId);
            }
        }

        @Override
        public void onVideoCompleted(View view) {
            Log.i(TAG, "onVideoCompleted: ");
            if (mShowListener != null) {
                mShowListener.onAdVideoEnd();
            }
        }

        @Override
        public void onAdError(View view) {
            AR_2.AR(this, view);
        }
    };
    /**
     * Set only by a successful bid in requestBid; requestAd reads its rendering bundle.
     */
    private DTBAdResponse mDtbAdResponse;

    @Override
    public void getC2SBidding(Context context, Map<String, Object> localExtrasMap, Map<String, String> serverExtrasMap, OnC2STokenListener onC2STokenListener) {
        // Set before anything else so that the later load step and the shared listener branch on
        // bidding mode.
        isC2SBidding = true;
        this.onC2STokenListener = onC2STokenListener;
        mUnionId = getAdUnitId();
        // A null or empty server map fails at once, before any SDK init.
        if (serverExtrasMap != null && serverExtrasMap.size() > 0) {
            placementId = serverExtrasMap.get("placementId");
            mName = serverExtrasMap.get("name");
            AmazonInitManager.getInstance().initSDK(context, localExtrasMap, serverExtrasMap, new TPInitMediation.InitCallback() {
                @Override
                public void onSuccess() {
                    // The local map goes on to requestBid for the consent check in suportGDPR.
                    requestBid(localExtrasMap);
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed("", "Configuration Error Occurred.UUID or ApplicationID is Empty.");
                    }
                }
            });
        } else {
            if (onC2STokenListener != null) {
                onC2STokenListener.onC2SBiddingFailed("", "Configuration Error Occurred.UUID or ApplicationID is Empty.");
            }
        }
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtrasMap, Map<String, String> serverExtrasMap) {
        // Outside bidding with no load listener, no one could receive the result, so the load does
        // nothing.
        if (mLoadAdapterListener == null && !isC2SBidding) {
            return;
        }
        mUnionId = getAdUnitId();
        // When the server map is empty, failure is reported and the load stops before initSDK.
        if (serverExtrasMap != null && serverExtrasMap.size() > 0) {
            placementId = serverExtrasMap.get("placementId");
            mName = serverExtrasMap.get("name");
        } else {
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    onC2STokenListener.onC2SBiddingFailed("", "Native Network or Custom Event adapter was configured incorrectly.");
                }
            } else {
                // Safe to call without a null check: the guard above returned if the listener were
                // null outside bidding.
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
            }
            return;
        }
        AmazonInitManager.getInstance().initSDK(context, localExtrasMap, serverExtrasMap, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                requestAd();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // An init failure passes the SDK's own code and message on, to whichever listener
                // the mode uses.
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed(errorCode, errorMsg);
                    }
                } else {
                    if (mLoadAdapterListener != null) {
                        TPError tpError = new TPError("Third-party network SDK failed to init");
                        tpError.setErrorCode(errorCode);
                        tpError.setErrorMessage(errorMsg);
                        mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                    }
                }
            }
        });
    }

    @Override
    public void showAd() {
        if (mShowListener != null) {
            if (dtbAdInterstitial == null) {
                mShowListener.onAdVideoError(new TPError("Didn't find valid adv.Show Failed"));
            } else {
                // The show timeout is posted before show() is called; show results then arrive
                // through the shared listener.
                TradplusReportManager.getInstance().postShowTimeOut(placementId, mUnionId);
                dtbAdInterstitial.show();
            }
        }
    }

    @Override
    public String getNetworkName() {
        return TextUtils.isEmpty(mName) ? "Amazon" : mName;
    }

    @Override
    public String getNetworkVersion() {
        return AdRegistration.getVersion();
    }

    @Override
    public boolean isReady() {
        // Readiness depends only on the timeout, not on whether dtbAdInterstitial exists.
        if (isAdsTimeOut()) {
            return false;
        }
        return true;
    }

    private void requestAd() {
        // The response exists only after a successful bid, so a plain load with no prior bid goes
        // to the else branch and fails.
        if (mDtbAdResponse != null) {
            Activity activity = GlobalTradPlus.getInstance().getActivity();
            // DTBAdInterstitial is built on the current Activity; without one the load fails with
            // a context error.
            if (activity != null) {
                dtbAdInterstitial = new DTBAdInterstitial(activity, dtbAdInterstitialListener);
                Bundle renderingBundle = mDtbAdResponse.getRenderingBundle();
                Log.i(TAG, "fetchAd: ");
                TradplusReportManager.getInstance().reportRequestAd(placementId, mUnionId);
                // The outcome arrives later through onAdLoaded or onAdFailed in the shared
                // listener.
                dtbAdInterstitial.fetchAd(renderingBundle);
            } else {
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Context is not Acvitiy context"));
                }
            }
        } else {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Third-party network failed to provide an ad."));
            }
        }
    }

    private void requestBid(Map<String, Object> localExtrasMap) {
        // A null from suportGDPR is treated as declined consent, which the else branch reports to
        // the token listener.
        DTBAdRequest adLoader = AmazonInitManager.getInstance().suportGDPR(localExtrasMap, new DTBAdRequest(new DTBAdNetworkInfo(ApsAdNetwork.OTHER)));
        if (adLoader != null) {
            // The interstitial size takes placementId as its slot, so a missing "placementId" key
            // gives a null slot.
            adLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(placementId));
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    Log.i(TAG, "onFailure: ");
                    if (onC2STokenListener != null) {
                        if (adError != null) {
                            // The error code is turned into a string by concatenation, e.g. an
                            // enum constant becomes its name.
                            AdError.ErrorCode errorCode = adError.getCode();
                            String errorMsg = adError.getMessage();
                            Log.i(TAG, "code: " + errorCode + ", message: " + errorMsg);
                            onC2STokenListener.onC2SBiddingFailed(errorCode + "", errorMsg);
                        } else {
                            onC2STokenListener.onC2SBiddingFailed("", "DTBAdRequest onFailure");
                        }
                    }
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    if (onC2STokenListener != null) {
                        if (dtbAdResponse == null) {
                            onC2STokenListener.onC2SBiddingFailed("", "DTBAdRequest onSuccess,but dtbAdResponse == null");
                            return;
                        }
                        // The response is kept before the price is checked, so it is stored even
                        // when the price turns out empty.
                        mDtbAdResponse = dtbAdResponse;
                        String bidPrice = SDKUtilities.getPricePoint(dtbAdResponse);
                        Log.i(TAG, "onSuccess bidPrice: " + bidPrice);
                        if (TextUtils.isEmpty(bidPrice)) {
                            onC2STokenListener.onC2SBiddingFailed("", "DTBAdRequest onSuccess,but bidPrice isEmpty");
                            return;
                        }
                        // A fresh map carries the price under "encrypted_ecpm"; it shadows the
                        // caller's localExtrasMap and does not change it.
                        Map<String, Object> localExtrasMap = new HashMap<>();
                        localExtrasMap.put("encrypted_ecpm", bidPrice);
                        onC2STokenListener.onC2SBiddingResult(localExtrasMap);
                    }
                }
            });
        } else {
            if (onC2STokenListener != null) {
                onC2STokenListener.onC2SBiddingFailed("", "User has declined to provide consent for Amazon Ads under LGPD");
            }
        }
    }
}
