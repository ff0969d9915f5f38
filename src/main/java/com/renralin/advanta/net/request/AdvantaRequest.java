/*
 * Builds, sends and handles ad config requests through the Volley queue, and starts image and
 * video downloads for ad material. A caller builds the parameter map with createRequestMap,
 * passing any cached config, then calls requestAd, which adds the shared app parameters, encodes
 * them into one URL and queues a string request. The response is decrypted and parsed. A fresh
 * config is validated, written to "<pid>.json" and put into AdvantaConfigManager, while a
 * "noupdate" answer reuses the cached config, and each outcome reaches the caller only through its
 * listener.
 */
package com.renralin.advanta.net.request;

import static com.renralin.advanta.net.config.AdvantaConfigConstant.ADS_API_SERVER_PATH;
import static com.renralin.advanta.net.config.AdvantaConfigConstant.DOMAIN_NAME;
import static com.renralin.advanta.net.config.AdvantaConfigConstant.ENCODE_DATA;
import static com.renralin.advanta.net.config.AdvantaConfigConstant.KEY_ADAPTER_ID;
import static com.renralin.advanta.net.config.AdvantaConfigConstant.KEY_API_VER;
import static com.renralin.advanta.net.config.AdvantaConfigConstant.KEY_APPID;
import static com.renralin.advanta.net.config.AdvantaConfigConstant.KEY_CFG_VER;
import static com.renralin.advanta.net.config.AdvantaConfigConstant.KEY_COUNTRY;
import static com.renralin.advanta.net.config.AdvantaConfigConstant.KEY_LID;
import static com.renralin.advanta.net.config.AdvantaConfigConstant.KEY_ZKEY;
import static com.renralin.advanta.net.config.AdvantaConfigConstant.KEY_ZONE_TYPE;
import static com.renralin.advanta.net.config.AdvantaConfigConstant.REQUEST_CFG_VERSION;
import static com.renralin.advanta.net.config.AdvantaConfigConstant.REQUEST_SUCCESS_NOUPDATE_STATUS;
import static com.renralin.advanta.net.config.AdvantaConfigConstant.REQUEST_SUCCESS_STATUS;

import app.config.AppHelper;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.renralin.advanta.ad.videoact.LoadVideoTask;
import com.renralin.advanta.listener.AdVantaRequestAdListener;
import com.renralin.advanta.listener.AdVantaRequestImageListener;
import com.renralin.advanta.listener.AdVantaRequestVideoListener;
import com.renralin.advanta.net.bean.AdvantaConfig;
import com.renralin.advanta.net.bean.AdvantaConfigResponse;
import com.renralin.advanta.net.config.AdvantaConfigManager;
import com.renralin.advanta.utils.AdvantaUtil;
import com.renralin.advanta.utils.LogUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import app.util3.CryptoUtils;

import ad.dau.DauAdzManager;

import ads.AppUtils;

public class AdvantaRequest {
    public static HashSet<String> requestIngVideoMaterial = new HashSet<>();

    /**
     * Starts the map with the placement key and ad type, e.g. pid "p1" and adType 1 give zkey=p1
     * and zoneType=1. The cached config's id and version are added only when both are positive,
     * and requestAd falls back to that same config when the status is noupdate.
     */
    public static HashMap<String, String> createRequestMap(String pid, int adType, AdvantaConfig localAdvantaConfig) {
        HashMap<String, String> advConfigParameter = new HashMap<>();
        advConfigParameter.put(KEY_ZKEY, pid);
        advConfigParameter.put(KEY_ZONE_TYPE, adType + "");
        if (localAdvantaConfig != null && localAdvantaConfig.getId() > 0
                && localAdvantaConfig.getCfgVer() > 0) {
            advConfigParameter.put(KEY_LID, localAdvantaConfig.getId() + "");
            advConfigParameter.put(KEY_CFG_VER, localAdvantaConfig.getCfgVer() + "");
        }
        return advConfigParameter;
    }

    /**
     * Joins the map as key=value pairs separated by '&', URL-encoding values but not keys, and
     * runs the whole string through CryptoUtils.decryptWithNative before appending it after
     * "ENCODE_DATA=". HashMap order is unspecified, so the pair order can differ between calls.
     */
    private static String getUrl(@NonNull HashMap<String, String> advConfigParameter) {
        StringBuilder url = new StringBuilder();
        url.append(DOMAIN_NAME + ADS_API_SERVER_PATH)
                .append("?")
                .append(ENCODE_DATA)
                .append("=");
        StringBuilder stringBuilder = new StringBuilder();
        String finalUrl = "";
        Iterator<Map.Entry<String, String>> iterator = advConfigParameter.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            stringBuilder.append(entry.getKey())
                    .append('=')
                    .append(AppUtils.toURLEncoded(entry.getValue()));
            if (iterator.hasNext()) {
                stringBuilder.append('&');
            } else {
                // The encoded part is built once, on the last entry; an empty map would leave an
                // empty URL, but requestAd always passes the keys added by putRequestParam.
                finalUrl = url + CryptoUtils.decryptWithNative(stringBuilder.toString());
            }
        }
        LogUtils.logD(" AdvantaRequest getUrl " + finalUrl);
        return finalUrl;
    }

    /**
     * Success and failure come back only through the listener, on the Volley callback thread.
     * Errors from onErrorResponse are logged and reported through onAdFailure.
     */
    public static void requestAd(@NonNull String pid, int adType, @NonNull HashMap<String, String> advConfigParameter,
                                 @NonNull AdVantaRequestAdListener adVantaRequestListener, AdvantaConfig localAdvantaConfig) {
        VolleySingleton volleySingleton = VolleySingleton.getInstance(AppHelper.getApplication());
        // A null queue is reported to the listener right away and nothing is sent.
        if (volleySingleton == null) {
            adVantaRequestListener.onAdFailure(" volleySingleton null ");
            return;
        }
        // putRequestParam writes into the caller's map, so a map passed again keeps these four
        // keys, overwritten with current values.
        advConfigParameter = putRequestParam(advConfigParameter);
        String url = getUrl(advConfigParameter);
        Request<String> stringRequest = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseStr) {
                        // Text that already contains "status" passes through unchanged, anything
                        // else is decrypted, and a decrypt error returns the input as it was.
                        String decryptedStr = AdvantaUtil.getDecryptConfig(responseStr);
                        LogUtils.logD(" \u89e3\u5bc6\u540e\u6570\u636e response " + decryptedStr);
                        if (TextUtils.isEmpty(decryptedStr)) {
                            adVantaRequestListener.onAdFailure(" response null ");
                            return;
                        }
                        Gson gson = new Gson();
                        AdvantaConfigResponse advantaConfigResponse = null;
                        try {
                            // Gson throws on malformed JSON; the exception is logged and ends in
                            // the null check below.
                            advantaConfigResponse = gson.fromJson(decryptedStr, AdvantaConfigResponse.class);
                        } catch (Exception ex) {
                            LogUtils.logE(" advantaConfigResponse error " + ex.getMessage());
                        }
                        if (advantaConfigResponse == null) {
                            adVantaRequestListener.onAdFailure(" advantaConfigResponse null ");
                            return;
                        }
                        if (TextUtils.equals(advantaConfigResponse.getStatus(), REQUEST_SUCCESS_STATUS)) {
                            // a fresh config is validated before it is cached
                            if (!AdvantaUtil.checkSourceEffective(adType, advantaConfigResponse.getAdvantaConfig())) {
                                adVantaRequestListener.onAdFailure(" localConfig checkSourceEffective false ");
                                return;
                            }
                            // The raw response is written, still encrypted if it arrived so, and
                            // initLocalAdConfig decrypts it again on the next start. Validation
                            // pruned only the parsed object, so the file keeps every resource and
                            // is pruned again on reload.
                            savaConfigToLocal(pid, responseStr);
                            AdvantaConfigManager.putAdvantaConfig(pid, advantaConfigResponse.getAdvantaConfig());
                            adVantaRequestListener.onAdSuccess(advantaConfigResponse.getAdvantaConfig());
                        } else if (TextUtils.equals(advantaConfigResponse.getStatus(), REQUEST_SUCCESS_NOUPDATE_STATUS)) {
                            // For noupdate the response's own config is not used; the cached
                            // config passed in is checked with this ad type instead, and a null
                            // one fails the check.
                            if (!AdvantaUtil.checkSourceEffective(adType, localAdvantaConfig)) {
                                adVantaRequestListener.onAdFailure(" localConfig checkSourceEffective false ");
                                return;
                            }
                            adVantaRequestListener.onAdSuccess(localAdvantaConfig);
                        } else {
                            // Any other status, a null one included, ends as a failure carrying
                            // the response's msg field.
                            adVantaRequestListener.onAdFailure(advantaConfigResponse.getMsg());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logE(error.toString());
                        adVantaRequestListener.onAdFailure(error.toString());
                    }
                }) {
            // The config request is tagged with the ADSAPI business name from HostConstants, while
            // imageRequest uses an empty one.
            @Override
            public String getBizName() {
                return HostConstants.ADSAPI.getBizName();
            }
        };
        // Each attempt waits 5000 ms, and Volley retries up to 5 more times with a backoff
        // multiplier of 1.0 before calling the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1.0f));
        volleySingleton.addToRequestQueue(stringRequest);
    }

    /**
     * Adds the app id, a fixed adapter id of "208", the stored country (empty if none was saved)
     * and the API version, which the float 6.0 turns into "6.0".
     */
    private static HashMap<String, String> putRequestParam(HashMap<String, String> advConfigParameter) {
        advConfigParameter.put(KEY_APPID, DauAdzManager.getInstance().appId);
        advConfigParameter.put(KEY_ADAPTER_ID, "208");
        advConfigParameter.put(KEY_COUNTRY, SharedPreferencesUtil.getInstance().getString("key_country", ""));
        advConfigParameter.put(KEY_API_VER, REQUEST_CFG_VERSION + "");
        return advConfigParameter;
    }

    /**
     * Writes pid + ".json" in the Advanta directory, replacing any earlier file; empty input
     * writes nothing, and a failed write is only logged, so the in-memory cache still receives the
     * config.
     */
    private static void savaConfigToLocal(String pid, String config) {
        if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(config)) {
            boolean success = AdvantaUtil.writeStringToJsonFile(AppHelper.getApplication(), pid + ".json", config);
            LogUtils.logD(" savaConfigToLocal pid" + pid + " isWriteSuccess " + success);
        }
    }

    public static void videoRequest(String url, AdVantaRequestVideoListener requestVideoListener, String pid) {
        // An empty pid also reports " url null "; otherwise LoadVideoTask gets the listener, url
        // and pid and is started with execute().
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pid)) {
            requestVideoListener.onRequestFailure(" url null ");
            return;
        }
        LoadVideoTask loadVideoTask = new LoadVideoTask(requestVideoListener, url, pid);
        loadVideoTask.execute();
    }

    public static void imageRequest(String url, AdVantaRequestImageListener adVantaRequestImageListener) {
        VolleySingleton volleySingleton = VolleySingleton.getInstance(AppHelper.getApplication());
        if (volleySingleton == null || TextUtils.isEmpty(url)) {
            adVantaRequestImageListener.onRequestFailure(" volleySingleton or url null ");
            return;
        }
        Response.Listener<Bitmap> okListener = new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // A null bitmap is treated as a failure rather than passed to onRequestSuccess.
                if (bitmap == null) {
                    adVantaRequestImageListener.onRequestFailure(" bitmap null ");
                } else {
                    adVantaRequestImageListener.onRequestSuccess(bitmap);
                }
            }
        };
        // A max width and height of 0 tell Volley's ImageRequest to keep the decoded size, and
        // RGB_565 stores each pixel in 2 bytes with no alpha channel.
        ImageRequest request = new ImageRequest(url, okListener, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logE(" onErrorResponse " + error.getMessage() + " url " + url);
                adVantaRequestImageListener.onRequestFailure(" onErrorResponse " + error.getMessage());
            }
        }){
            @Override
            public String getBizName() {
                return "";
            }
        };
        volleySingleton.addToRequestQueue(request);
    }
}
