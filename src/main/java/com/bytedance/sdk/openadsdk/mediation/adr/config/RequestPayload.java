/*
 * Bundles a parameter map and a JSON object for a request. The setters return this so both can be
 * set in one chained expression, and neither value is checked.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.config;

import java.util.Map;

import org.json.JSONObject;

public class RequestPayload {
    public Map<String, Object> params;
    public JSONObject json;

    public RequestPayload setJson(JSONObject json) {
        this.json = json;
        return this;
    }

    public RequestPayload setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }
}
