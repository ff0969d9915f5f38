package com.common.newstatistic;

import android.content.Context;

import com.common.newstatistic.utils.RemoteService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;

/**
 * The event SDK behind StatisticsAgent: each event is stamped with its name, category, time and
 * account and handed to a DataSender, which stores it and sends the stored events in batches
 * through the RemoteService (every bulk size events, or after the flush interval). Events of the
 * categories "ADS" and "APM" have a sender and a token of their own. High-priority events are
 * sent at once. While paused, events are stored and nothing is sent.
 */
class NDAnalyticsSDK {
    private static final String LOGTAG = "NDStatistic.NDAnalyticsSDK";
    private static final Map<Context, Map<String, NDAnalyticsSDK>> instances = new HashMap<>();

    interface FlushPolicy {
        int getFlushInterval();

        int getFlushBulkSize();
    }

    private final NDConfig config;
    private final RemoteService service;
    private final FlushPolicy policy;
    private final Map<String, DataSender> senders = new HashMap<>();
    private volatile String account;

    private NDAnalyticsSDK(NDConfig config, RemoteService service, FlushPolicy policy) {
        this.config = config;
        this.service = service;
        this.policy = policy;
    }

    static NDAnalyticsSDK getInstance(NDConfig config, RemoteService service, FlushPolicy policy) {
        synchronized (instances) {
            Map<String, NDAnalyticsSDK> byToken = instances.get(config.appContext);
            if (byToken == null) {
                byToken = new HashMap<>();
                instances.put(config.appContext, byToken);
            }
            NDAnalyticsSDK sdk = byToken.get(config.token);
            if (sdk == null) {
                sdk = new NDAnalyticsSDK(config, service, policy);
                byToken.put(config.token, sdk);
            }
            return sdk;
        }
    }

    /** Sends what earlier runs left stored. */
    void start() {
        flush();
    }

    void setAccount(String account) {
        this.account = account;
    }

    void track(String eventName, JSONObject properties, boolean highPriorityTrack) {
        trackWithTime(eventName, properties, null, highPriorityTrack);
    }

    void trackWithTime(String eventName, JSONObject properties, Date time, boolean highPriorityTrack) {
        record("", eventName, properties, time, highPriorityTrack);
    }

    void trackCategory(String category, String eventName, JSONObject properties, boolean highPriorityTrack) {
        record(category, eventName, properties, null, highPriorityTrack);
    }

    /** Sends every sender's stored events now. */
    void flush() {
        for (String type : new String[]{null, "ads", "apm"}) {
            sender(type).flush(token(type));
        }
    }

    void pause() {
        setSending(false);
    }

    void resume() {
        setSending(true);
        flush();
    }

    private void setSending(boolean enabled) {
        for (String type : new String[]{null, "ads", "apm"}) {
            NDConfig senderConfig = NDConfig.getInstanceOrNull(config.appContext, token(type));
            if (senderConfig != null) {
                senderConfig.setReportEnabled(enabled);
            }
        }
    }

    private void record(String category, String eventName, JSONObject properties, Date time,
                        boolean highPriorityTrack) {
        String type = "ADS".equals(category) ? "ads" : "APM".equals(category) ? "apm" : null;
        JSONObject event = new JSONObject();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            format.setTimeZone(config.getTimeZone());
            event.put("_event", eventName);
            event.put("_category", category);
            event.put("_time", format.format(time == null ? new Date() : time));
            event.put("_account", account);
            event.put("properties", properties == null ? new JSONObject() : properties);
        } catch (JSONException e) {
            Logger.warn(LOGTAG, "Invalid event " + eventName + ": " + e.getMessage());
            return;
        }
        if (highPriorityTrack) {
            sender(type).sendNow(event, token(type));
        } else {
            sender(type).queueUpload(event, token(type));
        }
    }

    private String token(String type) {
        return type == null ? config.token : config.token + "_" + type;
    }

    /** The sender of one data type (null for events), which sends through this SDK's service and policy. */
    private synchronized DataSender sender(String type) {
        String key = String.valueOf(type);
        DataSender sender = senders.get(key);
        if (sender == null) {
            Context context = config.appContext;
            sender = type == null ? new DataSender(context) {
                @Override
                protected RemoteService createRemoteService() {
                    return service;
                }

                @Override
                protected int getUploadInterval(String token) {
                    return policy.getFlushInterval();
                }

                @Override
                protected int getMaxCacheCount(String token) {
                    return policy.getFlushBulkSize();
                }
            } : new DataSender(context, type) {
                @Override
                protected RemoteService createRemoteService() {
                    return service;
                }

                @Override
                protected int getUploadInterval(String token) {
                    return policy.getFlushInterval();
                }

                @Override
                protected int getMaxCacheCount(String token) {
                    return policy.getFlushBulkSize();
                }
            };
            senders.put(key, sender);
        }
        return sender;
    }
}
