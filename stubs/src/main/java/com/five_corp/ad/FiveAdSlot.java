/* Stand-in for the FIVE (LINE Ads) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.five_corp.ad;

import standin.ads.PlainAd;

/** What the stand-in's ads share (no class of the SDK): a load answers with a plain ad once the SDK is up. */
final class FiveAdSlot {
    private FiveAdSlot() {
    }

    static void load(FiveAdInterface ad, FiveAdLoadListener listener, Runnable onLoaded) {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (!FiveAd.isInitialized()) {
                listener.onFiveAdLoadError(ad, FiveAdErrorCode.INVALID_STATE);
            } else if (ad.getSlotId() == null || ad.getSlotId().isEmpty()) {
                listener.onFiveAdLoadError(ad, FiveAdErrorCode.BAD_SLOT_ID);
            } else {
                onLoaded.run();
                listener.onFiveAdLoad(ad);
            }
        });
    }
}
