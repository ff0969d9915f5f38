/*
 * Loads a native ad through a mediation adapter and reports the outcome to a LoadCallback. The
 * flow matches the interstitial loader: loadAd gets an adapter, builds a configuration from
 * LocalConfigManager settings and the request's bid, slot and network parameters, and calls
 * loadNativeAd. A success passes through wrapAd and wrapResult, and a failure through buildError.
 * Unlike the interstitial hook, wrapAd here also receives the request.
 */
package com.bytedance.sdk.openadsdk.mediation.adloader;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.core.pricing.AdRequest;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;
import com.bytedance.sdk.openadsdk.mediation.config.AppContextHolder;
import com.bytedance.sdk.openadsdk.mediation.config.LocalConfigManager;

public class NativeLoader extends AdLoader2<PAGMNativeAdConfiguration> {

    public PAGMNativeAdConfiguration createConfiguration(@NonNull PAGMAdapter adapter, @NonNull AdRequest request) {
        AdRequestInfo requestInfo = request.getRequestInfo();
        // When the request has no bid info, the bid price argument is null. getExtra is called on
        // requestInfo with no null check, so the request must provide it.
        return new PAGMNativeAdConfiguration(AppContextHolder.getContext(),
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
            // With no adapter, loading stops here, and this method calls neither callback method.
            if (adapter == null) {
                return;
            }
            adapter.loadNativeAd(createConfiguration(adapter, request), new PAGMAdLoadCallback<PAGMNativeAd>() {
                @Override
                public void onFailure(@NonNull PAGMErrorModel error) {
                    callback.onError(buildError(request, new AdError2(error.getErrorCode(), error.getErrorMessage())));
                }

                @Override
                public void onSuccess(PAGMNativeAd ad) {
                    // The original request is handed to wrapAd as well, so an override can use it
                    // when building its wrapper.
                    callback.onSuccess(wrapResult(request, wrapAd(ad, request)));
                }
            });
        } catch (Throwable e) {
            // Exceptions from adapter creation, configuration building, or the synchronous part of
            // loadNativeAd are reported as error code 41010 with the throwable's message.
            callback.onError(buildError(request, new AdError2(41010, e.getMessage())));
        }
    }

    /**
     * The default returns the native ad itself.
     */
    public PAGMBaseAd wrapAd(@NonNull PAGMNativeAd ad, AdRequest request) {
        return ad;
    }
}
