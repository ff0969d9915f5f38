/*
 * Runs the SDK start-up sequence on whichever thread executes it. It registers flow components,
 * prepares track storage and API providers, sets logging, loads app settings, attaches consent and
 * ad metadata, raises the initialized flag, and then starts setting updates, the file cache and
 * the executors. The result goes to the callback through VallaNiaAds.safeCallbackOnMainThread. It
 * reports true on success, or false with error 10101 if any step throws. The finally block then
 * clears the initializing flag and records an m_init_sdk event after either outcome.
 */
package com.vallania.sdk.base.common;

import android.content.Context;

import com.vallania.sdk.base.common.download.FileCache;
import com.vallania.sdk.base.common.executor.ExecutorConfig;
import com.vallania.sdk.base.common.executor.ExecutorManager;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.metadata.AdMetadata;
import com.vallania.sdk.base.common.metadata.GdprMetadata;
import com.vallania.sdk.base.common.setting.AdSettingsResolver;
import com.vallania.sdk.base.common.setting.AdTypeSettingInitTask;
import com.vallania.sdk.base.common.setting.AdTypeSettingManager;
import com.vallania.sdk.base.common.setting.AdTypeSettingManagerHolder;
import com.vallania.sdk.base.common.setting.AdUnitSettingInitTask;
import com.vallania.sdk.base.common.setting.AdUnitSettingManager;
import com.vallania.sdk.base.common.setting.AppSettingManager;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.util.ObjectUtils;
import com.vallania.sdk.base.manager.ConsentManagerHolder;
import com.vallania.sdk.flow.ComponentRegistry;
import com.vallania.sdk.flow.api.ApiProviderManager;
import com.vallania.sdk.flow.config.AdFlowConfig;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.flow.registry.ComponentRegistrar;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackHelper;
import com.vallania.sdk.track.TrackManager;
import com.vallania.sdk.track.db.TrackDao;

/**
 * Task that performs the actual SDK initialization processing.
 */
public final class SdkInitTask implements Runnable {
    /**
     * Set only by the constructor. The context may be null; run() checks it before wiring the
     * tracking store and campaign store. A null config makes config.logLevel throw, which sends
     * run() down the failure path.
     */
    public final Context context;
    public final SdkInitConfig config;
    public final SDKInitCallback callback;

    public SdkInitTask(Context context, SdkInitConfig config,
                       SDKInitCallback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // Start timestamp for the duration that is logged and tracked once the success
            // callback has been dispatched.
            long initStartTime = System.currentTimeMillis();

            // １．init ComponentRegistry
            ComponentRegistry registry = ComponentRegistry.getInstance();
            // Components supplied by AppComponents are registered into the shared registry
            // singleton as the first step.
            new ComponentRegistrar(AppComponents.getInstance().getComponents()).registerTo(registry);
            AdFlowConfig.getInstance();

            // ２．init track
            TrackDbContext trackingStore = TrackingRegistry.dbContext;
            // This inner try keeps a track-storage exception out of the outer catch, so it never
            // produces INIT_FAILED or a false callback. With a null context the tracking store
            // keeps whatever context and DAO it already held.
            try {
                if (!ObjectUtils.isNull(context)) {
                    trackingStore.context = context;
                    (trackingStore.trackDatabase = new TrackDao(context)).resetStatusAsync();
                }
            } catch (Exception ignored) {
                // a failing track storage setup does not stop the initialization
            }
            // Providers are initialized after track storage and before logging is configured,
            // still inside the outer try.
            ApiProviderManager.getInstance().initProviders();

            // ３．init log process
            VallaniaLog.setLogLevel(config.logLevel);
            // config.logLevel is read on the line above, so a null config fails there, before
            // INIT_STARTED is logged.
            VallaniaLog.log(VallaniaLog.SdkLogEvent.INIT_STARTED);

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "SDK initialize has been called with ad unit: ");

            // ４. init Setting
            final AppSettingManager settingManager = SettingsHolder.INSTANCE;
            // App settings are initialized here, before checkUpdate("init", true) is called later
            // in this method on the same manager.
            settingManager.initAppSettings();

            // ５. init user consent information
            ConsentManagerHolder.instance.metadata = GdprMetadata.INSTANCE;

            // ６.fill AdMetadata
            AdMetadata.INSTANCE.appInfo.appKey = config.appId;

            // The campaign store receives a context and an AdDatabaseHelper only when a context
            // was given; otherwise it is left as it was.
            CampaignStore campaignStore = CampaignStoreHolder.INSTANCE;
            if (!ObjectUtils.isNull(context)) {
                campaignStore.context = context;
                campaignStore.database = AdDatabaseHelper.getInstance(context);
            }

            // ７. init DNT config
            VallaNiaAds.getSdkInitializedFlag().set(true);
            // The initialized flag was set true just above, before the setting update, file cache
            // and executor steps. If any of those later steps throws, the catch block sets the
            // flag back to false.
            TrackHelper.trackDntStatus(VallaNiaAds.isDoNotTrackStatus());

            //7.1 track INIT_START
            TrackManager.getInstance().track(new TrackEventData(null, "INIT_STARTED").addData("describe", "SDK initialization started"));


            // ８. start setting update
            settingManager.checkUpdate("init", true);
            // async init of ad type and ad unit settings
            AdTypeSettingManager adTypeSettingManager = AdTypeSettingManagerHolder.manager;
            // Nothing in this method waits for these two tasks. The success callback can therefore
            // be sent before the ad type and ad unit settings have finished loading.
            ExecutorManager.executeLight(new AdTypeSettingInitTask(adTypeSettingManager), "AdTypeSetting-init");
            AdUnitSettingManager adUnitSettingManager = AdSettingsResolver.INSTANCE;
            ExecutorManager.executeLight(new AdUnitSettingInitTask(adUnitSettingManager), "AdUnitSetting-init");


            // ９. init file cache
            FileCache.initialize();

            // 1０. prepare background executor
            ExecutorManager.init(
                    null,
                    true);

            // Initialization process finishes here, and callback notification is made
            VallaniaLog.log(VallaniaLog.SdkLogEvent.INIT_FINISHED, "SDK FINISH");
            VallaniaLog.log(VallaniaLog.SdkLogEvent.DEVELOP, "init success");


            // Success is reported before the duration is computed, so the logged and tracked
            // duration includes this dispatch call.
            VallaNiaAds.safeCallbackOnMainThread(callback, true, null);

            long totalDuration = System.currentTimeMillis() - initStartTime;
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "SDK init duration:" + totalDuration);

            TrackManager.getInstance().track(new TrackEventData(null, "INIT_FINISHED")
                    .addData("describe", "SDK initialized and ready")
                    .addData("duration", totalDuration));
        } catch (Exception e) {
            // The exception message is appended straight after "failed" with no separator. A
            // message "x" yields "SDK initialized failedx", and a null message is appended as
            // "null".
            TrackManager.getInstance().track(new TrackEventData(null, "INIT_FAILED")
                    .addData("init_failed_reason", "SDK initialized failed" + e.getMessage()));

            String msg = "SDK initialization failed: " + e.getMessage();
            VallaniaLog.log(VallaniaLog.SdkLogEvent.INIT_FAILED, msg);
            // Any exception from the steps above ends here with error code 10101, and the callback
            // is told false; steps already done are not undone, except that the initialized flag is cleared.
            VallaNiaAds.getSdkInitializedFlag().set(false);
            VallaNiaAds.safeCallbackOnMainThread(callback, false, ComponentError.create(10101));
        } finally {

            // Runs after both success and failure. A null config is recorded with an empty app_key
            // instead of throwing here.
            VallaNiaAds.getSdkInitializingFlag().set(false);
            TrackManager.getInstance().track(new TrackEventData(null, "m_init_sdk")
                    .addData("app_key", config == null ? "" : config.appId)
                    .addData("sdk_version", "2.0.4.5"));
        }
    }
}
