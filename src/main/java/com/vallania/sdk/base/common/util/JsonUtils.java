package com.vallania.sdk.base.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Conversions between JSON and the arrays and maps that the SDK keeps.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The strings of an array; a null array gives an empty one. */
    public static Object toStringArray(JSONArray array) {
        String[] strings = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = array.optString(i);
        }
        return strings;
    }

    public static JSONArray toJsonArray(String[] strings) {
        JSONArray array = new JSONArray();
        if (strings != null) {
            for (String s : strings) {
                array.put(s);
            }
        }
        return array;
    }

    /** The entries of an object; a null object gives an empty map. */
    public static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.opt(key));
            }
        }
        return map;
    }

    /** The ad's "server_extras" object as a map of strings. */
    public static Map<String, String> parseServerExtras(JSONObject object) {
        Map<String, String> extras = new HashMap<>();
        JSONObject serverExtras = object == null ? null : object.optJSONObject("server_extras");
        if (serverExtras != null) {
            for (Iterator<String> keys = serverExtras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extras.put(key, serverExtras.optString(key));
            }
        }
        return extras;
    }
}
