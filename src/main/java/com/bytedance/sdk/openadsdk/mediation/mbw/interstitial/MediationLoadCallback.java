/*
 * Receives the waterfall loader's result and relays it to the app's native load listener on the
 * main thread. On success it first rereads the config flag on the owning ad. When that flag is
 * set, it takes the ad from the loader right away and builds the ad data and revenue item, so
 * getNativeAdData and isReady later read these fields instead of asking the loader.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.interstitial;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.common.AdError2;
import com.bytedance.sdk.openadsdk.mediation.common.AppContextHolder;
import com.bytedance.sdk.openadsdk.mediation.waterfall.MediationLoader;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.NativeAdDataImpl;
import com.bytedance.sdk.openadsdk.mediation.thread.pool.ThreadPoolManager;

class MediationLoadCallback implements MediationLoader.LoaderCallback {
    final NativeLoadCallback nativeCallback;

    MediationLoadCallback(NativeLoadCallback callback) {
        this.nativeCallback = callback;
    }

    @Override
    public void onLoadFailed(@NonNull AdError2 error) {
        // With no listener there is no one to notify, so the failure is dropped.
        if (nativeCallback.listener != null) {
            ThreadPoolManager.runOnMainThread(new LoadErrorTask(this, error));
        }
    }

    @Override
    public void onLoadSucceeded() {
        // This must run before the configEnabled check below, so the choice between eager and lazy
        // ad taking follows the current config.
        nativeCallback.owner.refreshConfig();
        // Without a listener the eager build is skipped too, so adData and adHolder stay unset
        // even when the config is enabled.
        if (nativeCallback.listener != null) {
            if (nativeCallback.owner.configEnabled) {
                nativeCallback.owner.adHolder = nativeCallback.owner.loader.takeAd(true);
                if (nativeCallback.owner.adHolder != null) {
                    nativeCallback.owner.adHolder.markShown(true);
                }
                nativeCallback.owner.adData = new NativeAdDataImpl(AppContextHolder.getContext(), nativeCallback.owner.adHolder);
                nativeCallback.owner.revenueInfo.setAdItem(nativeCallback.owner.adHolder);
            }
            ThreadPoolManager.runOnMainThread(new LoadSuccessTask(this));
        }
    }
}
