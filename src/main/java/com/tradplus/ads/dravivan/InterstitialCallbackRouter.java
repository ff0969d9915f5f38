package com.tradplus.ads.dravivan;

import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Dravivan SDK reports by placement id, so the adapters register their TradPlus load and show
 * listeners here under the placement id, and its callbacks find them again.
 */
public final class InterstitialCallbackRouter {
    private static final InterstitialCallbackRouter INSTANCE = new InterstitialCallbackRouter();

    private final Map<String, TPLoadAdapterListener> loadListeners = new ConcurrentHashMap<>();
    private final Map<String, TPShowAdapterListener> showListeners = new ConcurrentHashMap<>();

    private InterstitialCallbackRouter() {
    }

    public static InterstitialCallbackRouter getInstance() {
        return INSTANCE;
    }

    public void addListener(String placementId, TPLoadAdapterListener listener) {
        if (placementId != null && listener != null) {
            loadListeners.put(placementId, listener);
        }
    }

    public TPLoadAdapterListener getListener(String placementId) {
        return placementId == null ? null : loadListeners.get(placementId);
    }

    public void addShowListener(String placementId, TPShowAdapterListener listener) {
        if (placementId != null && listener != null) {
            showListeners.put(placementId, listener);
        }
    }

    public TPShowAdapterListener getShowListener(String placementId) {
        return placementId == null ? null : showListeners.get(placementId);
    }

    public void removeListeners(String placementId) {
        if (placementId != null) {
            loadListeners.remove(placementId);
            showListeners.remove(placementId);
        }
    }
}
