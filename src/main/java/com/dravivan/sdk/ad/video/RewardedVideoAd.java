package com.dravivan.sdk.ad.video;

import android.view.View;

import com.vallania.sdk.ads.rewardads.DravivanRewardInfo;
import com.vallania.sdk.base.common.AdController;
import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.callbacks.AdEventCallback;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rewarded videos by placement: each placement has one Vallania controller that loads ads through
 * the ad flow and shows the oldest loaded one. The video's start comes with its show.
 */
public final class RewardedVideoAd {
    private static final Map<String, AdController> controllers = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> localExtras = new ConcurrentHashMap<>();

    private RewardedVideoAd() {
    }

    private static AdController controller(String placementId) {
        return controllers.computeIfAbsent(placementId,
                id -> new AdController(AdFormat.REWARDED_VIDEO.value, id));
    }

    public static void setAdListener(String placementId, RewardedVideoListener listener) {
        controller(placementId).adCallback = listener == null ? null : new AdEventCallback() {
            @Override
            public void onAdLoaded(DravivanIds ids) {
                listener.onRewardedVideoAdLoadSuccess(ids);
            }

            @Override
            public void onAdLoadFailed(DravivanIds ids, ComponentError error) {
                listener.onRewardedVideoAdLoadFailed(ids, error);
            }

            @Override
            public void onAdShown(DravivanIds ids) {
                listener.onRewardedVideoAdShowed(ids);
                listener.onRewardedVideoAdStarted(ids);
            }

            @Override
            public void onAdShowFailed(DravivanIds ids, ComponentError error) {
                listener.onRewardedVideoAdShowFailed(ids, error);
            }

            @Override
            public void onAdClicked(DravivanIds ids) {
                listener.onRewardedVideoAdClicked(ids);
            }

            @Override
            public void onAdClosed(DravivanIds ids) {
                listener.onRewardedVideoAdClosed(ids);
            }

            @Override
            public void onAdComplete(DravivanIds ids, View view) {
            }

            @Override
            public void onLeaveApp(DravivanIds ids) {
            }

            @Override
            public void onRewarded(DravivanIds ids) {
                listener.onRewardedVideoAdRewarded(ids, new DravivanRewardInfo("", ""));
            }

            @Override
            public void onVideoCompleted(DravivanIds ids) {
                listener.onRewardedVideoAdCompleted(ids);
            }
        };
    }

    /** Extra values that go with each of the placement's requests. */
    public static void setLocalExtra(String placementId, Map<String, Object> extra) {
        if (extra == null) {
            localExtras.remove(placementId);
        } else {
            localExtras.put(placementId, extra);
        }
    }

    private static Map<String, Object> extras(String placementId, Map<String, Object> extra) {
        Map<String, Object> all = new HashMap<>();
        Map<String, Object> local = localExtras.get(placementId);
        if (local != null) {
            all.putAll(local);
        }
        if (extra != null) {
            all.putAll(extra);
        }
        return all;
    }

    public static void loadAd(String placementId) {
        controller(placementId).load(null, extras(placementId, null), false);
    }

    /** Loads the ad that a server-side bid won; the token names it. */
    public static void loadAd(String placementId, String bidToken) {
        controller(placementId).load(bidToken, extras(placementId, null), false);
    }

    public static void loadAd(String placementId, Map<String, Object> extra) {
        controller(placementId).load(null, extras(placementId, extra), false);
    }

    public static boolean isReady(String placementId) {
        AdController controller = controllers.get(placementId);
        return controller != null && controller.isReady();
    }

    public static void showAd(String placementId) {
        controller(placementId).show();
    }

    public static void destroy(String placementId) {
        AdController controller = controllers.remove(placementId);
        if (controller != null) {
            controller.adCallback = null;
        }
    }
}
