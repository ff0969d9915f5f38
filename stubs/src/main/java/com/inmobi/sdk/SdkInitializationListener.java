/* Stand-in for the InMobi SDK: a plain ad service, see standin.ads.PlainAd. */
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
