package com.vallania.sdk.base.common.setting;

import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.common.prefs.PreferenceHelper;
import com.vallania.sdk.base.network.AppSettingResponse;
import com.vallania.sdk.base.network.DravivanRequest;
import com.vallania.sdk.base.network.volley.VolleyError;
import com.vallania.sdk.flow.config.AdFlowManagerHolder;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

/**
 * Takes fetched app settings into use and keeps them; a "state" of 1 marks the device as blocked.
 */
public final class SettingFetchListener implements DravivanRequest.Listener {
    public final AppSettingManager manager;
    public final String caller;

    public SettingFetchListener(AppSettingManager manager, String caller) {
        this.manager = manager;
        this.caller = caller;
    }

    @Override
    public void onSuccessResponse(Object result) {
        manager.fetching = false;
        AppSettingResponse settings = (AppSettingResponse) result;
        if (settings == null) {
            return;
        }
        VallaniaLog.log(VallaniaLog.SdkLogEvent.DEVELOP, caller + " app settings fetched");
        manager.settings = settings;
        PreferenceHelper.setValue(PrefKeys.appSettingsKey, AppSettingResponse.toJsonString(settings));
        if (settings.state == 1) {
            AppSettingManager.setBlackDevice(true);
        }
        VallaNiaAds.setBrowserAgentFromAdFlow(settings.getGlobalConfig().browserSetting.inAppBrowser
                ? VallaNiaAds.BrowserAgent.IN_APP : VallaNiaAds.BrowserAgent.NATIVE);
        AdFlowManagerHolder.manager.checkUpdate(settings.adFlowVersion, settings.adFlowJson);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.fetching = false;
        TrackManager.getInstance().track(new TrackEventData(null, "appsetting_request_failed")
                .addData("error_msg", error == null ? "" : String.valueOf(error.getMessage())));
    }
}
