/*
 * Fetches a resource version string from a remote ops endpoint and caches it in a process-wide
 * singleton. sync builds a JSON description of the app and device, encrypts it into form
 * parameters and posts it through Volley's shared queue. The response listener then sets
 * resourceVersion and moves syncStatus to success or failure. getResourceVersion starts a sync
 * only when the status is initial or failed, and it returns the cached value at once without
 * waiting for the response.
 */
package app.game;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.CommonConfig;
import com.common.common.HostConstants;
import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.util3.CryptoUtils;

public class ResourceUpdater {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static ResourceUpdater instance = null;

    private String resourceVersion = "0";

    private int syncStatus = 0;          // 0 初始   1 同步中   2 失败  3 成功


    /**
     * Static, yet assigned only by the private constructor, so it stays empty until getInstance
     * has been called once.
     */
    public static String baseUrl = "";

    private ResourceUpdater() {
        baseUrl = "https://ops.gameservice.example:8604/OpsServ/getUpdateInfo.do";
    }

    public static ResourceUpdater getInstance() {
        if (instance == null) {
            synchronized (ResourceUpdater.class) {
                if (instance == null) {
                    instance = new ResourceUpdater();
                }
            }
        }
        return instance;
    }

    /**
     * 同步状态
     * @param context
     */
    public void sync(Context context){
        log("开始同步");

        // Setting status 1 first keeps getResourceVersion from starting a second request while
        // this one is in flight.
        syncStatus = 1;

        Response.Listener responser = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {

                        log("返回值："+response);
                        JSONObject jsonObject = new JSONObject(response);

                        int code = 0;
                        String desc = "";

                        if (jsonObject.has("code")) {
                            code = jsonObject.getInt("code");
                        }
                        if (jsonObject.has("msg")) {
                            desc = jsonObject.getString("msg");
                        }
                        // Outcomes: code 1 with msg "abc" stores "abc/" and status 3; code 1 with
                        // an empty msg falls through to status 2; code 0 stores "1" and status 3;
                        // a JSON object without a code key leaves code at 0 and is treated the
                        // same way; any other code, an empty body or a parse exception ends at
                        // status 2.
                        if (code == 1) {
                            if (!TextUtils.isEmpty(desc)) {
                                log("获取资源信息成功,需要更新资源");
                                setResourceVersion(desc + "/");

                                syncStatus = 3;
                                return;
                            }
                        } else if (code == 0) {
                            log("获取资源信息成功,不需要更新资源");
                            setResourceVersion("1");
                            syncStatus = 3;

                            return;
                        }
                    }
                } catch (Exception e) {
                    log(e.getMessage());
                }
                syncStatus = 2;
            }
        };

        Response.ErrorListener errorResponser = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log(error.getMessage());
                syncStatus = 2;
            }
        };

        String jsonStr = buildRequestJson(context);
        log("入参json："+jsonStr);

        // Arguments are value then key, so the map is {pver=1.0, ENCODE_DATA=<encrypted JSON>}.
        HashMap<String, String> encodedParams = encodeParams(jsonStr,"1.0","pver");


        ResourceInfoRequest request = new ResourceInfoRequest(Request.Method.POST,
                baseUrl,
                encodedParams, responser, errorResponser);

        enqueue(context, request);
    }

    /**
     * 获取资源版本号，第一次同步状态为初始或者失败会先同步一次
     * @param context
     * @return
     */
    public String getResourceVersion(Context context){

        if (syncStatus == 0 || syncStatus == 2){
            sync(context);
        }
        return resourceVersion;
    }


    private void setResourceVersion(String resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    private void log(String txt){
        // Guards against null messages, which e.getMessage() and VolleyError.getMessage() can
        // return.
        if (txt==null)
            return;

        UserApp.LogD("COMGameResManager",txt);
    }


    private String buildRequestJson(Context context){
        HashMap<String, Object> infos = new HashMap<>();
        infos.put("pkg", UserApp.getAppPkgName(context));
        infos.put("chnl", UserApp.getAppChannelStatic());
        infos.put("appver",UserApp.getVersionName(context));
        infos.put("manu",Build.MANUFACTURER);
        infos.put("brand",Build.BRAND);
        infos.put("model",Build.MODEL);
        infos.put("abi",DevicesUtils.getCpuAbiList());
        infos.put("androidid",DevicesUtils.getAndroidId());
        infos.put("imei",UserApp.getIMEI());
        infos.put("ifda","");

        String mac = DevicesUtils.getMacAddress(context);
        infos.put("mac",mac);
        infos.put("sw",CommonConfig.getScreenWidth(context));
        infos.put("sh",CommonConfig.getScreenHeight(context));
        infos.put("sd",context.getResources().getDisplayMetrics().density);
        infos.put("deviceid",DevicesUtils.getDeviceId());

        // Every request built here sends os as 1 and ifda as an empty string.
        infos.put("os",1);
        infos.put("osver",Build.VERSION.SDK_INT);
        infos.put("network",CommonConfig.getNetworkTypeStatic());

        String lau = DevicesUtils.getLocaleCode(context);
        infos.put("lau",lau);

        // With String keys, enableComplexMapKeySerialization still produces an ordinary JSON
        // object; HashMap gives no fixed field order.
        return new GsonBuilder().enableComplexMapKeySerialization().create().toJson(infos);
    }

    private HashMap<String,String> encodeParams(String jsonStr,String pver,String key){

        HashMap<String,String> ret = new HashMap<>();
        ret.put(key,pver);
        ret.put("ENCODE_DATA", CryptoUtils.encryptWithNative(jsonStr));
        log("加密后："+ret.toString());
        return ret;
    }


    private void enqueue(Context context,StringRequest request) {
        // The tag lets the shared queue cancel these requests with cancelAll(tag); this class
        // never does so itself.
        request.setTag("GameResThread");
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }


    class ResourceInfoRequest extends StringRequest{

        private HashMap<String, String> params;

        public ResourceInfoRequest(int method,
                             String url, HashMap<String, String> params,
                             Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
            super( method, url, listener, errorListener);

            this.params = params;

            // A 10000 ms timeout with 0 retries means each sync makes a single attempt, and a
            // timeout goes straight to the error listener, which sets status 2.
            setRetryPolicy(new DefaultRetryPolicy(10000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }


        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            if(params != null)
                return params;
            return super .getParams();
        }

        @Override
        public String getBizName() {
            return HostConstants.OPS.getBizName();
        }
    }
}
