/*
 * Sends encrypted POST requests for payment calls and maps their replies onto ResponseCallback.
 * sendRequest serializes the params object to JSON and flattens it into a key=value query string.
 * The string is encoded through the native jniCall and wrapped in an EncryptedStringRequest on the
 * shared Volley queue. The reply body is decrypted and parsed into the given type. Code "0000"
 * goes to onSuccess; any other code goes to onFailed, and an empty or unparsable reply is reported
 * as SERVER_ERR. A transport error is reported as NET_ERR.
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
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.config.AppHelper;
import app.crypto.XorCodec;
import app.util3.CryptoUtil;
import app.util3.ValueConverter;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VolleyRequests {
    private static final String logTag = XorCodec.xorDecode(new byte[]{}, new byte[]{});

    private static void addToQueue(final EncryptedStringRequest stringRequest) {
        VolleyRequests.getRequestQueue().add(stringRequest);
    }

    private static HashMap<String, String> buildSignedParams(final Object obj) {
        // Always uses query-string mode with encoding version "2.3".
        return buildParams(true, obj, "2.3", "");

    }

    private static HashMap<String, String> buildParams(final boolean asQueryString, final Object params, final String encodeVer, final String pver) {
        String body = new Gson().toJson(params);
        printLog("getParams---str:" + body);
        final ParamTypeAdapter paramTypeAdapter = new ParamTypeAdapter();
        final GsonBuilder builder = new GsonBuilder();
        final Class<Map> clazz = Map.class;
        final Gson gson = builder.registerTypeAdapter(clazz, paramTypeAdapter).registerTypeAdapter(List.class, paramTypeAdapter).create();
        // A '&' anywhere in the JSON, in a key or a value, is rejected with
        // IllegalArgumentException, because it would be mistaken for a pair separator.
        if (asQueryString) {
            if (body.contains("&")) {
                throw new IllegalArgumentException("\u8bf7\u6c42\u6d4b\u8bd5\u4e0d\u80fd\u5305\u542b&\u5b57\u7b26");
            }
            final StringBuffer sb = new StringBuffer();
            final Map map = gson.fromJson(body, clazz);
            // Pairs are joined in the map's iteration order. For example {"a":"x","b":"y"} becomes
            // a=x&a separator, then b=y, giving "a=x&b=y" once the trailing '&' is trimmed below.
            for (final Object key : map.keySet()) {
                sb.append(key);
                sb.append("=");
                sb.append(map.get(key));
                sb.append("&");
            }
            body = sb.toString();
            // An empty map yields an empty string, which is passed on as is.
            if (!body.isEmpty() && body.endsWith("&")) {
                body = body.substring(0, body.length() - 1);
            }
        }
        printLog("" + body);
        return buildEncodedParams(body, encodeVer, pver);
    }

    private static HashMap<String, String> buildEncodedParams(final String data, final String encodeVer, final String pver) {
        final HashMap<String, String> paramMap = new HashMap<String, String>();
        // The version goes under the key given as pver, and the native result for mode "3" goes
        // under ENCODE_DATA; these two entries are the whole request body.
        paramMap.put(pver, encodeVer);
        paramMap.put("ENCODE_DATA", ValueConverter.toStringOrNull(UserAppEnv.getAppEnv().jniCall("3", data)));
        printLog("" + paramMap.toString());
        return paramMap;
    }

    //发送请求加密
    public static <T extends NetResultBean> void sendRequest(final Object params, final String serverUrl, final String path, final Type type, final ResponseCallback<T> responseCallback) {
        addToQueue(buildRequest(params, serverUrl, path, Request.Method.POST, type, responseCallback));
    }

    //请求跟响应
    private static <T extends NetResultBean> EncryptedStringRequest buildRequest(final Object params, final String serverUrl, final String path, final int method, final Type type, final ResponseCallback<T> responseCallback) {
        // The URL is the plain concatenation of server and path, so the caller supplies any slash
        // between them.
        return new EncryptedStringRequest(method, concatStrings(serverUrl, path), buildSignedParams(params), buildResponseListener(type, responseCallback), buildErrorListener(responseCallback));
    }

    private static String concatStrings(final String serverUrl, final String path) {
        return serverUrl + path;
    }

    private static <T extends NetResultBean> Response.Listener<String> buildResponseListener(final Type type, final ResponseCallback<T> responseCallback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(final String s) {
                log("response:" + s);
                // The raw body is decrypted before parsing; an empty decrypted string is treated
                // as a server error.
                final String decryptString = CryptoUtil.decryptString(s,
                        XorCodec.xorDecode(new byte[]{}, new byte[]{}), "0000000000000000");
                log("" + decryptString);
                if (responseCallback != null) {
                    if (!TextUtils.isEmpty((CharSequence)decryptString)) {
                        final NetResultBean netResultBean = (NetResultBean)new Gson().fromJson(decryptString, type);
                        // The cast to T assumes type describes T; a mismatch shows up only when
                        // the callback uses the result.
                        if (netResultBean != null && "0000".equals(netResultBean.getCode())) {
                            responseCallback.onSuccess((T) netResultBean);
                        }
                        else if (netResultBean != null) {
                            responseCallback.onFailed(netResultBean.getCode(), netResultBean.getMsg());
                        }
                        else {
                            final ResponseCallback<T> callback = responseCallback;
                            final ErrorCode serverErr = ErrorCode.SERVER_ERR;
                            callback.onFailed(serverErr.code, serverErr.msg);
                        }
                    }
                    else {
                        final ResponseCallback<T> callback = responseCallback;
                        final ErrorCode serverErr = ErrorCode.SERVER_ERR;
                        callback.onFailed(serverErr.code, serverErr.msg);
                    }
                }
            }
        };
    }

    public static class EncryptedStringRequest extends StringRequest
    {
        private HashMap<String, String> params;

        public EncryptedStringRequest(final int n, final String s, final HashMap<String, String> map, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
            super(n, s, listener, errorListener);
            this.params = map;
            // A 10 s timeout with zero retries, so a slow server fails once and goes straight to
            // NET_ERR.
            this.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        }

        @Override
        public String getBizName() {
            return HostConstants.PAY.getBizName();
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = super.getHeaders();
            // Any empty map, not just the shared immutable one, is swapped for a mutable HashMap
            // so addCommonHeaders can add to it; a non-empty map from super is changed in place.
            if (Collections.<String, String>emptyMap().equals((Object)headers) && headers.isEmpty()) {
                headers = new HashMap<String, String>(8);
            }
            PayNetRequest.addCommonHeaders(headers);
            return headers;
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> map = this.params;
            // The params built in buildEncodedParams are used; super is consulted only when null
            // was passed in.
            if (map == null) {
                map = super.getParams();
            }
            return map;
        }

        @Override
        public boolean useFrameworkEncryption() {
            return true;
        }
    }

    private static <T extends NetResultBean> Response.ErrorListener buildErrorListener(final ResponseCallback<T> responseCallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                // The callback is told before logging, and a null error is tolerated.
                if (responseCallback != null) {
                    final ErrorCode net_ERR = ErrorCode.NET_ERR;
                    responseCallback.onFailed(net_ERR.code, net_ERR.msg);
                }
                if (volleyError != null) {
                    log("" + volleyError.getMessage());
                }
            }
        };
    }

    private static RequestQueue getRequestQueue() {
        // The queue is a process-wide singleton tied to the application context, so all requests
        // share it.
        return VolleySingleton.getInstance(AppHelper.getApplication()).getRequestQueue();
    }

    /**
     * Public entry point to the same debug log that printLog writes to.
     */
    public static void log(final String s) {
        printLog(s);
    }

    private static void printLog(final String s) {
        PayLog.logDebug("", s);
    }
}
