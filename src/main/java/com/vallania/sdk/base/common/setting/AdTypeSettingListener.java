/*
 * Receives the outcome of one ad type settings request and reports it to
 * AdTypeSettingManager.onFetchFinished: the parsed response on success, null on failure. A failure
 * is also tracked as an "adtypesetting_request_failed" event carrying the error message.
 */
package com.vallania.sdk.base.common.setting;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.model.AdTypeSettingResponse;
import com.vallania.sdk.base.network.DravivanRequest;
import com.vallania.sdk.base.network.volley.VolleyError;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

public final class AdTypeSettingListener implements DravivanRequest.Listener {
    public final AdTypeSettingManager manager;
    public final AdFormat adType;

    public AdTypeSettingListener(AdTypeSettingManager manager, AdFormat adType) {
        this.manager = manager;
        this.adType = adType;
    }

    @Override
    public final void onSuccessResponse(Object responseObject) {
        // A null response is routed through onErrorResponse, so it is tracked and finished the
        // same way as a network error.
        AdTypeSettingResponse resp = (AdTypeSettingResponse) responseObject;
        if (resp == null) {
            onErrorResponse(new VolleyError("AdTypeSettingResponse is null"));
        } else {
            VallaniaLog.log(VallaniaLog.SdkLogEvent.DEVELOP,
                    adType + " success : " + resp);
            manager.onFetchFinished(adType, resp);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        try {
            // A null error still produces a message for the tracking event.
            String errorMsg = error != null ? error.getMessage() : "AdTypeSetting request failed!";
            TrackManager.getInstance().track(new TrackEventData(null, "adtypesetting_request_failed")
                    .addData("error_msg", errorMsg));

            VallaniaLog.log(VallaniaLog.SdkLogEvent.DEVELOP,
                    adType + " error : " + error + " threadName = " + Thread.currentThread().getName());
            // 解除等待状态
            manager.onFetchFinished(adType, null);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [AdTypeSetting] onErrorResponse Failed: ", e));
        }
    }
}
