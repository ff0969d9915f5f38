/* Stand-in for the FIVE (LINE Ads) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.five_corp.ad;

public enum FiveAdErrorCode {
    NETWORK_ERROR(1), NO_CACHED_AD(2), NO_FILL(3), BAD_APP_ID(4), INTERNAL_ERROR(6), INVALID_STATE(9), BAD_SLOT_ID(11);

    public final int value;

    FiveAdErrorCode(int value) {
        this.value = value;
    }
}
