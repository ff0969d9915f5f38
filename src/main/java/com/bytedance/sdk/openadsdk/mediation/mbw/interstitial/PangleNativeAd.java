/*
 * Native ad object that the app loads and displays, backed by a mediation waterfall. loadAd hands
 * a NativeLoadCallback to the init manager, and that callback fills requestInfo, loader and
 * revenueInfo. On load success, MediationLoadCallback may also fill adHolder and adData when the
 * config is enabled. Otherwise getNativeAdData takes the ad from the loader lazily on its first
 * call. registerViewForInteraction allows a single display, binds the app's views to the
 * underlying mediation native ad, and turns its show, click, dismiss and revenue events into
 * reports and listener calls.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.interstitial;

import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGViewBinder;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMViewBinder;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;
import com.bytedance.sdk.openadsdk.mediation.common.AppContextHolder;
import com.bytedance.sdk.openadsdk.mediation.common.cache.AdCacheStore;
import com.bytedance.sdk.openadsdk.mediation.common.display.DisplayEventDispatcher;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.config.MediationInitManager;
import com.bytedance.sdk.openadsdk.mediation.waterfall.MediationLoader;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.NativeAdDataImpl;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.WaterfallAdItem;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;
import com.bytedance.sdk.openadsdk.mediation.core.tracking.AdShowTracker;
import com.bytedance.sdk.openadsdk.mediation.core.tracking.RequestShowRecorder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PangleNativeAd extends PAGNativeAd {

    /**
     * Waterfall item chosen for display. It is set at load success when configEnabled, or
     * otherwise on the first getNativeAdData call, and it stays null if no ad was taken.
     */
    WaterfallAdItem adHolder;
    /**
     * volatile so that the double-checked lazy build in getNativeAdData publishes the finished
     * object to other threads.
     */
    volatile NativeAdDataImpl adData;
    AdRevenueInfo revenueInfo;
    AdRequestInfo requestInfo;
    MediationLoader loader;
    private PAGMNativeAd mediaAd;

    /**
     * Set by the first registerViewForInteraction call; any later call is rejected with 41008.
     */
    private final AtomicBoolean displayed = new AtomicBoolean(false);
    /**
     * These two flags separate the first show and the first click from repeats, which are reported
     * with the repeat flag set to true.
     */
    private final AtomicBoolean showReported = new AtomicBoolean(false);
    private final AtomicBoolean clickReported = new AtomicBoolean(false);

    /**
     * Copy of the SDK config flag, taken by refreshConfig on load success. It selects eager (true)
     * or lazy (false) ad taking and stays false until a load succeeds.
     */
    boolean configEnabled = false;

    @Override
    public Object getExtraInfo(String key) {
        // Returns null when the map is null or lacks the key.
        Map<String, Object> map = getMediaExtraInfo();
        if (map != null) {
            return map.get(key);
        }
        return null;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // Before any load has run, revenueInfo is null, so this call throws; the error is reported
        // and an empty map is returned.
        try {
            return revenueInfo.getExtraInfoMap();
        } catch (Throwable e) {
            MediationEventReporter.reportException(e);
            return new ArrayMap<>();
        }
    }

    @Override
    public PAGNativeAdData getNativeAdData() {
        // When enabled, the ad data was already built once loading succeeded
        if (configEnabled) {
            // Can be null when the load had no listener, because MediationLoadCallback then
            // skipped the eager build.
            return adData;
        }
        try {
            // Double-checked locking: the outer check avoids taking the lock once the data is
            // built, and the inner check stops two threads from both taking an ad from the loader.
            if (adData == null) {
                synchronized (this) {
                    if (adData == null) {
                        // Only the first call takes an ad, so later calls reuse the same item and
                        // data.
                        adHolder = loader.takeAd(true);
                        adData = new NativeAdDataImpl(AppContextHolder.getContext(), adHolder);
                    }
                }
                return adData;
            }
            return adData;
        } catch (Throwable e) {
            MediationEventReporter.reportException(e);
            // After a failure, a fresh data object is built around whatever adHolder holds,
            // possibly null, and it is not stored in adData.
            return new NativeAdDataImpl(AppContextHolder.getContext(), adHolder);
        }
    }

    @Override
    public void loss(Double price, String loss_reason, String winBidder) {
    }

    @Override
    public void win(Double winPrice) {
    }

    @Nullable
    @Override
    public PAGRevenueInfo getPAGRevenueInfo(){
        try{
            return revenueInfo;
        }catch (Throwable e){
            MediationEventReporter.reportException(e);
        }
        return new AdRevenueInfo("Native");
    }

    @Nullable
    @Override
    public PAGAdEcpmInfo getWinEcpm() {
        // Returns null only when revenueInfo was never set.
        PAGRevenueInfo revenueInfo = getPAGRevenueInfo();
        if (revenueInfo != null) {
            return revenueInfo.getWinEcpm();
        }
        return null;
    }

    @Override
    public boolean isReady() {
        try {
            // Eager mode checks the item already taken; lazy mode asks the loader, because no item
            // may have been taken yet.
            if (configEnabled) {
                if (adHolder == null) {
                    return false;
                }
                return adHolder.isReady();
            }
            // Before any load has run, loader is null, so this throws and the catch returns false.
            return loader.isReady();
        } catch (Throwable e) {
            MediationEventReporter.reportException(e);
            return false;
        }
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickViews, @Nullable List<View> creativeViews, @Nullable View closeButton, PAGNativeAdInteractionListener nativeAdInteractionListener) {

    }

    @Override
    public void registerViewForInteraction(@NonNull PAGViewBinder viewBinder, @NonNull List<View> clickViews, PAGNativeAdInteractionCallback nativeAdInteractionListener) {
        try {
            // compareAndSet keeps the single-display rule even when calls run concurrently.
            if (!displayed.compareAndSet(false, true)) {
                // A repeated call is still counted as a show call before it fails with 41008.
                MediationEventReporter.reportShowCalled(requestInfo);
                AdError2 error = new AdError2(41008, "Please do not call ad display repeatedly");
                MediationEventReporter.reportShowFailed((List) null, requestInfo, error);
                if (nativeAdInteractionListener != null)
                    nativeAdInteractionListener.onAdShowFailed(
                            new PAGErrorModel(error.code, error.message)
                    );
                return;
            }

            // The loader is marked as showing before the checks below, so it stays marked even
            // when the show then fails.
            loader.setShowing(true);
            MediationEventReporter.reportShowCalled(requestInfo);
            // This happens when no ad was taken, for example in lazy mode when getNativeAdData was
            // never called, or when the loader had no ad.
            if (adHolder == null) {
                AdError2 error = new AdError2(40052, AdError2.getDefaultMessage(40052));
                MediationEventReporter.reportShowFailed((List) null, requestInfo, error);
                if (nativeAdInteractionListener != null) {
                    nativeAdInteractionListener.onAdShowFailed(
                            new PAGErrorModel(error.code, error.message)
                    );
                }
                return;
            }
            PAGMBaseAd ad = adHolder.getAd();

            // The waterfall item may hold another ad type; only a PAGMNativeAd can bind the views.
            if (!(ad instanceof PAGMNativeAd)) {
                AdError2 error = new AdError2(41009, "advertising failed, wrong ad type");
                MediationEventReporter.reportShowFailed((List) null, requestInfo, error);
                if (nativeAdInteractionListener != null)
                    nativeAdInteractionListener.onAdShowFailed(
                            new PAGErrorModel(error.code, error.message)
                    );
                return;
            }

            AdShowTracker.getInstance().onShowStart(adHolder);
            MediationEventReporter.reportShowStart(adHolder, requestInfo, false);
            mediaAd = (PAGMNativeAd) ad;
            // The callback is installed before the views are registered, so events raised during
            // registration are not missed.
            mediaAd.pagmNativeAdCallback = new PAGMNativeAdCallback() {

                @Override
                public void onAdShowed() {
                    adHolder.markShown(true);
                    // Only the first show event does the full reporting and cache marking and
                    // notifies the app; later ones are reported as repeats and the app is not
                    // told.
                    if (showReported.compareAndSet(false, true)) {
                        MediationEventReporter.reportShowed(adHolder, requestInfo, false);
                        AdCacheStore.getInstance().markUsed(requestInfo.getSlotId());
                        AdCacheStore.getInstance().markShown(requestInfo.getSlotId());
                        AdShowTracker.getInstance().onShowed(adHolder);
                        RequestShowRecorder.getInstance().record(requestInfo);
                        DisplayEventDispatcher.onShowed(adHolder, false, viewBinder);
                        if (nativeAdInteractionListener != null)
                            nativeAdInteractionListener.onAdShowed();
                    } else {
                        MediationEventReporter.reportShowed(adHolder, requestInfo, true);
                        DisplayEventDispatcher.onShowed(adHolder, true, viewBinder);
                    }
                }

                @Override
                public void onAdClicked() {
                    // Unlike shows, every click reaches the app listener; only the report's repeat
                    // flag differs.
                    if (clickReported.compareAndSet(false, true)) {
                        MediationEventReporter.reportClicked(adHolder, requestInfo, false);
                    } else {
                        MediationEventReporter.reportClicked(adHolder, requestInfo, true);
                    }
                    if (nativeAdInteractionListener != null)
                        nativeAdInteractionListener.onAdClicked();
                }

                @Override
                public void onAdDismissed() {
                    DisplayEventDispatcher.onDismissed(adHolder, viewBinder);
                    if (nativeAdInteractionListener != null)
                        nativeAdInteractionListener.onAdDismissed();
                }

                @Override
                public void onAdReturnRevenue(HashMap<String, String> ecpms) {
                    // Revenue is updated before the app is notified, so getShowEcpm already
                    // returns the new value.
                    revenueInfo.updateRevenue(ecpms);
                    if (nativeAdInteractionListener != null) {
                        nativeAdInteractionListener.onAdReturnRevenue(revenueInfo.getShowEcpm());
                    }
                }

                @Override
                public void onAdShowFailed(@NonNull PAGMErrorModel errorModel) {
                    if (nativeAdInteractionListener != null) {
                        nativeAdInteractionListener.onAdShowFailed(new PAGErrorModel(errorModel.getErrorCode(), errorModel.getErrorMessage()));
                    }
                }
            };

            // In eager mode, MediationLoadCallback has already set this item on revenueInfo.
            if (!configEnabled) {
                revenueInfo.setAdItem(adHolder);
            }
            // The slot is marked used before registration; onAdShowed marks it again, along with
            // shown.
            AdCacheStore.getInstance().markUsed(requestInfo.getSlotId());
            // A registration failure is reported with 41011 but is not passed to the app listener.
            // displayed stays true, so this ad cannot be shown again.
            try {
                mediaAd.registerViewForInteraction(
                        toMediationBinder(viewBinder),
                        clickViews
                );
            } catch (Throwable e) {
                MediationEventReporter.reportRegisterFailed(adHolder, requestInfo, new AdError2(41011, AdError2.getDefaultMessage(41011)));
            }

        } catch (Throwable e) {
            // Any other throwable is only reported, and the app gets no callback.
            MediationEventReporter.reportException(e);
        }
    }

    @Override
    public void showPrivacyActivity() {
    }

    @Override
    public void unregisterView() {
        try {
            // mediaAd is set only after the type check in registerViewForInteraction passes, so
            // unregistering before that does nothing.
            if (mediaAd != null) {
                mediaAd.unregisterView();
            }
        } catch (Throwable e) {
            MediationEventReporter.reportException(e);
        }
    }

    public void loadAd(PAGNativeRequest request, String slotId, PAGNativeAdLoadListener listener) {
        // The request is handed to the init manager, which runs NativeLoadCallback.execute.
        MediationInitManager.getInstance().runWhenInitialized(
                new NativeLoadCallback(this, listener, request, slotId)
        );
    }

    private static PAGMViewBinder toMediationBinder(PAGViewBinder binder) {
        // Copies each view reference from the app's binder into the mediation builder; a null
        // binder gives a null mediation binder.
        if (binder != null) {
            return new PAGMViewBinder
                    .Builder(binder.containerViewGroup)
                    .titleId(binder.titleTextView)
                    .callToActionId(binder.callToActionButtonView)
                    .descriptionTextId(binder.descriptionTextView)
                    .mediaViewIdId(binder.mediaContentViewGroup)
                    .iconImageId(binder.iconImageView)
                    .logoLayoutId(binder.logoViewGroup)
                    .dislikeViewId(binder.dislikeView)
                    .addExtras(binder.extras)
                    .build();
        } else {
            return null;
        }
    }

    /**
     * Called from MediationLoadCallback.onLoadSucceeded before it decides whether to build the ad
     * data eagerly.
     */
    final void refreshConfig() {
        configEnabled = MediationConfig.getInstance().getSdk().isConfigEnabled();
    }

}
