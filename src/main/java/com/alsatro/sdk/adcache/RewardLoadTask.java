package com.alsatro.sdk.adcache;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.adimpl.RewardVideoAd;

/**
 * Same role as the native task: creates the reward loader off-thread and tags the callback with
 * the preload flag.
 */
public class RewardLoadTask implements Runnable{
    public final RewardAdCache owner;
    public final Context context;
    public final BXAdConfig config;
    public final boolean preload;
    public final BXRewardAdListener listener;
    public RewardVideoAd rewardLoader;

    public RewardLoadTask(RewardAdCache parent, Context context, BXAdConfig config, boolean preload, BXRewardAdListener listener) {
        owner=parent;
        this.context=context;
        this.config=config;
        this.preload=preload;
        this.listener=listener;
    }
    @Override
    public void run() {
        // Stored on the owner, and on this task so the success callback attaches this task's
        // loader to the cached entry even when an overlapping task overwrites the owner's.
        owner.rewardLoader = rewardLoader = new RewardVideoAd(context, config);
        rewardLoader.setAdInfo(owner.tracker);
        rewardLoader.loadAd(new RewardLoadCallback(this), preload);
    }
}
