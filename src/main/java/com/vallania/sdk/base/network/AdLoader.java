/*
 * Builds ad requests for one ad unit, sends them, and hands each response or error to a
 * ResponseListener. The constructor picks a host and chooses the ad-load URL or the bidding-result
 * URL. It then prepares the first AdRequest, whose replies go to an AdLoadListener bound to this
 * loader. Each load() call, under lock, does one of three things: it queues that first request,
 * serves the next response already held in responseQueue, or follows responseQueue.nextUrl with a
 * fresh request. deliverError turns Volley errors into coded NetworkErrors before reporting them.
 * The loading and failed flags stop load() early.
 */
package com.vallania.sdk.base.network;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iab.omid.library.zmaticoo.Omid;
import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.CommonConstants;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.paramter.RequestParams;
import com.vallania.sdk.base.common.setting.AppSettingManager;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.network.volley.AuthFailureError;
import com.vallania.sdk.base.network.volley.RedirectError;
import com.vallania.sdk.base.network.volley.RequestQueue;
import com.vallania.sdk.base.network.volley.ServerError;
import com.vallania.sdk.base.network.volley.TimeoutError;
import com.vallania.sdk.base.network.volley.VolleyError;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public final class AdLoader {
    /**
     * Null until assigned outside this class. load() reads null as "first request not sent yet"
     * and a non-null iterator as responses to drain before following its nextUrl.
     */
    public AdResponseIterator responseQueue;
    /**
     * Receives every response and error; while it is null, load() and deliverError report nothing.
     */
    public ResponseListener listener;
    /**
     * Held weakly so a pending loader does not keep the Context alive; once it is cleared, load()
     * stops queueing requests.
     */
    public final WeakReference contextRef;
    /**
     * Serialises load()'s choice between first request, held response and next page, together with
     * the updates to request.
     */
    public final Object lock = new Object();
    public AdRequest request;
    /**
     * Taken from the caller's sdk_request_id entry only when that value is a String, otherwise
     * empty. It is given to every AdRequest this loader builds.
     */
    public String requestId = "";
    public final AdFormat adType;
    public final HashMap extraParams;
    public final AdLoadListener responseHandler;
    /**
     * Set true whenever a request is queued, and nothing in this class sets it back, so while it
     * is true every load() call returns at once.
     */
    public volatile boolean loading;
    /**
     * Set outside this class; when true, load() reports a NetworkError with code 8 instead of
     * requesting.
     */
    public volatile boolean failed;

    public AdLoader(AdFormat adFormat, String pid, Context context, String token, HashMap params) {
        contextRef = new WeakReference<>(context);
        // adType and extraParams must be assigned before the constructor's last line, because
        // buildRequestParams reads both.
        this.adType = adFormat;
        this.extraParams = params;
        if (extraParams.containsKey("sdk_request_id")) {
            Object value = extraParams.get("sdk_request_id");
            if (value != null) {
                try {
                    if(value instanceof String) {
                        requestId = (String) value;
                    }
                }catch(Exception exception) {
                    requestId = "";
                }
            }
        }
        responseHandler = new AdLoadListener(this);
        loading = false;
        failed = false;
        String tempHost = null;
        String[] sdkWebHosts = SettingsHolder.manager.settings.sdkServerHosts;
        if (sdkWebHosts != null && sdkWebHosts.length > 0) {
            try {
                String temp = sdkWebHosts[0];
                String protocol = new URL(temp).getProtocol();
                if (protocol.startsWith("http")) {
                    tempHost = temp;
                }
            } catch (MalformedURLException e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Invalid http domain name format, msg=" + e.getMessage());
            }
        }
        if (TextUtils.isEmpty(tempHost)) {
            tempHost = CommonConstants.getHost();
        }
        String adLoadRequestHost = CommonConstants.getAdLoadUrl(tempHost);
        String adBiddingResultHost = adLoadRequestHost;
        // A non-empty token swaps the ad-load URL for the bidding-result URL.
        if (!TextUtils.isEmpty(token)) {
            adBiddingResultHost =  CommonConstants.getAdBiddingResultUrl(tempHost, token);
        }
        // The token is passed as buildRequestParams' third argument, so a non-empty token is also
        // sent as the request_id query parameter.
        request = new AdRequest(buildRequestParams(adBiddingResultHost, pid, token), adFormat, pid, context, requestId, responseHandler);
    }

    public final void load() {
        if (this.loading) {
            return;
        }
        if(failed){
            deliverError(new NetworkError("ad loader failed", 8));
            return;
        }
        synchronized (lock) {
            AdResponseIterator queue = this.responseQueue;
            // First call: there is no response iterator yet, so the request prepared in the
            // constructor is sent.
            if (queue == null) {
                AdResponseCache cache = AdResponseCacheHolder.instance;
                // a cached entry for this pid is not usable here
                if (cache.responses.get(this.request.adUnitId) != null) {
                    throw new ClassCastException();
                }
                AdRequest current = this.request;
                // If the Context has been collected, nothing is queued and the method returns
                // without any callback to the listener.
                if (contextRef.get() != null) {
                    String body = current.getBody() != null ? new String(current.getBody()) : "<no body>";
                    VallaniaLog.log(VallaniaLog.AdLogEvent.REQUESTED, current.getUrl(), body);
                    this.loading = true;
                    RequestQueue requestQueue = Networking.getCampaignRequestQueue();
                    this.request = current;
                    requestQueue.add(current);
                }
                return;
            }
            // Responses left in the iterator are served without network access; if next() throws,
            // the listener receives null.
            if (queue.hasNext()) {
                AdResponse response = null;
                try {
                    response = this.responseQueue.next();
                } catch (Exception ignored) {
                }
                if (contextRef.get() != null) {
                    SystemClock.uptimeMillis();
                }
                ResponseListener responseListener = this.listener;
                if (responseListener != null) {
                    responseListener.onAdResponse(response);
                }
                return;
            }
            // The iterator is drained but names another page: a new request is built for the same
            // ad unit and format. The empty third argument leaves out the request_id query
            // parameter.
            if (!TextUtils.isEmpty(this.responseQueue.nextUrl)) {
                AdRequest previous = this.request;
                AdRequest next = new AdRequest(buildRequestParams(this.responseQueue.nextUrl, previous.adUnitId, ""),
                        previous.adFormat, previous.adUnitId, (Context) contextRef.get(), requestId, responseHandler);
                this.request = next;
                if (this.contextRef.get() != null) {
                    String body = next.getBody() != null ? new String(next.getBody()) : "<no body>";
                    VallaniaLog.log(VallaniaLog.AdLogEvent.REQUESTED, next.getUrl(), body);
                    this.loading = true;
                    RequestQueue requestQueue = Networking.getCampaignRequestQueue();
                    this.request = next;
                    requestQueue.add(next);
                }
                return;
            }
        }
        // Reached only when the iterator is drained and has no nextUrl; the error is reported
        // after the lock is released.
        deliverError(new NetworkError(2));
    }

    /**
     * Converts any VolleyError into a NetworkError for the listener. A NetworkError passes through
     * and a timeout becomes code 9. Server, redirect and auth failures become code 8 with the HTTP
     * status, or -1 without a network response; e.g. ServerError 503 yields "load failed server
     * error status code 503". Exceptions thrown by the listener are caught and logged.
     */
    public final void deliverError(VolleyError error) {
        try {
            ResponseListener listener = this.listener;
            if (listener != null) {
                if (error instanceof NetworkError) {
                    listener.onErrorResponse(error);
                } else if (error instanceof TimeoutError) {
                    listener.onErrorResponse(new NetworkError("load failed time out " + error.networkTimeMs, 9));
                } else if (error instanceof ServerError) {
                    listener.onErrorResponse(new NetworkError("load failed server error status code " + (error.networkResponse != null ? error.networkResponse.statusCode : -1), 8));
                } else if (error instanceof RedirectError) {
                    listener.onErrorResponse(new NetworkError("load failed redirect error status code " + (error.networkResponse != null ? error.networkResponse.statusCode : -1), 8));
                } else if (error instanceof AuthFailureError) {
                    listener.onErrorResponse(new NetworkError("load failed auth fail status code " + (error.networkResponse != null ? error.networkResponse.statusCode : -1), 8));
                } else {
                    // Any other error keeps its cause; a null or empty message is replaced by
                    // "deliver message empty".
                    String errorMessage = TextUtils.isEmpty(error.getMessage()) ? "deliver message empty" : error.getMessage();
                    this.listener.onErrorResponse(new NetworkError(errorMessage, error.getCause()));
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, LogMessageBuilder.build(" >> [AdLoader] deliverError failed ", e));
        }
    }

    /**
     * The fixed fields go in first, then every extraParams entry. pid must be a decimal integer
     * string: "1234" becomes 1234, while "abc" throws NumberFormatException out of the constructor
     * or load(). refresh is always 0.
     */
    public final RequestParams buildRequestParams(String url, String pid, String requestId) {
        RequestParams parameter = new RequestParams(url);
        parameter.addBody("pid", Integer.valueOf(pid));
        parameter.addBody("refresh", Integer.valueOf(0));
        parameter.addBody("om_version", Omid.getVersion());
        AppSettingManager appSettingManager = SettingsHolder.manager;
        parameter.addBody("flow_v", appSettingManager.settings.adFlowVersion);
        parameter.addBody("ort", Integer.valueOf(appSettingManager.settings.orientation));
        parameter.addBody("adload_type", Integer.valueOf(adType.adLoadType));
        String appGroupId = appSettingManager.settings.appsettingTestIds;
        // app_group_id is sent only when the test-ids setting is non-empty.
        if (!TextUtils.isEmpty(appGroupId)) {
            parameter.addBody("app_group_id", appGroupId);
        }
        HashMap hashMap = this.extraParams;
        if (hashMap != null) {
            parameter.addBody(hashMap);
        }
        // This is the parameter, not the requestId field; an empty value adds no query parameter.
        if (!TextUtils.isEmpty(requestId)){
            parameter.addQuery("request_id", requestId);
        }
        return parameter;
    }
}
