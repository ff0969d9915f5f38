/*
 * Adapts an Amazon interstitial video ad to the TradPlus reward adapter in two phases that share
 * state through fields. getC2SBidding initialises the SDK, and requestBid sends a DTBAdRequest for
 * the placement. A successful response is stored in mDtbAdResponse, and its price point is handed
 * back as encrypted_ecpm. loadCustomAd then initialises again, and requestAd renders that stored
 * response into a DTBAdInterstitial, so a load with no earlier successful bid reports a failure.
 * The shared listener turns the interstitial's callbacks into show, click, reward and close events
 * plus matching TradplusReportManager reports, and showAd starts playback.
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
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.HashMap;
import java.util.Map;

import ads.report.TradplusReportManager;

public class AmazonInterstitialVideo extends TPRewardAdapter {
    /**
     * Log tag shared by every message of this class.
     */
    private final static String TAG = "AmazonRewardVideo";
    /**
     * Created in requestAd from the stored bid response; showAd needs it non-null, otherwise it
     * reports a video error to the show listener.
     */
    private DTBAdInterstitial dtbAdInterstitialVideo;

    private String mUnionId, placementId, mName;
    private OnC2STokenListener onC2STokenListener;
    /**
     * Set by onVideoCompleted and read in onAdClosed to decide whether onReward fires.
     */
    private boolean hasGrantedReward = false;
    /**
     * True once getC2SBidding has run; it routes onAdLoaded, onAdFailed and the config and init
     * failure paths to the bidding listener instead of the load listener.
     */
    private boolean isC2SBidding;
    /**
     * The bid response kept between requestBid and requestAd; its rendering bundle is what fetchAd
     * loads.
     */
    private DTBAdResponse mDtbAdResponse;

    /**
     * Parsed from the always_reward server param in loadCustomAd; when true, closing grants a
     * reward even if the video never completed.
     */
    private boolean alwaysRewardUser;
    /**
     * Receives the DTBAdInterstitial callbacks once requestAd creates the interstitial, writes
     * hasGrantedReward, and forwards events to the load or show listener with the matching report.
     */
    private final DTBAdInterstitialListener dtbAdInterstitialListener = new DTBAdInterstitialListener() {
        @Override
        public void onAdLoaded(View view) {
            Log.i(TAG, "onAdLoaded: ");

            // The ad is reported as loaded only on the bidding path; with isC2SBidding false this
            // callback only logs.
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    // A missing application context is reported as a bidding failure instead of a
                    // load.
                    if (GlobalTradPlus.getInstance().getContext() == null) {
                        onC2STokenListener.onC2SBiddingFailed("", "context == null");
                        return;
                    }
                    // The interstitial is stored as the network object before load success is
                    // signalled.
                    setNetworkObjectAd(dtbAdInterstitialVideo);
                    mLoadAdapterListener.loadAdapterLoaded(null);

                    TradplusReportManager.getInstance().reportRequestAdScucess(placementId, mUnionId);
                }
            }
        }

        @Override
        public void onAdFailed(View view) {
            Log.i(TAG, "onAdFailed: ");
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
        public void onAdError(View view) {
            AR_2.AR(this, view);
        }

        @Override
        public void onImpressionFired(View view) {
            Log.i(TAG, "onImpressionFired: ");
            // The impression callback, not the call to show(), is what reports the ad as shown.
            if (mShowListener != null) {
                mShowListener.onAdShown();

                TradplusReportManager.getInstance().reportShowAd(placementId, "", mUnionId);
            }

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
                // The reward is granted at close, not at video end: either onVideoCompleted ran
                // first or always_reward was 1. For example, closing mid-video with always_reward
                // 0 skips onReward and reportVideoCompleted but still reports the close.
                if (hasGrantedReward || alwaysRewardUser) {
                    mShowListener.onReward();

                    TradplusReportManager.getInstance().reportVideoCompleted(placementId, mUnionId);
                }

                TradplusReportManager.getInstance().reportCloseAd(placementId, mUnionId);
                mShowListener.onAdClosed();
            }

        }

        @Override
        public void onAdLeftApplication(View view) {
        }

        @Override
        public void onVideoCompleted(View view) {
            Log.i(TAG, "onVideoCompleted: ");
            // Only marks the reward as earned; it is delivered in onAdClosed.
            hasGrantedReward = true;
            if (mShowListener != null) {
                mShowListener.onAdVideoEnd();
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
    };

    @Override
    public void getC2SBidding(Context context, Map<String, Object> localParams, Map<String, String> serverParams, OnC2STokenListener onC2STokenListener) {
        // Setting this first makes later init failures and the load phase route through the
        // bidding listener.
        isC2SBidding = true;
        this.onC2STokenListener = onC2STokenListener;
        mUnionId = getAdUnitId();
        // Missing or empty server params fail the bid at once, without touching the SDK.
        if (serverParams != null && serverParams.size() > 0) {
            placementId = serverParams.get("placementId");
            mName = serverParams.get("name");
            // The bid request is sent only after SDK init succeeds; an init failure is reported
            // with the fixed configuration message, dropping the SDK's code and message.
            AmazonInitManager.getInstance().initSDK(context, localParams, serverParams, new TPInitMediation.InitCallback() {
                @Override
                public void onSuccess() {
                    requestBid(localParams);
                }

                @Override
                public void onFailed(String code, String msg) {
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

    private void requestBid(Map<String, Object> localParams) {
        // suportGDPR may return a request or null; null is treated as the user declining consent
        // and ends the bid.
        DTBAdRequest dtbAdRequest = new DTBAdRequest(new DTBAdNetworkInfo(ApsAdNetwork.OTHER));
        dtbAdRequest = AmazonInitManager.getInstance().suportGDPR(localParams, dtbAdRequest);

        if (dtbAdRequest == null) {
            if (onC2STokenListener != null) {
                onC2STokenListener.onC2SBiddingFailed("", "User has declined to provide consent for Amazon Ads under LGPD");
                return;
            }
        } else {
            // The placementId from server params becomes the interstitial slot id of the request.
            DTBAdSize.DTBInterstitialAdSize interstitialAdSize = new DTBAdSize.DTBInterstitialAdSize(placementId);
            dtbAdRequest.setSizes(interstitialAdSize);
            dtbAdRequest.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    Log.i(TAG, "onFailure: ");
                    if (onC2STokenListener != null) {
                        if (adError != null) {
                            AdError.ErrorCode errorCode = adError.getCode();
                            String message = adError.getMessage();
                            Log.i(TAG, "code: " + errorCode + ", message: " + message);
                            onC2STokenListener.onC2SBiddingFailed(errorCode + "", message);
                        } else {
                            onC2STokenListener.onC2SBiddingFailed("", "DTBAdRequest onFailure");
                        }
                    }
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    if (onC2STokenListener != null) {
                        if (dtbAdResponse != null) {
                            // requestAd later needs an activity, so a bid without one is rejected
                            // here before the response is stored.
                            Activity activity = GlobalTradPlus.getInstance().getActivity();
                            if (activity == null) {
                                onC2STokenListener.onC2SBiddingFailed("", "DTBAdRequest onSuccess,but activity == null");
                                return;
                            }
                            mDtbAdResponse = dtbAdResponse;
                            // The SDK's price point string is passed through unchanged as
                            // encrypted_ecpm; a null or empty price fails the bid instead.
                            String bidPrice = SDKUtilities.getPricePoint(dtbAdResponse);
                            Log.i(TAG, "onSuccess bidPrice: " + bidPrice);
                            if (!TextUtils.isEmpty(bidPrice)) {
                                Map<String, Object> serverExtras = new HashMap<>();
                                serverExtras.put("encrypted_ecpm", bidPrice);
                                onC2STokenListener.onC2SBiddingResult(serverExtras);
                            } else {
                                onC2STokenListener.onC2SBiddingFailed("", "DTBAdRequest onSuccess,but bidPrice isEmpty");
                            }
                        } else {
                            onC2STokenListener.onC2SBiddingFailed("", "DTBAdRequest onSuccess,but dtbAdResponse == null");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localParams, Map<String, String> serverParams) {
        // Proceeds only when a load listener is attached or a bid already ran; otherwise the call
        // does nothing.
        if (mLoadAdapterListener != null || isC2SBidding) {
            mUnionId = getAdUnitId();
            if (serverParams != null && serverParams.size() > 0) {
                placementId = serverParams.get("placementId");
                mName = serverParams.get("name");
                // Only the integer 1 enables always-reward: "1" gives true, while "0" or "2" give
                // false. An absent key leaves the previous value, and a non-numeric value makes
                // parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(serverParams.get("always_reward"))) {
                    alwaysRewardUser = Integer.parseInt(serverParams.get("always_reward")) == 1;
                }
            } else {
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed("", "Native Network or Custom Event adapter was configured incorrectly.");
                    }
                } else {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
                }
                return;
            }

            // The SDK init runs only when server params are present.
            AmazonInitManager.getInstance().initSDK(context, localParams, serverParams, new TPInitMediation.InitCallback() {
                // On success the ad is fetched from the response stored by the bid; this path
                // sends no new bid request.
                @Override
                public void onSuccess() {
                    requestAd();
                }

                @Override
                public void onFailed(String code, String msg) {
                    // Init failures keep the SDK code and message on both paths, and the load path
                    // wraps them in a TPError.
                    if (isC2SBidding) {
                        if (onC2STokenListener != null) {
                            onC2STokenListener.onC2SBiddingFailed(code, msg);
                        }
                    } else {
                        if (mLoadAdapterListener != null) {
                            TPError tpError = new TPError("Third-party network SDK failed to init");
                            tpError.setErrorCode(code);
                            tpError.setErrorMessage(msg);
                            mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                        }
                    }
                }
            });
        }
    }

    private void requestAd() {
        // Without a stored bid response there is nothing to render, so a load not preceded by a
        // successful bid fails here.
        if (mDtbAdResponse != null) {
            Activity activity = GlobalTradPlus.getInstance().getActivity();
            if (activity == null) {
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Context is not Acvitiy context"));
                }
                return;
            }
            // A new interstitial is built on each load and bound to the shared listener, whose
            // callbacks then drive the result.
            dtbAdInterstitialVideo = new DTBAdInterstitial(activity, dtbAdInterstitialListener);
            Bundle fetchAdBundle = mDtbAdResponse.getRenderingBundle();
            Log.i(TAG, "fetchAd: ");
            TradplusReportManager.getInstance().reportRequestAd(placementId,mUnionId);
            // fetchAd renders the bid's bundle; the outcome arrives asynchronously through the
            // listener's onAdLoaded or onAdFailed.
            dtbAdInterstitialVideo.fetchAd(fetchAdBundle);

        } else {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Third-party network failed to provide an ad."));
            }
        }
    }

    @Override
    public String getNetworkName() {
        // Falls back to "Amazon" when the name param is null or empty.
        return TextUtils.isEmpty(mName) ? "Amazon" : mName;
    }

    @Override
    public String getNetworkVersion() {
        return AdRegistration.getVersion();
    }

    @Override
    public boolean isReady() {
        // Readiness depends only on the inherited timeout check, not on whether the interstitial
        // exists; showAd handles the missing case.
        return !isAdsTimeOut();
    }

    @Override
    public void showAd() {
        // Without a show listener, showAd does nothing, not even report an error.
        if (mShowListener != null) {
            if (dtbAdInterstitialVideo != null) {
                // Posted before show(); onImpressionFired later reports the actual show.
                TradplusReportManager.getInstance().postShowTimeOut(placementId, mUnionId);
                dtbAdInterstitialVideo.show();
            } else {
                TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                mShowListener.onAdVideoError(tpError);
            }
        }
    }
}
