/*
 * Exposes a mediation waterfall as a PAGInterstitialAd. loadAd waits for mediation init, turns
 * away blocked regions, then builds the request info, a MediationLoader and a revenue object, and
 * posts load results to the listener on the main thread. show takes one loaded waterfall item from
 * the loader and installs an adapter callback that reports each show, click, revenue and dismiss
 * event and passes it on to the listener and callback; it then calls the adapter's showAd. The
 * request, loader and revenue fields are set only inside loadAd's deferred callback, so show,
 * isReady and the revenue getters depend on that having run. Atomic flags make showing one-shot
 * and split first from repeat show and click reports.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.interstitial;

import android.app.Activity;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adloader.InterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.config.MediationInitManager;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.WaterfallAdItem;
import com.bytedance.sdk.openadsdk.mediation.core.tracking.ShowTracker;
import com.bytedance.sdk.openadsdk.mediation.core.tracking.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.common.MediationError;
import com.bytedance.sdk.openadsdk.mediation.common.callback.Callback;
import com.bytedance.sdk.openadsdk.mediation.thread.pool.ThreadPoolManager;
import com.bytedance.sdk.openadsdk.mediation.runtime.report.AdEventReporter;
import com.bytedance.sdk.openadsdk.mediation.runtime.cache.AdCacheStore;
import com.bytedance.sdk.openadsdk.mediation.waterfall.MediationLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PangleInterstitialAd extends PAGInterstitialAd {

    private PAGInterstitialAdInteractionListener adInteractionListener;
    private PAGInterstitialAdInteractionCallback adInteractionCallback;
    /**
     * Flipped on the first show call and never reset, so every later show on this instance fails
     * with 41008, even if the first attempt failed.
     */
    private final AtomicBoolean showing = new AtomicBoolean(false);
    /**
     * Only the first onAdShowed is passed on to the listener and callback; later ones are reported
     * as repeats.
     */
    private final AtomicBoolean showReported = new AtomicBoolean(false);
    /**
     * Splits first from repeat clicks in reporting only; unlike shows, every click is still passed
     * on.
     */
    private final AtomicBoolean clickReported = new AtomicBoolean(false);
    /**
     * These three fields stay null until loadAd's init callback runs, and each loadAd call
     * replaces them.
     */
    AdRequestInfo adRequestInfo;
    AdRevenueInfo revenueInfo;
    MediationLoader adLoader;


    @Override
    public void win(Double price) {

    }

    @Override
    public void loss(Double winPrice, String lossReason, String winBidder) {

    }

    /**
     * If adLoader is still null because loading has not started, the NullPointerException is
     * caught and reported, and false is returned.
     */
    @Override
    public boolean isReady() {
        try {
            return adLoader.isReady();
        } catch (Throwable t) {
            MediationEventReporter.reportCrashException(t);
        }
        return false;
    }

    @Override
    public void setAdInteractionCallback(PAGInterstitialAdInteractionCallback callback) {
        adInteractionCallback = callback;
    }

    @Override
    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        adInteractionListener = listener;
    }

    @Override
    public void show(@Nullable Activity activity) {
        // Passes null as mbwInfo, so readScenario and the adapter's showAd both receive null.
        show(activity, null);
    }

    @Override
    public void show(@Nullable Activity activity, Map<String, Object> mbwInfo) {
        try {
            // An ad instance may only be shown once
            if (!showing.compareAndSet(false, true)) {
                // A repeat call is reported as a will-show followed by a show failure; only
                // adInteractionCallback, not the listener, hears of it.
                MediationEventReporter.reportMediaWillShow(adRequestInfo);
                MediationEventReporter.reportMediaShowFail((List) null, adRequestInfo,
                        new MediationError(41008,
                                "Please do not call ad display repeatedly"));
                if (adInteractionCallback != null) {
                    PAGErrorModel error = new PAGErrorModel(
                        41008,
                        "Please do not call ad display repeatedly"
                    );
                    adInteractionCallback.onAdShowFailed(error);
                }
                return;
            }
            // The loader is locked as soon as the one-shot flag is won, and none of the failure
            // returns below unlock it.
            adLoader.setLocked(true);

            WaterfallAdItem showItem = adLoader.takeAd(false);
            // No item to take ends with 40052. Because showing is already true, a retry on this
            // instance then fails with 41008.
            if (showItem == null) {
                if (adInteractionCallback != null) {
                    adInteractionCallback.onAdShowFailed(new PAGErrorModel(40052,
                        MediationError.getErrorMessage(40052)));
                }
                return;
            }
            PAGMBaseAd adItem = showItem.getAd();
            // The adapter must be a PAGMInterstitialAd, because the callback field and showAd used
            // below exist only on that type.
            if (!(adItem instanceof PAGMInterstitialAd)) {
                MediationEventReporter.reportMediaShowFail((List) null, adRequestInfo,
                        new MediationError(41009,
                                "advertising failed, wrong ad type"));
                if (adInteractionCallback != null) {
                    PAGErrorModel error = new PAGErrorModel(
                        41009,
                        "advertising failed, wrong ad type"
                    );
                    adInteractionCallback.onAdShowFailed(error);
                }
                return;
            }

            // The caller's scenario data is read into the item, and the item is registered as
            // showing before the adapter callback is installed.
            showItem.readScenario(mbwInfo);
            AdCacheManager.getInstance().addShowing(showItem);

            // The callback below is assigned before showAd runs, so events the adapter raises
            // during showAd reach it.
            MediationEventReporter.reportMediaShow(showItem, adRequestInfo, false);

            ((PAGMInterstitialAd) adItem).pagmInterstitialAdCallback = new PAGMInterstitialAdCallback() {
                @Override
                public void onAdShowed() {
                    // Runs on every onAdShowed, including repeats.
                    showItem.markShown(true);
                    // Only the first show callback is forwarded; repeats are only reported
                    if (showReported.compareAndSet(false, true)) {
                        MediationEventReporter.reportMediaShowListen(showItem, adRequestInfo, false);

                        // On the first show the request's cache is locked and then released, in
                        // that order. This pairs with the lock taken just before showAd.
                        AdCacheStore.getInstance().lockCache(adRequestInfo.getRequest());
                        AdCacheStore.getInstance().releaseCache(adRequestInfo.getRequest());
                        AdCacheManager.getInstance().markShowed(showItem);
                        AdEventReporter.reportShow(showItem, false);
                        if (adInteractionListener != null) {
                            adInteractionListener.onAdShowed();
                        }
                        if (adInteractionCallback != null) {
                            adInteractionCallback.onAdShowed();
                        }
                    } else {
                        MediationEventReporter.reportMediaShowListen(showItem, adRequestInfo, true);
                        AdEventReporter.reportShow(showItem, true);
                    }
                }

                @Override
                public void onAdShowFailed(@NonNull PAGMErrorModel error) {
                    // Only adInteractionCallback is told of a failure. The adapter's code and
                    // message are copied into a PAGErrorModel unchanged.
                    if (adInteractionCallback != null) {
                        adInteractionCallback.onAdShowFailed(new PAGErrorModel(error.getErrorCode(), error.getErrorMessage()));
                    }
                }

                @Override
                public void onAdClicked() {
                    // Repeat clicks are reported with the repeat flag set, but still reach both
                    // the listener and the callback below.
                    if (clickReported.compareAndSet(false, true)) {
                        MediationEventReporter.reportMediaClick(showItem, adRequestInfo, false);
                    } else {
                        MediationEventReporter.reportMediaClick(showItem, adRequestInfo, true);
                    }
                    if (adInteractionListener != null) {
                        adInteractionListener.onAdClicked();
                    }
                    if (adInteractionCallback != null) {
                        adInteractionCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdReturnRevenue(HashMap<String, String> info) {
                    // The adapter's map updates the shared revenue object first, so the callback
                    // receives the eCPM derived from it. The listener has no revenue event.
                    revenueInfo.updateRevenue(info);
                    if (adInteractionCallback != null) {
                        adInteractionCallback.onAdReturnRevenue(revenueInfo.getShowEcpm());
                    }
                }

                @Override
                public void onAdDismissed() {
                    // The dismiss is reported before it is passed on, and trackDismiss runs last,
                    // after both listener and callback have returned.
                    AdEventReporter.reportDismiss(showItem);
                    if (adInteractionListener != null) {
                        adInteractionListener.onAdDismissed();
                    }
                    if (adInteractionCallback != null) {
                        adInteractionCallback.onAdDismissed();
                    }

                    ShowTracker.getInstance().trackDismiss(showItem);
                }
            };

            // Binding the shown item before showAd makes the revenue getters describe the ad
            // actually on screen.
            revenueInfo.bindItem(showItem);
            // This lock is released either in the catch below or on the first onAdShowed.
            AdCacheStore.getInstance().lockCache(adRequestInfo.getRequest());
            // A throw from the adapter's showAd is reported as a show failure (41011), and
            // adInteractionCallback is told.
            try {
                ((PAGMInterstitialAd) adItem).showAd(activity, mbwInfo);
            } catch (Throwable t) {
                MediationEventReporter.reportMediaShowFailListen(showItem, adRequestInfo,
                        new MediationError(41011,
                                MediationError.getErrorMessage(41011)));
                AdCacheStore.getInstance().releaseCache(adRequestInfo.getRequest());
                if (adInteractionCallback != null) {
                    adInteractionCallback.onAdShowFailed(new PAGErrorModel(41011,
                        MediationError.getErrorMessage(41011)));
                }
                return;
            }
            // Show tracking runs only when showAd returned without throwing.
            ShowTracker.getInstance().trackShow(showItem);
        } catch (Throwable t) {
            // Catches any throw, such as a null adLoader when show is called before loading
            // completes. In that case neither listener nor callback gets any notice.
            MediationEventReporter.reportCrashException(t);
        }
    }

    /**
     * The body runs only once mediation reports it is initialized. Every result reaches the
     * listener on the main thread, and a null listener makes load results silent.
     */
    public void loadAd(final PAGInterstitialRequest request, final String appId, final PAGInterstitialAdLoadListener listener) {
        MediationInitManager.getInstance().runWhenInitialized(new Callback() {
            @Override
            public void execute() {
                // Blocked regions end with error 41007, and no loader or revenue object is
                // created, so the fields keep their earlier values.
                if (MediationConfig.getInstance().getSdk().isRegionBlocked()) {
                    ThreadPoolManager.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(41007,
                                        "Pangle Mediation can't serve ad requests from current region");
                            }
                        }
                    });

                    return;
                }

                adRequestInfo = new AdRequestInfo(
                        request,
                        appId,
                        8
                );
                // The callback is registered right after the loader is created; load results reach
                // the listener only through it.
                adLoader = MediationLoader.create(new InterstitialLoader(), adRequestInfo);
                revenueInfo = new AdRevenueInfo(adLoader,"Interstitial");
                adLoader.setCallback(new MediationLoader.LoaderCallback() {
                    @Override
                    public void onSuccess() {
                        if (listener != null) {
                            ThreadPoolManager.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener receives this wrapper, not the adapter ad, so
                                    // show and the getters go through the waterfall logic above.
                                    listener.onAdLoaded(PangleInterstitialAd.this);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(@NonNull final MediationError error) {
                        if (listener != null) {
                            ThreadPoolManager.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The mediation error's code and message are passed through
                                    // unchanged.
                                    listener.onError(error.code, error.message);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public Object getExtraInfo(String param) {
        // Looks the key up in the media extra map. A null map gives null, and a missing key also
        // gives null.
        Map<String, Object> extraInfo = getMediaExtraInfo();
        if (extraInfo != null) {
            return extraInfo.get(param);
        }
        return null;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        try {
            // Before loading, revenueInfo is null; the resulting exception is caught and reported,
            // and an empty ArrayMap is returned.
            return revenueInfo.getExtraInfo();
        } catch (Throwable t) {
            MediationEventReporter.reportCrashException(t);
        }
        return new ArrayMap<>();
    }

    @Nullable
    @Override
    public PAGRevenueInfo getPAGRevenueInfo() {
        try {
            // Returns the shared revenue object itself, which is null until loadAd's init callback
            // has run.
            return revenueInfo;
        } catch (Throwable t) {
            MediationEventReporter.reportCrashException(t);
        }
        return new AdRevenueInfo("Interstitial");
    }

    @Nullable
    @Override
    public PAGAdEcpmInfo getWinEcpm() {
        // This local shadows the field. A null revenue object, as before loading, makes the win
        // eCPM null.
        PAGRevenueInfo revenueInfo = getPAGRevenueInfo();
        if (revenueInfo != null) {
            return revenueInfo.getWinEcpm();
        }
        return null;
    }
}
