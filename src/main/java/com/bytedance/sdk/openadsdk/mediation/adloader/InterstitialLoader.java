/*
 * Loads an interstitial ad through a mediation adapter and reports the outcome to a LoadCallback.
 * loadAd gets an adapter for the request and builds a configuration that joins app-wide settings
 * from LocalConfigManager with the request's bid price, slot and network parameters. It then asks
 * the adapter to load. A success passes through wrapAd and wrapResult, and a failure through
 * buildError, so subclasses change only the returned ad object by overriding wrapAd.
 */
package com.bytedance.sdk.openadsdk.mediation.adloader;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.core.pricing.AdRequest;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;
import com.bytedance.sdk.openadsdk.mediation.config.AppContextHolder;
import com.bytedance.sdk.openadsdk.mediation.config.LocalConfigManager;

public class InterstitialLoader extends AdLoader2<PAGMInterstitialAdConfiguration> {

    public PAGMInterstitialAdConfiguration createConfiguration(@NonNull PAGMAdapter adapter, @NonNull AdRequest request) {
        AdRequestInfo requestInfo = request.getRequestInfo();
        // The bid price is null when the request has no bid info, while requestInfo is used
        // without a null check, so the request must carry it.
        return new PAGMInterstitialAdConfiguration(AppContextHolder.getContext(),
                LocalConfigManager.getInstance().getAppId(),
                request.getBidInfo() != null ? request.getBidInfo().getBidPrice() : null,
                AdLoader2.getSlotParams(request),
                AdLoader2.getNetworkParams(adapter, requestInfo),
                LocalConfigManager.getInstance().getAppName(), LocalConfigManager.getInstance().isDebug(),
                LocalConfigManager.getInstance().getCoppa(),
                LocalConfigManager.getInstance().getUserAgent(),
                requestInfo.getExtra());
    }

    @Override
    public void loadAd(@NonNull final AdRequest request, @NonNull final LoadCallback callback) {
        try {
            PAGMAdapter adapter = createAdapter(request, callback);
            // A null adapter ends the load here, and this method then calls neither onSuccess nor
            // onError.
            if (adapter == null) {
                return;
            }
            adapter.loadInterstitialAd(createConfiguration(adapter, request), new PAGMAdLoadCallback<PAGMInterstitialAd>() {
                @Override
                public void onFailure(@NonNull PAGMErrorModel error) {
                    callback.onError(buildError(request, new AdError2(error.getErrorCode(), error.getErrorMessage())));
                }

                @Override
                public void onSuccess(PAGMInterstitialAd ad) {
                    callback.onSuccess(wrapResult(request, wrapAd(ad)));
                }
            });
        } catch (Throwable e) {
            // A throwable raised while building the adapter or configuration, or thrown
            // synchronously by the adapter's load call, becomes an error with code 41010 that
            // carries the throwable's message.
            callback.onError(buildError(request, new AdError2(41010, e.getMessage())));
        }
    }

    /**
     * The default hook returns the ad unchanged, and subclasses override it to wrap the ad.
     */
    public PAGMBaseAd wrapAd(PAGMInterstitialAd ad) {
        return ad;
    }
}
