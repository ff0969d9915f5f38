package app.providers.text;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.gate.NetworkChecker;
import app.util3.CryptoUtil;
import app.util3.ResultCallback;
import app.util3.SdkLog;
import app.util3.UnionIdUtils;
import app.util3.ValueConverter;
import app.crypto.XorCodec;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks text or an image address for sensitive content through a remote service and answers
 * through the callback with a JSON string. When offline it answers at once with a passing result,
 * and it returns "{}" for empty input or an unknown type. Otherwise it builds a parameter map, and
 * requestSensitiveCheck posts it on the shared Volley queue. There, getParams encodes the map as
 * JSON through a native call, parseNetworkResponse reads the body as UTF-8, and the listener tries
 * to decrypt it before passing it on.
 */
public class SensitiveWordChecker implements SensitiveWordProvider {
    public static final String decodedValue;
    /**
     * Lexicon type sent with each request; it is computed on first use and then reused by this
     * instance.
     */
    private String lexiconFlag;

    /**
     * 获取当前项目的appId
     */
    private String getAppId() {
        String appId = "";
        // The app key is read through the static utility for SDK builds and through the singleton
        // otherwise.
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            appId = UnionIdUtils.getUmengAppKey(AppHelper.getApplication());
        } else {
            appId = UnionIdUtils.getInstance().readUmengAppKey();
        }

        return appId;
    }

    private void logInfo(String message) {
        SdkLog.debugWithTag("Sensitive-online", message);
    }

    @Override
    public void init() {
    }

    static {
        byte[] decode = new byte[]{};

        decodedValue = XorCodec.xorDecode(decode, new byte[]{});
    }

    /**
     * 检测信息文本是否包含敏感词语等
     *
     * @param type      信息类型，1=文字，2=图片
     * @param checkInfo 要检测的 字符或 图片地址
     * @param scene     场景值,可以为空
     * @param callback  请求结果回调
     */
    @Override
    public void checkThirdSensitiveInfo(int type, String checkInfo, String scene,
                                        ResultCallback<String> callback) {
        if (!NetworkChecker.getInstance().isNetworkConnected(AppHelper.getApplication())) {
            // Offline callers get a success body with levelFlag false, so the check is treated as
            // passed instead of failing.
            callback.onResult(buildPassResponse());
        } else {
            logInfo("三方敏感词检测: type = " + type +
                    " ,checkInfo = " + checkInfo + " ,scene = " + scene);

            String url = "";
            if (TextUtils.isEmpty(checkInfo)) {
                logInfo("");
                callback.onResult("{}");
                return;
            } else {
                if (TextUtils.isEmpty(lexiconFlag)) {
                    // BANHAO_PROJECT true gives lexicon "1", false gives "0".
                    boolean ads = ConstantsLookup.getAdsBoolean("BANHAO_PROJECT", false);
                    logInfo("" + ads);
                    lexiconFlag = ads ? "1" : "0";
                }

                //请求参数
                Map<String, String> params = new HashMap<>(5);
                params.put("", getAppId());
                params.put("lexicon", lexiconFlag);//字典类型
                if (!TextUtils.isEmpty(scene)) {
                    params.put("scene", scene);//场景值,可以为空
                }

                // Type 1 sends the value as text and type 2 as img, each to its own path; other
                // types get "{}" with no request.
                if (type == 1) {//文本
                    params.put("text", checkInfo);
                    url = "/sensitive/v1/text/check";
                    requestSensitiveCheck(url, params, callback);
                } else if (type == 2) {//图片
                    params.put("img", checkInfo);
                    url = "/sensitive/v1/image/check";
                    requestSensitiveCheck(url, params, callback);
                } else {
                    logInfo("");
                    callback.onResult("{}");
                }
            }
        }
    }

    private String buildPassResponse() {
        // Fixed success body: code 200, levelFlag false, empty requestId.
        return "{\"code\":\"200\",\"msg\":\"success\",\"data\":" +
                "{\"levelFlag\":false,\"requestId\":\"\"}}\n";
    }

    /**
     * 发起请求检测
     *
     * @param path     请求 url
     * @param params   请求参数
     * @param callback 结果回调
     */
    private void requestSensitiveCheck(String path, Map<String, String> params,
                                       ResultCallback<String> callback) {
        logInfo("getSensitiveWordByUrl：" + "https://api.example:8632" + path);
        Application application = AppHelper.getApplication();
        RequestQueue requestQueue = VolleySingleton.getInstance(application).getRequestQueue();
        // POST to the base address plus the path chosen by the caller.
        Request<String> request = new StringRequest(Request.Method.POST,
                "https://api.example:8632" + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            // If decryption throws, the raw body is passed to the callback
                            // unchanged.
                            try {
                                result = CryptoUtil.decryptString(result,
                                        XorCodec.xorDecode(new byte[]{},
                                                new byte[]{}), "0000000000000000");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        logInfo("" + result);
                        callback.onResult(result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        logInfo(volleyError + "");
                        // A network error is reported to the callback as "{}".
                        if (volleyError != null) {
                            volleyError.printStackTrace();
                            callback.onResult("{}");
                        }
                    }
                }) {

            // Fixed values returned for the request framework's biz-name, encryption and gateway
            // hooks.
            @Override
            public String getBizName() {
                return HostConstants.SENSITIVEWORDSERV.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public boolean isUseApiSix() {
                return true;
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                // The whole parameter map becomes one JSON string, encoded by the native call and
                // sent as ENCODE_DATA.
                String json = new Gson().toJson(params);
                logInfo(json + "");
                Map<String, String> postParams = new HashMap();
                postParams.put("", "2.2");
                postParams.put("ENCODE_DATA", ValueConverter.toStringOrNull(
                        UserAppEnv.getAppEnv().jniCall("3", json)));
                logInfo("" + ValueConverter.toStringOrNull(
                        UserAppEnv.getAppEnv().jniCall("3", json)));

                return postParams;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String result = null;
                try {
                    // The body is decoded as UTF-8; if that throws, the result stays null.
                    result = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // The tag lets the queue cancel these requests together with cancelAll.
        request.setTag("SensitiverWordThread");
        requestQueue.add(request);
    }
}
