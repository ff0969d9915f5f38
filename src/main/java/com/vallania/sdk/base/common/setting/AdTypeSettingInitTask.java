/*
 * Loads the saved rewarded video and banner settings from preferences into the manager's in-memory
 * settingCache, replacing anything cached for those formats. The load is logged with the running
 * thread's name, and any failure is logged rather than thrown out of run.
 */
package com.vallania.sdk.base.common.setting;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.model.AdTypeSettingResponse;

public final class AdTypeSettingInitTask implements Runnable {
    public final AdTypeSettingManager manager;

    public AdTypeSettingInitTask(AdTypeSettingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        AdTypeSettingManager mgr = manager;
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "AdTypeSetting init, thread = " + Thread.currentThread().getName());
            initAdTypeSetting(mgr);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,
                    LogMessageBuilder.build("AppSetting initAdTypeSetting failed, e", e));
        }
    }
    /**
     * getAdTypeSettingFromSp falls back to an empty response, so put never receives null. Until
     * this runs, getSetting fills the cache with empty responses instead of the saved ones.
     */
    private static void initAdTypeSetting(AdTypeSettingManager manager) {
        AdFormat adType = AdFormat.REWARDED_VIDEO;
        //读取缓存
        AdTypeSettingResponse setting = AdTypeSettingManager.getAdTypeSettingFromSp(adType);
        manager.settingCache.put(adType, setting);

        adType = AdFormat.BANNER;
        setting = AdTypeSettingManager.getAdTypeSettingFromSp(adType);
        manager.settingCache.put(adType, setting);
    }
}
