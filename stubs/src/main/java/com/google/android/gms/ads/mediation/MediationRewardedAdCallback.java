/*
 * Stand-in for Google Mobile Ads SDK: MediationRewardedAdCallback (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationRewardedAdCallback extends MediationAdCallback {
    void onAdFailedToShow(AdError error);

    void onUserEarnedReward();

    void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem);

    void onVideoStart();

    void onVideoComplete();
}
