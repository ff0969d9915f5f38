/*
 * Drives config loading and the start-up of third-party ad networks. loadData reads the stored
 * config, then reports the load and schedules network init. It marks init finished and hands
 * queued callbacks to the common thread pool. updateConfig saves newly received config and
 * triggers the same report and init step. runWhenInitialized runs a callback at once if loading is
 * done, or queues it until loadData flushes the queue. Each network's init runs as its own pool
 * task and is guarded by a per-adapter state, so repeated loads do not start a network twice.
 */
package com.bytedance.sdk.openadsdk.mediation.config;

import android.os.SystemClock;

import com.bytedance.sdk.component.executor.task.NamedTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.mediation.api.ResultMessage;
import com.bytedance.sdk.openadsdk.mediation.common.callback.Callback;
import com.bytedance.sdk.openadsdk.mediation.common.ContextHolder;
import com.bytedance.sdk.openadsdk.mediation.common.adn.AdnConfig;
import com.bytedance.sdk.openadsdk.mediation.core.adapter.registry.AdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.core.init.AdnInitializer;
import com.bytedance.sdk.openadsdk.mediation.core.init.InitReporter;
import com.bytedance.sdk.openadsdk.mediation.core.pricing.AdnAdapterInfoModel;
import com.bytedance.sdk.openadsdk.mediation.thread.pool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class MediationInitManager {

    private static volatile MediationInitManager instance;

    private final AtomicBoolean initFinished;
    private final List<Callback> pendingCallbacks;
    /**
     * Cached answer of getConfigSource. -1 means not yet worked out, 1 means the stored config
     * came from assets and 2 means any other stored config.
     */
    private int configSource = -1;
    private final StatsRecorder statsRecorder;

    private MediationInitManager() {
        this.initFinished = new AtomicBoolean(false);
        this.pendingCallbacks = new ArrayList<>();
        this.statsRecorder = StatsRecorder.getInstance();
    }

    public static MediationInitManager getInstance() {
        if (instance == null) {
            synchronized (MediationInitManager.class) {
                if (instance == null) {
                    instance = new MediationInitManager();
                }
            }
        }
        return instance;
    }

    public void loadData() {
        long startTime = SystemClock.elapsedRealtime();
        try {
            // The argument passed to the delegate is true here, while updateConfig saves through
            // saveConfig instead.
            MediationConfig.getInstance().getSdk().loadFromStore(true);
        } catch (Throwable e) {
            Logger2.error("PAGMediationSDK", "loadData", e);
        } finally {
            // Inside finally, so reporting, the finished flag and the callback flush happen even
            // when loading throws; queued callbacks would otherwise wait forever. The source code
            // 1 marks a store load, and updateConfig passes 0.
            reportAndInitSdks(1, SystemClock.elapsedRealtime() - startTime);
            // The flag is set before the queue lock is taken. A runWhenInitialized call that saw
            // false under the lock has already queued its callback, so the flush below still finds
            // it.
            initFinished.set(true);
            synchronized (pendingCallbacks) {
                if (!pendingCallbacks.isEmpty()) {
                    for (Callback callback : pendingCallbacks) {
                        // Flushed callbacks run on the common pool, not on the thread that called
                        // loadData.
                        ThreadPoolManager.executeCommon(new NamedTask("pamg_parsed") {
                            @Override
                            public void run() {
                                callback.execute();
                            }
                        });
                    }
                    // Cleared under the same lock so no callback is run twice.
                    pendingCallbacks.clear();
                }
            }
        }
    }

    public boolean isInitFinished() {
        return initFinished.get();
    }

    public int getConfigSource() {
        if (configSource != -1) return configSource;
        // Returns 0 without caching, so a config stored later is still detected on the next call.
        if (MediationConfig.getInstance().getSdk().hasNoConfig()) {
            return 0;
        }
        // Example: if the stored "is_config_from_assert" is true, this caches and returns 1;
        // otherwise it caches and returns 2.
        configSource = MediationConfig.getInstance().getSdk().getConfigStore().getBoolean("is_config_from_assert") ? 1 : 2;
        return configSource;
    }

    public void updateConfig(JSONObject data, boolean fromNet) {
        long startTime = SystemClock.elapsedRealtime();
        // Null data returns before saving, reporting or starting any network init.
        if (data == null) {
            return;
        }

        try {
            MediationConfig.getInstance().getSdk().saveConfig(data, fromNet);
        } catch (Throwable e) {
            Logger2.error("PAGMediationSDK", "updateConfig", e);
        }
        // Runs even if saving threw, so the networks from the currently held config are still
        // initialised.
        reportAndInitSdks(0, SystemClock.elapsedRealtime() - startTime);
    }

    private void reportAndInitSdks(int source, long elapsedTime) {
        try {
            InitReporter.reportConfigLoaded(source, elapsedTime);
            // The network lists are read on a pool thread, local configs (false) before remote
            // ones (true). Each network then gets its own task, so this order only sets the order
            // of submission.
            ThreadPoolManager.executeCommon(new NamedTask("pagm_adn_init") {
                @Override
                public void run() {
                    MediationConfig adnConfig = MediationConfig.getInstance();
                    Collection<AdnConfig> localSdks = adnConfig.getSdk().getAdnConfigs(false);
                    initAdnSdks(localSdks);
                    Collection<AdnConfig> remoteSdks = adnConfig.getSdk().getAdnConfigs(true);
                    initAdnSdks(remoteSdks);
                }
            });

        } catch (Throwable e) {
            Logger2.error("PAGMediationSDK", "initThirdSDKs", e);
        }
    }


    private void initAdnSdks(Collection<AdnConfig> localSdks) {
        // One task per network means a slow network init does not hold up the others.
        if (!localSdks.isEmpty()) {
            for (final AdnConfig adnConfig : localSdks) {
                ThreadPoolManager.executeCommon(new NamedTask("pagm_adn_init") {
                    @Override
                    public void run() {
                        String adnName = adnConfig.getAdnName();
                        AdnAdapterInfoModel adapterInfo = AdapterRegistry.getInstance().getAdapterInfo(adnName);
                        // A network with no registered adapter info is logged and skipped, and its
                        // state is left untouched.
                        if (adapterInfo == null) {
                            Logger2.error("PAGMediationSDK", adnName, "adnAdapterInfoModel is null");
                            return;
                        }

                        boolean shouldInit;
                        synchronized (adapterInfo) {
                            int adnAdapterFlag = adapterInfo.getInitState();
                            // Only networks never started or previously failed are started again, so
                            // repeated config loads do not re-init ones in progress or done. The check
                            // and set are done together under the adapter info lock.
                            shouldInit = adnAdapterFlag == AdnAdapterInfoModel.STATE_NONE ||
                                    adnAdapterFlag == AdnAdapterInfoModel.STATE_FAILED;
                            if (shouldInit) {
                                adapterInfo.setInitState(AdnAdapterInfoModel.STATE_INITIALIZING);
                            }
                        }
                        if (shouldInit) {

                            // A new initializer is made for each network, using the application
                            // context held by ContextHolder.
                            AdnInitializer initCallback = new AdnInitializer(ContextHolder.getContext());
                            initCallback.init(adnName, new AdnInitializer.InitCallback() {
                                @Override
                                public void onResult(int msgCode, ResultMessage msg) {
                                    Logger2.info("PAGMediationSDK", adnName, "init result: ", msgCode, " msg: ", msg);
                                    // The outcome is recorded on the same adapter info object
                                    // whose state guarded the start.
                                    adapterInfo.setInitResult(msgCode, msg);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    public void runWhenInitialized(Callback callback) {
        // Lock-free fast path once loading is done, so the callback runs on the caller's thread.
        // The second check under the lock closes the race with loadData setting the flag.
        if (initFinished.get()) {
            callback.execute();
        } else {
            synchronized (pendingCallbacks) {
                if (initFinished.get()) {
                    callback.execute();
                } else {
                    pendingCallbacks.add(callback);
                }
            }
        }
    }

    public void recordStatus(int status) {
        // Forwards to the shared StatsRecorder that was taken in the constructor.
        statsRecorder.record(status);
    }
}
