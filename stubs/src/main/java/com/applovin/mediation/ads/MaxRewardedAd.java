/*
 * Stand-in for AppLovin MAX SDK: MaxRewardedAd (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.mediation.ads;

import standin.ads.PlainAd;
import android.app.Activity;
import com.applovin.impl.mediation.MaxAdImpl;
import com.applovin.impl.mediation.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAdImpl {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /** One rewarded ad object for each ad unit id. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        return INSTANCES.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        setAdListener(listener);
    }

    public void showAd(Activity activity) {
        show(activity, "Rewarded ad");
    }

    /** The person earns the reward by watching the ad to its end, that is, when closing it. */
    @Override
    protected void onClosing(MaxAdImpl ad) {
        if (getAdListener() instanceof MaxRewardedAdListener) {
            MaxRewardedAdListener listener = (MaxRewardedAdListener) getAdListener();
            PlainAd.tell(() -> listener.onUserRewarded(ad, new MaxReward() {
                @Override
                public String getLabel() {
                    return "";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            }));
        }
    }
}
