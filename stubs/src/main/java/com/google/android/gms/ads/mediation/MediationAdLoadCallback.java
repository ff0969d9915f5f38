/*
 * Stand-in for Google Mobile Ads SDK: MediationAdLoadCallback (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads.mediation;

public interface MediationAdLoadCallback<A, C> {
    C onSuccess(A ad);
    void onFailure(com.google.android.gms.ads.AdError error);

    /** An error given only as a message. */
    default void onFailure(String error) {
        onFailure(new com.google.android.gms.ads.AdError(0, error, ""));
    }
}
