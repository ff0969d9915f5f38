/* Stand-in for the Bigo Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package sg.bigo.ads.api;

import android.text.TextUtils;

import sg.bigo.ads.BigoAdSdk;
import standin.ads.PlainAd;

/** What the stand-in's loaders share: load answers with a plain ad once the SDK is up and the slot is set. */
public abstract class AdLoader<T extends Ad, R extends AdRequest> {
    private final AdLoadListener<T> listener;

    AdLoader(AdLoadListener<T> listener) {
        this.listener = listener;
    }

    abstract T create(String slotId);

    public void loadAd(R request) {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (!BigoAdSdk.isInitialized()) {
                listener.onError(new AdError(AdError.ERROR_CODE_UNINITIALIZED, "SDK not initialized"));
            } else if (TextUtils.isEmpty(request.slotId)) {
                listener.onError(new AdError(AdError.ERROR_CODE_INVALID_REQUEST, "no slot id"));
            } else {
                listener.onAdLoaded(create(request.slotId));
            }
        });
    }
}
