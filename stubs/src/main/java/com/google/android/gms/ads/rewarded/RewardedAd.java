/*
 * Stand-in for Google Mobile Ads SDK: RewardedAd (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdBase;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd extends FullScreenAdBase {
    private OnUserEarnedRewardListener rewardListener;

    RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        answer(adUnitId, callback, new RewardedAd(adUnitId) {
        });
    }

    public RewardItem getRewardItem() {
        return RewardItem.DEFAULT_REWARD;
    }

    /** The person earns the reward by watching the ad to its end, that is, when closing it. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        rewardListener = listener;
        showAd(activity, "Rewarded ad");
    }

    @Override
    protected void onClosing() {
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward(getRewardItem());
        }
    }
}
