package com.vallania.sdk.base.common.setting;

import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.model.AdUnitSettingResponse;
import com.vallania.sdk.base.network.DravivanRequest;
import com.vallania.sdk.base.network.volley.VolleyError;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

/**
 * Hands an ad unit's fetched settings, or the failure, to the manager.
 */
public final class AdUnitSettingListener implements DravivanRequest.Listener {
    public final AdUnitSettingManager manager;
    public final String unitId;
    public final AdFormat format;

    public AdUnitSettingListener(AdUnitSettingManager manager, String unitId, AdFormat format) {
        this.manager = manager;
        this.unitId = unitId;
        this.format = format;
    }

    @Override
    public void onSuccessResponse(Object result) {
        manager.onFetchFinished(unitId, format, (AdUnitSettingResponse) result);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VallaniaLog.log(VallaniaLog.SdkLogEvent.DEVELOP, unitId + " adunitsetting error : " + error);
        TrackManager.getInstance().track(new TrackEventData(null, "adunitsetting_request_failed")
                .addData("error_msg", error == null ? "" : String.valueOf(error.getMessage())));
        manager.onFetchFinished(unitId, format, null);
    }
}
