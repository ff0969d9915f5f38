/* Stand-in for the Moloco SDK (publisher API): a plain ad service, see standin.ads.PlainAd. */
package com.moloco.sdk.publisher;

public class MediationInfo {
    private final String name;

    public MediationInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
