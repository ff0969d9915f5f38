/*
 * Contract for sending a named event with JSON parameters; each implementation decides where the
 * event goes.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.event;

import org.json.JSONObject;

public interface EventUploader {
    void upload(String eventName, JSONObject eventParams);
}
