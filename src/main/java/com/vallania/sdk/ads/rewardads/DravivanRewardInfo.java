package com.vallania.sdk.ads.rewardads;

/**
 * The reward that a rewarded ad grants: its name and amount, as the ad unit's settings give them.
 */
public class DravivanRewardInfo {
    private final String rewardName;
    private final String rewardAmount;

    public DravivanRewardInfo(String rewardName, String rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    @Override
    public String toString() {
        return "DravivanRewardInfo{name=" + rewardName + ", amount=" + rewardAmount + "}";
    }
}
