/* Stand-in for the Pangle mediation SDK's ad review helpers (com.bytedance.sdk.openadsdk.mediation.adr.utils): the
   members that the tree's slice of that SDK calls. */
package com.bytedance.sdk.openadsdk.mediation.adr.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/** Null-safe reads of a JSON object: a missing object, key or value of another type gives the fallback. */
public final class JSON {
    private JSON() {
    }

    public static String getString(JSONObject json, String key, String fallback) {
        Object value = json == null ? null : json.opt(key);
        return value instanceof String ? (String) value : fallback;
    }

    public static boolean getBoolean(JSONObject json, String key, boolean fallback) {
        Object value = json == null ? null : json.opt(key);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    public static long getLong(JSONObject json, String key, long fallback) {
        Object value = json == null ? null : json.opt(key);
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    public static double getDouble(JSONObject json, String key, double fallback) {
        Object value = json == null ? null : json.opt(key);
        return value instanceof Number ? ((Number) value).doubleValue() : fallback;
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }
}
