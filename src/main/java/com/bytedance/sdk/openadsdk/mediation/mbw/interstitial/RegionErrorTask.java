package com.bytedance.sdk.openadsdk.mediation.mbw.interstitial;

/**
 * Runnable posted to the main thread when the region is blocked. It reports error 41007 to the
 * load listener, or does nothing when no listener was given.
 */
class RegionErrorTask implements Runnable {

    final NativeLoadCallback callback;

    RegionErrorTask(NativeLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.listener != null) {
            callback.listener.onError(41007, "Pangle Mediation can't serve ad requests from current region");
        }
    }
}
