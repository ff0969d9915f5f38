package com.alsatro.sdk.metrics;

import android.content.Context;

import com.alsatro.sdk.metrics2.MetricsLogger;
import com.alsatro.sdk.network.ComponentHub;
import com.alsatro.sdk.network.HttpClient;
import com.alsatro.sdk.network.ResponseCallback;
import com.alsatro.sdk.retry.RetryManager;
import com.alsatro.sdk.settings.RequestSettings;
import com.alsatro.sdk.track.AdChainEvents;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Sends each metrics event to the request-flow endpoint as gzipped JSON; a failed send is handed to
 * the retry manager.
 */
public class NetworkMetricsReporter {
    public final Context context;
    public final RetryManager retryManager = new RetryManager(Executors.newSingleThreadScheduledExecutor());
    public RequestSettings filter = new RequestSettings();

    public NetworkMetricsReporter(Context context) {
        this.context = context;
    }

    public void setFilter(RequestSettings filter) {
        this.filter = filter;
    }

    public void start() {
        retryManager.start(filter, AdChainEvents.requestFlowUrl);
    }

    public void stop() {
        retryManager.stop();
    }

    public void trackEvent(final String eventKey, Map<String, Object> properties) {
        if (!filter.isAllowed(eventKey)) {
            return;
        }
        final JSONObject payload = new JSONObject(properties);
        try {
            payload.put("event", eventKey);
        } catch (Exception ignored) {
        }
        ComponentHub.getInstance().postJson(AdChainEvents.requestFlowUrl, payload.toString(), true, new ResponseCallback() {
            @Override
            public void onSuccess(byte[] result) {
                MetricsLogger.logDebug("事件上报成功: " + eventKey);
            }

            @Override
            public void onFailed(int code, String msg) {
                retryManager.scheduleRetry(payload, eventKey);
            }
        }, HttpClient.RequestType.METRICS);
    }
}
