/* Stand-in for the Moloco SDK (publisher API): a plain ad service, see standin.ads.PlainAd. */
package com.moloco.sdk.publisher;

import android.text.TextUtils;

import standin.ads.PlainAd;

/** Loading an ad from a won bid's payload. */
public interface AdLoad {
    interface Listener {
        void onAdLoadSuccess(MolocoAd molocoAd);

        void onAdLoadFailed(MolocoAdError molocoAdError);
    }

    void load(String bidResponse, Listener listener);

    boolean isLoaded();

    /** The stand-in's load: a plain ad when there is a payload, and a failure without one. */
    static void answer(String adUnitId, String bidResponse, Listener listener, Runnable onLoaded) {
        PlainAd.post(() -> {
            if (TextUtils.isEmpty(bidResponse)) {
                listener.onAdLoadFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_LOAD_FAILED));
            } else {
                onLoaded.run();
                listener.onAdLoadSuccess(new MolocoAd(adUnitId));
            }
        });
    }
}
