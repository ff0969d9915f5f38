/*
 * Runs every client-bidding item and every item loader of one request at once, and finishes when
 * each has reported. start counts both sources into pendingCount on a pool thread, launches one
 * load per AdnItemInfo through requestOne, then runs each AdnItemLoader through requestAll, whose
 * onLoadItem calls come back into requestOneWithFlag. Each fill, failure or missing loader ends in
 * the synchronized onResult. That method forwards fills to resultCallback, decrements pendingCount
 * and calls callback.onFinish when the count reaches zero. start only reads the lists that
 * applyConfig stored.
 */
package com.bytedance.sdk.openadsdk.mediation.waterfall;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.thread.task.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.mediation.core.cache.AdCache;
import com.bytedance.sdk.openadsdk.mediation.core.factory.AdLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.mbw.flagcache.FlagCache;
import com.bytedance.sdk.openadsdk.mediation.core.load.adloader.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.core.load.adloader.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.core.pricing.AdRequest;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdnItemInfo;
import com.bytedance.sdk.openadsdk.mediation.core.pricing.AdnItemLoader;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdnUpdateInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.WaterfallAdItem;
import com.bytedance.sdk.openadsdk.mediation.thread.pool.ThreadPoolManager;
import com.bytedance.sdk.openadsdk.mediation.error.AdError;

import java.util.List;

public class ParallelWaterfall extends WaterfallBase {
    private List<AdnItemLoader> mAdnLoaders;
    /**
     * Outstanding results: start sets it to the item count plus the loader count, so 3 items and 2
     * loaders give 5, and each onResult call lowers it by one.
     */
    int pendingCount;

    public ParallelWaterfall(AdRequestInfo requestInfo, AdLoader<?> adLoader, WaterfallCallback callback, AdnUpdateInfo info, MediationLoader.Config config, MediationLoader outer) {
        super(requestInfo, adLoader, callback, info, config, outer);
    }

    /**
     * Gives each loader a callback that routes its fill or failure to onResult and its onLoadItem
     * requests to requestOneWithFlag; with no loaders configured it returns at once.
     */
    private void requestAll() {
        List<AdnItemLoader> list = this.mAdnLoaders;
        if (list == null) {
            return;
        }
        for (AdnItemLoader loader : list) {
            loader.load(this.requestInfo, new AdnItemLoader.Callback() {
                @Override
                public void onLoaded(WaterfallAdItem ad) {
                    ParallelWaterfall.this.onResult(true, ad);
                }

                @Override
                public void onFailed() {
                    ParallelWaterfall.this.onResult(false, null);
                }

                @Override
                public void onLoadItem(AdnItemInfo info, boolean hasDemoFlag) {
                    ParallelWaterfall.this.requestOneWithFlag(info, hasDemoFlag);
                }
            });
        }
    }

    public void start() {
        Logger.debug("PAGMediationSDK", "cb start request");
        // All dispatching runs on the common pool, not on the caller's thread.
        ThreadPoolManager.executeCommon(new NamedRunnable("pgm_client_load") {
            @Override
            public void run() {
                List<AdnItemInfo> infos = ParallelWaterfall.this.adnItems;
                // Either source alone passes this check, so each list is null-checked before it
                // is read.
                if ((infos != null && !infos.isEmpty()) || (ParallelWaterfall.this.mAdnLoaders != null && !ParallelWaterfall.this.mAdnLoaders.isEmpty())) {
                    int adn = infos != null ? infos.size() : 0;
                    // pendingCount is set before any load starts, so each onResult decrements
                    // against the full total.
                    ParallelWaterfall.this.pendingCount = adn + (ParallelWaterfall.this.mAdnLoaders != null ? ParallelWaterfall.this.mAdnLoaders.size() : 0);
                    for (int i = 0; i < adn; i++) {
                        AdnItemInfo item = infos.get(i);
                        Logger.debug("PAGMediationSDK", item.getSlotId(), "cb start request inner");
                        ParallelWaterfall.this.requestOne(item);
                    }
                    ParallelWaterfall.this.requestAll();
                    return;
                }
                // With neither items nor loaders there is nothing to wait for, so the waterfall
                // finishes at once and resultState is left as it was.
                ParallelWaterfall.this.callback.onFinish();
            }
        });
    }

    /**
     * Either list may be null; start checks both before reading them.
     */
    @Override
    void applyConfig(AdnUpdateInfo info) {
        this.adnItems = info.getClientBiddingItems();
        this.mAdnLoaders = info.getAdnLoaders();
    }

    /**
     * Runs on the init thread. When useAdnLoader() is true, AdLoaderFactory builds a loader for
     * this item; otherwise the shared adLoader is used. A null loader counts as a failure, so
     * pendingCount still reaches zero.
     */
    private void requestOne(final AdnItemInfo item) {
        ThreadPoolManager.executeOnInitThread(new NamedRunnable("pgm_client_load") {
            @Override
            public void run() {
                AdLoader adLoader;
                Logger.debug("PAGMediationSDK", item.getSlotId(), "cb start request real");
                AdRequest adRequest = new AdRequest(ParallelWaterfall.this.requestInfo, item);
                if (ParallelWaterfall.this.requestInfo.useAdnLoader()) {
                    adLoader = AdLoaderFactory.create(ParallelWaterfall.this.requestInfo, item);
                } else {
                    adLoader = ParallelWaterfall.this.adLoader;
                }
                if (adLoader == null) {
                    ParallelWaterfall.this.onResult(false, null);
                    return;
                }
                adLoader.load(adRequest, new AdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull WaterfallAdItem ad) {
                        Logger.debug("PAGMediationSDK", item.getSlotId(), "cb fill");
                        ParallelWaterfall.this.onResult(true, ad);
                    }

                    @Override
                    public void onAdFailed(@NonNull AdError error) {
                        Logger.debug("PAGMediationSDK", item.getSlotId(), "cb fill fail code:", Integer.valueOf(error.code), "msg:", error.message);
                        ParallelWaterfall.this.onResult(false, null);
                    }

                    @Override
                    public void onExtraAdLoaded(@NonNull WaterfallAdItem ad) {
                        // Extra ads bypass onResult and do not change pendingCount; once aborted,
                        // they are kept from resultCallback but can still be cached.
                        if (!ParallelWaterfall.this.abortChecker.isAborted()) {
                            ParallelWaterfall.this.resultCallback.onResult(ad);
                        }
                        if (ParallelWaterfall.this.requestInfo.getSettings().isCacheEnabled()) {
                            AdCache.getInstance().add(ad);
                        }
                    }
                });
            }
        });
    }

    /**
     * Works like requestOne, but the slot is flagged in FlagCache while its load is in flight, and
     * the request gets load type 1 when isDemo is set and 2 otherwise. A fill, a failure or a
     * missing loader each clears the flag under FlagCache.lock before reporting to onResult.
     */
    private void requestOneWithFlag(final AdnItemInfo item, final boolean isDemo) {
        // The flag is set before the task is queued, so it is already visible while the load waits
        // for the init thread.
        FlagCache.setFlag(item.getSlotId(), true);
        ThreadPoolManager.executeOnInitThread(new NamedRunnable("pgm_client_load") {
            @Override
            public void run() {
                AdLoader adLoader;
                Logger.debug("PAGMediationSDK", item.getSlotId(), "cb start request real");
                AdRequest adRequest = new AdRequest(ParallelWaterfall.this.requestInfo, item).setLoadType(isDemo ? 1 : 2);
                if (ParallelWaterfall.this.requestInfo.useAdnLoader()) {
                    adLoader = AdLoaderFactory.create(ParallelWaterfall.this.requestInfo, item);
                } else {
                    adLoader = ParallelWaterfall.this.adLoader;
                }
                if (adLoader == null) {
                    synchronized (FlagCache.lock) {
                        FlagCache.setFlag(item.getSlotId(), false);
                    }
                    ParallelWaterfall.this.onResult(false, null);
                    return;
                }
                adLoader.load(adRequest, new AdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull WaterfallAdItem ad) {
                        synchronized (FlagCache.lock) {
                            FlagCache.setFlag(item.getSlotId(), false);
                        }
                        Logger.debug("PAGMediationSDK", item.getSlotId(), "cb fill");
                        ParallelWaterfall.this.onResult(true, ad);
                    }

                    @Override
                    public void onAdFailed(@NonNull AdError error) {
                        synchronized (FlagCache.lock) {
                            FlagCache.setFlag(item.getSlotId(), false);
                        }
                        Logger.debug("PAGMediationSDK", item.getSlotId(), "cb fill fail code:", Integer.valueOf(error.code), "msg:", error.message);
                        ParallelWaterfall.this.onResult(false, null);
                    }

                    @Override
                    public void onExtraAdLoaded(@NonNull WaterfallAdItem ad) {
                        if (!ParallelWaterfall.this.abortChecker.isAborted()) {
                            ParallelWaterfall.this.resultCallback.onResult(ad);
                        }
                        if (ParallelWaterfall.this.requestInfo.getSettings().isCacheEnabled()) {
                            AdCache.getInstance().add(ad);
                        }
                    }
                });
            }
        });
    }

    /**
     * Synchronized because results arrive from several threads. A fill sets resultState to 1 and
     * is forwarded at once, without waiting for the rest. At zero pending, resultState becomes 2
     * only if no result filled. With pendingCount 2, fail then fill ends at 1, and fail then fail
     * ends at 2.
     */
    private synchronized void onResult(boolean success, WaterfallAdItem ad) {
        if (success) {
            this.resultState = 1;
            this.resultCallback.onResult(ad);
        }
        this.pendingCount--;
        if (this.pendingCount == 0) {
            if (!success && this.resultState != 1) {
                this.resultState = 2;
            }
            Logger.debug("PAGMediationSDK", "cb all has result, cb finish");
            this.callback.onFinish();
        }
    }
}
