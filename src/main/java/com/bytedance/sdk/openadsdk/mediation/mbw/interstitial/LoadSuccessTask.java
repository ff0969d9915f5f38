/*
 * Runnable that reports a successful load to the app's native listener, passing the owning
 * PangleNativeAd as the loaded ad.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.interstitial;

class LoadSuccessTask implements Runnable {

    final MediationLoadCallback loadCallback;

    LoadSuccessTask(MediationLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        loadCallback.nativeCallback.listener.onAdLoaded(
                loadCallback.nativeCallback.owner
        );
    }
}
