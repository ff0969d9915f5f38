/*
 * Sends store, fetch and delete requests for data kept under a data key to a cloud archive service
 * over Volley. Each service request builds a parameter map that includes the union id and device
 * id. At send time the map is serialized to JSON with Gson and passed through a native jniCall,
 * whose result goes out as ENCODE_DATA. Replies are decrypted with CryptoUtil and judged by their
 * code field. Fetching takes two steps: getCloudArchive asks the service for a download URL, then
 * fetchFileContent downloads that file and URL-decodes it. Results reach the caller through
 * callbacks whose first argument is 1 for success and 0 for failure.
 */
package app.cloud;

import app.config.AppHelper;
import app.crypto.XorCodec;
import app.util3.CryptoUtil;
import app.util3.SdkLog;
import app.util3.ValueConverter;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.utils.DevicesUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CloudArchiveClient {
    
    
    
    private static final String encodedValue = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    
    
    /**
     * Receives a fetch result. The message is human-readable and the data key is the one
     * requested. resultCode is 1 on success, including when the service holds nothing, and 0 on
     * failure. The data text is an empty string on every failure and in the no-data case.
     */
    public interface DownloadCallback {
        void onResult(int resultCode, String msg, String dataKey, String data);
    }
    
    
    /**
     * Receives a store or delete result: resultCode 1 only when the decrypted reply carries code
     * "0000", otherwise 0, plus a message and the data key the call was made for.
     */
    public interface ActionCallback {
        void onResult(int resultCode, String msg, String dataKey);
    }
    
    
    
    /**
     * Public entry to the class's debug logging; every message goes through writeLog under one
     * fixed tag.
     */
    public static void log(String msg) {
        writeLog(msg);
    }
    
    
    
    /**
     * hashKey is appended as the path after the file host's base URL, and getCloudArchive passes
     * the service's downloadUrl value here. The call only queues a request, and the result arrives
     * later through callback.
     */
    public static void downloadArchive(String dataKey, String hashKey, DownloadCallback callback) {
        fetchFileContent(dataKey, hashKey, callback);
    }
    
    
    /**
     * Queues a delete request and returns at once; callback runs later, when Volley delivers the
     * reply or the error. A null or empty dataKey is left out of the map rather than sent as an
     * empty value.
     */
    public static void deleteCloudArchive(final String dataKey, final ActionCallback callback) {
        // Captured by getParams, which reads it only when Volley builds the request body, so
        // changes made after queuing would still be sent.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(dataKey)) {
            params.put("dataKeys", dataKey);
        }
        params.put("", AppHelper.getUnionId());
        params.put("deviceId", DevicesUtils.getDeviceId());
        String url = "https://service.savehost.example:8637/CloudArchiveServ/device/delData";
        VolleySingleton.getInstance(AppHelper.getApplication()).getRequestQueue().add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null or empty body skips parsing and falls through to the failure call after
                // the try block.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // The body is ciphertext, so it is decrypted before JSON parsing. Any
                        // decrypt or parse error lands in the catch and then reaches the failure
                        // call below.
                        String s = CryptoUtil.decryptString(response, XorCodec.xorDecode(new byte[]{}, new byte[]{}), "0000000000000000");
                        log("delete cloud archive result ：" + s);
                        JSONObject j = new JSONObject(s);
                        // Only code "0000" counts as success; a missing code or any other value
                        // reports 0.
                        if (j.has("code") && TextUtils.equals("0000", j.optString("code"))) {
                            callback.onResult(1, "delete cloud archive success", dataKey);
                        } else {
                            callback.onResult(0, "delete cloud archive fail", dataKey);
                        }
                        // Keeps a reply that was parsed from also reaching the generic failure
                        // call below.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for an empty body or for any exception thrown while decrypting or
                // parsing.
                callback.onResult(0, "delete cloud archive fail", dataKey);
            }
            
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network errors, timeouts and error statuses; getMessage may be null and
                // is then logged as the text null.
                log("delete cloud archive fail...>" + error.getMessage());
                callback.onResult(0, "delete cloud archive fail", dataKey);
            }
        }) {
            
            @Override
            public String getBizName() {
                return HostConstants.CLOUDARCHIVE.getBizName();
            }
            
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> map = new HashMap<>();
                Gson gson = new Gson();
                String jsonContent = gson.toJson(params);
                map.put("", "1.1");
                map.put("ENCODE_DATA", ValueConverter.toStringOrNull(UserAppEnv.getAppEnv().jniCall("3", jsonContent)));
                CloudArchiveClient.log("delete cloud archive params = ：" + jsonContent);
                return map;
            }
            
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String result = null;
                try {
                    result = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Cache metadata comes from the response headers.
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }
            
            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }
        });
    }
    
    
    /**
     * Looks up stored data for dataKey. Code "0000" with an empty downloadUrl, or code "-10",
     * reports 1 with empty data. Any other code, no code or a parse error reports 0 with an
     * unknown reason. An empty body or a network error reports 0 with a server interface reason.
     */
    public static void getCloudArchive(final String dataKey, final DownloadCallback callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("dataKey", dataKey);
        params.put("", AppHelper.getUnionId());
        params.put("deviceId", DevicesUtils.getDeviceId());
        String url = "https://service.savehost.example:8637/CloudArchiveServ/device/getData";
        VolleySingleton.getInstance(AppHelper.getApplication()).getRequestQueue().add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String s = CryptoUtil.decryptString(response, XorCodec.xorDecode(new byte[]{}, new byte[]{}), "0000000000000000");
                        log("get cloud archive：" + s);
                        JSONObject j = new JSONObject(s);
                        if (j.has("code")) {
                            if (TextUtils.equals("0000", j.optString("code"))) {
                                // optJSONObject returns null when data is absent; the resulting
                                // exception is caught below and reported as an unknown failure.
                                String url = j.optJSONObject("data").optString("downloadUrl");
                                if (TextUtils.isEmpty(url)) {
                                    callback.onResult(1, "get cloud archive success,data empty", dataKey, "");
                                } else {
                                    // Chains into the file download; from here the callback fires
                                    // from that second request instead of this one.
                                    downloadArchive(dataKey, url, callback);
                                }
                            } else if (TextUtils.equals("-10", j.optString("code"))) {//数据不存在
                                callback.onResult(1, "get cloud archive success,data empty", dataKey, "");
                            } else {
                                callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                            }
                        } else {
                            callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                    }
                } else {
                    callback.onResult(0, "get cloud archive fail, reason：server interface fail", dataKey, "");
                }
            }
            
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are reported before logging, so the caller is told even if
                // logging throws.
                callback.onResult(0, "get cloud archive fail, reason：server interface fail", dataKey, "");
                log("get cloud archive fail ：" + error.getMessage());
            }
        }) {
            
            @Override
            public String getBizName() {
                return HostConstants.CLOUDARCHIVE.getBizName();
            }
            
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> map = new HashMap<>();
                Gson gson = new Gson();
                String jsonContent = gson.toJson(params);
                map.put("", "1.1");
                map.put("ENCODE_DATA", ValueConverter.toStringOrNull(UserAppEnv.getAppEnv().jniCall("3", jsonContent)));
                CloudArchiveClient.log("get cloud archive params = ：" + jsonContent);
                return map;
            }
            
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String result = null;
                try {
                    result = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }
            
            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }
        });
    }
    
    
    /**
     * Uses a raw byte request with no success listener, so results are delivered through the
     * overridden deliverResponse.
     */
    private static void fetchFileContent(final String dataKey, String hashKey, DownloadCallback callback) {
        VolleySingleton.getInstance(AppHelper.getApplication()).getRequestQueue().add(new Request<byte[]>(Request.Method.GET, "https://files.savehost.example/" + hashKey, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stays 0 when no HTTP response exists, for example after a timeout or a refused
                // connection, so the log then shows status code 0.
                int statueCode = 0;
                if (error != null && error.networkResponse != null) {
                    statueCode = error.networkResponse.statusCode;
                }
                callback.onResult(0, "get cloud archive fail, reason：download file fail", dataKey, "");
                log("download file fail ：status code ：" + statueCode);
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.CDN_ARCHIVE.getBizName();
            }
            
            @Override
            public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }
            
            @Override
            public void deliverResponse(byte[] response) {
                String content = null;
                try {
                    content = new String(response, "utf-8");
                    try {
                        content = URLDecoder.decode(content, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    log("download file content：" + content);
                    callback.onResult(1, "get cloud archive success", dataKey, content);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onResult(0, "get cloud archive fail, reason：download file fail", dataKey, "");
                }
            }
        });
    }
    
    
    /**
     * Queues a store request for dataKey and returns at once; callback runs when the reply or the
     * error arrives.
     */
    public static void uploadCloudArchive(final String dataKey, String data, final ActionCallback callback) {
        final Map<String, String> params = new HashMap<>();
        try {
            // URL-encodes the text as UTF-8, e.g. {"lv":2} becomes %7B%22lv%22%3A2%7D. If encoding
            // throws, as URLEncoder does on null input, the original value is kept unchanged.
            data = URLEncoder.encode(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("dataKey", dataKey);
        params.put("", data);
        params.put("", AppHelper.getUnionId());
        params.put("deviceId", DevicesUtils.getDeviceId());
        String url = "https://service.savehost.example:8637/CloudArchiveServ/device/reportData";
        VolleySingleton.getInstance(AppHelper.getApplication()).getRequestQueue().add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String s = CryptoUtil.decryptString(response, XorCodec.xorDecode(new byte[]{}, new byte[]{}), "0000000000000000");
                        log("upload cloud archive result ：" + s);
                        JSONObject j = new JSONObject(s);
                        // As with delete, only code "0000" reports 1; any other code or a missing
                        // code reports 0.
                        if (j.has("code") && TextUtils.equals("0000", j.optString("code"))) {
                            callback.onResult(1, "upload cloud archive success", dataKey);
                        } else {
                            callback.onResult(0, "upload cloud archive fail", dataKey);
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for an empty body or for any decrypt or parse exception.
                callback.onResult(0, "upload cloud archive fail", dataKey);
            }
            
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log("upload cloud archive fail...>" + error.getMessage());
                callback.onResult(0, "upload cloud archive fail", dataKey);
            }
        }) {
            
            @Override
            public String getBizName() {
                return HostConstants.CLOUDARCHIVE.getBizName();
            }
            
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> map = new HashMap<>();
                Gson gson = new Gson();
                String jsonContent = gson.toJson(params);
                map.put("", "1.1");
                map.put("ENCODE_DATA", ValueConverter.toStringOrNull(UserAppEnv.getAppEnv().jniCall("3", jsonContent)));
                CloudArchiveClient.log("upload cloud archive params = ：" + jsonContent);
                return map;
            }
            
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String result = null;
                try {
                    result = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }
            
            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }
        });
    }
    
    
    /**
     * Every log call in the class ends here under one fixed SdkLog tag, and the logged text
     * includes request JSON and decrypted replies.
     */
    private static void writeLog(String msg) {
        SdkLog.debugWithTag("CloudArchiveHelper", msg);
    }
    
    
    
}
