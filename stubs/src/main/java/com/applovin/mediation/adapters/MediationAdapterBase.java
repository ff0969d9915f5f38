/*
 * Stand-in for AppLovin MAX SDK: MediationAdapterBase (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.mediation.adapters;

import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

import standin.ads.PlainAd;

/** The base of a network adapter, given the SDK that wraps it. */
public abstract class MediationAdapterBase implements MaxAdapter {
    private MaxReward reward;
    private boolean alwaysRewardUser;

    protected MediationAdapterBase(AppLovinSdk wrappingSdk) {
    }

    protected Context getApplicationContext() {
        return PlainAd.appContext();
    }

    /** Takes the reward of a rewarded load from its server parameters: "currency" and "amount". */
    protected void configureReward(MaxAdapterResponseParameters parameters) {
        Bundle server = parameters.getServerParameters();
        String label = server.getString("currency", "");
        int amount = server.getInt("amount", 0);
        alwaysRewardUser = server.getBoolean("always_reward_user", false);
        reward = new MaxReward() {
            public String getLabel() {
                return label;
            }

            public int getAmount() {
                return amount;
            }
        };
    }

    protected MaxReward getReward() {
        return reward;
    }

    /** Whether the user earns the reward even when the ad did not say it was earned. */
    protected boolean shouldAlwaysRewardUser() {
        return alwaysRewardUser;
    }

    public Boolean shouldInitializeOnUiThread() {
        return false;
    }

    public Boolean shouldLoadAdsOnUiThread(MaxAdFormat format) {
        return false;
    }

    protected void log(String message) {
        android.util.Log.d(getClass().getSimpleName(), message);
    }
}
