/*
 * Runs AdTypeSettingManager.checkUpdate for one ad format as a Runnable, so the check can be
 * handed to an executor or thread. Any exception is logged rather than thrown out of run.
 */
package com.vallania.sdk.base.common.setting;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.logging.VallaniaLog;

public final class AdTypeSettingUpdateTask implements Runnable {
    public final AdTypeSettingManager manager;
    public final AdFormat adType;

    public AdTypeSettingUpdateTask(AdTypeSettingManager manager, AdFormat adType) {
        this.manager = manager;
        this.adType = adType;
    }

    @Override
    public final void run() {
        try {
            AdFormat format = adType;
            AdTypeSettingManager mgr = manager;
            // Any exception from checkUpdate, including one from the expiry check, is caught and
            // logged below.
            mgr.checkUpdate(format);
        } catch (Exception e) {
            VallaniaLog.log(
                    VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,
                    LogMessageBuilder.build("AppSetting checkUpdate failed, e", e)
            );
        }
    }
}
