/*
 * Fetches the online configuration from a remote endpoint and reports cached events back to it,
 * with every request going through one Volley queue. startSync wraps loadParams in a
 * TaskScheduler; loadParams blocks on fetchParams and hands the decoded reply to ResponseParser,
 * and the scheduler's listener then passes start, success and failure on to OnlineConfigState and
 * marks the OnlineConfigCache ready. Event reporting runs reportAllPending → reportEventByName →
 * reportEvent, and network errors or replies without code "0000" loop back through scheduleRetry.
 * fetchCdnText is the blocking plain GET that OssConfigLoader uses to download files.
 */
package app.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.Response;
import com.android.volley.ThreadPriorityEnum;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.HostConstants;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.debug.DebugLog;
import app.util3.CryptoUtils;
import app.util3.SdkLog;

public class ConfigSyncer {
    /**
     * Shared by config fetches, event reports and CDN downloads, and built in the constructor with
     * a thread pool size of 1.
     */
    private final RequestQueue requestQueue;
    private final Context context;
    /**
     * Not final; resetSync clears its cache so the next fetch rebuilds the request parameters.
     */
    private CommonParamsProvider paramHolder;
    private final ResponseParser paramLoader;
    private final OnlineConfigState state;                 // 生命周期状态
    private final OnlineConfigCache eventCache; // 事件缓存/重试

    /**
     * Created on the first startSync call and reused after that; while it is null, resetSync does
     * nothing and returns false.
     */
    private TaskScheduler syncTask;


    public ConfigSyncer(Context context, OnlineConfigCache eventCache, OnlineConfigState state) {
        this.context = context;
        this.eventCache = eventCache;
        this.state = state;
        this.paramHolder = new CommonParamsProvider();
        // The parser gets this syncer together with the same cache and state objects that the
        // syncer itself uses.
        this.paramLoader = new ResponseParser(this, eventCache, state);
        RequestQueueConfig config = new RequestQueueConfig();
        config.setThreadPoolSize(1);
        this.requestQueue = Volley.newRequestQueue(context, config);
        this.requestQueue.setThreadPriority(ThreadPriorityEnum.SLIGHT_HIGH);

    }



    /**
     * Runs from the delayed main-thread runnable and sends again without touching the retry
     * counter, so the count written by scheduleRetry keeps growing across attempts.
     */
    private void retryReport(String eventName, String postData) {
        reportEvent(eventName, postData);
    }

    /**
     * Both paths are decoded once at class load: callbackPath serves event reports and
     * onlineConfigPath serves the config fetch.
     */
    private static final String callbackPath = XorCodec.xorDecode(new byte[] {}, new byte[] {});
    private static final String onlineConfigPath = XorCodec.xorDecode(new byte[] {}, new byte[] {});

    /**
     * Appends postFix to a fixed HTTPS base with no URL encoding, so callers pass either a bare
     * path or a path that already carries its query string.
     */
    private String getFullUrl(String postFix) {
        String curBaseUrl = "https" + "://config-api.example:8608" + postFix;
        ParamsUtils.log("getFullUrl  curBaseUrl:" + curBaseUrl);
        return curBaseUrl;
    }

    /**
     * The cached counter decides the outcome. Counts 0–2 are raised by one and the report is
     * reposted after 10 s; at 3 the event is removed with false. For example, a first failure
     * reads 0, stores "1" and retries, and a failure that reads 3 drops the entry, so an event
     * gets the first send plus at most three delayed retries.
     */
    private void scheduleRetry(final String eventName, final String postData) {
        ParamsUtils.log("【callback】" + eventName + " 10s 后重试上报。");
        int retryCount = eventCache.getRetryCount(eventName);
        if (retryCount < 3) {
            eventCache.setRetryCount(eventName, String.valueOf(retryCount + 1));
            new Handler(Looper.getMainLooper()).postDelayed(() -> retryReport(eventName, postData), 10000L);
        } else {
            eventCache.removeAbTest(eventName, false);
        }
    }

    /**
     * A null payload returns without sending or scheduling a retry. The payload goes in the query
     * string as ENCODE_DATA, with sign set to the MD5 of the raw postData, and the call only
     * enqueues the request.
     */
    private void reportEvent(final String eventName, final String postData) {
        if (postData == null) return;
        String reportUrl = getFullUrl(callbackPath);
        String encodeData = CryptoUtils.decryptWithNative(postData);
        String responseData = null;
        try {
            // If hashing throws, responseData stays null and String.format writes the literal
            // "null" as the sign.
            responseData = CryptoUtils.md5Utf8(postData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String uri = reportUrl + String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s", encodeData, responseData);
        ParamsUtils.log("【callback】上报事件名称 = " + eventName + "" + postData + "" + uri);
        StringRequest request = new StringRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String json = ParamsUtils.decrypt(response);
                        ParamsUtils.log("【callback】json解密成功：" + json);
                        // A null decrypt result or a reply without a "code" field (JSONException)
                        // leads to neither removal nor retry, so the event stays cached with its
                        // current count.
                        if (json != null) {
                            try {
                                JSONObject jsonObj = new JSONObject(json);
                                // Only "0000" means accepted; any other code counts as a failure,
                                // just like a network error.
                                if ("0000".equals(jsonObj.getString("code"))) {
                                    eventCache.removeAbTest(eventName, true);
                                    ParamsUtils.log("【callback】" + eventName + " 上报成功，移除缓存。");
                                }else {
                                    handleReportFailure(eventName, postData);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleReportFailure(eventName, postData);
            }
        }) {

            @Override
            public String getBizName() {
                return HostConstants.REMOTECFG.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                // Turns on the queue's framework-level encryption for this request, whereas the
                // CDN GET returns false.
                return true;
            }
        };
        request.setTag("OnlineConfigNewCallbackThread");

        requestQueue.add(request);
    }

    /**
     * Runs inside the TaskScheduler, so timeouts, request errors and parse exceptions propagate to
     * it rather than being caught here.
     */
    private SyncResult loadParams() throws Exception {
        String jsonStr = fetchParams(requestQueue);
        return paramLoader.parseResponse(context, jsonStr);
    }

    private void handleReportFailure(String eventName, String postData) {
        scheduleRetry(eventName, postData);
    }

    /**
     * Blocks the calling thread for up to 10 s. Call it off the main thread, because Volley's
     * default delivery posts the future's result through the main looper.
     */
    private String fetchParams(RequestQueue queue) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        // The body is the provider's parameter map for this context plus the cache's current
        // request hash, serialized to JSON.
        Map<String, Object> map = paramHolder.buildParams(context, eventCache.getRequestHash());
        Gson gson = new Gson();
        String json = gson.toJson(map);
        ParamsUtils.log("" + json);
        String result = CryptoUtils.decryptWithNative(json);
        String md5str = CryptoUtils.md5Utf8(json);
        // scVer is fixed at "1.1"; this query is appended to onlineConfigPath before getFullUrl
        // adds the base.
        String url = String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s&scVer=%s", result, md5str, "1.1");
        StringRequest request = new StringRequest(Request.Method.POST, getFullUrl(onlineConfigPath + url), future, future) {
            @Override
            public String getBizName() {
                return HostConstants.REMOTECFG.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Stores the request UUID before the request is queued so that later OSS statistics can
        // send it as relation_id and tie downloads to this fetch.
        state.setRelationId(request.getRequestUUID());
        request.setTag("OnlineConfigNewThread");
        request.setShouldCache(false);
        // Sets a 5 s timeout with no Volley-level retries; the future wait below is 10 s, so the
        // request's own timeout normally fires first.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
        queue.add(request);

        // get throws TimeoutException, InterruptedException or an ExecutionException that wraps
        // the VolleyError; all of them pass up through loadParams.
        String response = future.get(10000, TimeUnit.MILLISECONDS);
        String responseObj = ParamsUtils.decrypt(response);
        ParamsUtils.log("" + responseObj);
        return responseObj;
    }

    /**
     * The first call creates the scheduler and its listener; later calls reuse both and only call
     * start again.
     */
    public void startSync() {
        DebugLog.logInfo(DebugLog.s1);
        if (syncTask == null) {
            syncTask = new TaskScheduler(() -> loadParams());
            syncTask.setListener(new TaskScheduler.SchedulerListener() {
                @Override
                public void onResult(SyncResult result) {
                    int retry = syncTask.getRetryCount();
                    ParamsUtils.log("" + retry + "");
                    state.reportLoadSuccess(retry);
                    eventCache.markReady();
                    // Load-state codes: 2 when the result came from cache, 1 for a fresh result
                    // and 0 for failure (sent by onFailed).
                    state.notifyLoadState(result.fromCache ? 2 : 1);
                    DebugLog.logError(DebugLog.s1);
                }

                @Override
                public void onFailed() {
                    ParamsUtils.log("同步失败，重复" + syncTask.getRetryCount() + "");
                    state.notifyLoadState(0);
                    state.reportLoadFailed();
                }

                @Override
                public void onRetry(int count) {
                    ParamsUtils.log("同步失败，重试runCount:" + count + "" + System.currentTimeMillis());
                }

                @Override
                public void onStarted() {
                    ParamsUtils.log("在线参数请求任务开始执行~");
                    state.reportLoadStart();
                }
            });
        }
        syncTask.start();
    }



    /**
     * A null key list means nothing is pending; each key is reported independently through
     * reportEventByName.
     */
    public void reportAllPending() {
        List<String> keyNames = eventCache.getAbKeys();
        if (keyNames == null) return;
        for (String key : keyNames) {
            reportEventByName(key);
        }
    }

    /**
     * Does nothing unless the cached map holds eventName. For "login", a "login_RETRY_COUNT" entry
     * means a report has already started and the call returns; otherwise the key is set to "0" in
     * the returned map and the stored payload is sent.
     */
    public void reportEventByName(String eventName) {
        Map<String, String> map = eventCache.getAbTests();
        if (map == null) return;
        if (map.containsKey(eventName)) {
            if (SdkLog.isDebugEnabled()) {
                ParamsUtils.log("【callback】匹配到事件名称 = " + eventName);
            }
            String retryKey = eventName + "_RETRY_COUNT";
            if (map.containsKey(retryKey)) {
                if (SdkLog.isDebugEnabled()) {
                    ParamsUtils.log("匹配到事件名称 = " + eventName + " 当前重试次数 = " + map.get(retryKey));
                }
                return;
            }
            if (SdkLog.isDebugEnabled()) {
                ParamsUtils.log("【callback】上报事件名称 = " + eventName);
            }
            map.put(retryKey, "0");
            reportEvent(eventName, map.get(eventName));
        }
    }

    /**
     * A blocking GET on the shared queue with a 5 s request timeout and a 10 s wait. Framework
     * encryption is off, and Volley's response caching is left at its default because
     * setShouldCache is not called.
     */
    public String fetchCdnText(String urlStr) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.GET, urlStr, future, future) {
            @Override
            public String getBizName() {
                return HostConstants.CDN.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                return false;
            }


        };
        request.setTag("OnlineConfigNewThread");
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
        requestQueue.add(request);
        return future.get(10000, TimeUnit.MILLISECONDS);
    }

    /**
     * Restarts only when a task exists and is idle, or when force is set. The parameter cache is
     * cleared between stop and start so the restarted fetch rebuilds its parameters. Returns true
     * only if a restart happened.
     */
    public boolean resetSync(boolean force) {
        ParamsUtils.log("重置在线参数请求");
        if (this.syncTask != null && (!this.syncTask.isExecuting() || force)) {
            this.syncTask.stop();
            if (this.paramHolder != null) {
                this.paramHolder.clearCache();
            }
            this.syncTask.start();
            return true;
        }
        return false;
    }
}
