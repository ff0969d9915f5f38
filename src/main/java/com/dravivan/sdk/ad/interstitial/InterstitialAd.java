package com.dravivan.sdk.ad.interstitial;

import com.vallania.sdk.base.common.AdController;
import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.callbacks.AdCallback;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Interstitial ads by placement: each placement has one Vallania controller that loads ads through
 * the ad flow and shows the oldest loaded one.
 */
public final class InterstitialAd {
    private static final Map<String, AdController> controllers = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> localExtras = new ConcurrentHashMap<>();

    private InterstitialAd() {
    }

    private static AdController controller(String placementId) {
        return controllers.computeIfAbsent(placementId,
                id -> new AdController(AdFormat.INTERSTITIAL.value, id));
    }

    public static void setAdListener(String placementId, InterstitialAdListener listener) {
        controller(placementId).adCallback = listener == null ? null : new AdCallback() {
            @Override
            public void onAdLoaded(DravivanIds ids) {
                listener.onAdLoadSuccess(ids);
            }

            @Override
            public void onAdLoadFailed(DravivanIds ids, ComponentError error) {
                listener.onAdLoadFailed(ids, error);
            }

            @Override
            public void onAdShown(DravivanIds ids) {
                listener.onAdDisplayed(ids);
            }

            @Override
            public void onAdShowFailed(DravivanIds ids, ComponentError error) {
                listener.onAdDisplayFailed(ids, error);
            }

            @Override
            public void onAdClicked(DravivanIds ids) {
                listener.onAdClicked(ids);
            }

            @Override
            public void onAdClosed(DravivanIds ids) {
                listener.onAdClosed(ids);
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
