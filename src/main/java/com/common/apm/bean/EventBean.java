/*
 * Base for events passed to the reporting callback: an event name, an optional CrashType, and an
 * ArrayMap of upload fields that callers fill with put or putAll and that is turned into JSON on
 * demand. Subclasses set the name and type and may override the file path, event id and JSON
 * hooks, which default to empty strings or the plain map here.
 */
package com.common.apm.bean;

import android.util.ArrayMap;

import androidx.annotation.Keep;

import apm.types.CrashType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public abstract class EventBean {
    protected String eventName;
    protected CrashType eventType;
    protected ArrayMap<String, Object> uploadFields = new ArrayMap<>();

    public String getEventName() {
        return eventName;
    }

    public int getCrashType() {
        // Returns -1 when no type is set, otherwise the type's code.
        return null == eventType ? -1 : eventType.code;
    }

    public boolean isCrashEvent() {
        // Only these four types count as crashes; any other type, or none, is not one.
        return null != eventType && (eventType == CrashType.ANR
                || eventType == CrashType.CRASH_JAVA
                || eventType == CrashType.CRASH_NATIVE
                || eventType == CrashType.OOM);
    }

    public ArrayMap<String, Object> getUploadFields() {
        return uploadFields;
    }

    public void put(String key, Object value) {
        uploadFields.put(key, value);
    }

    public void putAll(Map<String, Object> map) {
        // A null map is ignored rather than throwing.
        if (map != null) {
            uploadFields.putAll(map);
        }
    }

    public JSONObject fieldsToJson() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException stops the loop, so the keys reached before it are returned and the rest
        // are dropped.
        try {
            if (null != uploadFields && uploadFields.size() > 0) {
                for (String key : uploadFields.keySet()) {
                    jsonObject.put(key, uploadFields.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String fieldsToString() {
        return fieldsToJson().toString();
    }

    public String getCrashFilePath() {
        return "";
    }

    public String getCrashStack() {
        // Empty string when the key was never put.
        Object stack = uploadFields.get("error_thread_stack_trace");
        return null == stack ? "" : stack.toString();
    }

    public String getEventId() {
        return "";
    }
}
