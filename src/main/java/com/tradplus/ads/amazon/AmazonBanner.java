/*
 * Bridges the Amazon banner SDK into the TradPlus banner adapter flow in two stages. getC2SBidding
 * reads the server extras, initializes the SDK through AmazonInitManager and sends a DTBAdRequest.
 * A successful request stores the DTBAdResponse and gives its price point to the token listener.
 * loadCustomAd then re-reads the extras, initializes again and calls requestAd, which renders the
 * stored response in a DTBAdView. The banner listener wraps the loaded view, reports load, click
 * and impression events, and clean tears the view down. A load depends on a bid having succeeded
 * first, because requestAd fails when no response is stored.
 */
package com.tradplus.ads.amazon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.aps.ads.model.ApsAdNetwork;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdBannerListener;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.SDKUtilities;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.HashMap;
import java.util.Map;

import ads.report.TradplusReportManager;

/**
 * Amazon banner adapter with C2S bidding support.
 */
public class AmazonBanner extends TPBannerAdapter {


    private static final String TAG = "AmazonBanner";
    /**
     * Read from the "placementId" server extra; used for the ad size, the bid request and every
     * report call.
     */
    private String placementId;
    private DTBAdView dtbAdView;
    private TPBannerAdImpl tpBannerAd;
    /**
     * Set by a successful bid in requestBid and read by requestAd for its rendering bundle; it
     * stays null until a bid succeeds.
     */
    private DTBAdResponse mDtbAdResponse;
    /**
     * Once true it is never reset here, so every later callback on this instance takes the bidding
     * branch.
     */
    private boolean isC2SBidding;
    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;
    /**
     * Container built in onAdLoaded around the SDK's view; clean empties it but keeps the
     * reference.
     */
    private RelativeLayout mRelativeLayout;

    private String mUnionId;
    /**
     * Optional display name from the server extras; getNetworkName falls back to "Amazon" when it
     * is empty.
     */
    private String mName;


    /**
     * Initializes the SDK and requests a C2S bid.
     */
    @Override
    public void getC2SBidding(Context context, Map<String, Object> localExtras, Map<String, String> serviceExtras, TPBaseAdapter.OnC2STokenListener c2STokenListener) {
        // Marks this adapter as bidding-driven. loadCustomAd then reports its failures through the
        // token listener instead of the load listener.
        isC2SBidding = true;
        this.onC2STokenListener = c2STokenListener;
        mUnionId = getAdUnitId();

        // A null or empty extras map fails the bid right away with INIT_ERROR, before the size is
        // set or the SDK is touched.
        if (serviceExtras != null && serviceExtras.size() > 0) {
            placementId = serviceExtras.get("placementId");
            mName = serviceExtras.get(AmazonConstant.NAME);

            setAdHeightAndWidthByService(placementId, serviceExtras);

        } else {
            if (c2STokenListener != null) {
                c2STokenListener.onC2SBiddingFailed("", AmazonConstant.INIT_ERROR);
            }
            return;
        }
        // Runs after the server-derived size is applied; 320 by 50 is the size passed here.
        setDefaultAdSize(320, 50);

        Log.i(TAG, "AdWidth: " + mAdWidth + ",AdHeight：" + mAdHeight);

        AmazonInitManager.getInstance().initSDK(context, localExtras, serviceExtras, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                // The bid is sent only after initialization succeeds; an init failure is reported
                // with INIT_ERROR rather than the code and message it received.
                requestBid(localExtras);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                if (c2STokenListener != null) {
                    c2STokenListener.onC2SBiddingFailed("", AmazonConstant.INIT_ERROR);
                }
            }
        });

    }

    private void requestBid(Map<String, Object> localExtras) {
        // ApsAdNetwork.OTHER tags the request's mediation network before the privacy settings are
        // applied to it.
        DTBAdRequest adLoader = new DTBAdRequest(new DTBAdNetworkInfo(ApsAdNetwork.OTHER));
        DTBAdRequest loadRequest = AmazonInitManager.getInstance().suportGDPR(localExtras, adLoader);
        // A null request means the LGPD extra was 1, so no request is sent and the bid fails with
        // the consent message.
        if (loadRequest == null) {
            String errorMsg = "User has declined to provide consent for Amazon Ads under LGPD";
            if (onC2STokenListener != null) {
                onC2STokenListener.onC2SBiddingFailed("", errorMsg);
            }
        } else {
            // One size entry is sent: the current width and height with the placement id as its
            // slot.
            loadRequest.setSizes(new DTBAdSize(mAdWidth, mAdHeight, placementId));
            loadRequest.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    Log.i(TAG, "onFailure: " );
                    if (onC2STokenListener != null) {
                        if (adError != null) {
                            AdError.ErrorCode code = adError.getCode();
                            String message = adError.getMessage();
                            Log.i(TAG, "code: " + code + ", message: " + message );
                            // Concatenating with an empty string turns the ErrorCode enum into its
                            // name for the code argument.
                            onC2STokenListener.onC2SBiddingFailed(code + "", message);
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
                        } else {
                            // Stored before the price check, so a response with an empty price is
                            // still kept for a later load.
                            mDtbAdResponse = dtbAdResponse;
                            String bidPrice = SDKUtilities.getPricePoint(dtbAdResponse);
                            Log.i(TAG, "onSuccess bidPrice: " + bidPrice);
                            if (TextUtils.isEmpty(bidPrice)) {
                                onC2STokenListener.onC2SBiddingFailed("", "DTBAdRequest onSuccess,but bidPrice isEmpty");
                            } else {
                                Map<String, Object> result = new HashMap<>();
                                // The price point is passed through unchanged under the
                                // "encrypted_ecpm" key, for example a map with one entry for that
                                // key.
                                result.put(AmazonConstant.ENCRYTED_ECPM, bidPrice);
                                onC2STokenListener.onC2SBiddingResult(result);
                            }
                        }
                    }
                }
            });

        }

    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras) {

        // Proceeds only if a load listener is present or a bid ran first; otherwise the call does
        // nothing at all.
        if (mLoadAdapterListener != null || isC2SBidding) {

            mUnionId = getAdUnitId();

            if (serverExtras != null && serverExtras.size() > 0) {
                placementId = serverExtras.get("placementId");
                mName = serverExtras.get(AmazonConstant.NAME);

                setAdHeightAndWidthByService(placementId, serverExtras);

            } else {
                // With missing extras, bidding mode reports the failure to the token listener, and
                // plain loads report it to the load listener.
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed("", "Native Network or Custom Event adapter was configured incorrectly.");
                    }
                } else {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
                }
                return;

            }
            setDefaultAdSize(320, 50);
            AmazonInitManager.getInstance().initSDK(context, localExtras, serverExtras, new TPInitMediation.InitCallback() {
                @Override
                public void onSuccess() {
                    // No new bid is made here; requestAd renders whatever response the earlier bid
                    // stored.
                    requestAd();
                }

                @Override
                public void onFailed(String code, String error) {
                    if (isC2SBidding) {
                        if (onC2STokenListener != null) {
                            onC2STokenListener.onC2SBiddingFailed(code, error);
                        }
                    } else {
                        if (mLoadAdapterListener != null) {
                            TPError tpError = new TPError("Third-party network SDK failed to init");
                            tpError.setErrorCode(code);
                            tpError.setErrorMessage(error);
                            mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                        }
                    }


                }
            });
        }

    }

    private void requestAd() {

        // Without a stored bid response, as in a plain load with no prior bid, the load fails with
        // the no-ad error.
        if (mDtbAdResponse != null) {
            // The current Activity from GlobalTradPlus is used for the view; without one the load
            // fails instead of falling back to an application context.
            Activity mContext = GlobalTradPlus.getInstance().getActivity();
            if (mContext == null) {
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Context is not Acvitiy context"));
                }
                return;
            }

            // Each load builds a new DTBAdView bound to the shared adBannerListener, which
            // receives its load and event callbacks.
            dtbAdView = new DTBAdView(mContext, adBannerListener);
            Bundle rendbundle = mDtbAdResponse.getRenderingBundle();

            Log.i(TAG, "fetchAd: " );
            // The request is reported before fetchAd, so the report is sent even if rendering
            // later fails.
            TradplusReportManager.getInstance().reportRequestAd(placementId, mUnionId);
            dtbAdView.fetchAd(rendbundle);
        } else {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Third-party network failed to provide an ad."));
            }
        }

    }


    /**
     * Receives the DTBAdView callbacks and converts them into TradPlus listener calls and report
     * events.
     */
    private final DTBAdBannerListener adBannerListener = new DTBAdBannerListener() {
        @Override
        public void onAdLoaded(View view) {
            Log.i(TAG, "onAdLoaded: " );
            // Loaded views are delivered only in bidding mode with a token listener present; in
            // any other case this callback does nothing.
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    Context activity = GlobalTradPlus.getInstance().getContext();
                    if (activity == null) {
                        onC2STokenListener.onC2SBiddingFailed("", "context == null");
                        return;
                    }

                    // The view is centered in a RelativeLayout at the ad size converted to device
                    // pixels, so a 320 by 50 ad takes 320 by 50 density-scaled pixels.
                    mRelativeLayout = new RelativeLayout(activity);
                    mRelativeLayout.setGravity(Gravity.CENTER);
                    mRelativeLayout.addView(view, DTBAdUtil.sizeToDevicePixels(mAdWidth), DTBAdUtil.sizeToDevicePixels(mAdHeight));


                    // Assigning tpBannerAd here is what lets the click and impression callbacks
                    // report afterwards.
                    tpBannerAd = new TPBannerAdImpl(null, mRelativeLayout);
                    mLoadAdapterListener.loadAdapterLoaded(tpBannerAd);
                    TradplusReportManager.getInstance().reportRequestAdScucess(placementId, mUnionId);
                }
            }
        }

        @Override
        public void onAdFailed(View view) {
            Log.i(TAG, "onAdFailed: " );
            // Both branches fail the load listener, but only the non-bidding branch sends the
            // error report, with code -999.
            if (isC2SBidding) {
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("onAdFailed"));
                }
            } else {
                if (mLoadAdapterListener != null) {
                    TPError adapterError = new TPError("Third-party network failed to provide an ad.");
                    mLoadAdapterListener.loadAdapterLoadFailed(adapterError);
                    TradplusReportManager.getInstance().reportRequestAdError(placementId, -999, "", mUnionId);//上报请求失败
                }
            }
        }

        @Override
        public void onAdClicked(View view) {
            Log.i(TAG, "onAdClicked: " );
            // Clicks are forwarded only after onAdLoaded has built tpBannerAd.
            if (tpBannerAd != null) {
                tpBannerAd.adClicked();
                TradplusReportManager.getInstance().reportClickAd(placementId, "", mUnionId);//上报点击
            }
        }

        @Override
        public void onAdOpen(View view) {
            Log.i(TAG, "onAdOpen: " );

        }

        @Override
        public void onAdClosed(View view) {
            Log.i(TAG, "onAdClosed: " );

        }

        @Override
        public void onAdLeftApplication(View view) {

        }

        @Override
        public void onImpressionFired(View view) {
            Log.i(TAG, "onImpressionFired: " );
            // Impressions count as shown and are reported only once tpBannerAd exists.
            if (tpBannerAd != null) {
                tpBannerAd.adShown();

                TradplusReportManager.getInstance().reportShowAd(placementId, "", mUnionId);
            }
        }
    };


    @Override
    public String getNetworkName() {
        if(TextUtils.isEmpty(mName)){
            return "Amazon";
        }else{
            return mName;
        }
    }

    @Override
    public void clean() {
        // The SDK view is destroyed and dropped, so another load creates a new one in requestAd.
        if (dtbAdView != null) {
            dtbAdView.destroy();
            dtbAdView = null;
        }

        if (mRelativeLayout != null) {
            // Removing the children detaches the ad view from the container handed to TradPlus in
            // onAdLoaded.
            mRelativeLayout.removeAllViews();
        }
    }

    @Override
    public String getNetworkVersion() {
        return AdRegistration.getVersion();
    }
}
