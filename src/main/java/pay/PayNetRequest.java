/*
 * Builds payment requests and puts them on Volley's shared queue. Request data is serialized with
 * Gson, passed through UserAppEnv's jniCall and sent as the ENCODE_DATA parameter, either in a
 * POST form body or in a GET query string, along with common device and channel headers. Every
 * response goes through one listener pair: the body is passed through CryptoUtil.decryptString and
 * parsed into the caller's Type. The result is then sent to the ResponseCallback as success or
 * failure by its code. Every request uses the configured timeout and no Volley-level retries.
 */
package pay;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.CommonConfig;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;
import com.common.pay.PayManagerCom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.crypto.XorCodec;
import app.util3.CryptoUtil;
import app.util3.SdkLog;
import app.util3.UnionIdUtils;
import app.util3.ValueConverter;

/**
 * @description 网络请求
 */
public class PayNetRequest {
    private static final String encodeKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    public static String logTag = "PayModule-Net";
    /**
     * Read once when the class loads, so later config changes are not seen; it serves as the
     * timeout of every request built here.
     */
    private static final int requestTimeout;

    static {
        // The online config parameter is converted to int, with ConstantsLookup's value (given
        // default 30000) as the second argument.
        requestTimeout = ValueConverter.toIntOrDefault(
                CommonConfig.getOnlineConfigParams("request_server_timeout_duration"),
                ConstantsLookup.getAdsInt("requestServerTimeoutDuration", 30000));
    }

    public static void log(String msg) {
        logMessage(msg);
    }

    private static void logMessage(String msg) {
        PayLog.logDebug(logTag, msg);
    }

    /**
     * Form POST with the fixed version settings of buildFormParams.
     */
    public static <T extends NetResultBean> void postForm(Object payParams, String baseUrl, String action, Type type, ResponseCallback<T> responseCallback) {
        addToQueue(buildPostRequest(payParams, baseUrl, action, Request.Method.POST, type, responseCallback));
    }

    public static int getRequestTimeout() {
        return requestTimeout;
    }

    /**
     * Builds the final form parameters. One entry uses the pver argument as its key and encodeVer
     * as its value, so buildFormParams sends pver=2.1. ENCODE_DATA holds the string form of
     * jniCall's result for the prepared data.
     */
    private static HashMap<String, String> buildEncodedParams(String data, String encodeVer, String pver) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put(pver, encodeVer);
        Object encryptResult = UserAppEnv.getAppEnv().jniCall("3", data);
        paramMap.put("ENCODE_DATA", ValueConverter.toStringOrNull(encryptResult));
        logMessage("" + paramMap.toString());
        return paramMap;
    }

    /**
     * Sends the whole map as JSON through jniCall in ENCODE_DATA, with no version parameter,
     * unlike the form paths.
     */
    private static <T extends NetResultBean> EncodedStringRequest buildJsonRequest(Map<String, Object> jsonBody, String baseUrl, String action, int method, Type type, ResponseCallback<T> responseCallback) {
        String jsonStr = new Gson().toJson(jsonBody);
        Object encryptedObj = UserAppEnv.getAppEnv().jniCall("3", jsonStr);
        String encryptedData = ValueConverter.toStringOrNull(encryptedObj);
        SdkLog.debugWithTag(logTag, "params = " + jsonStr);

        HashMap<String, String> params = new HashMap<>();
        params.put("ENCODE_DATA", encryptedData);

        return new EncodedStringRequest(method, joinUrl(baseUrl, action), params, createSuccessListener(type, responseCallback, joinUrl(baseUrl, action)), createErrorListener(responseCallback, joinUrl(baseUrl, action)));
    }

    /**
     * The map passed here is the request data, not HTTP headers; buildGetRequest encodes it into
     * the URL.
     */
    public static <T extends NetResultBean> void getQuery(Map<String, String> headers, String baseUrl, String action, Type type, ResponseCallback<T> responseCallback) {
        enqueue(buildGetRequest(headers, baseUrl, action, Request.Method.GET, type, responseCallback));
    }

    /**
     * Shared response path for all requests. When a callback is given, the decoded body is routed
     * by content: an empty result or a JSON null becomes SERVER_ERR. A bean whose code is "0" or
     * "0000" goes to onSuccess, and any other code is forwarded with the bean's own code and
     * message.
     */
    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(final Type type, final ResponseCallback<T> dtc, final String finalUrl) {
        return new Response.Listener<String>() {
            public void onResponse(String response) {
                PayNetRequest.log(" 出参response:" + response);
                String encodeKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
                String decrypted = CryptoUtil.decryptString(response, encodeKey, "0000000000000000");
                PayNetRequest.log("" + finalUrl);
                PayNetRequest.log("" + decrypted);

                if (dtc != null) {
                    if (!TextUtils.isEmpty(decrypted)) {
                        // type must describe T, because Gson builds the object from it without
                        // checking the callback's type parameter.
                        T resultBean = new Gson().fromJson(decrypted, type);
                        if (resultBean == null || !("0".equals(resultBean.getCode()) || "0000".equals(resultBean.getCode()))) {
                            if (resultBean == null) {
                                dtc.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                            } else {
                                dtc.onFailed(resultBean.getCode(), resultBean.getMsg());
                            }
                        } else {
                            dtc.onSuccess(resultBean);
                        }
                    } else {
                        ResponseCallback responseCallback = dtc;
                        ErrorCode errorCode = ErrorCode.SERVER_ERR;
                        responseCallback.onFailed(errorCode.code, errorCode.msg);
                    }
                }
            }
        };
    }

    /**
     * Fills the map in place, so it must be mutable; a null map is ignored. The channel code comes
     * from UnionIdUtils when the app type is SDK and from AppHelper's union id otherwise. The
     * device id, package name, pay channel and version constants are added beside it.
     */
    public static void addCommonHeaders(Map<String, String> headers) {
        if (headers != null) {
            String channelCode = "";
            if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
                channelCode = UnionIdUtils.getUmengAppKey(AppHelper.getApplication());
            } else {
                channelCode = AppHelper.getUnionId();
            }

            headers.put("", channelCode);
            headers.put("x-deviceId", AppHelper.getOrCreateDeviceId(false));
            headers.put("x-pkg", AppHelper.getApplication().getPackageName());
            headers.put("", PayManagerCom.getInstance().getPayChannel(""));
            headers.put("", ConstantsLookup.getAdsString("SDK_VERSION", ""));
            headers.put("", ConstantsLookup.getAdsString("PAYMENT_VERSION", ""));

            SdkLog.debugWithTag(logTag, "" + headers.get("") + " x-deviceId: " + headers.get("x-deviceId") + " x-pkg:" + headers.get("x-pkg") + "" + headers.get("") + "" + headers.get("") + "" + headers.get(""));
        }
    }

    /**
     * Plain concatenation with no separator, so the slash between base URL and action must already
     * be in one of them.
     */
    private static String joinUrl(String baseUrl, String action) {
        return baseUrl + action;
    }

    /**
     * Serializes dataObj with Gson. Unless encodeVer is "3.0", the JSON object is flattened to a
     * query string: {"a":"1","b":"2"} becomes "a=1&b=2&", then "a=1&b=2" once the trailing
     * separator is cut. A "&" anywhere in the JSON throws IllegalArgumentException, because it
     * would be read as a separator. With "3.0" the JSON text itself is passed on.
     */
    private static HashMap<String, String> buildParams(boolean isRequest, Object dataObj, String encodeVer, String pver) {
        String jsonStr = new Gson().toJson(dataObj);
        logMessage("getParams---str:" + jsonStr);
        if (isRequest && !TextUtils.equals(encodeVer, "3.0")) {
            if (jsonStr.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            } else {
                StringBuffer queryBuilder = new StringBuffer();
                Type mapType = new TypeToken<Map<String, String>>() {
                }.getType();
                // Reading as Map<String, String> expects a flat JSON object; a nested object or
                // array makes Gson throw, and Gson keeps the fields in JSON order.
                Map<String, String> paramMap = new Gson().fromJson(jsonStr, mapType);
                for (Object key : paramMap.keySet()) {
                    queryBuilder.append(key);
                    queryBuilder.append("=");
                    queryBuilder.append(paramMap.get(key));
                    queryBuilder.append("&");
                }
                jsonStr = queryBuilder.toString();
                if (!jsonStr.isEmpty() && jsonStr.endsWith("&")) {
                    jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
                }
            }
        }
        logMessage("" + jsonStr);
        return buildEncodedParams(jsonStr, encodeVer, pver);
    }

    /**
     * The JSON of dataMap is passed through jniCall and appended to the URL as the ENCODE_DATA
     * query value; the HTTP headers come only from getHeaders below.
     */
    private static <T extends NetResultBean> StringRequest buildGetRequest(Map<String, String> dataMap, String baseUrl, String action, int method, Type type, ResponseCallback<T> responseCallback) {
        final String finalUrl = joinUrl(baseUrl, action);
        String jsonStr = new Gson().toJson(dataMap);
        Object encryptedObj = UserAppEnv.getAppEnv().jniCall("3", jsonStr);
        String encryptedData = ValueConverter.toStringOrNull(encryptedObj);
        String requestUrl = finalUrl + "?ENCODE_DATA=" + encryptedData;
        SdkLog.debugWithTag(logTag, "params = " + jsonStr + ",requestUrl = " + requestUrl);

        StringRequest request = new StringRequest(method, requestUrl, createSuccessListener(type, responseCallback, requestUrl), createErrorListener(responseCallback, requestUrl)) {
            public String getBizName() {
                return HostConstants.PAY.getBizName();
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                // Volley's base getHeaders returns an immutable empty map, so any empty map is
                // replaced with a HashMap before addCommonHeaders writes to it.
                if (Collections.emptyMap().equals(headers) && headers.isEmpty()) {
                    headers = new HashMap<>();
                }
                addCommonHeaders(headers);
                return headers;
            }

            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Zero Volley retries mean each call sends one request; repeated attempts come only from
        // DelayedQuery.
        request.setRetryPolicy(new DefaultRetryPolicy(requestTimeout, 0, 1.0F));
        return request;
    }

    private static <T extends NetResultBean> EncodedStringRequest buildPostRequest(Object formData, String baseUrl, String action, int method, Type type, ResponseCallback<T> responseCallback) {
        return new EncodedStringRequest(method, joinUrl(baseUrl, action), buildFormParams(formData), createSuccessListener(type, responseCallback, joinUrl(baseUrl, action)), createErrorListener(responseCallback, joinUrl(baseUrl, action)));
    }

    private static void enqueue(StringRequest request) {
        getRequestQueue().add(request);
    }

    /**
     * Every Volley error, whatever its cause, reaches the callback as NET_ERR; the URL and error
     * message are only logged.
     */
    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(final ResponseCallback<T> dtc, final String finalUrl) {
        return new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (dtc != null) {
                    dtc.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (error != null) {
                    PayNetRequest.log("" + finalUrl);
                    PayNetRequest.log("" + error.getMessage());
                }
            }
        };
    }

    private static void addToQueue(EncodedStringRequest request) {
        getRequestQueue().add(request);
    }

    public static <T extends NetResultBean> void postJson(Map<String, Object> jsonBody, String baseUrl, String action, Type type, ResponseCallback<T> responseCallback) {
        addToQueue(buildJsonRequest(jsonBody, baseUrl, action, Request.Method.POST, type, responseCallback));
    }

    /**
     * Fixed settings: key "pver" with value "2.1", and because "2.1" is not "3.0" the JSON is
     * flattened.
     */
    private static HashMap<String, String> buildFormParams(Object dataObj) {
        return buildParams(true, dataObj, "2.1", "pver");
    }

    /**
     * Every request shares the application-wide queue from VolleySingleton.
     */
    private static RequestQueue getRequestQueue() {
        return VolleySingleton.getInstance(AppHelper.getApplication()).getRequestQueue();
    }

    private static <T extends NetResultBean> EncodedStringRequest buildVersionedRequest(Object formData, String baseUrl, String action, int method, Type type, String encodeVer, String pver, ResponseCallback<T> responseCallback) {
        return new EncodedStringRequest(method, joinUrl(baseUrl, action), buildParams(true, formData, encodeVer, pver), createSuccessListener(type, responseCallback, joinUrl(baseUrl, action)), createErrorListener(responseCallback, joinUrl(baseUrl, action)));
    }

    /**
     * DelayedQuery uses this for every poll and resend, passing its own version value and
     * parameter key.
     */
    public static <T extends NetResultBean> void postFormVersioned(Object formData, String baseUrl, String action, Type type, String encodeVer, String pver, ResponseCallback<T> responseCallback) {
        addToQueue(buildVersionedRequest(formData, baseUrl, action, Request.Method.POST, type, encodeVer, pver, responseCallback));
    }

    /**
     * POST request that carries the prebuilt ENCODE_DATA params as its form body and applies the
     * configured timeout with no retries.
     */
    public static class EncodedStringRequest extends StringRequest {
        private HashMap<String, String> params;

        public EncodedStringRequest(int method, String url, HashMap<String, String> paramsMap, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = paramsMap;
            setRetryPolicy(new DefaultRetryPolicy(PayNetRequest.getRequestTimeout(), 0, 1.0F));
        }

        public String getBizName() {
            return HostConstants.PAY.getBizName();
        }

        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headerMap = super.getHeaders();
            // Same replacement as in the GET request: Volley's default empty header map cannot be
            // written to.
            if (Collections.emptyMap().equals(headerMap) && headerMap.isEmpty()) {
                headerMap = new HashMap<>(8);
            }
            addCommonHeaders(headerMap);
            return headerMap;
        }

        /**
         * Returns the stored map, which Volley encodes as the form body; when it is null the base
         * behaviour applies.
         */
        public Map<String, String> getParams() throws AuthFailureError {
            if (params != null) {
                return params;
            }
            return super.getParams();
        }

        public boolean useFrameworkEncryption() {
            return true;
        }
    }
}
