/* Stand-in for the LevelPlay (ironSource) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.unity3d.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ads.PlainAd;

public final class LevelPlay {
    private static boolean initialized;
    private static final List<LevelPlayImpressionDataListener> impressionListeners = new CopyOnWriteArrayList<>();

    private LevelPlay() {
    }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        PlainAd.track(context);
        PlainAd.post(() -> {
            initialized = !TextUtils.isEmpty(request.appKey);
            if (initialized) {
                listener.onInitSuccess(new LevelPlayConfiguration());
            } else {
                listener.onInitFailed(new LevelPlayInitError(LevelPlayAdError.NOT_INITIALIZED, "no app key"));
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setConsent(boolean consent) {
    }

    public static void addImpressionDataListener(LevelPlayImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    /** Tells the impression listeners of an ad that is shown. */
    public static void impression(LevelPlayAdInfo info) {
        for (LevelPlayImpressionDataListener listener : impressionListeners) {
            listener.onImpressionSuccess(new LevelPlayImpressionData(info));
        }
    }

    /** Why a load fails, or null when it answers with a plain ad. */
    public static LevelPlayAdError loadError(String adUnitId) {
        if (!initialized) {
            return new LevelPlayAdError(adUnitId, LevelPlayAdError.NOT_INITIALIZED, "SDK not initialized");
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return new LevelPlayAdError(adUnitId, LevelPlayAdError.INVALID_AD_UNIT, "no ad unit id");
        }
        return null;
    }
}
