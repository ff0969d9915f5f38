/*
 * Exposes two methods to page JavaScript; each takes a JSON string and returns a JSON string
 * envelope with success, code, message and data. notifyAdReport requires an eventType and echoes
 * it back with a timestamp and any object-valued eventData. notifyAdShowSuccess picks a key from
 * responseId or adId, fires the matching entry in CallbackRegistry, and fails with
 * callbackNotRegisteredCode when nothing is consumed. Parse failures give invalidParamCode and
 * unexpected exceptions give systemErrorCode, so the caller receives an envelope instead of an
 * exception.
 */
package com.alsatro.sdk.ads.bridge.javascript;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alsatro.sdk.exposure.CallbackRegistry;
import com.alsatro.sdk.util.AdsLogger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 与原生环境的桥接实现类，统一处理原生 JSBridge 事件。
 * 功能：
 * 1.广告上报事件处理（notifyAdReport）
 * 2.广告展示成功处理（notifyAdShowSuccess）
 */
public class JavaScriptBridge {

    public final WebView webView;
    public static final String logTag = "AdJsBridge";

    public JavaScriptBridge(WebView webView) {
        this.webView = webView;
    }

    /**
     * 广告上报事件处理
     */
    @JavascriptInterface
    public String notifyAdReport(String jsonObject) {
        AdsLogger.debug(logTag + " [notifyAdReport] 收到调用，参数: " + jsonObject);
        try {
            JSONObject json;
            try {
                // Unlike notifyAdShowSuccess, this method does not replace an empty string with
                // "{}", so empty input fails parsing here and returns invalidParamCode.
                json = new JSONObject(jsonObject);
            } catch (JSONException e) {
                AdsLogger.error(logTag + " [notifyAdReport] JSON 解析失败: " + e.getMessage());
                return buildErrorResponse(BridgeConstants.BridgeCodes.invalidParamCode, "参数格式错误: " + e.getMessage());
            }

            // Numbers and booleans are accepted as text, so 7 becomes "7". Whitespace-only or
            // object values become empty and are rejected.
            String eventType = toTrimmedString(json.opt(BridgeConstants.BridgeKeys.eventTypeKey));
            if (TextUtils.isEmpty(eventType)) {
                return buildErrorResponse(BridgeConstants.BridgeCodes.invalidParamCode, BridgeConstants.BridgeKeys.eventTypeKey + " 不能为空");
            }

            JSONObject eventData = null;
            Object eventDataValue = json.opt(BridgeConstants.BridgeKeys.eventDataKey);
            if (eventDataValue != null) {
                eventData = ensureJsonObject(eventDataValue);
                // An eventData that is present but is not an object, such as an array or "abc", is
                // only logged and left out, and the report still succeeds.
                if (eventData == null) {
                    AdsLogger.error(logTag + " [notifyAdReport] " + BridgeConstants.BridgeKeys.eventDataKey + " 非 JSON 对象，已忽略");
                }
            }

            AdsLogger.debug(logTag + " [notifyAdReport] 事件类型: " + eventType);

            JSONObject data = new JSONObject();
            try {
                data.put(BridgeConstants.BridgeKeys.eventTypeKey, eventType);
                // The timestamp is the native clock at handling time, not any value sent by the
                // page.
                data.put("timestamp", System.currentTimeMillis());
                if (eventData != null) {
                    data.put(BridgeConstants.BridgeKeys.eventDataKey, eventData);
                }
            } catch (JSONException ignore) {
            }

            return buildSuccessResponse(data);
        } catch (Exception e) {
            AdsLogger.error(logTag + " [notifyAdReport] 处理异常: " + e.getMessage());
            return buildErrorResponse(BridgeConstants.BridgeCodes.systemErrorCode, BridgeConstants.BridgeMessages.systemErrorMessage + ": " + e.getMessage());
        }
    }

    /**
     * 广告展示成功事件处理
     */
    @JavascriptInterface
    public String notifyAdShowSuccess(String jsonObject) {
        AdsLogger.debug(logTag + " [notifyAdShowSuccess] 收到调用，参数: " + jsonObject);
        try {
            // Null or empty input parses as an empty object. It then fails the key check below
            // with invalidParamCode rather than producing a parse error.
            String payload = TextUtils.isEmpty(jsonObject) ? "{}" : jsonObject;
            JSONObject json;
            try {
                json = new JSONObject(payload);
            } catch (JSONException e) {
                AdsLogger.error(logTag + " [notifyAdShowSuccess] JSON 解析失败: " + e.getMessage());
                return buildErrorResponse(BridgeConstants.BridgeCodes.invalidParamCode, "参数格式错误: " + e.getMessage());
            }

            String responseId = toTrimmedString(json.opt(BridgeConstants.BridgeKeys.responseIdKey));
            String adId = toTrimmedString(json.opt(BridgeConstants.BridgeKeys.adIdKey));
            if (TextUtils.isEmpty(responseId)) {
                // For example, {"responseId":" ","adId":"42"} trims responseId to empty, so "42"
                // becomes the key.
                responseId = adId;
            }
            if (TextUtils.isEmpty(responseId)) {
                AdsLogger.error(logTag + " [notifyAdShowSuccess] 触发回调失败: " + BridgeConstants.BridgeKeys.responseIdKey + " 与 " + BridgeConstants.BridgeKeys.adIdKey + " 均为空");
                return buildErrorResponse(BridgeConstants.BridgeCodes.invalidParamCode, BridgeConstants.BridgeKeys.responseIdKey + " 或 " + BridgeConstants.BridgeKeys.adIdKey + " 不能为空");
            }

            // A false result means no callback was consumed for this key; the call stops with
            // callbackNotRegisteredCode and returns no data.
            boolean consumed = CallbackRegistry.getInstance().triggerCallback(responseId);
            if (consumed) {
                AdsLogger.debug(logTag + " [notifyAdShowSuccess] 触发回调成功 [key: " + responseId + "]");
            } else {
                AdsLogger.debug(logTag + " [notifyAdShowSuccess] 触发回调失败 [key: " + responseId + "]");
                return buildErrorResponse(BridgeConstants.BridgeCodes.callbackNotRegisteredCode, BridgeConstants.BridgeMessages.callbackNotRegisteredMessage);
            }

            JSONObject data = new JSONObject();
            try {
                data.put("key", responseId);
                data.put("timestamp", System.currentTimeMillis());
                // 可选的 extraData
                Object ext = json.opt(BridgeConstants.BridgeKeys.extraDataKey);
                // extraData is optional, and anything that cannot be converted to an object is
                // dropped without failing the call.
                if (ext != null) {
                    JSONObject extObj = ensureJsonObject(ext);
                    if (extObj != null) {
                        data.put(BridgeConstants.BridgeKeys.extraDataKey, extObj);
                    }
                }
            } catch (JSONException ignore) {
            }

            return buildSuccessResponse(data);
        } catch (Exception e) {
            AdsLogger.error(logTag + " [notifyAdShowSuccess] 处理异常: " + e.getMessage());
            return buildErrorResponse(BridgeConstants.BridgeCodes.systemErrorCode, BridgeConstants.BridgeMessages.systemErrorMessage + ": " + e.getMessage());
        }
    }

    // =========================== Helpers ===========================

    public final JSONObject ensureJsonObject(Object value) {
        // JSONObject.NULL is what opt yields for an explicit JSON null, so it is treated the same
        // as a missing value.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value);
        }
        // Strings are trimmed and parsed as JSON. Blank or malformed text gives null, as do
        // unsupported types such as a JSONArray or a number.
        if (value instanceof String) {
            String objString = ((String) value).trim();
            if (TextUtils.isEmpty(objString)) {
                return null;
            }
            try {
                return new JSONObject(objString);
            } catch (JSONException e) {
                AdsLogger.error(logTag + " ensureJsonObject 解析失败: " + e.getMessage());
                return null;
            }
        }
        AdsLogger.error(logTag + " ensureJsonObject 不支持的类型: " + value.getClass());
        return null;
    }

    public final String toTrimmedString(Object value) {
        // Returns empty for null, for JSON null and for any type other than String, Number or
        // Boolean, so nested objects count as missing. For example, 3.5 becomes "3.5" and true
        // becomes "true".
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        if (value instanceof String) {
            return ((String) value).trim();
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value).trim();
        }
        return "";
    }

    public final String buildSuccessResponse(JSONObject data) {
        try {
            JSONObject response = new JSONObject();
            response.put("success", true);
            response.put("code", BridgeConstants.BridgeCodes.successCode);
            response.put("message", BridgeConstants.BridgeMessages.successMessage);
            // A null data argument is written as JSON null, so the data field is always present.
            response.put("data", data != null ? data : JSONObject.NULL);
            return response.toString();
        } catch (JSONException e) {
            AdsLogger.error(logTag + " 构建成功响应异常: " + e.getMessage());
            // Hand-built fallback with the same four fields, used only if building the JSONObject
            // throws.
            return "{\"success\":true,\"code\":" + BridgeConstants.BridgeCodes.successCode + ",\"message\":\"" + BridgeConstants.BridgeMessages.successMessage + "\",\"data\":null}";
        }
    }

    public final String buildErrorResponse(int code, String message) {
        try {
            JSONObject response = new JSONObject();
            response.put("success", false);
            response.put("code", code);
            // A null message is replaced with the fixed unknown-error text, and data is always
            // JSON null for errors.
            response.put("message", message != null ? message : "未知错误");
            response.put("data", JSONObject.NULL);
            return response.toString();
        } catch (JSONException e) {
            AdsLogger.error(logTag + " 构建错误响应异常: " + e.getMessage());
            // Same fallback shape as the success envelope, but with success set to false and the
            // caller's code.
            return "{\"success\":false,\"code\":" + code + ",\"message\":\"" + (message != null ? message : "未知错误") + "\",\"data\":null}";
        }
    }
}
