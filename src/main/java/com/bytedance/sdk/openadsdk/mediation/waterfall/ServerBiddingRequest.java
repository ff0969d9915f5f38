/*
 * Runs one server-side bidding round for an ad request: it gathers a token from every bidding
 * network, sends one encrypted payload to the exchange URL, and turns the answer into the winning
 * waterfall item. startBidding drives the round and blocks in buildBidPayload while token
 * callbacks on the thread pool fill a shared JSONArray and count down a latch. A shared
 * AtomicInteger decides whether the response path or a delayed timeout runnable finishes the
 * round, and that path ends in finishBidWithResult. finishBidWithResult reports the outcome,
 * stores or resolves the winner in resultHolder, sets bidStatus and then notifies the listener.
 * resolveBidAdm is static and loads a winner's ad markup through an AdLoader2; type 3
 * registrations also use it.
 */
package com.bytedance.sdk.openadsdk.mediation.waterfall;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.component.embedapplog.PangleEncryptConstant;
import com.bytedance.sdk.component.thread.task.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.rtb.PAGMRtbCallback;
import com.bytedance.sdk.openadsdk.mediation.config3.ApiUrls;
import com.bytedance.sdk.openadsdk.mediation.config3.AppContextHolder;
import com.bytedance.sdk.openadsdk.mediation.config3.LocalConfigManager;
import com.bytedance.sdk.openadsdk.mediation.config.model.AdNetworkConfig;
import com.bytedance.sdk.openadsdk.mediation.config.model.BiddingWinner;
import com.bytedance.sdk.openadsdk.mediation.config.model.RequestTimings;
import com.bytedance.sdk.openadsdk.mediation.config3.BidRequestCache;
import com.bytedance.sdk.openadsdk.mediation.base.frequency.PacingCache;
import com.bytedance.sdk.openadsdk.mediation.base.frequency.PacingConfig;
import com.bytedance.sdk.openadsdk.mediation.base.store.ConfigFactory;
import com.bytedance.sdk.openadsdk.mediation.core.cache.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.core.cache.WaterfallManager;
import com.bytedance.sdk.openadsdk.mediation.core.factory.AdLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.core.load.adn.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adloader.AdLoader2;
import com.bytedance.sdk.openadsdk.mediation.adloader.AdapterManager;
import com.bytedance.sdk.openadsdk.mediation.adloader.AdnSizeHelper;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdnItemInfo;
import com.bytedance.sdk.openadsdk.mediation.core.model.BiddingCallback;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.LoadTask;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.WaterfallAdItem;
import com.bytedance.sdk.openadsdk.mediation.core.model.WaterfallConfig;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;
import com.bytedance.sdk.openadsdk.mediation.core.settings.ConfigParams;
import com.bytedance.sdk.openadsdk.mediation.core.settings.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.thread.pool.ThreadPoolManager;
import com.bytedance.sdk.openadsdk.mediation.env.UserAgentHolder;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;
import com.bytedance.sdk.openadsdk.mediation.common.error.ThirdSdkError;
import com.bytedance.sdk.openadsdk.mediation.common.error.ThirdSdkErrorInfo;
import com.bytedance.sdk.openadsdk.mediation.event2.AdapterInfo;
import com.bytedance.sdk.openadsdk.mediation.config.net.RequestBuilder;
import com.bytedance.sdk.openadsdk.mediation.config.net.RequestBuilderExt;
import com.bytedance.sdk.openadsdk.mediation.config.net.Response2;
import com.bytedance.sdk.openadsdk.mediation.config.net.ResponseCallback;
import com.bytedance.sdk.openadsdk.mediation.pool.RequestPoolManager;
import com.bytedance.sdk.openadsdk.mediation.util.ConfigCodec;
import com.bytedance.sdk.openadsdk.mediation.util.DeviceInfo;
import com.bytedance.sdk.openadsdk.mediation.util.HexUtil;
import com.bytedance.sdk.openadsdk.mediation.util.LogConfigUpdater;
import com.bytedance.sdk.openadsdk.mediation.util.SdkInfo;
import com.safedk.android.internal.partials.PangleNetworkBridge;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loader for the server-bidding branch of mediation; it reuses request, adLoader, resultHolder,
 * adnItems, cancelState and listener from AbstractLoader.
 */
public class ServerBiddingRequest extends AbstractLoader {
    /**
     * Timeout in milliseconds for the exchange call, read from getSbFetchTimeOut when startBidding
     * runs; 0 means no timeout runnable is posted.
     */
    private long biddingTimeout;
    /**
     * Set only in initConfig, and later read without null checks by selectWinner,
     * sbAdLoaderCallbackSuccess and buildBidPayload, so initConfig has to run before startBidding.
     */
    private WaterfallConfig waterfallConfig;
    /**
     * May be null; when set, it receives the network name of whichever winner selectWinner picks.
     */
    private BidWinnerCallback bidWinnerCallback;
    /**
     * A new instance is made on each startBidding call, and it collects the request-sent, response
     * and server-done marks that go into the report.
     */
    private RequestTimings biddingTimer;
    /**
     * Only feeds the cancelled flag (1 or 0) of reportBiddingResult; the callbacks that drop
     * results check the inherited cancelState instead.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * Each put is wrapped in one try block, so an exception leaves the fields added before it and
     * returns that partial object.
     */
    private JSONObject buildAppInfo() {
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("appid", LocalConfigManager.getInstance().getAppId());
            appInfo.put("name", LocalConfigManager.getInstance().getAppName());
            appInfo.put("package_name", SdkInfo.getPackageName());
            appInfo.put("version_code", SdkInfo.getVersionCode());
            appInfo.put("version", SdkInfo.getVersionName());
        } catch (Exception ignored) {
        }
        return appInfo;
    }

    /**
     * Returns null when the SDK settings hold no app A/B string or when it is not valid JSON, and
     * buildBidPayload then leaves out the app_abtest key.
     */
    private JSONObject parseAppAbTest() {
        String appAbTest = MediationConfig.getInstance().getSdk().getAppAbTest();
        if (TextUtils.isEmpty(appAbTest)) {
            return null;
        }
        try {
            return PangleNetworkBridge.jsonObjectInit(appAbTest);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Only the bidding networks of the waterfall become adnItems, which is the list that tokens
     * are requested for and that winners are matched against.
     */
    @Override
    void initConfig(WaterfallConfig waterfallConfig) {
        this.waterfallConfig = waterfallConfig;
        this.adnItems = waterfallConfig.getBiddingAdns();
    }

    /**
     * The order of steps matters: register with WaterfallManager, build the payload (blocking
     * until every token callback has run), configure the request, start the timer, then attach
     * callbacks.
     */
    public void startBidding(@Nullable BidWinnerCallback bidWinnerCallback) {
        Logger2.debug("PAGMediationSDK", this.request.getSlotId(), "start bidding request");
        this.bidWinnerCallback = bidWinnerCallback;
        MediationEventReporter.reportStartBiddingRequest(this.request);
        this.biddingTimer = new RequestTimings();
        // An empty or null list of bidding networks ends the round at once with status 2, reason
        // 4, before anything is registered or sent.
        final List<AdnItemInfo> list = this.adnItems;
        if (list == null || list.isEmpty()) {
            finishBid(2, 4);
            return;
        }
        // For ad type 3, the registration carries a listener, so any later winner delivered by
        // WaterfallManager is turned into an item and resolved on the server-bidding pool; other
        // types register without a listener.
        if (this.request.getAdType() == 3) {
            WaterfallManager.getInstance().registerWithCallback(this.waterfallConfig, new BiddingCallback.Listener() {
                @Override
                public void onBidWinner(BiddingWinner biddingWinner) {
                    if (biddingWinner == null) {
                        return;
                    }
                    final WaterfallAdItem adItem = BiddingWinner.toAdItem(ServerBiddingRequest.this.request, biddingWinner, ServerBiddingRequest.this.adnItems);
                    if (adItem == null) {
                        return;
                    }
                    // Resolution runs on the pool because resolveBidAdm starts an ad load; success
                    // and failure both store the item unless cancelState says cancelled, and
                    // errors are dropped.
                    ThreadPoolManager.executeSb(new NamedRunnable("pagm_sb_resolve") {
                        @Override
                        public void run() {
                            AbstractLoader abstractLoader = ServerBiddingRequest.this;
                            ServerBiddingRequest.resolveBidAdm(abstractLoader.request, abstractLoader.adLoader, adItem, new AdLoadCallback() {
                                @Override
                                public void onSuccess(@NonNull WaterfallAdItem waterfallAdItem) {
                                    if (ServerBiddingRequest.this.cancelState.isCancelled()) {
                                        return;
                                    }
                                    ServerBiddingRequest.this.resultHolder.setResult(waterfallAdItem);
                                }

                                @Override
                                public void onFailure(@NonNull WaterfallAdItem waterfallAdItem) {
                                    if (ServerBiddingRequest.this.cancelState.isCancelled()) {
                                        return;
                                    }
                                    ServerBiddingRequest.this.resultHolder.setResult(waterfallAdItem);
                                }

                                @Override
                                public void onError(@NonNull AdError2 adError2) {
                                }
                            });
                        }
                    });
                }
            });
        } else {
            WaterfallManager.getInstance().register(this.waterfallConfig);
        }
        // The builder comes from the shared request pool and is also handed to buildBidPayload,
        // because encryptForRequest uses it while sealing the payload.
        final RequestBuilderExt obtainBuilder = RequestPoolManager.getInstance().getPool().obtainBuilder();
        // This call blocks until each bidder's token callback has counted down the latch; the
        // timeout below is not yet running during that wait.
        String buildBidPayload = buildBidPayload(this.request, this.adnItems, this.waterfallConfig, obtainBuilder);
        if (TextUtils.isEmpty(buildBidPayload)) {
            finishBid(2, 11);
            return;
        }
        // Backup URLs from LogConfigUpdater go along with the primary exchange URL on the same
        // builder.
        obtainBuilder.setUrl(ApiUrls.getExchangeUrl());
        obtainBuilder.setBackupUrls(LogConfigUpdater.getInstance().getExchangeUrls());
        // A non-empty environment string from local config adds the X-Tt-Env header and sets
        // x-use-ppe to 1; otherwise neither header is sent.
        String ppeContent = LocalConfigManager.getInstance().getPpeContent();
        if (!TextUtils.isEmpty(ppeContent)) {
            obtainBuilder.addHeader("X-Tt-Env", ppeContent);
            obtainBuilder.addHeader("x-use-ppe", "1");
        }
        obtainBuilder.addHeader("User-Agent", UserAgentHolder.systemUserAgent);
        obtainBuilder.setJsonBody(buildBidPayload);
        // The request time marked here is the base that onBidResponse and onBidFailure subtract
        // from SystemClock.elapsedRealtime to get latency.
        this.biddingTimer.markRequestSent();
        // 0 = waiting, 1 = timed out, 2 = answered
        final AtomicInteger atomicInteger = new AtomicInteger(0);
        WaterfallConfig config = this.waterfallConfig;
        if (config != null) {
            this.biddingTimeout = config.getSbFetchTimeOut();
        }
        // Finishes the round with status 3, reason 5 only if it wins the 0 to 1 transition; a
        // response that arrived first has already moved the state to 2, so this runnable does
        // nothing.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (atomicInteger.compareAndSet(0, 1)) {
                    ServerBiddingRequest.this.biddingTimer.markResponseReceived();
                    ServerBiddingRequest.this.finishBid(3, 5);
                }
            }
        };
        // With a zero timeout nothing is posted, and the round ends only through the network
        // callbacks.
        if (this.biddingTimeout != 0) {
            ThreadPoolManager.getHandler().postDelayed(runnable, this.biddingTimeout);
        }
        Logger2.debug("PAGMediationSDK", this.request.getSlotId(), "start bidding net");
        // The callbacks pass the shared state and the runnable so each path can cancel the pending
        // timeout and see whether it has already fired.
        obtainBuilder.setCallback(new ResponseCallback() {
            @Override
            public void onFailure(RequestBuilder requestBuilder, IOException iOException) {
                ServerBiddingRequest.this.onBidFailure(atomicInteger, runnable, iOException);
            }

            @Override
            public void onResponse(RequestBuilder requestBuilder, Response2 response2) {
                ServerBiddingRequest.this.onBidResponse(atomicInteger, runnable, response2);
            }
        });
    }

    /**
     * Loads a winner's ad markup through adLoader2 and reports the outcome through adLoadCallback,
     * which may be null; every early exit reports through onError with a code or message.
     */
    public static void resolveBidAdm(final AdRequestInfo adRequestInfo, AdLoader2<?> adLoader2, final WaterfallAdItem waterfallAdItem, final AdLoadCallback adLoadCallback) {
        // A null request or loader ends with an onError of code -1 and nothing tracked; a null
        // item ends with the "response is invalid" error.
        if (adRequestInfo != null && adLoader2 != null) {
            if (waterfallAdItem != null) {
                // The item is tracked before the markup checks, and the error exits below release
                // it back (used winner, missing loader, load error).
                WaterfallManager.getInstance().trackAd(waterfallAdItem);
                BiddingWinner config = waterfallAdItem.getConfig();
                // A winner without config or with empty adm only re-enables the item and reports
                // code -1; it is not released here.
                if (config != null && !TextUtils.isEmpty(config.getAdm())) {
                    // A winner config that is already marked used cannot be loaded twice: the item
                    // is released and code 41013 is reported.
                    if (config.isUsed()) {
                        config.markUsed(true);
                        waterfallAdItem.setEnabled(true);
                        WaterfallManager.getInstance().releaseAd(waterfallAdItem);
                        if (adLoadCallback != null) {
                            adLoadCallback.onError(new AdError2(41013, AdError2.getErrorMessage(41013)));
                        }
                        return;
                    }
                    // Marking used before the load starts means a second resolve of the same
                    // winner, from the type 3 listener or the cache path, takes the branch above.
                    config.markUsed(true);
                    LoadTask adInfo = new LoadTask(adRequestInfo, waterfallAdItem.getRequest()).setAdInfo(waterfallAdItem.getConfig());
                    // When the request has logging enabled, the passed loader is replaced by one
                    // built by AdLoaderFactory for the item's own request, and that one may be
                    // null.
                    if (adRequestInfo.isLogEnabled()) {
                        adLoader2 = AdLoaderFactory.createLoader(adRequestInfo, waterfallAdItem.getRequest());
                    }
                    // A missing loader releases the item and reports code 40054 without starting
                    // any load.
                    if (adLoader2 == null) {
                        waterfallAdItem.setEnabled(true);
                        WaterfallManager.getInstance().releaseAd(waterfallAdItem);
                        if (adLoadCallback != null) {
                            adLoadCallback.onError(new AdError2(40054, AdError2.getErrorMessage(40054)));
                        }
                        return;
                    }
                    // Success and failure copy the load result onto the original item and pass
                    // that item on, not the one the loader returned; only onError releases it from
                    // WaterfallManager.
                    adLoader2.load(adInfo, new AdLoadCallback() {
                        @Override
                        public void onSuccess(@NonNull WaterfallAdItem waterfallAdItem2) {
                            waterfallAdItem.setAdResult(waterfallAdItem2.getLoadResult());
                            waterfallAdItem.setEnabled(true);
                            AdLoadCallback adLoadCallback2 = adLoadCallback;
                            if (adLoadCallback2 != null) {
                                adLoadCallback2.onSuccess(waterfallAdItem);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull WaterfallAdItem waterfallAdItem2) {
                            waterfallAdItem.setAdResult(waterfallAdItem2.getLoadResult());
                            waterfallAdItem.setEnabled(true);
                            AdLoadCallback adLoadCallback2 = adLoadCallback;
                            if (adLoadCallback2 != null) {
                                adLoadCallback2.onFailure(waterfallAdItem);
                            }
                        }

                        @Override
                        public void onError(@NonNull AdError2 adError2) {
                            Logger2.debug("PAGMediationSDK", adRequestInfo.getSlotId(), "Server Bidding resolve failed..", adError2);
                            waterfallAdItem.setEnabled(true);
                            WaterfallManager.getInstance().releaseAd(waterfallAdItem);
                            AdLoadCallback adLoadCallback2 = adLoadCallback;
                            if (adLoadCallback2 != null) {
                                adLoadCallback2.onError(adError2);
                            }
                        }
                    });
                    return;
                }
                waterfallAdItem.setEnabled(true);
                Logger2.debug("PAGMediationSDK", adRequestInfo.getSlotId(), "server bidding winner is invalid");
                if (adLoadCallback != null) {
                    adLoadCallback.onError(new AdError2(-1, "server bidding winner is invalid"));
                    return;
                }
                return;
            }
            Logger2.debug("PAGMediationSDK", adRequestInfo.getSlotId(), "Server Bidding Request onResponse...response is invalid");
            if (adLoadCallback != null) {
                adLoadCallback.onError(new AdError2(-1, "response is invalid"));
                return;
            }
            return;
        }
        // Both request and loader must be non-null before the item itself is checked.
        if (adLoadCallback != null) {
            adLoadCallback.onError(new AdError2(-1, "bidAdmResolve failed, mRequestModel or mAdapterLoader is null"));
        }
    }

    /**
     * Places the chosen item in resultHolder; the path depends on whether the waterfall caches
     * server-bidding results and whether the winner resolves asynchronously.
     */
    private void sbAdLoaderCallbackSuccess(WaterfallAdItem waterfallAdItem) {
        if (waterfallAdItem == null) {
            return;
        }
        // Without caching, the item goes straight to resultHolder and is not resolved here.
        if (!this.waterfallConfig.isSbCache()) {
            this.resultHolder.setResult(waterfallAdItem);
            return;
        }
        // In cache mode, an item whose config is null is dropped, and resultHolder is not touched.
        BiddingWinner config = waterfallAdItem.getConfig();
        if (config == null) {
            return;
        }
        // An async winner is resolved here, and the calling thread waits on the latch until one of
        // the three callbacks counts down, so finishBidWithResult does not notify its listener
        // until that load has ended.
        if (config.isAsync()) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            resolveBidAdm(this.request, this.adLoader, waterfallAdItem, new AdLoadCallback() {
                @Override
                public void onSuccess(@NonNull WaterfallAdItem waterfallAdItem2) {
                    // Success stores the result unless cancelled and, when the request plan
                    // enables global caching, also hands the ad to AdCacheManager.
                    if (!ServerBiddingRequest.this.cancelState.isCancelled()) {
                        ServerBiddingRequest.this.resultHolder.setResult(waterfallAdItem2);
                    }
                    if (ServerBiddingRequest.this.request.getPlan().isGlobalCache()) {
                        AdCacheManager.getInstance().cacheAd(waterfallAdItem2);
                    }
                    countDownLatch.countDown();
                }

                @Override
                public void onFailure(@NonNull WaterfallAdItem waterfallAdItem2) {
                    ServerBiddingRequest.this.resultHolder.setResult(waterfallAdItem2);
                    countDownLatch.countDown();
                }

                @Override
                public void onError(@NonNull AdError2 adError2) {
                    countDownLatch.countDown();
                }
            });
            // An interrupt while waiting only logs and returns, and the load keeps running on its
            // own.
            try {
                countDownLatch.await();
                return;
            } catch (InterruptedException e) {
                Logger2.error("PAGMediationSDK", this.request.getSlotId(), "Server Bidding, sbAdLoaderCallbackSuccess: " + e.getMessage());
                return;
            }
        }
        this.resultHolder.setResult(waterfallAdItem);
    }

    /**
     * Derives the slot pos value from the ad type: 1 gives 2, 3, 7 or 8 give 5, and any other type
     * gives 3; for example type 7 traces through the inner check and returns 5.
     */
    private static int mapBidStatus(int i) {
        if (i != 1) {
            if (i != 3 && i != 7 && i != 8) {
                return 3;
            }
            return 5;
        }
        return 2;
    }

    /**
     * Starts one pool task per bidder, and each task finishes in fetchBidderToken, which counts
     * the latch down once for that bidder.
     */
    private void requestBidderTokens(final List<AdnItemInfo> list, final AdRequestInfo adRequestInfo, final JSONArray bidders, final CountDownLatch countDownLatch) {
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            // The index is copied into a final local so each task reads its own list element.
            ThreadPoolManager.executeSb(new NamedRunnable("pagm_sb_token") {
                @Override
                public void run() {
                    final AdnItemInfo adnItem = list.get(index);
                    // One flag per bidder, so that whichever of onSuccess or onFailure arrives
                    // first is the only one recorded; a failure records the bidder with a null
                    // token.
                    final AtomicBoolean handled = new AtomicBoolean(false);
                    requestBidToken(adRequestInfo.getContext(), adRequestInfo, adnItem, new PAGMRtbCallback() {
                        @Override
                        public void onSuccess(String token) {
                            fetchBidderToken(token, handled, bidders, adRequestInfo, adnItem, null, countDownLatch);
                        }

                        @Override
                        public void onFailure(PAGMErrorModel errorModel) {
                            fetchBidderToken(null, handled, bidders, adRequestInfo, adnItem, null, countDownLatch);
                        }
                    });
                }
            });
        }
    }

    /**
     * With a null request or network entry the callback fails at once with code 70004, and the
     * bidder still goes through fetchBidderToken so the latch is not left waiting.
     */
    private void requestBidToken(Context context, AdRequestInfo adRequestInfo, AdnItemInfo adnItemInfo, PAGMRtbCallback callback) {
        if (adRequestInfo != null && adnItemInfo != null) {
            AdLoader2.requestRtbToken(context, adnItemInfo, adRequestInfo, callback);
            return;
        }
        callback.onFailure(new PAGMErrorModel(70004,
                "requestModel is null or adPlacementConfigModel is null can not get server bidding token"));
    }

    /**
     * Blank or malformed JSON yields null, and the caller then leaves the key out.
     */
    private JSONObject parseJsonObject(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return PangleNetworkBridge.jsonObjectInit(str);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Writes a one-element size array under key; it is skipped only when both sides are zero or
     * negative, so width 320 with height 0 is still written as 320 by 0.
     */
    private void putAcceptedSize(JSONObject target, String key, int width, int height) {
        if (width <= 0 && height <= 0) {
            return;
        }
        JSONObject size = new JSONObject();
        JSONArray sizes = new JSONArray();
        try {
            size.put("width", width);
            size.put("height", height);
            sizes.put(size);
            target.put(key, sizes);
        } catch (Exception ignored) {
        }
    }

    /**
     * Any Throwable from the adapter yields null, and putOpt then leaves sdk_version out of the
     * bidder.
     */
    private String getSdkVersion(AdnItemInfo adnItemInfo) {
        if (adnItemInfo == null) {
            return null;
        }
        try {
            PAGMAdapter adapter = adnItemInfo.getAdapter();
            if (adapter == null) {
                return null;
            }
            return adapter.getSDKVersionInfo();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Builds one bidder entry from a token result, adds it to the shared array, and always counts
     * the latch down once for the first call per bidder.
     */
    final void fetchBidderToken(String str, AtomicBoolean atomicBoolean, JSONArray bidders, AdRequestInfo adRequestInfo, AdnItemInfo adnItemInfo, AdNetworkConfig adNetworkConfig, CountDownLatch countDownLatch) {
        // A second callback for the same bidder returns here without touching the array or the
        // latch.
        if (!atomicBoolean.compareAndSet(false, true)) {
            return;
        }
        JSONObject bidder = new JSONObject();
        try {
            String adnName = adnItemInfo.getAdnName();
            // For ad type 1, accepted sizes come from AdnSizeHelper and are added only when the
            // first entry has a width; an empty array throws here, so that bidder is left out
            // while the latch still counts down.
            if (adRequestInfo.getAdType() == 1) {
                JSONArray buildAcceptedSizes = AdnSizeHelper.buildAcceptedSizes(adRequestInfo, adRequestInfo.getContext(), adnItemInfo);
                if (buildAcceptedSizes.getJSONObject(0).optInt("width", -1) != -1) {
                    bidder.put("accepted_size", buildAcceptedSizes);
                }
            }
            // putOpt skips null values, so a failed token simply leaves no token key; the call in
            // requestBidderTokens passes a null network config, so app_id is not written on that
            // path.
            bidder.putOpt("token", str);
            bidder.putOpt("name", adnItemInfo.getAdnName());
            bidder.putOpt("show_sort", adnItemInfo.getRequestLevel());
            bidder.putOpt("load_sort", adnItemInfo.getLoadSort());
            bidder.putOpt("exchange_rate", adnItemInfo.getExchangeRate());
            bidder.putOpt("slot_id", adnItemInfo.getAdnSlotId());
            bidder.putOpt("sub_adType", adnItemInfo.getSubAdtype());
            bidder.putOpt("sdk_version", getSdkVersion(adnItemInfo));
            AdapterManager.getInstance().putAdnInfo(adnName, bidder);
            if (adNetworkConfig != null) {
                bidder.putOpt("app_id", adNetworkConfig.getAppId());
            }
            // mediation_req_type starts at 0 for a root request and 1 otherwise; the blocked
            // branches below overwrite it with 2 or 3 along the same root split.
            bidder.putOpt("mediation_req_type", Integer.valueOf(adRequestInfo.isRootRequest() ? 0 : 1));
            // A show-count block from BidRequestCache takes precedence; pacing is checked only
            // when that cache allows the pair of slot ids.
            if (!BidRequestCache.getInstance().isAllowed(adRequestInfo.getSlotId(), adnItemInfo.getAdnSlotId())) {
                Pair blockInfo = BidRequestCache.getInstance().getBlockInfo(adRequestInfo.getSlotId(), adnItemInfo.getAdnSlotId());
                if (blockInfo != null) {
                    bidder.putOpt("mediation_req_type", Integer.valueOf(adRequestInfo.isRootRequest() ? 2 : 3));
                    bidder.putOpt("media_req_type", 2);
                    ThirdSdkError thirdSdkError = new ThirdSdkError(41041, AdError2.getErrorMessage(41041), (String) blockInfo.second, (String) blockInfo.first);
                    bidder.putOpt("error_code", Integer.valueOf(thirdSdkError.code));
                    JSONObject logExtra = new JSONObject();
                    logExtra.putOpt("error_code", Integer.valueOf(thirdSdkError.code));
                    logExtra.putOpt("error_msg", thirdSdkError.message);
                    logExtra.putOpt("block_show_count", thirdSdkError.getThirdSdkCode());
                    logExtra.putOpt("adn_rit_show_rule_id", thirdSdkError.getThirdSdkMessage());
                    bidder.putOpt("log_extra", logExtra);
                }
            } else if (!PacingCache.getInstance().isAllowed(adRequestInfo.getSlotId(), adnItemInfo.getAdnSlotId())) {
                // A pacing block uses code 41042 with the current pacing count as text, and it
                // goes into log_extra under block_pacing instead of block_show_count.
                PacingConfig pacingConfig = PacingCache.getInstance().getPacingConfig(adRequestInfo.getSlotId(), adnItemInfo.getAdnSlotId());
                if (pacingConfig != null) {
                    bidder.putOpt("mediation_req_type", Integer.valueOf(adRequestInfo.isRootRequest() ? 2 : 3));
                    bidder.putOpt("media_req_type", 2);
                    ThirdSdkErrorInfo thirdSdkErrorInfo = new ThirdSdkErrorInfo(41042, AdError2.getErrorMessage(41042), PacingCache.getInstance().getPacingCount(adRequestInfo.getSlotId(), adnItemInfo.getAdnSlotId()) + "", pacingConfig.getPacingMessage());
                    bidder.putOpt("error_code", Integer.valueOf(thirdSdkErrorInfo.code));
                    JSONObject logExtra = new JSONObject();
                    logExtra.putOpt("error_code", Integer.valueOf(thirdSdkErrorInfo.code));
                    logExtra.putOpt("error_msg", thirdSdkErrorInfo.message);
                    logExtra.putOpt("block_pacing", thirdSdkErrorInfo.getThirdSdkCode());
                    logExtra.putOpt("adn_rit_show_rule_id", thirdSdkErrorInfo.getThirdSdkMessage());
                    bidder.putOpt("log_extra", logExtra);
                }
            }
            // Entries are appended in the order callbacks finish, not in list order, so the
            // bidders array order can differ from adnItems.
            bidders.put(bidder);
        } catch (Throwable ignored) {
        }
        // Placed outside the try, so an exception while building the entry still releases one
        // count of the latch.
        countDownLatch.countDown();
    }

    /**
     * Handles the exchange reply; each path ends the round through a finish method except a reply
     * that arrives after the timeout, which is only reported.
     */
    private void onBidResponse(AtomicInteger atomicInteger, Runnable runnable, Response2 response2) {
        // If the timeout already moved the state to 1 this compare fails, and the check below sees
        // 1 and returns after reporting a late response.
        atomicInteger.compareAndSet(0, 2);
        ThreadPoolManager.getHandler().removeCallbacks(runnable);
        this.biddingTimer.markResponseReceived();
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.biddingTimer.getRequestTime();
        if (atomicInteger.get() == 1) {
            MediationEventReporter.reportBiddingResponseTimeout(this.request, elapsedRealtime, null, true, true, this.biddingTimeout);
            return;
        }
        MediationEventReporter.reportBiddingResponseTimeout(this.request, elapsedRealtime, null, true, false, this.biddingTimeout);
        // A null reply or empty body falls through to status 2, reason 9.
        if (response2 != null && !TextUtils.isEmpty(response2.getMessage())) {
            try {
                String message = response2.getMessage();
                this.biddingTimer.setSize(message);
                // The body is parsed as JSON and decrypted for the exchange scene; a null result
                // ends with reason 7, and any throw in this block ends with reason 8.
                JSONObject decryptPayload = ConfigCodec.decryptPayload(PangleNetworkBridge.jsonObjectInit(message), PangleEncryptConstant.CryptDataScene.M_EXCHANGE);
                if (decryptPayload == null) {
                    Logger2.debug("PAGMediationSDK", this.request.getSlotId(), "Server Bidding Request onResponse...data is null");
                    finishBid(2, 7);
                    return;
                }
                // Server processing time and the server_bidding_extra tag are stored before the
                // winners are read, so they are set even when none is valid.
                this.biddingTimer.setServerTime(decryptPayload.optInt("processing_time_ms"));
                this.request.setRequestTag(decryptPayload.optString("server_bidding_extra"));
                JSONArray winners = decryptPayload.optJSONArray("winners");
                ArrayList<BiddingWinner> arrayList = new ArrayList<>();
                // Each winner is parsed on its own, and a null or throwing entry is logged and
                // skipped, so one bad entry does not drop the others.
                if (winners != null && winners.length() > 0) {
                    int length = winners.length();
                    for (int i = 0; i < length; i++) {
                        try {
                            BiddingWinner parse = BiddingWinner.parse(winners.optJSONObject(i), this.request, this.adnItems);
                            if (parse != null) {
                                arrayList.add(parse);
                            } else {
                                Logger2.debug("PAGMediationSDK", this.request.getSlotId(), "Server Bidding Request onResponse...invalid winner");
                            }
                        } catch (Throwable t) {
                            Logger2.debug("PAGMediationSDK", this.request.getSlotId(), "new invalid_non_server_bidding_results winners parse error: " + t.toString());
                        }
                    }
                }
                // At least one parsed winner ends with status 1, reason 1 and the item from
                // selectWinner; none ends with status 2, reason 6.
                if (!arrayList.isEmpty()) {
                    Logger2.debug("PAGMediationSDK", this.request.getSlotId(), "Server Bidding Request onResponse...success");
                    finishBidWithResult(1, 1, selectWinner(arrayList), null);
                    return;
                }
                Logger2.debug("PAGMediationSDK", this.request.getSlotId(), "Server Bidding Request onResponse...no winner");
                finishBid(2, 6);
                return;
            } catch (Throwable t) {
                Logger2.error("PAGMediationSDK", this.request.getSlotId(), "Server Bidding Request onResponse...crash", t);
                finishBid(2, 8);
                return;
            }
        }
        Logger2.debug("PAGMediationSDK", this.request.getSlotId(), "Server Bidding Request onResponse...response is invalid");
        finishBid(2, 9);
    }

    /**
     * Mirrors onBidResponse for transport errors: it claims the state, cancels the timeout and
     * measures latency the same way.
     */
    private void onBidFailure(AtomicInteger atomicInteger, Runnable runnable, IOException iOException) {
        atomicInteger.compareAndSet(0, 2);
        ThreadPoolManager.getHandler().removeCallbacks(runnable);
        this.biddingTimer.markResponseReceived();
        int errorCode;
        String str = "No network";
        // A SocketTimeoutException maps to 44405 and any other error to 44404; the message
        // defaults to "No network" only when the exception is null.
        if (iOException instanceof SocketTimeoutException) {
            str = iOException.toString();
            errorCode = 44405;
        } else {
            errorCode = 44404;
            if (iOException != null) {
                str = iOException.toString();
            }
        }
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.biddingTimer.getRequestTime();
        // After the timeout has fired, the failure is only reported as late, because the runnable
        // already finished the round.
        if (atomicInteger.get() == 1) {
            MediationEventReporter.reportBiddingResponseTimeout(this.request, elapsedRealtime, new AdError2(errorCode, str), false, true, this.biddingTimeout);
            return;
        }
        MediationEventReporter.reportBiddingResponseTimeout(this.request, elapsedRealtime, new AdError2(errorCode, str), false, false, this.biddingTimeout);
        finishBidWithError(2, 10, new AdError2(errorCode, str));
    }

    /**
     * Chooses the winning item; callers pass null when no valid response exists.
     */
    private WaterfallAdItem selectWinner(ArrayList<BiddingWinner> arrayList) {
        // Without caching, all winners are kept in resultHolder and the first in server order
        // wins; a null or empty list returns null and changes nothing.
        if (!this.waterfallConfig.isSbCache()) {
            if (arrayList != null && !arrayList.isEmpty()) {
                this.resultHolder.setWinners(arrayList);
                BiddingWinner biddingWinner = arrayList.get(0);
                if (biddingWinner != null) {
                    BidWinnerCallback bidWinnerCallback = this.bidWinnerCallback;
                    if (bidWinnerCallback != null) {
                        bidWinnerCallback.onWinnerSelected(biddingWinner.getAdnName());
                    }
                }
                return BiddingWinner.toAdItem(this.request, biddingWinner, this.adnItems);
            }
            return null;
        }
        // In cache mode WaterfallManager picks the winner and the list to keep, and it is asked
        // even for a null list, so a failed round can still return a winner from it.
        Pair pickWinners = WaterfallManager.getInstance().pickWinners(this.waterfallConfig, arrayList);
        BiddingWinner biddingWinner2 = (BiddingWinner) pickWinners.first;
        this.resultHolder.setWinners((ArrayList) pickWinners.second);
        if (biddingWinner2 != null) {
            BidWinnerCallback bidWinnerCallback2 = this.bidWinnerCallback;
            if (bidWinnerCallback2 != null) {
                bidWinnerCallback2.onWinnerSelected(biddingWinner2.getAdnName());
            }
            WaterfallAdItem adItem = BiddingWinner.toAdItem(this.request, biddingWinner2, this.adnItems);
            if (adItem != null) {
                return adItem;
            }
            return null;
        }
        return null;
    }

    /**
     * Shorthand for finishing without an error object.
     */
    private void finishBid(final int status, final int reason) {
        finishBidWithError(status, reason, null);
    }

    /**
     * Still goes through selectWinner(null), so in cache mode a failed round can end with a winner
     * chosen by WaterfallManager.
     */
    private void finishBidWithError(int status, final int reason, final AdError2 adError2) {
        finishBidWithResult(status, reason, selectWinner(null), adError2);
    }

    /**
     * Single exit for every outcome of the round; status ends up in bidStatus and reason goes only
     * into the report.
     */
    private void finishBidWithResult(final int status, final int reason, final WaterfallAdItem waterfallAdItem, AdError2 adError2) {
        this.biddingTimer.markServerDone();
        MediationEventReporter.reportBiddingResult(this.request, reason, this.cancelled.get() ? 1 : 0, waterfallAdItem != null ? waterfallAdItem.getConfig() : null, adError2, this.biddingTimer);
        // May block until an async cache-mode winner finishes loading, so bidStatus and the
        // listener are updated only after the result is in place.
        sbAdLoaderCallbackSuccess(waterfallAdItem);
        // bidStatus is written before onFinished, so the listener reads the final status.
        this.bidStatus = status;
        MediationLoader.Listener listener = this.listener;
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Returns the encrypted request body as a string, or an empty string when anything throws,
     * which startBidding treats as status 2, reason 11.
     */
    private String buildBidPayload(AdRequestInfo adRequestInfo, List<AdnItemInfo> list, WaterfallConfig waterfallConfig, RequestBuilderExt requestBuilderExt) {
        String str = "";
        JSONObject payload = new JSONObject();
        try {
            payload.putOpt("msdk_session_id", AdapterInfo.msdkSessionId);
            payload.putOpt("request_id", adRequestInfo.getRequestId());
            payload.putOpt("sdk_version", "8.1.6.0");
            payload.putOpt("waterfall_id", waterfallConfig.getWaterfallId());
            payload.putOpt("waterfall_version", waterfallConfig.getVersion());
            payload.putOpt("req_bidding_type", 2);
            payload.putOpt("segment_id", waterfallConfig.getSegmentId());
            payload.putOpt("segment_version", waterfallConfig.getSegmentVersion());
            payload.putOpt("transparent_params", MediationConfig.getInstance().getSdk().getTransparentParams());
            payload.putOpt("muid", MediationConfig.getInstance().getSdk().getMuid());
            payload.putOpt("union_uuid", MediationConfig.getInstance().getSdk().getUnionUuid());
            payload.putOpt("union_uuid_source", MediationConfig.getInstance().getSdk().getUnionUuidSource());
            if (adRequestInfo.getScenario() != null) {
                payload.putOpt("scenario_id", adRequestInfo.getScenario());
            }
            JSONObject parseAppAbTest = parseAppAbTest();
            if (parseAppAbTest != null) {
                payload.putOpt("app_abtest", parseAppAbTest);
            }
            JSONObject parseJsonObject = parseJsonObject(waterfallConfig.getWaterfallAbtest());
            if (parseJsonObject != null) {
                payload.putOpt("waterfall_abtest", parseJsonObject);
            }
            payload.putOpt("grouping_params", ConfigParams.getGroupingParams());
            JSONObject userGroupingParams = ConfigParams.getUserGroupingParams();
            if (userGroupingParams != null) {
                payload.putOpt("user_defined_grouping_params", userGroupingParams);
            }
            // The array is filled by the token tasks from pool threads while this thread waits on
            // the latch sized to the bidder count.
            JSONArray bidders = new JSONArray();
            // The latch holds one count per bidder; await has no timeout, so it returns once each
            // bidder's callback has reached fetchBidderToken.
            CountDownLatch countDownLatch = new CountDownLatch(list.size());
            requestBidderTokens(list, adRequestInfo, bidders, countDownLatch);
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                Logger2.error("PAGMediationSDK", this.request.getSlotId(), "Server Bidding, errorMessage: " + e.getMessage());
            }
            payload.putOpt("bidders", bidders);
            payload.putOpt("bid_request", buildBidRequest(adRequestInfo));
            JSONObject requestExt = new JSONObject();
            requestExt.put("primerit_req_type", adRequestInfo.getPrimaryLevel());
            requestExt.put("req_type", adRequestInfo.getPlan().getReqType());
            requestExt.put("ad_type", adRequestInfo.getAdType());
            requestExt.putOpt("waterfall_extra", waterfallConfig.getWaterfallExtra());
            // In test mode 2 the request names the first bidder in the list as the expected
            // winner.
            if (adRequestInfo.getTestMode() == 2 && !list.isEmpty()) {
                requestExt.put("if_test", adRequestInfo.getTestMode());
                requestExt.put("expect_winner", list.get(0).getAdnName());
            }
            requestExt.put("is_new_mediation", true);
            requestExt.put("sb_cache_n", waterfallConfig.getSbCacheN());
            requestExt.put("is_sb_cache", waterfallConfig.isSbCache());
            requestExt.put("is_global_cache", waterfallConfig.isGlobalCache());
            requestExt.put("openad_opt_version", MediationConfig.getInstance().getSdk().getOpenAdOptVersion());
            // Dynamic floor fields go into bid_request_ext after the cache flags.
            addDynamicFloorPrice(requestExt, adRequestInfo);
            payload.putOpt("bid_request_ext", requestExt);
            // The whole payload is encrypted into an envelope, and token_type is added to that
            // envelope afterwards, outside the encrypted content.
            JSONObject encryptForRequest = ConfigCodec.encryptForRequest(payload, requestBuilderExt, PangleEncryptConstant.CryptDataScene.M_EXCHANGE);
            try {
                encryptForRequest.putOpt("token_type", 0);
            } catch (Exception ignored) {
            }
            str = encryptForRequest.toString();
            return str;
        } catch (Throwable ignored) {
            // Any failure above returns the initial empty string.
            return str;
        }
    }

    /**
     * Only passes its arguments to AbstractLoader; the fields of this class stay unset until
     * initConfig and startBidding.
     */
    public ServerBiddingRequest(AdRequestInfo adRequestInfo, AdLoader2<?> adLoader2, ResultHolder resultHolder, WaterfallConfig waterfallConfig, MediationLoader.Listener listener, MediationLoader mediationLoader) {
        super(adRequestInfo, adLoader2, resultHolder, waterfallConfig, listener, mediationLoader);
    }

    /**
     * Changes only the cancelled flag that finishBidWithResult reports, not cancelState.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled.set(cancelled);
    }

    /**
     * Always writes enable_dynamic_floor_price when both arguments are non-null, and adds avg_ecpm
     * only when the plan enables it.
     */
    private void addDynamicFloorPrice(JSONObject requestExt, AdRequestInfo adRequestInfo) {
        if (requestExt != null && adRequestInfo != null) {
            try {
                WaterfallConfig plan = adRequestInfo.getPlan();
                boolean enabled = plan != null && plan.isEnableDynamicFloorPrice();
                requestExt.put("enable_dynamic_floor_price", enabled);
                if (enabled) {
                    // The stored average uses "-1" as its default; a stored "1.25" is sent as
                    // 1.25, while an unparsable string such as "abc" is sent as -1.0.
                    String str = ConfigFactory.getInstance().getAvgEcpm(adRequestInfo.getSlotId(), "-1");
                    if (!TextUtils.isEmpty(str)) {
                        double avgEcpm = -1.0d;
                        try {
                            avgEcpm = Double.parseDouble(str);
                        } catch (Throwable ignored) {
                        }
                        requestExt.put("avg_ecpm", avgEcpm);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Builds the bid_request object with app, device, user-agent, slot and signature data; an
     * exception leaves a partial object rather than failing the payload.
     */
    private JSONObject buildBidRequest(AdRequestInfo adRequestInfo) {
        JSONObject bidRequest = new JSONObject();
        try {
            bidRequest.put("request_id", adRequestInfo.getRequestId());
            bidRequest.put("ad_sdk_version", "8.1.6.0");
            bidRequest.put("source_type", "app");
            bidRequest.put("app", buildAppInfo());
            bidRequest.put("device", DeviceInfo.build(AppContextHolder.getContext()));
            bidRequest.put("ua", SdkInfo.getUserAgent());
            bidRequest.put("android_system_ua", UserAgentHolder.systemUserAgent);
            JSONArray adSlots = new JSONArray();
            JSONObject adSlot = new JSONObject();
            try {
                int adType = adRequestInfo.getAdType();
                adSlot.put("id", adRequestInfo.getSlotId());
                adSlot.put("adtype", adType);
                // pos is derived from the ad type through mapBidStatus, and accepted_size is
                // written only when a request dimension is positive.
                adSlot.put("pos", mapBidStatus(adType));
                putAcceptedSize(adSlot, "accepted_size", adRequestInfo.getWidth(), adRequestInfo.getHeight());
                adSlot.put("is_support_dpl", true);
                adSlot.put("ad_count", 1);
            } catch (Exception ignored) {
            }
            adSlots.put(adSlot);
            bidRequest.put("adslots", adSlots);
            // The timestamp is in seconds, and the same value is used in the signature below.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            bidRequest.put("ts", currentTimeMillis);
            // Signs the concatenation of seconds, slot id and request id, so ts 100, slot s1 and
            // request r1 hash "100s1r1"; if either id is null, an empty string is hashed instead.
            String hash = HexUtil.hash((adRequestInfo.getSlotId() == null || adRequestInfo.getRequestId() == null) ? "" : String.valueOf(currentTimeMillis).concat(adRequestInfo.getSlotId()).concat(adRequestInfo.getRequestId()));
            bidRequest.put("req_sign", hash);
            bidRequest.put("user", ConfigParams.getUserInfo());
        } catch (Exception ignored) {
        }
        return bidRequest;
    }
}
