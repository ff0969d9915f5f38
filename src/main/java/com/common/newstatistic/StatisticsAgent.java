/*
 * Facade over the event-tracking SDK, held as a lazily created singleton. init configures NDConfig
 * and starts NDAnalyticsSDK; after that, track, account, flush, pause and resume calls are
 * forwarded to it. The flush interval and batch size reach the SDK through FlushPolicy callbacks
 * backed by optional providers with cached fallbacks. Max size, elapsed time and common properties
 * likewise come from optional providers with fixed defaults. Before init succeeds, tracking calls
 * only log a warning and drop the event.
 */
package com.common.newstatistic;

import android.content.Context;

import com.common.newstatistic.utils.RemoteService;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;

public class StatisticsAgent {
    private static StatisticsAgent instance = null;
    private NDAnalyticsSDK sdk;
    private IntervalProvider intervalProvider;
    private BulkSizeProvider bulkSizeProvider;
    /**
     * Last interval and bulk size given to the SDK; they serve as fallbacks when no provider is
     * set and limit logging to changes.
     */
    private Integer cachedInterval;
    private Integer cachedBulkSize;
    public interface IntervalProvider{
        int getInterval();
    }

    public interface BulkSizeProvider{
        int getBulkSize();
    }
    /**
     * No setter exists in this class, so init passes false to the config.
     */
    private boolean sendRaw = false;

    public static StatisticsAgent getInstance() {
        if (instance == null) {
            synchronized (StatisticsAgent.class) {
                if (instance == null) {
                    instance = new StatisticsAgent();
                }
            }
        }
        return instance;
    }

    public interface PropertiesSupplier {
        JSONObject getProperties();
    }

    public interface MaxSizeProvider {
        int getMaxSize();
    }
    private PropertiesSupplier propertySupplier;
    private MaxSizeProvider maxSizeProvider;

    int getMaxSize() {
        if (maxSizeProvider != null) {
            return maxSizeProvider.getMaxSize();
        } else {
            // Default cap of 200 when no provider is registered.
            return 200;
        }
    }

    public void setIntervalProvider(IntervalProvider provider){
        this.intervalProvider = provider;
    }

    void setPropertySupplier(PropertiesSupplier propertySupplier) {
        this.propertySupplier = propertySupplier;
    }

    JSONObject getProperties() {
        if (propertySupplier != null) {
            return propertySupplier.getProperties();
        }
        return null;
    }

    public void setMaxSizeProvider(MaxSizeProvider provider) {
        maxSizeProvider = provider;
    }

    private ElapsedTimeProvider elapsedTimeProvider;
    public interface ElapsedTimeProvider {
        long getElapsedMs();
    }

    public void setElapsedTimeProvider(ElapsedTimeProvider provider) {
        elapsedTimeProvider = provider;
    }

    long getElapsedTime() {
        if (elapsedTimeProvider != null) {
            return elapsedTimeProvider.getElapsedMs();
        } else {
            // Returns 0 when no provider is registered.
            return 0;
        }
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context,boolean privacy, PropertiesSupplier supplier, RemoteService service) {
        // The supplier is replaced on every call, including a repeated call that otherwise only
        // warns.
        setPropertySupplier(supplier);
        if (sdk == null) {
            NDConfig config = NDConfig.getDefaultInstance(context);
            if (config == null) {
                Logger.warn("NDStatistic.NDStatisticsAgent", "NDConfig initialized fail");
                // sdk stays null, so tracking calls keep warning and dropping events, and init may
                // be called again.
                return;
            }
            // Fixes the config time zone to Asia/Shanghai instead of the device zone.
            config.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            config.setMode(NDConfig.ModeEnum.NORMAL);
            config.setSendRaw(sendRaw);
            config.setPrivacy(privacy);
            sdk = NDAnalyticsSDK.getInstance(config, service, new NDAnalyticsSDK.FlushPolicy() {
                @Override
                public int getFlushInterval() {
                    int intervalTime;
                    if (intervalProvider == null) {
                        // Without a provider, the last value is reused, or 60000 ms on the first
                        // call.
                        intervalTime = cachedInterval == null ? 60 * 1000 : cachedInterval;

                    } else {
                        intervalTime = intervalProvider.getInterval();
                    }
                    // Logs and caches only on change. Example: a provider returning 30000 after
                    // 60000 logs once, then stays quiet while it keeps returning 30000.
                    if (cachedInterval == null || cachedInterval != intervalTime) {
                        if (Logger.enabled) {
                            Logger.info("NDStatistic.NDStatisticsAgent", "Current Send Server Interval Time is == " + intervalTime + "(ms)");
                        }
                        cachedInterval = intervalTime;
                    }
                    return intervalTime;
                }

                @Override
                public int getFlushBulkSize() {
                    int bulkSize;
                    if (bulkSizeProvider == null) {
                        // Without a provider, the cached size is reused, or 20 on the first call.
                        bulkSize = cachedBulkSize == null ? 20 : cachedBulkSize;
                    } else {
                        bulkSize = bulkSizeProvider.getBulkSize();
                    }
                    if (cachedBulkSize == null || cachedBulkSize != bulkSize) {
                        if (Logger.enabled) {
                            Logger.info("NDStatistic.NDStatisticsAgent", "Current Send Server Bulk Size is == " + bulkSize);
                        }
                        cachedBulkSize = bulkSize;
                    }
                    return bulkSize;
                }
            });
            sdk.start();
        } else {
            Logger.warn("NDStatistic.NDStatisticsAgent", "已经初始化SDK，请勿重复调用");
        }
    }

    /**
     * Resets the default config and then runs init with the same arguments. init still returns
     * early with a warning when the SDK object already exists.
     */
    public void reinit(Context context,boolean privacy, PropertiesSupplier supplier, RemoteService service){
        NDConfig config = NDConfig.getDefaultInstance(context);
        if (config != null) {
            config.reset();
        }
        init(context,privacy,supplier,service);
    }


    public void track(String eventName, JSONObject properties) {
        trackInternal(eventName, properties, null, false);
    }

    public void trackApm(String eventName, JSONObject properties) {
        trackWithCategory("APM", eventName, properties, null, false);
    }

    public void trackAds(String eventName, JSONObject properties) {
        trackWithCategory("ADS", eventName, properties, null, false);
    }

    public void setAccount(String account) {
        if (sdk != null) {
            sdk.setAccount(account);
        } else {
            Logger.warn("NDStatistic.NDStatisticsAgent", "请勿在初始化之前调用此方法");
        }
    }

    public void trackInternal(String eventName, JSONObject properties, Long duration, boolean highPriorityTrack) {
        if (sdk != null) {
            if (properties != null && duration != null) {
                try {
                    // Adds the duration as _duration by mutating the caller's JSONObject; skipped
                    // when properties is null.
                    properties.put("_duration", duration);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            sdk.track(eventName, properties, highPriorityTrack);
        } else {
            Logger.warn("NDStatistic.NDStatisticsAgent", "请勿在初始化之前调用此方法");
        }
    }

    public void trackFull(String eventName, JSONObject properties, Long duration, Date time, boolean highPriorityTrack) {
        if (sdk != null) {
            if (properties != null && duration != null) {
                try {
                    properties.put("_duration", duration);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Unlike trackInternal, this passes an explicit event time through to the SDK.
            sdk.trackWithTime(eventName, properties, time, highPriorityTrack);
        } else {
            Logger.warn("NDStatistic.NDStatisticsAgent", "请勿在初始化之前调用此方法");
        }
    }

    public void trackAt(String eventName, JSONObject properties, Date time) {
        trackFull(eventName, properties, null, time, false);
    }

    public void trackWithCategory(String category, String eventName, JSONObject properties, Long duration, boolean highPriorityTrack) {
        if (sdk != null) {
            if (properties != null && duration != null) {
                try {
                    properties.put("_duration", duration);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The category string is passed to the SDK alongside the event name; trackApm and
            // trackAds use this with fixed categories.
            sdk.trackCategory(category, eventName, properties, highPriorityTrack);
        } else {
            Logger.warn("NDStatistic.NDStatisticsAgent", "请勿在初始化之前调用此方法");
        }
    }

    public void flush() {
        if (sdk != null) {
            sdk.flush();
        }
    }

    public void release(Context context) {
        // Acts on the config directly, so it runs even if init never created the SDK; the sdk
        // field is left set.
        NDConfig config = NDConfig.getDefaultInstance(context);
        if (config != null) {
            config.release();
        }
    }

    public void pause() {
        if (sdk != null) {
            sdk.pause();
        }
    }

    public void resume() {
        if (sdk != null) {
            sdk.resume();
        }
    }
}
