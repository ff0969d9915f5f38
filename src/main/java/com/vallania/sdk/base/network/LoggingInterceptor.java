/*
 * An OkHttp interceptor that retries a call a bounded number of times and reports retry outcomes
 * as "request_retry" tracking events. The retry limit comes from the request's
 * QueueCallbackFactory tag and the current retry settings, falls back to the maxRetry field when
 * there is no tag, and is forced to zero for bidding paths. Each retryable response is closed in
 * the finally block before the loop moves on.
 */
package com.vallania.sdk.base.network;

import android.text.TextUtils;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.network.bean.RetryConfig;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

import java.io.IOException;

/**
 * Retries a request on I/O failures, 5xx and 408 responses, up to the configured count.
 */
public final class LoggingInterceptor implements Interceptor {

    /**
     * Retry limit used when a request carries no QueueCallbackFactory tag; 0 means a single
     * attempt.
     */
    public int maxRetry = 0;

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int maxRetry = this.maxRetry;
        QueueCallbackFactory queueCallbackFactory = request.tag(QueueCallbackFactory.class);
        if (queueCallbackFactory != null) {
            RetryConfig networkConfig = SettingsHolder.instance.settings.requestRetryConfig;
            int type = queueCallbackFactory.type;
            // Type 0 maps to the campaign limit, 1 to tracking and 2 to other; any other value
            // falls back to the tracking limit.
            maxRetry = type == 0 ? networkConfig.campaignMaxRetry : type == 1 ? networkConfig.trackingMaxRetry : type == 2 ? networkConfig.otherMaxRetry : networkConfig.trackingMaxRetry;
        }
        HttpUrl url = request.url();
        String requestUrl = url != null ? url.toString() : null;
        String firstSegment = "";
        if (url != null && !url.pathSegments().isEmpty()) {
            firstSegment = url.pathSegments().get(0);
        }
        // bidding requests are never retried
        if (firstSegment.equals("bidding") || firstSegment.equals("getBiddingResult")) {
            maxRetry = 0;
        }
        IOException lastException = null;
        Response response = null;
        // maxRetry counts extra attempts, so a limit of 2 allows up to three calls to
        // chain.proceed.
        for (int attempt = 0; attempt <= maxRetry; attempt++) {
            try {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "retry request times=" + attempt + " maxRetry=" + maxRetry + " requestUrl=" + requestUrl);
                response = chain.proceed(request);
                int code = response.code();
                if (code >= 200 && code < 300) {
                    // A success event is tracked only when a retry succeeds, not when the first
                    // try does.
                    if (attempt != 0) {
                        TrackManager.getInstance().track(new TrackEventData(null, "request_retry").addData("status", "success").addData("request_url", requestUrl).addData("describe", String.valueOf(attempt)));
                    }
                    Response result = response;
                    // Clearing the local before returning keeps the finally block from closing the
                    // response handed back to the caller.
                    response = null;
                    return result;
                }
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "retry request responseCode=" + code + " requestInfo=" + requestUrl);
                // Statuses that are not retryable, such as 404, are returned at once without
                // further attempts.
                if (!(code >= 500 && code < 600 || code == 408)) {
                    Response result = response;
                    response = null;
                    return result;
                }
            } catch (IOException e) {
                lastException = e;
                String message = e.getMessage();
                if (attempt != 0) {
                    TrackEventData eventData = new TrackEventData(null, "request_retry").addData("status", "failed").addData("request_url", requestUrl).addData("describe", String.valueOf(attempt));
                    if (!TextUtils.isEmpty(message)) {
                        eventData.addData("error_msg", message);
                    }
                    TrackManager.getInstance().track(eventData);
                }
            } finally {
                if (response != null) {
                    try {
                        response.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // If any attempt threw, the most recent IOException is rethrown once all attempts are used
        // up.
        if (lastException != null) {
            throw lastException;
        }
        return response;
    }
}
