/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.common;

public final class OpenWrapSDKInitializer {
    public interface Listener {
        void onSuccess();

        void onFailure(POBError error);
    }

    private OpenWrapSDKInitializer() {
    }
}
