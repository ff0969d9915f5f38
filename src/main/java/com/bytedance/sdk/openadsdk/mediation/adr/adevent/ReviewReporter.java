/*
 * Uploads an ad_review_show_fail event that carries the caller's error code and the network's hook
 * code, built by writing into the payload's own json.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.adevent;

import com.bytedance.sdk.openadsdk.mediation.adr.config.KeyValuePair;
import com.bytedance.sdk.openadsdk.mediation.adr.config.RequestPayload;
import com.bytedance.sdk.openadsdk.mediation.adr.event.DefaultEventUploader;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.HookCodes;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.JSON;

import org.json.JSONObject;

public class ReviewReporter {
    /**
     * A null payload throws inside the try, so no event is uploaded. Because the event is written
     * into payload.json, any earlier type or event_extra values there are replaced.
     */
    public static void reportShowFail(String adnName, int errorCode, KeyValuePair result, RequestPayload payload) {
        try {
            JSONObject json = payload.json;
            JSON.putObject(json, "type", "ad_review_show_fail");
            JSONObject extra = JSON.build();
            JSON.putInt(extra, "err_code", errorCode);
            JSON.putInt(extra, "hook", HookCodes.getHookCode(adnName));
            JSON.putObject(json, "event_extra", extra);
            DefaultEventUploader.getInstance().upload("ad_review_show_fail", json);
        } catch (Throwable e) {
        }
    }
}
