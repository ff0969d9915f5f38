/*
 * Holds a load request that MediationInitManager runs for PangleNativeAd.loadAd. execute either
 * reports a region error on the main thread, or builds the owner's request info, waterfall loader
 * and revenue info and starts loading. Loading uses a MediationLoadCallback that routes the result
 * back to the stored listener.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.interstitial;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.mediation.common.callback.Callback;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.adloader.NativeLoader;
import com.bytedance.sdk.openadsdk.mediation.waterfall.MediationLoader;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.thread.pool.ThreadPoolManager;

class NativeLoadCallback implements Callback {
    final PAGNativeAdLoadListener listener;
    final PangleNativeAd owner;
    final PAGNativeRequest request;
    final String slotId;

    NativeLoadCallback(PangleNativeAd owner, PAGNativeAdLoadListener callback, PAGNativeRequest request, String slotId) {
        this.owner = owner;
        this.listener = callback;
        this.request = request;
        this.slotId = slotId;
    }

    @Override
    public void execute() {
        // Requests from the current region are not served
        if (MediationConfig.getInstance().getSdk().isRegionBlocked()) {
            ThreadPoolManager.runOnMainThread(new RegionErrorTask(this));
            return;
        }
        // These owner fields are set before load starts, because MediationLoadCallback and the
        // owner's later calls read them.
        owner.requestInfo = new AdRequestInfo(request, slotId, 5);
        owner.loader = MediationLoader.create(new NativeLoader(), owner.requestInfo);
        owner.revenueInfo = new AdRevenueInfo(owner.loader, "Native");
        owner.loader.load(new MediationLoadCallback(this));
    }
}
