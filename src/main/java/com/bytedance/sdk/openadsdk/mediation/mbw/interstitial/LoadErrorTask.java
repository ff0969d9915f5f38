/*
 * Runnable that passes a load failure's code and message to the native load listener.
 * MediationLoadCallback checks that the listener is non-null before posting it to the main thread.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.interstitial;

import com.bytedance.sdk.openadsdk.mediation.common.AdError2;

class LoadErrorTask implements Runnable {

    final AdError2 error;
    final MediationLoadCallback loadCallback;

    LoadErrorTask(MediationLoadCallback loadCallback, AdError2 error) {
        this.loadCallback = loadCallback;
        this.error = error;
    }

    @Override
    public void run() {
        loadCallback.nativeCallback.listener.onError(error.code, error.message);
    }
}
