/*
 * Loads the SDK's app-wide settings from preferences, decides when to fetch fresh settings from
 * the network, and enforces two locally persisted throttles: a no-fill counter and a black-device
 * flag. initAppSettings must run before checkUpdate, because checkUpdate returns early until
 * inited is true. checkUpdate compares lastFetchTime plus confInterval hours with the clock, then
 * hands an AppSettingUpdateTask to ExecutorManager. fetchSettings skips black devices and lets
 * only one fetch through while fetching is true, then queues an AppSettingRequest whose result
 * goes to a SettingFetchListener. The counters and timestamps live in PrefKeys entries, so they
 * survive process restarts.
 */
package com.vallania.sdk.base.common.setting;

import static com.vallania.sdk.base.common.logging.VallaniaLog.AdLogEvent.CUSTOM;
import static com.vallania.sdk.base.common.logging.VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE;

import android.content.Context;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.CommonConstants;
import com.vallania.sdk.base.common.MetricsInitializer;
import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.common.executor.ExecutorManager;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.metadata.AdMetadata;
import com.vallania.sdk.base.common.paramter.RequestParams;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.common.prefs.PreferenceHelper;
import com.vallania.sdk.base.network.AppSettingRequest;
import com.vallania.sdk.base.network.AppSettingResponse;
import com.vallania.sdk.base.network.Networking;
import com.vallania.sdk.flow.config.AdFlowManagerHolder;
import com.vallania.sdk.track.TrackManager;

public final class AppSettingManager {
    /**
     * Starts as a default AppSettingResponse so that reads of fields such as confInterval or
     * noFillCount work before initAppSettings replaces it with the stored copy.
     */
    public AppSettingResponse settings = new AppSettingResponse();
    /**
     * Epoch milliseconds of the last fetch attempt, mirrored in PrefKeys.appSettingsLastUpdateKey;
     * volatile because it is written by init, checkUpdate and fetchSettings.
     */
    public volatile long lastFetchTime = 0L;
    public volatile boolean inited = false; // 初始化 AppSettings
    /**
     * Only ever set to true in this class, so a later fetchSettings call proceeds only after other
     * code resets it to false.
     */
    public volatile boolean fetching;

    /**
     * If any step throws, the rest is skipped and only logged; lastFetchTime then keeps its old
     * value (0 on first run), so the next checkUpdate treats the settings as expired.
     */
    public final void initAppSettings(){
        try {
            VallaniaLog.log(CUSTOM, "AppSetting init");
            // Set before parsing, so checkUpdate is unblocked even when reading or applying the
            // stored settings fails.
            inited = true;
            // update settings
            settings = AppSettingResponse.parse((String) PrefKeys.appSettingsKey.getValue()); //从本地读取配置
            // apply browser agent
            VallaNiaAds.setBrowserAgentFromAdFlow(settings.getGlobalConfig().browserSetting.inAppBrowser ? VallaNiaAds.BrowserAgent.IN_APP : VallaNiaAds.BrowserAgent.NATIVE);
            AppSettingResponse appSettingResponse = settings;
            if (appSettingResponse != null) {
                // Passes the stored ad flow version and JSON to the flow manager, which decides
                // itself whether anything changes.
                AdFlowManagerHolder.manager.checkUpdate(
                        appSettingResponse.adFlowVersion,
                        appSettingResponse.adFlowJson
                );

                // A value of 1 turns on metrics collection; any other value leaves it
                // uninitialised.
                if(settings.exceptionEvent == 1){
                    MetricsInitializer.INSTANCE.init();
                }

                TrackManager trackManager = TrackManager.getInstance();
                double ratio = settings.eventRatio;
                double randomRatio = Math.random();
                //归一化
                double normalizedLogPro = Math.min(1, Math.max(0, ratio));
                // The ratio is clamped to [0, 1] and compared with Math.random(), which lies in
                // [0, 1): ratio 0.3 with a draw of 0.25 enables tracking and a draw of 0.4
                // disables it; a ratio of 1.5 clamps to 1 and always enables it.
                boolean shouldSend = randomRatio <= normalizedLogPro;  //randomRatio into [0, normalizedLogPro)
                trackManager.trackEnabled = shouldSend;
                VallaniaLog.log(CUSTOM, " Metrics track should send event=" + trackManager.trackEnabled + " ration=" + ratio);
            }

            // 获取更新时间
            lastFetchTime = (Long) PrefKeys.appSettingsLastUpdateKey.getValue();
        }catch (Exception e){
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, LogMessageBuilder.build("AppSetting init failed, e", e));
        }
    }

    /**
     * A forced call skips only the interval check, not the inited check. A call that passes both
     * checks is handed to ExecutorManager as an AppSettingUpdateTask carrying caller and force.
     */
    public final void checkUpdate(String caller, boolean force) {
        VallaniaLog.log(CUSTOM, caller + " check update settings");
        if (!inited) {
            VallaniaLog.log(CUSTOM, caller + " check update settings, but AppSettings not inited, return");
            return;
        }

        if (!force) {
            // A negative value is replaced with the persisted fetch time before the expiry is
            // computed.
            if (lastFetchTime < 0) {
                lastFetchTime = (Long) PrefKeys.appSettingsLastUpdateKey.getValue();
            }
            // confInterval is in hours: with confInterval 24 and a last fetch at time T, nothing
            // is fetched until T + 86,400,000 ms.
            long nextUpdateTime = lastFetchTime + settings.confInterval * 3600 * 1000L;
            if (System.currentTimeMillis() < nextUpdateTime) {
                VallaniaLog.log(CUSTOM, caller + " check update settings, current time less than validTime, not expired");
                return;
            }
        }
        //-- 直接执行网络设置拉取
        ExecutorManager.executeLight(new AppSettingUpdateTask(this,force,caller), "AppSetting_checkUpdate");

    }

    /**
     * A black device makes the call return before the fetching flag is touched.
     */
    public final void fetchSettings(String caller) {
        if (isBlackDevice()) {
            VallaniaLog.log(CUSTOM, caller + " check update settings, is black device, return");
            return;
        }

        // Check and set of fetching run under one lock, so only one caller can pass.
        synchronized (this) {
            if (fetching) {
                VallaniaLog.log(CUSTOM, caller + " check update settings, is fetching, return");
                return;
            }

            // Set inside the lock, so two concurrent callers cannot both see false and both send a
            // request.
            fetching = true;
        }

        Context context = AppContextHolder.getInstance().getContext();
        // The fetch time is recorded and persisted before the request is sent, so a request that
        // later fails still counts against the confInterval window.
        lastFetchTime = System.currentTimeMillis();
        PreferenceHelper.setValue(PrefKeys.appSettingsLastUpdateKey, lastFetchTime);

        RequestParams request = new RequestParams(CommonConstants.getAppSetting());

        // The app key goes in the query and the locally held ad flow version goes in the body.
        request.addQuery("k", AdMetadata.INSTANCE.appInfo.appKey);
        request.addBody("ad_flow_version", settings.adFlowVersion);

        VallaniaLog.log(CUSTOM, caller + " check update settings, start fetching");

        AppSettingRequest appReqeust = new AppSettingRequest(context, request, new SettingFetchListener(this, caller));

        // The network result reaches this manager through the SettingFetchListener built on the
        // previous line, which is given this instance and the caller name.
        Networking.getSettingRequestQueue().add(appReqeust);
    }

    /**
     * 增加请求AD失败次数，达到上限时记录时间
     */
    public final void increaseRequestFailTimes() {
        try {
            // A noFillCount of 0 or less disables counting entirely, so no preference is written.
            int noAdFillCount = settings.noFillCount;
            if (noAdFillCount <= 0) {
                return;
            }
            int newRequestAdFailTimes = (Integer) PrefKeys.noAdFailRequestTimesKey.getValue();
            newRequestAdFailTimes++;
            VallaniaLog.log(CUSTOM, " checkRequestFailTimes, increase newRequestAdFailTimes = " + newRequestAdFailTimes);

            PreferenceHelper.setValue(PrefKeys.noAdFailRequestTimesKey, newRequestAdFailTimes);
            // With noFillCount 3 and a stored count of 2, this call stores 3 and records the time.
            // Each later failure also increments the count and overwrites the time, so the block
            // window restarts from the latest failure.
            if (newRequestAdFailTimes >= noAdFillCount) {
                PreferenceHelper.setValue(PrefKeys.lastNoAdFailRequestTimeKey, System.currentTimeMillis());
            }
        } catch (Exception e) {
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, " checkRequestFailTimes failed", e);
        }
    }

    /**
     * 请求失败次数达到上限且仍在限制时间内时返回 true
     */
    public final boolean isAdBlocked() {
        // Any exception, including a failed cast of a preference value, is swallowed and the
        // method reports not blocked.
        try {
            int noAdFillCount = settings.noFillCount;
            if (noAdFillCount <= 0){
                VallaniaLog.log(CUSTOM, " checkRequestFailTimes, ad blocking not enabled");
                return false;
            }
            //获取当前请求/填充失败次数
            int currentRequestAdFailTimes = (Integer) PrefKeys.noAdFailRequestTimesKey.getValue();
            VallaniaLog.log(CUSTOM, " checkRequestFailTimes, noFillMaxCount=" + noAdFillCount + " currentRequestAdFailTimes=" + currentRequestAdFailTimes);

            if (currentRequestAdFailTimes < noAdFillCount) {//未达到设置的次数
                VallaniaLog.log(CUSTOM, " checkRequestFailTimes, not reached");
                return false;
            }
            //上次请求/填充失败时间
            long lastRequestFailTime = (Long) PrefKeys.lastNoAdFailRequestTimeKey.getValue();
            //被限制时间间隔
            int durationInterval = settings.noFillCountDuration;
            //当前时间与上次系统记录的错误请求/填充时间差是否大于限制时间间隔
            boolean isFreezeTimeOut = Math.abs(System.currentTimeMillis() - lastRequestFailTime) >= (durationInterval * 3600 * 1000L);
            // noFillCountDuration is in hours: with 2 hours, a last failure 1 hour ago blocks ads.
            // After 2 hours or more, both the counter and the failure time are reset to 0 and
            // false is returned. Math.abs makes a failure time in the future count as elapsed too.
            if (!isFreezeTimeOut) //(解限错误次数控制) 当前时间与上次系统记录的错误请求/填充时间差是否大于被限制时间间隔
                return true;
            //重置
            PreferenceHelper.setValue(PrefKeys.noAdFailRequestTimesKey, 0);
            PreferenceHelper.setValue(PrefKeys.lastNoAdFailRequestTimeKey, 0L);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 检查是否是黑名单设备
     */
    public final boolean isBlackDevice() {
        try {
            // A failed read or cast lands in the catch block, so errors read as not blacklisted.
            boolean currentRequestDeviceBlack = (Boolean) PrefKeys.blackDeviceKey.getValue();

            if (currentRequestDeviceBlack){
                Long blackDeviceTime = (Long) PrefKeys.blackDeviceTimeKey.getValue();
                int blackDeviceFreezeDurationConfig = settings.blackDeviceDuration;
                VallaniaLog.log(CUSTOM, " checkBlackDevice, blackDeviceTime =" + blackDeviceTime +
                        " blackDeviceFreezeDurationConfig=" + blackDeviceFreezeDurationConfig);

                // blackDeviceDuration is in hours: with 24 the device stays blocked for 86,400,000
                // ms after blackDeviceTime. After that, the flag and time are cleared here, so the
                // next call returns false without computing.
                boolean isFreezeTimeOut = Math.abs(System.currentTimeMillis() - blackDeviceTime) >= (blackDeviceFreezeDurationConfig * 3600 * 1000L);
                if (isFreezeTimeOut) {//(解限黑名单) 当前时间与黑名单时间差
                    setBlackDevice(false);
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Static so that it can be called without a manager instance. Setting true stamps the current
     * time, which starts the blackDeviceDuration window; setting false writes 0 as the time.
     */
    public static void setBlackDevice(boolean isBlackDevice) {
        if (isBlackDevice) {
            PreferenceHelper.setValue(PrefKeys.blackDeviceKey, true);
            PreferenceHelper.setValue(PrefKeys.blackDeviceTimeKey, System.currentTimeMillis());
        } else {
            PreferenceHelper.setValue(PrefKeys.blackDeviceKey, false);
            PreferenceHelper.setValue(PrefKeys.blackDeviceTimeKey, 0L);
        }
    }
}
