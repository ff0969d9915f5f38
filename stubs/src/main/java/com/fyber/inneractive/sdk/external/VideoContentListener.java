/* Stand-in for the DT Exchange (Fyber Marketplace) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.fyber.inneractive.sdk.external;

public interface VideoContentListener {
    void onProgress(int totalSeconds, int position);

    void onCompleted();

    void onPlayerError();
}
