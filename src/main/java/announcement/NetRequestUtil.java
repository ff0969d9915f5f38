/*
 * Sends announcement API calls through Volley's shared request queue with an encrypted form body,
 * and turns the encrypted reply into typed callbacks. postRequest serializes the params object to
 * JSON with Gson, has buildBody wrap it under ENCODE_DATA, and enqueues an EncryptedRequest with
 * method 1, Volley's POST. The response listener decrypts the reply and parses it into typeOfT. It
 * calls onSuccess for codes "200", "0" or "0000" and onFailed otherwise; network errors map to
 * ErrorCode.NET_ERR.
 */
package announcement;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.config.AppHelper;
import app.crypto.XorCodec;
import app.util3.CryptoUtil;
import app.util3.CryptoUtils;
import app.util3.SdkLog;

public class NetRequestUtil {

    private static String logTag = "NetUtil";
    private static final String prefix =
            XorCodec.xorDecode(
                    new byte[] {},
                    new byte[] {});

    public static void log(String msg) {
        logWithTag(msg);
    }

    private static void enqueue(EncryptedRequest request) {
        getRequestQueue2().add(request);
    }

    /**
     * The queue comes from the VolleySingleton bound to the Application, so every request here
     * shares one queue.
     */
    private static RequestQueue getRequestQueue2() {
        return VolleySingleton.getInstance(AppHelper.getApplication()).getRequestQueue();
    }

    /**
     * typeOfT must describe T, since the reply is parsed into it with Gson; keyToken and token add
     * a body field only when both are non-empty.
     */
    public static <T extends NetResultBean> void postRequest(
            Object params,
            String baseUrl,
            String url,
            Type typeOfT,
            String keyToken,
            String token,
            ResultCallback<T> callback) {
        enqueue(buildRequest(params, baseUrl, url, 1, typeOfT, keyToken, token, callback));
    }

    /**
     * Any Volley failure, including a timeout of the single 10 s attempt, yields NET_ERR. The URL
     * and error are logged only when the error object is non-null.
     */
    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(
            ResultCallback<T> callback, String requestUrl) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (volleyError != null) {
                    NetRequestUtil.log("" + requestUrl);
                    NetRequestUtil.log("" + volleyError.toString());
                }
            }
        };
    }

    private static void logWithTag(String msg) {
        SdkLog.debugWithTag("COM-AnnouncementProvider", logTag + "-" + msg);
    }

    /**
     * StringRequest that sends the prepared map as its form body, reports the announcement host's
     * biz name and returns true from useFrameworkEncryption.
     */
    public static class EncryptedRequest extends StringRequest {
        private HashMap<String, String> params;

        public EncryptedRequest(
                int i,
                String apiUrl,
                HashMap<String, String> hashMap,
                Response.Listener<String> listener,
                Response.ErrorListener errorListener) {
            super(i, apiUrl, listener, errorListener);
            this.params = hashMap;
            // 10000 ms timeout, 0 retries and backoff 1.0, so each request is tried once.
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        }

        @Override
        public String getBizName() {
            return HostConstants.ANNOUNCEMENT.getBizName();
        }

        @Override
        public boolean useFrameworkEncryption() {
            return true;
        }

        /**
         * Volley form-encodes this map as the POST body; a null map falls back to the superclass
         * params.
         */
        @Override // com.android.volley.Request
        public Map<String, String> getParams() throws AuthFailureError {
            HashMap<String, String> hashMap = this.params;
            return hashMap != null ? hashMap : super.getParams();
        }
    }

    /**
     * With encode false, as buildRequest always passes, the Gson JSON of params becomes the body
     * text unchanged. With encode true, the JSON object is flattened to key=value pairs joined by
     * '&', so {"a":"1","b":"2"} becomes a=1&b=2. Any '&' in the JSON is rejected, because it would
     * corrupt that joining.
     */
    private static HashMap<String, String> buildParams(
            boolean encode, Object params, String keyToken, String token) {

        HashMap<String, String> hashMap;
        Gson gson = new Gson();
        String src = gson.toJson(params);
        logWithTag("getParams---str:" + src);
        if (encode) {
            if (src.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> map = (Map) new Gson().fromJson(src, type);
                for (String str : map.keySet()) {
                    stringBuffer.append(str).append("=").append(map.get(str)).append("&");
                }
                String content = stringBuffer.toString();
                // Drops the trailing '&' left by the loop; an empty map yields an empty string.
                if (!content.isEmpty() && content.endsWith("&")) {
                    content = content.substring(0, content.length() - 1);
                }
                src = content;
            }
        }
        logWithTag("" + src);
        hashMap = buildBody(src, keyToken, token);
        return hashMap;
    }

    /**
     * Each reply is logged, decrypted with CryptoUtil and parsed into typeOfT. An empty decryption
     * result or a parse failure gives SERVER_ERR, while a parsed body with another code passes its
     * own code and msg to onFailed. With a null callback only the logging happens.
     */
    private static <T extends NetResultBean> Response.Listener<String> createResponseListener(
            Type typeOfT, ResultCallback<T> callback, String requestUrl) {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String str) {
                T t;
                NetRequestUtil.log(" 出参response:" + str);

                // 解密响应内容
                String decrypted =
                        CryptoUtil.decryptString(
                                str,
                                XorCodec.xorDecode(
                                        new byte[] {},
                                        new byte[] {}),
                                "0000000000000000");

                NetRequestUtil.log("" + requestUrl);
                NetRequestUtil.log("" + decrypted);
                if (callback != null) {
                    if (!TextUtils.isEmpty(decrypted)) {
                        try {
                            // A JsonParseException becomes null, so it is reported as SERVER_ERR
                            // instead of escaping the listener.
                            t = new Gson().fromJson(decrypted, typeOfT);
                        } catch (JsonParseException e) {
                            t = null;
                        }
                        if (t != null
                                && ("200".equals(t.getCode())
                                        || "0".equals(t.getCode())
                                        || "0000".equals(t.getCode()))) {
                            callback.onSuccess(t);
                        } else if (t != null) {
                            callback.onFailed(t.getCode(), t.getMsg());
                        } else {
                            callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                        }
                    } else {
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }

    /**
     * Plain concatenation, so exactly one of baseUrl and url should carry the joining '/';
     * "/AnnouncementServ/..." relies on baseUrl having no trailing slash.
     */
    private static String joinPath(String baseUrl, String url) {
        return baseUrl + url;
    }

    private static <T extends NetResultBean> EncryptedRequest buildRequest(
            Object params,
            String baseUrl,
            String url,
            int method,
            Type typeOfT,
            String keyToken,
            String token,
            ResultCallback<T> callback)
    {
        // The same joined URL is both the request target and the text both listeners log.
        return new EncryptedRequest(
                method,
                joinPath(baseUrl, url),
                buildParams(false, params, keyToken, token),
                createResponseListener(typeOfT, callback, joinPath(baseUrl, url)),
                createErrorListener(callback, joinPath(baseUrl, url)));
    }

    /**
     * ENCODE_DATA always holds content transformed by CryptoUtils.decryptWithNative. The keyToken
     * entry is added first and only when both keyToken and token are non-empty.
     */
    private static HashMap<String, String> buildBody(String content, String keyToken, String token) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(keyToken) && !TextUtils.isEmpty(token)) {
            hashMap.put(keyToken, token);
        }
        hashMap.put("ENCODE_DATA", CryptoUtils.decryptWithNative(content));
        logWithTag("" + hashMap.toString());
        return hashMap;
    }
}
