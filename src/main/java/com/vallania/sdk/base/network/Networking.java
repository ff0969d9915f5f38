/*
 * Builds the SDK's four request queues, each on its own OkHttpClient, and returns them through
 * static getters that read holder classes. The campaign and setting clients attach a
 * RequestTimingListener to calls whose URL contains "/ad" while a monitor callback is registered.
 * The campaign, setting and tracking clients add a LoggingInterceptor when the retry config is
 * enabled and that queue's sample rate is positive. Protocols are limited to HTTP/1.1 unless the
 * settings select protocol 1, and tracking always uses HTTP/1.1.
 */
package com.vallania.sdk.base.network;

import android.text.TextUtils;

import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.network.bean.RetryConfig;
import com.vallania.sdk.base.network.volley.RequestQueue;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import java.lang.ref.WeakReference;
import java.util.Collections;

public class Networking {

    private Networking() {
    }

    /**
     * Each getter returns the queue stored in its holder's static field, so callers share one
     * queue per kind instead of building new ones.
     */
    public static RequestQueue getCampaignRequestQueue() {
        return CampaignQueueHolder.queue;
    }

    public static RequestQueue getOtherRequestQueue() {
        return OtherQueueHolder.queue;
    }

    public static RequestQueue getSettingRequestQueue() {
        return SettingQueueHolder.queue;
    }

    public static RequestQueue getTrackingRequestQueue() {
        return TrackingQueueHolder.queue;
    }

    public static void setNetworkMonitorCallback(NetworkMonitorCallback callback) {
        // Only a weak reference is kept, so the caller must hold the callback strongly; once it is
        // collected, timing summaries are dropped.
        NetworkMonitor.getInstance().callbackRef = new WeakReference<>(callback);
    }

    private static RequestQueue createCampaignQueue() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // The factory runs once per call, so each timed call gets a fresh listener;
        // EventListener.NONE leaves the call untimed.
        okHttpClient.eventListenerFactory(new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                try {
                    String url = call.request().url().toString();
                    NetworkMonitor monitor = NetworkMonitor.getInstance();
                    // only ad requests are timed, and only while a callback is registered
                    return TextUtils.isEmpty(url) ? EventListener.NONE
                            : monitor.callbackRef != null && url.contains("/ad")
                            ? new RequestTimingListener(url, monitor.callbackRef) : EventListener.NONE;
                } catch (Exception e) {
                    // An exception while reading the URL falls back to no timing rather than
                    // failing the call.
                    return EventListener.NONE;
                }
            }
        });
        RetryConfig networkConfig = SettingsHolder.instance.settings.requestRetryConfig;
        // Both conditions are needed: with enabled true but campaignSampleRate 0, no interceptor
        // is added.
        if (networkConfig.enabled && networkConfig.campaignSampleRate > 0) {
            LoggingInterceptor interceptor = new LoggingInterceptor();
            okHttpClient.addInterceptor(interceptor);
        }
        setOkhttpProtocols(okHttpClient);
        OkHttpClient okHttpClient1 = okHttpClient.build();
        // The campaign client uses QueueCallbackFactory(0), the setting one 1 and the tracking one
        // 2, while the other queue passes null.
        return com.vallania.sdk.base.network.volley.toolbox.l_2.a(AppContextHolder.getInstance().getContext(),
                new com.vallania.sdk.base.network.volley.l_2(okHttpClient1, new QueueCallbackFactory(0)), QueueType.CAMPAGIN);
    }

    private static RequestQueue createSettingQueue() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.eventListenerFactory(new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                try {
                    String url = call.request().url().toString();
                    NetworkMonitor monitor = NetworkMonitor.getInstance();
                    // only ad requests are timed, and only while a callback is registered
                    return TextUtils.isEmpty(url) ? EventListener.NONE
                            : monitor.callbackRef != null && url.contains("/ad")
                            ? new RequestTimingListener(url, monitor.callbackRef) : EventListener.NONE;
                } catch (Exception e) {
                    return EventListener.NONE;
                }
            }
        });
        setOkhttpProtocols(okHttpClient);
        RetryConfig networkConfig = SettingsHolder.instance.settings.requestRetryConfig;
        // Same rule as the campaign queue, but keyed on settingSampleRate.
        if (networkConfig.enabled && networkConfig.settingSampleRate > 0) {
            LoggingInterceptor interceptor = new LoggingInterceptor();
            okHttpClient.addInterceptor(interceptor);
        }
        OkHttpClient okHttpClient1 = okHttpClient.build();
        return com.vallania.sdk.base.network.volley.toolbox.l_2.a(AppContextHolder.getInstance().getContext(), new com.vallania.sdk.base.network.volley.l_2(okHttpClient1, new QueueCallbackFactory(1)), QueueType.CAMPAGIN);
    }

    private static RequestQueue createTrackingQueue() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        RetryConfig networkConfig = SettingsHolder.instance.settings.requestRetryConfig;
        // No event listener factory is set here, so tracking calls are never timed; the
        // interceptor follows trackingSampleRate.
        if (networkConfig.enabled && networkConfig.trackingSampleRate > 0) {
            LoggingInterceptor interceptor = new LoggingInterceptor();
            okHttpClient.addInterceptor(interceptor);
        }
        // Forced to HTTP/1.1 whatever httpProtocol says.
        okHttpClient.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        OkHttpClient okHttpClient1 = okHttpClient.build();
        return com.vallania.sdk.base.network.volley.toolbox.l_2.a(AppContextHolder.getInstance().getContext(), new com.vallania.sdk.base.network.volley.l_2(okHttpClient1, new QueueCallbackFactory(2)), QueueType.TRACKING);
    }

    private static RequestQueue createOtherRequestQueue() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // The other queue gets no timing, no interceptor and no callback factory.
        setOkhttpProtocols(okHttpClient);
        OkHttpClient okHttpClient1 = okHttpClient.build();
        return com.vallania.sdk.base.network.volley.toolbox.l_2.a(AppContextHolder.getInstance().getContext(),
                new com.vallania.sdk.base.network.volley.l_2(okHttpClient1, null),
                QueueType.OTHER);
    }

    /**
     * Restricts the client to HTTP/1.1 unless the configured protocol is 1.
     */
    private static void setOkhttpProtocols(OkHttpClient.Builder okHttpClient) {
        // With httpProtocol 1, the builder's default protocol list is left as it is; 0, 2 or any
        // other value narrows it to a single entry.
        if (SettingsHolder.instance.settings.httpProtocol != 1) {
            okHttpClient.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        }
    }

    /**
     * Each build method creates a brand new client and queue on every call; sharing depends on
     * whoever keeps the result.
     */
    static RequestQueue buildCampaignQueue() {
        return Networking.createCampaignQueue();
    }

    static RequestQueue buildSettingQueue() {
        return Networking.createSettingQueue();
    }

    static RequestQueue buildTrackingQueue() {
        return createTrackingQueue();
    }

    static RequestQueue buildOtherQueue() {
        return Networking.createOtherRequestQueue();
    }
}
