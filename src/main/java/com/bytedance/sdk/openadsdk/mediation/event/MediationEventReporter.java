/*
 * Builds mediation analytics events and sends them off the caller's thread. Each public report
 * method passes an event name, the request and item objects, and an anonymous EventCallback to
 * sendEvent. sendEvent drops events that arrive before markInitialized, filters by sampling,
 * stamps a sequence index and queues a task on the log-save pool. That task first triggers a
 * one-time remote config load. It then calls the callback's buildExtra, buildEvent (followed by
 * fillAdInfo) and appendParams in that order, merges common flags into the extra JSON and sends
 * the event with a random UUID as event_id. The sampling settings live in static volatile fields;
 * loadRemoteConfig writes them and shouldBlockEvent reads them on every call.
 */
package com.bytedance.sdk.openadsdk.mediation.event;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.executor.task.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;
import com.bytedance.sdk.openadsdk.mediation.common.callback.Callback;
import com.bytedance.sdk.openadsdk.mediation.common.error.GenericAdError;
import com.bytedance.sdk.openadsdk.mediation.common.error.SimpleAdError;
import com.bytedance.sdk.openadsdk.mediation.common.error.ThirdSdkError;
import com.bytedance.sdk.openadsdk.mediation.common.error.ThirdSdkErrorInfo;
import com.bytedance.sdk.openadsdk.mediation.core.adn.adloader.AdapterManager;
import com.bytedance.sdk.openadsdk.mediation.adloader.AdnSizeHelper;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.config.MediationInitManager;
import com.bytedance.sdk.openadsdk.mediation.core.hook.PriceHook;
import com.bytedance.sdk.openadsdk.mediation.core.preload.ShowCacheManager;
import com.bytedance.sdk.openadsdk.mediation.core.preload.ShowTracker;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdPriceInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdnItemInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdnUpdateInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.WaterfallAdItem;
import com.bytedance.sdk.openadsdk.mediation.thread.pool.ThreadPoolManager;
import com.bytedance.sdk.openadsdk.mediation.report.EventBuilder;
import com.bytedance.sdk.openadsdk.mediation.report.MediationConfigHelper;
import com.bytedance.sdk.openadsdk.mediation.runtime.AppContextHolder;
import com.bytedance.sdk.openadsdk.mediation.runtime.bidding.BiddingResult;
import com.bytedance.sdk.openadsdk.mediation.runtime.bidding.BiddingWinner;
import com.bytedance.sdk.openadsdk.mediation.util.AdTypeUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mediation event reporter for sending various events to the mediation system
 * This class handles the construction and transmission of mediation-related events
 * It supports direct event sending with configuration-based filtering
 */
public class MediationEventReporter {
    /**
     * Process-wide sequence number for events. sendEvent takes the next value on the caller's
     * thread, before queuing, so eventIndex follows call order even when worker tasks run later or
     * out of order. It starts at 0 and nothing in this class resets it.
     */
    private static final AtomicLong eventCounter = new AtomicLong(0);

    // Default event names: used when the remote event list is empty or invalid.
    // Listed events are always reported; other events go through the sampling policy.
    private static final HashSet<String> defaultEventNames = new HashSet<>(Arrays.asList(
            "sdk_init",
            "m_init",
            "mediation_request",
            "mediation_request_end",
            "total_load_fail",
            "start_bidding_request",
            "return_bidding_result",
            "synchronized_get_ad",
            "media_request",
            "media_fill",
            "media_fill_fail",
            "get_bidding_adm_to_adn",
            "bidding_adm_load",
            "bidding_adm_load_fail",
            "bidding_win_event",
            "media_will_show",
            "media_show",
            "media_show_fail",
            "media_show_fail_listen",
            "media_show_listen",
            "media_click_listen",
            "custom_adn_init_fail"
    ));

    /**
     * Set exactly once by the compareAndSet in loadRemoteConfig. Until it is set, sendEvent skips
     * the caller-thread filter. After it is set, the sampling fields may still hold their
     * defaults, because the remote values arrive later in a callback.
     */
    private static final AtomicBoolean configLoadStarted = new AtomicBoolean(false);
    /**
     * First gate in sendEvent, written only by markInitialized. Events that arrive while it is
     * false are dropped at once and are not queued or replayed.
     */
    private static volatile boolean initialized = false;
    /**
     * Compared with randomBucket in shouldBlockEvent. A rate of 0 drops every unlisted event and
     * 100 keeps them all. With the default of 100, nothing is sampled away until the remote rate
     * is applied.
     */
    private static volatile int sampleRate = 100;  // 控制上报事件的比例，日志上报的采样率
    /**
     * Replaced as a whole set and never changed in place, so a reader sees either the defaults or
     * a fully built remote list. A valid remote list replaces the defaults entirely; a default
     * name missing from it then becomes subject to sampling.
     */
    private static volatile HashSet<String> activeEventNames = defaultEventNames; // 始终上报的事件列表（不受 sampleRate 影响）
    /**
     * The default of 0 skips the sdkConfigState check entirely.
     */
    private static volatile int sampleMode = 0; // 为 1 时，采样通过的事件还需 sdkConfigState == 1 才上报
    /**
     * Drawn once per process in the config callback, so a device keeps or drops all of its
     * unlisted events together rather than flipping a coin per event. While it holds the default
     * of 100, any sampleRate below 100 blocks unlisted events.
     */
    private static volatile int randomBucket = 100;  // 随机桶值(1-100)

    /**
     * Read from MediationConfigHelper in the config callback; -1 means it has not been read yet.
     * It is consulted only when sampleMode is 1, where any value other than exactly 1 blocks a
     * sampled-in event.
     */
    private static volatile int sdkConfigState = -1;

    /**
     * 设置初始化状态
     */
    public static void markInitialized() {
        // One-way switch: nothing here clears it. Once it is set, every later sendEvent goes on to
        // the filtering steps.
        initialized = true;
    }

    /**
     * Send event to mediation system
     *
     * @param context  Application context
     * @param eventName Event name
     * @param adRequestInfo Ad request information
     * @param adnItemInfo ADN item information
     * @param itemInfo Waterfall item information
     * @param eventCallback Event callback for data construction
     */
    public static void sendEvent(
            final Context context,
            final String eventName,
            final AdRequestInfo adRequestInfo,
            final AdnItemInfo adnItemInfo,
            final WaterfallAdItem itemInfo,
            final EventCallback eventCallback
    ) {
        // Checked before anything else, so pre-init events create no task and take no sequence
        // index.
        if (!initialized) {
            // 发生在 init 之前，暂时不上报
            Log.d("PAGMediationSDK", "--==-- event The sdk has not been initialized yet");
            return;
        }

        // Early filter on the caller's thread, applied only once the config load has begun, so
        // events that would be dropped do not queue a task. The worker repeats the check because
        // the remote values may land in between.
        if (configLoadStarted.get() && shouldBlockEvent(eventName)) {
            Log.d("PAGMediationSDK", "--==-- send event block");
            return;
        }

        // Taken before the hand-off; the first event gets 0. An event the worker later blocks
        // still uses up its index, so the sent indexes can have gaps.
        final long index = eventCounter.getAndIncrement();
        // Everything after this point runs on the log-save pool. The captured request and item
        // objects are read when the task runs, not when the report method was called.
        ThreadPoolManager.executeLogsave(new NamedRunnable("pagm_log_save") {
            @Override
            public void run() {
                try {
                    // The first task to reach this line starts the one-time load, and later tasks
                    // return at once. The loaded values are applied in a callback after
                    // initialization, so this event may still be filtered against the defaults.
                    loadRemoteConfig(context);
                    // 被采样过滤，直接丢弃
                    if (shouldBlockEvent(eventName)) {
                        // A dropped event ends the task before any callback method runs, so no
                        // event or extra JSON is built for it.
                        Log.d("PAGMediationSDK", "--==-- send event block");
                        return;
                    }

                    // If only a waterfall item is given, its request serves as the ADN info. An
                    // explicit adnItemInfo always takes precedence, and if both are null,
                    // fillAdInfo receives null.
                    AdnItemInfo adnInfo = adnItemInfo == null && itemInfo != null ?
                            itemInfo.getRequest() :
                            adnItemInfo;

                    // Falls back to the globally held application context when the caller passed
                    // null; every report method here passes that same global context anyway.
                    Context currentContext = context != null ? context : AppContextHolder.getContext();
                    // Call order that callbacks depend on: buildExtra runs first, then buildEvent,
                    // then fillAdInfo with that extra, then appendParams. Fields added in
                    // appendParams therefore land after fillAdInfo has filled the request and item
                    // data.
                    JSONObject eventData = eventCallback.buildExtra();
                    // fillAdInfo receives the extra exactly as buildExtra returned it, which may
                    // still be null here; the null case is replaced only in the next block.
                    EventBuilder event = eventCallback
                            .buildEvent()
                            .fillAdInfo(adRequestInfo, adnInfo, itemInfo, eventData);
                    // Hook for fields added after the ad info; most callbacks in this class leave
                    // it empty.
                    eventCallback.appendParams(event);

                    // Add common fields
                    try {
                        // Callbacks that return null, such as sdk_init and
                        // media_trigger_show_method, get an empty object so the common flags below
                        // are still attached.
                        if (eventData == null) {
                            eventData = new JSONObject();
                        }
                        // These common keys are written after the callback's own keys.
                        // JSONObject.put replaces an existing key, so a callback key with one of
                        // these names would be overwritten.
                        eventData.put("is_new_mediation", true);
                        eventData.putOpt("eventIndex", index);
                        eventData.putOpt("if_use_new_loglib", true);
                    } catch (JSONException ignore) {
                        // mediation event report error, internal, ignore
                    }

                    // Build and send event data
                    event.put("event_id", UUID.randomUUID().toString())
                            .setExtra(eventData)
                            .send(currentContext);
                } catch (OutOfMemoryError ignore) {
                    // Ignore out-of-memory errors
                }
            }
        });
    }

    /**
     * 从远程配置加载采样率和指定事件列表（仅加载一次）
     */
    private static void loadRemoteConfig(Context context) {
        // Every step is wrapped in a try block so a config failure cannot stop event sending; the
        // outer catch also covers a failure in runWhenInitialized itself.
        try {
            // 只在第一次调用时加载配置
            if (!configLoadStarted.compareAndSet(false, true)) {
                // The flag is never cleared, so the load is attempted once per process even if the
                // callback later falls back to defaults.
                return;
            }

            // 等待初始化完成后再加载配置
            MediationInitManager.getInstance().runWhenInitialized(new Callback() {
                @Override
                public void execute() {
                    // Runs only once MediationInitManager reports that initialization is done,
                    // which can be after this task has finished. The fields it writes are volatile
                    // so that threads calling shouldBlockEvent see the new values.
                    try {
                        // The rate is read before the event list. If reading fails here, list
                        // parsing is skipped and the outer catch restores the default names.
                        sampleRate = MediationConfig.getInstance().getSdk().getLogSampleRate();
                        String eventsJson = MediationConfig.getInstance().getSdk().getLogEventList();
                        // A null or empty list string restores the default names instead of
                        // clearing the list.
                        if (TextUtils.isEmpty(eventsJson)){
                            activeEventNames = defaultEventNames;
                        } else {
                            // The list is parsed into a new set and published only after the whole
                            // array has been read; invalid JSON or an unreadable entry discards
                            // the partial set and restores the defaults. For example,
                            // ["a","b","a"] gives {a, b}. An empty array "[]" gives an empty set,
                            // which puts every event under sampling.
                            HashSet<String> userSet = new HashSet<>();
                            try {
                                JSONArray array = new JSONArray(eventsJson);
                                int len = array.length();
                                for (int i = 0; i < len; i++) {
                                    String name = array.getString(i);
                                    userSet.add(name);
                                }
                                activeEventNames = userSet;
                            } catch (Throwable ignore) {
                                activeEventNames = defaultEventNames;
                            }
                        }
                    } catch (Throwable ignore) {
                        // 配置加载失败使用默认值
                        activeEventNames = defaultEventNames;
                    }
                    // Applied after the list has been handled, whichever way the parsing went.
                    sampleMode = MediationConfig.getInstance().getSdk().getLogSampleMode();
                    // nextInt(100) returns 0 to 99, so the bucket ranges from 1 to 100. With
                    // sampleRate 30, bucket 30 keeps sampled events and bucket 31 drops them, so
                    // about 30 percent of processes keep them.
                    randomBucket = new Random().nextInt(100) + 1;
                    // Read once, with the context passed to the first task; a later change of
                    // config state is not picked up by sampling.
                    sdkConfigState = MediationConfigHelper.getConfigState(context);
                }
            });
        } catch (Throwable ignore) {
            // ignore
        }
    }

    /**
     * 判断是否需要拦截（丢弃）事件的上报。
     */
    private static boolean shouldBlockEvent(String eventName) {
        // Checks run in a fixed order: an empty name is always dropped, a listed name always
        // passes, the two rate extremes decide next, and only then come the bucket and mode
        // checks. A null or empty name is dropped even if the remote list contains an empty
        // string.
        if (TextUtils.isEmpty(eventName)) {
            return true;
        }
        // Listed events skip both the rate and the sdkConfigState check.
        if (activeEventNames.contains(eventName)) {
            return false;
        }
        // Rate 0 drops every unlisted event without looking at the bucket.
        if (sampleRate  == 0) {
            return true;
        }
        // Rate 100 keeps every unlisted event and also returns before the mode check, so mode 1
        // has no effect at full rate.
        if (sampleRate  == 100) {
            return false;
        }
        // 1) 基础采样
        if (randomBucket > sampleRate) {
            // Bucket above the rate drops the event. For example, with rate 20, bucket 57 is
            // dropped, while bucket 12 falls through to the mode check.
            return true;
        }

        // 2) 模式过滤（可选）
        if (sampleMode == 1) {
            // In mode 1, an event that passed sampling is kept only when sdkConfigState is exactly
            // 1; the initial -1 drops it.
            return !(sdkConfigState == 1);
        }

        // The rate is not clamped. A negative rate drops every unlisted event, since the bucket is
        // at least 1. A rate above 100 never blocks on the bucket and still goes through the mode
        // check.
        return false;
    }

    /**
     * Common fields for block pacing, show rule id, and block show count
     */
    private static void addPacingFields(EventBuilder event) {
        // Writes the string "-1" to all three keys, using the ADN-level rule key
        // rit_adn_show_rule_id; media_fill_fail uses it for errors that carry no rule data.
        event.put("block_pacing", "-1");
        event.put("rit_adn_show_rule_id", "-1");
        event.put("block_show_count", "-1");
    }

    /**
     * Common fields for block pacing, show rule id, and block show count (loadsort fail block)
     */
    private static void addRitBlockFields(EventBuilder event) {
        // Same "-1" strings as addPacingFields but under waterfall_show_rule_id; total_load_fail
        // uses it for the timeout, SimpleAdError and unclassified cases.
        event.put("block_pacing", "-1");
        event.put("waterfall_show_rule_id", "-1");
        event.put("block_show_count", "-1");
    }

    /**
     * Add common mediation information to event
     */
    private static void addMediationInfo(AdRequestInfo adRequestInfo, @NonNull EventBuilder event) {
        // A null request adds nothing. Otherwise all four values come from getUpdateInfo, which a
        // non-null request must provide. Waterfall id and version are converted to strings with
        // String.valueOf.
        if (adRequestInfo != null) {
            event.setRitId(adRequestInfo.getUpdateInfo().getRitId());
            event.setWaterfallId(String.valueOf(adRequestInfo.getUpdateInfo().getWaterfallId()));
            event.setWaterfallVersion(String.valueOf(adRequestInfo.getUpdateInfo().getWaterfallVersion()));
            event.setSegmentId(adRequestInfo.getUpdateInfo().getSegmentId());
        }
    }

    // ================= Event Reporting Methods =================

    /**
     * Report sdk_init event
     *
     * @param totalDuration Total initialization duration
     */
    public static void reportSdkInit(final long totalDuration) {

        // sdk_init is in the default list, so it bypasses sampling, but it is still dropped if it
        // arrives before markInitialized. The total init duration goes into the error-code field,
        // not the duration field.
        sendEvent(AppContextHolder.getContext(), "sdk_init", null, null, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                 EventBuilder event = EventBuilder.create();
                 event.setEventName("sdk_init")
                        .setErrorCode(totalDuration);
                //Add a type of wrapper
                 String developType = null;
                 // Probes for the named player class with Class.forName. Any throwable leaves
                 // developType null, so the develop_type key is omitted rather than sent empty.
                 try {
                    Class.forName("com.unity3d.player.UnityPlayer");
                    developType = "unity_pure";

                 } catch (Throwable ignore) {
                    //ignore
                 }
                if (developType != null) {
                    event.put("develop_type", developType);
                }

                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No common parameters
            }

            @Override
            public JSONObject buildExtra() {
                // A null extra is replaced with an empty object in sendEvent before the common
                // flags are added.
                return null;
            }
        });
    }

    /**
     * Report sdk_init_end event
     *
     * @param totalDuration    Total initialization duration
     * @param isFromLocal      Whether from local
     * @param resultCode       Result code
     * @param msdkInitDuration MSDK initialization duration
     * @param configDuration   Configuration load duration
     * @param adnInitDuration  ADN initialization duration
     */

    public static void reportSdkInitEnd(final long totalDuration, final int isFromLocal, final long resultCode,
                                        final long msdkInitDuration, final long configDuration,
                                        final long adnInitDuration) {
        // The adapter count is read on the caller's thread at report time, while the adapter
        // version list in buildExtra is read later on the worker, so the two values can reflect
        // different moments.
        int adnCount = AdapterManager.getInstance()
                .getAdnCount();

        // sdk_init_end is not in the default list, so it passes only through sampling unless the
        // remote list names it.
        sendEvent(AppContextHolder.getContext(), "sdk_init_end", null, null, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                // The resultCode is reported as the error code and the total as the duration.
                // isFromLocal and the three stage durations go into the extra instead.
                EventBuilder event = EventBuilder.create();
                // 添加事件名称
                event.setEventName("sdk_init_end");
                // 添加耗时信息
                event.setDuration(totalDuration);
                // 添加结果代码
                event.setErrorCode(resultCode);
                event.put("adn_count",adnCount);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No common parameters
            }

            @Override
            public JSONObject buildExtra() {
                // The inner try keeps init_time partly filled if one timing put fails, and the
                // outer catch keeps whatever keys were added before any failure.
                JSONObject extraObj = new JSONObject();
                try {
                    extraObj.put("is_from_local_config", isFromLocal);
                    extraObj.put("adapter_version_list", AdapterManager.getInstance()
                            .getAdapterVersionList());
                    JSONObject timeObj = new JSONObject();
                    try {
                        timeObj.put("msdk_init_duration", msdkInitDuration);
                        timeObj.put("config_load_duration", configDuration);
                        timeObj.put("adn_init_duration", adnInitDuration);
                    } catch (JSONException ignore) {
                    }
                    extraObj.put("init_time", timeObj);
                } catch (Throwable ignore) {
                }
                return extraObj;
            }
        });
    }

    /**
     * Report get_config_start event
     * @param isFromLocal     Whether get config from local
     */
    public static void reportConfigStart(final boolean isFromLocal) {
        // reason is 0 when the config is not from local storage, 1 when it is local, and 2 when it
        // is local and flagged is_config_from_assert.
        sendEvent(AppContextHolder.getContext(), "get_config_start", null, null, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                // The flag is read when the worker builds the event, not when reportConfigStart is
                // called, so it reflects the local config at that later time.
                boolean isConfigFromAssert = MediationConfig.getInstance().getSdk().
                        getLocalConfig().getBoolean("is_config_from_assert");
                int reason = isFromLocal ? (isConfigFromAssert ? 2 : 1) : 0;
                event.setEventName("get_config_start")
                        .put("reason", reason);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                //ignore
            }

            @Override
            public JSONObject buildExtra() {
                return null;
            }

        });
    }

    /**
     * Report get_config_final event
     * @param resultCode   结果码
     * @param isSuccess    请求结果码
     * @param duration     耗时
     * @param isRequest    是否发起了请求
     * @param configSize   配置大小
     */
    public static void reportConfigFinal(final int resultCode, final int isSuccess,
                                         final long duration,
                                         final boolean isRequest,
                                         final boolean isLocal,
                                         final long configSize,
                                         final int state,
                                         final boolean isRealConfig) {
        // Field mapping differs from the parameter names: isSuccess goes into the slot-id field,
        // state into the result field and duration into the duration field, while resultCode
        // travels in the extra as old_result.
        sendEvent(AppContextHolder.getContext(), "get_config_final", null, null, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                // reason encodes three flags. Local without a request gives 0; local with a
                // request gives 1, or 2 if real; remote without a request gives 3; remote with a
                // request gives 4, or 5 if real. For example, isLocal=false, isRequest=true,
                // isRealConfig=true gives 5.
                int reason;
                if(isLocal){
                    if(isRequest){
                        reason = isRealConfig ? 2 : 1;
                    } else {
                        reason = 0;
                    }
                } else{
                    if(isRequest){
                        reason = isRealConfig ? 5 : 4;
                    } else{
                        reason = 3;
                    }
                }
                event.setResult(state).setDuration(duration)
                        .setEventName("get_config_final")
                        .setSlotId(isSuccess)
                        .put("reason", reason);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                //ignore
            }

            @Override
            public JSONObject buildExtra() {
                JSONObject extraObj = new JSONObject();
                try {
                    extraObj.put("old_result", resultCode);
                    extraObj.put("config_size", configSize);
                } catch (Throwable ignore) {
                    //ignore
                }
                return extraObj;
            }
        });
    }




    /**
     * Report synchronized_get_ad event
     *
     * @param startTime     Start time
     * @param adRequestInfo Ad request information
     * @param isException   Whether exception occurred
     * @param isT           Timeout value
     */
    public static void reportSynchronizedGetAd(final long startTime, final AdRequestInfo adRequestInfo,
                                              final boolean isException,
                                              final int isT) {
        // synchronized_get_ad is in the default list, so it bypasses sampling.
        sendEvent(AppContextHolder.getContext(), "synchronized_get_ad", adRequestInfo, null, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("synchronized_get_ad");
                // Duration is measured when the worker builds the event, not at the call, so queue
                // delay is included; startTime must come from SystemClock.elapsedRealtime for the
                // difference to make sense.
                event.setDuration(SystemClock.elapsedRealtime() - startTime);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No common parameters
            }

            @Override
            public JSONObject buildExtra() {
                JSONObject extraObj = new JSONObject();
                try {
                    // success is the inverse of isException, and the timeout value isT is passed
                    // through unchanged.
                    extraObj.put("success", !isException);
                    extraObj.put("timeout", isT);
                } catch (Throwable ignore) {
                    //ignore
                }
                return extraObj;
            }
        });
    }

    /**
     * Report custom_adn_init_fail event
     *
     * @param message   Error message
     * @param adError2  Ad error
     */
    public static void reportCustomAdnInitFail(final String message, final AdError2 adError2) {
        // The message argument is sent in the ADN name field, with null or empty mapped to an
        // empty string. A null error sends code 0 and a null message.
        sendEvent(AppContextHolder.getContext(), "custom_adn_init_fail", null, null, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setErrorCode(adError2 != null ? adError2.code : 0)
                        .setErrorMsg(adError2 != null ? adError2.message : null)
                        .setAdnName(TextUtils.isEmpty(message) ? "" : message)
                        .setEventName("custom_adn_init_fail");
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No common parameters
            }

            @Override
            public JSONObject buildExtra() {
                return new JSONObject();
            }
        });
    }

    /**
     * Report mediation_request event
     *
     * @param adRequestInfo Ad request information
     */
    public static void reportMediationRequest(final AdRequestInfo adRequestInfo) {
        sendEvent(AppContextHolder.getContext(), "mediation_request", adRequestInfo, null, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                // This path dereferences adRequestInfo directly, so callers pass a non-null
                // request. A cache request reports mediation_req_type 0 and any other request
                // reports 1.
                int mediationReqType = adRequestInfo.isCacheRequest() ? 0 : 1;
                EventBuilder event = EventBuilder.create();
                event.setEventName("mediation_request")
                        .put("waterfall_abtest", adRequestInfo.getUpdateInfo().getWaterfallAbtest())
                        .put("mediation_req_type", mediationReqType)
                        .put("ad_count", 1);
                addMediationInfo(adRequestInfo, event);
                // Ad type 1 also sends the requested size as a one-element JSON array string. For
                // example, width 320 and height 50 give [{"width":320,"height":50}].
                if (adRequestInfo.getAdType() == 1) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonWidthAndHeight = new JSONObject();
                    try {
                        jsonWidthAndHeight.put("width", adRequestInfo.getWidth());
                        jsonWidthAndHeight.put("height", adRequestInfo.getHeight());
                    } catch (JSONException ignore) {
                        //ignore
                    }
                    jsonArray.put(jsonWidthAndHeight);
                    event.put("publisher_accepted_size", jsonArray.toString());
                }
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                JSONObject extraObj = new JSONObject();
                // Preload details are added only for request source 5 and are read from
                // ShowTracker when the worker builds the extra.
                if (adRequestInfo != null && adRequestInfo.getRequestSource() == 5) {
                    try {
                        JSONObject preloadObj = new JSONObject();
                        preloadObj.put("parallel_num", ShowTracker.getInstance().getParallelNum());
                        preloadObj.put("interval", ShowTracker.getInstance().getInterval());
                        preloadObj.put("primerit_list", ShowTracker.getInstance().getPrimeRitList());
                        extraObj.put("preload_info", preloadObj);
                    } catch (JSONException ignore) {
                        //ignore
                    }
                }
                return extraObj;
            }
        });
    }

    /**
     * Report mediation_request_end event
     *
     * @param adRequestInfo           Ad request information
     * @param adRequestInfoWaterfallAdItem Waterfall item
     * @param duration               Request duration
     * @param callback               Extra data provider
     */
    public static void reportMediationRequestEnd(final AdRequestInfo adRequestInfo,
                                                final WaterfallAdItem adRequestInfoWaterfallAdItem,
                                                final long duration,
                                                final ExtraProvider callback) {
        sendEvent(AppContextHolder.getContext(), "mediation_request_end", adRequestInfo, null,
                adRequestInfoWaterfallAdItem, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                // Same request-type rule as mediation_request: a cache request gives 0, any other
                // gives 1.
                int mediationReqType = adRequestInfo.isCacheRequest() ? 0 : 1;
                EventBuilder event = EventBuilder.create();
                event.setEventName("mediation_request_end")
                        .setDuration(duration)
                        .put("waterfall_abtest", adRequestInfo.getUpdateInfo().getWaterfallAbtest())
                        .put("ad_count", 1)
                        .put("mediation_req_type", mediationReqType);
                addMediationInfo(adRequestInfo, event);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                // The provider's extra is used as the base object and the two fixed counts are
                // then written into it, replacing keys of the same name. A null provider or a null
                // result starts from an empty object.
                JSONObject extraJSON = callback != null ? callback.provideExtra() : null;
                if (extraJSON == null) {
                    extraJSON = new JSONObject();
                }
                try {
                    // These counts are fixed at one ADN and zero levels whatever the request
                    // contained.
                    extraJSON.put("requested_adn_count", 1);
                    extraJSON.put("requested_level_count", 0);
                } catch (Throwable ignore) {
                    //ignore
                }
                return extraJSON;
            }
        });
    }

    /**
     * Report bidding_win_event event
     *
     * @param itemInfo        Waterfall item information
     * @param secondPriceItem Item with the second highest price
     * @param winners         Bidding winners
     * @param adRequestInfo   Ad request information
     * @param callback        Extra data provider
     */
    public static void reportBiddingWinEvent(final WaterfallAdItem itemInfo,
                                             final WaterfallAdItem secondPriceItem,
                                             final List<BiddingWinner> winners,
                                             final AdRequestInfo adRequestInfo,
                                             final ExtraProvider callback) {
        // The winner and second-price data are added in appendParams, which runs after fillAdInfo
        // has applied itemInfo, so these keys sit on top of the item's fields.
        sendEvent(AppContextHolder.getContext(), "bidding_win_event", adRequestInfo, null,
                itemInfo, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("bidding_win_event");
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // The second-price block is built from the item's request. A JSON failure partway
                // keeps the keys already written and still attaches the object. Win and loss
                // callbacks are added only when the item has a bidding winner.
                if (secondPriceItem != null) {
                    JSONObject secondPriceObj = new JSONObject();
                    try {
                        secondPriceObj.put("adn_name", secondPriceItem.getRequest().getAdnName());
                        secondPriceObj.put("mediation_rit", secondPriceItem.getRequest().getSlotId());
                        secondPriceObj.put("rit_cpm", secondPriceItem.getPrice());
                        secondPriceObj.put("exchange_rate", secondPriceItem.getRequest().getExchangeRate());
                        secondPriceObj.put("req_bidding_type", secondPriceItem.getRequest().getBiddingType());
                        BiddingWinner winner = secondPriceItem.getBiddingWinner();
                        if (winner != null) {
                            secondPriceObj.put("win_callback", winner.getWinCallback());
                            secondPriceObj.put("loss_callback", winner.getLossCallback());
                        }
                    } catch (JSONException ignore) {
                        //ignore
                    }
                    event.put("sec_high_price", secondPriceObj);
                }
                // Each winner becomes one object in bidding_winners, in list order. A null list
                // leaves the key out, and an empty list sends an empty array.
                if (winners != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (BiddingWinner winner : winners) {
                        JSONObject winnerObj = new JSONObject();
                        try {
                            winnerObj.put("name", winner.getAdnName());
                            winnerObj.put("slot_id", winner.getSlotId());
                            winnerObj.put("req_bidding_type", winner.getBiddingType());
                            winnerObj.put("win_callback", winner.getWinCallback());
                            winnerObj.put("loss_callback", winner.getLossCallback());
                            winnerObj.put("ad_extra", winner.getAdExtra());
                            winnerObj.put("price", winner.getPrice());
                            winnerObj.put("adm_request_id", winner.getAdmRequestId());
                            winnerObj.put("source_link_id", winner.getSourceLinkId());
                        } catch (JSONException ignore) {
                            //ignore
                        }
                        jsonArray.put(winnerObj);
                    }
                    event.put("bidding_winners", jsonArray);
                }
            }

            @Override
            public JSONObject buildExtra() {
                // The extra comes entirely from the provider and is empty when there is no
                // provider or no result.
                JSONObject extraObj = callback != null ? callback.provideExtra() : null;
                return extraObj == null ? new JSONObject() : extraObj;
            }
        });
    }

    /**
     * Report total_load_fail event
     *
     * @param adRequestInfo Ad request information
     * @param adError2      Ad error
     * @param duration      Load duration
     */
    public static void reportTotalLoadFail(@NonNull final AdRequestInfo adRequestInfo,
                                           final AdError2 adError2,
                                           final long duration) {
        // adError2 is read without a null check in buildEvent, so callers must pass a non-null
        // error along with the non-null request.
        sendEvent(AppContextHolder.getContext(), "total_load_fail", adRequestInfo, null, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                // A positive error code moves the type to 2 for a cache request and 3 otherwise; a
                // code of zero or below keeps 0 and 1 as in mediation_request. For example, code
                // 10003 on a non-cache request gives 3.
                int mediationReqType = 0;
                if (adError2.code > 0) {
                    mediationReqType = adRequestInfo.isCacheRequest() ? 2 : 3;
                } else {
                    mediationReqType = adRequestInfo.isCacheRequest() ? 0 : 1;
                }
                EventBuilder event = EventBuilder.create();
                event.setEventName("total_load_fail")
                        .setDuration(duration)
                        .put("waterfall_abtest", adRequestInfo.getUpdateInfo().getWaterfallAbtest())
                        .put("mediation_req_type", mediationReqType)
                        .put("server_bidding_extra", adRequestInfo.getServerBiddingExtra());
                addMediationInfo(adRequestInfo, event);

                // Code 10003 is checked before the type branches, so any error with that code,
                // whatever its class, is reported as code 10010 with the fixed timeout message.
                if (adError2.code == 10003) {
                    event.setErrorCode(10010)
                            .setErrorMsg("Ad load timeout!");
                    addRitBlockFields(event);
                } else  if (adError2 instanceof ThirdSdkErrorInfo) {
                    ThirdSdkErrorInfo thirdSdkErrorInfo = (ThirdSdkErrorInfo) adError2;
                    event.setErrorCode(adError2.code).setErrorMsg(adError2.message);
                    event.put("block_pacing", thirdSdkErrorInfo.getBlockPacing());
                    event.put("waterfall_show_rule_id", thirdSdkErrorInfo.getShowRuleId());
                } else if (adError2 instanceof ThirdSdkError){
                    ThirdSdkError thirdSdkError = (ThirdSdkError) adError2;
                    event.setErrorCode(adError2.code).setErrorMsg(adError2.message);
                    event.put("block_show_count", thirdSdkError.getBlockShowCount());
                    event.put("waterfall_show_rule_id", thirdSdkError.getShowRuleId());
                } else if (adError2 instanceof SimpleAdError) {
                    event.setErrorCode(adError2.code).setErrorMsg(adError2.message);
                    addRitBlockFields(event);
                } else {
                    // Ad load fail all loadsort
                    event.setErrorCode(10086)
                            .setErrorMsg("Ad load fail all loadsorts! ");
                    // Any other error type has its own code and message replaced by the fixed code
                    // 10086 and the all-loadsorts message.
                    addRitBlockFields(event);
                }
                // Set after the error branches, so ad_count is 1 on every branch.
                event.put("ad_count", 1);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                return new JSONObject();
            }
        });
    }



    /**
     * Report get_adn_token event
     *
     * @param adRequestInfo Ad request information
     * @param adnItem       ADN item information
     * @param duration      Token acquisition duration
     * @param success       Whether token acquisition was successful
     * @param adError2      Ad error
     */
    public static void reportGetAdnToken(final AdRequestInfo adRequestInfo,
                                        final AdnItemInfo adnItem,
                                        final long duration,
                                        final int success,
                                        final AdError2 adError2) {
        // get_adn_token is outside the default list, so it is sampled. A null error sends code 0
        // and an empty message.
        sendEvent(AppContextHolder.getContext(), "get_adn_token", adRequestInfo, adnItem, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("get_adn_token")
                        .setDuration(duration)
                        .setResult(success)
                        .setErrorCode(adError2 != null ? adError2.code : 0)
                        .setErrorMsg(adError2 != null ? adError2.message : "");
                String sdkVersion = "";
                try {
                    // The SDK version comes from the item's adapter. A null item, a null adapter
                    // or a throwing adapter leaves the version as an empty string.
                    PAGMAdapter adapter = adnItem != null ? adnItem.getAdapter() : null;
                    if (adapter != null) {
                        sdkVersion = adapter.getSDKVersionInfo();
                    }
                } catch (Throwable ignore) {
                    //ignore
                }
                event.setAdnSdkVersion(sdkVersion);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                return new JSONObject();
            }
        });
    }

    /**
     * Report return_bidding_result event
     *
     * @param adRequestInfo Ad request information
     * @param success       Success status
     * @param fillType      Fill type
     * @param biddingWinner Bidding winner
     * @param adError2      Ad error
     * @param callback      Bidding result callback
     */
    public static void reportBiddingResult(final AdRequestInfo adRequestInfo,
                                           final int success,
                                           final int fillType,
                                           final BiddingWinner biddingWinner,
                                           final AdError2 adError2,
                                           final BiddingResult callback) {
        // callback is dereferenced here, on the caller's thread, to read the duration, so it must
        // be non-null; its fillExtra runs later on the worker.
        final long duration = callback.getDuration();
        sendEvent(AppContextHolder.getContext(), "return_bidding_result", adRequestInfo,
                null, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                // Bidding type is fixed at 2 and the request is dereferenced directly. The ADN
                // name, price and slot id are added only when a winner exists.
                event.setEventName("return_bidding_result")
                        .setDuration(duration)
                        .setResult(success)
                        .setErrorCode(adError2 == null ? 0 : adError2.code)
                        .setErrorMsg(adError2 == null ? "" : adError2.message)
                        .setBiddingType(2)
                        .put("fill_type", fillType)
                        .put("waterfall_abtest", adRequestInfo.getUpdateInfo().getWaterfallAbtest())
                        .put("server_bidding_extra", adRequestInfo.getServerBiddingExtra())
                        .put("ad_count", 1);

                if (biddingWinner != null) {
                    event.setAdnName(biddingWinner.getAdnName());
                    event.setPrice(biddingWinner.getPrice());
                    event.setSlotId(biddingWinner.getSlotId());
                }
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                // fillExtra writes into a fresh object, so the extra holds only what the callback
                // adds.
                JSONObject jsonObject = new JSONObject();
                if (callback != null) {
                    callback.fillExtra(jsonObject);
                }
                return jsonObject;
            }
        });
    }

    /**
     * Report get_bidding_adm_to_adn event
     *
     * @param adRequestInfo Ad request information
     * @param adnItem       ADN item information
     */
    public static void reportBiddingAdmToAdn(final AdRequestInfo adRequestInfo,
                                            final AdnItemInfo adnItem) {
        // Called directly or from reportMediaRequest when the ADN item is server bidding. adnItem
        // must be non-null, because buildExtra reads its name outside any try block.
        sendEvent(AppContextHolder.getContext(), "get_bidding_adm_to_adn", adRequestInfo,
                adnItem, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("get_bidding_adm_to_adn");
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                JSONObject extraObj = new JSONObject();
                // Adds the adapter details registered for this ADN name to the extra.
                AdapterManager.getInstance().appendAdnInfo(adnItem.getAdnName(), extraObj);
                return extraObj;
            }
        });
    }

    /**
     * Report mediation_fill event
     *
     * @param itemInfo Waterfall item information
     */
    public static void reportMediationFill(final WaterfallAdItem itemInfo) {
        // The request comes from the item's slot. Duration is computed here on the caller's
        // thread, so queue delay is excluded, and the request's start time must use the
        // elapsedRealtime clock. mediation_fill is not in the default list, so it is sampled.
        AdRequestInfo adRequestInfo = itemInfo.getSlot();
        final long duration = SystemClock.elapsedRealtime() - adRequestInfo.getStartTime();
        sendEvent(AppContextHolder.getContext(), "mediation_fill", adRequestInfo,
                null, itemInfo, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                // Same request-type rule as the other request events. The error code is forced to
                // 0 and the message to an empty string for a fill.
                int mediationReqType = adRequestInfo.isCacheRequest() ? 0 : 1;
                EventBuilder event = EventBuilder.create();
                event.setEventName("mediation_fill")
                        .setDuration(duration)
                        .put("waterfall_abtest", adRequestInfo.getUpdateInfo().getWaterfallAbtest())
                        .put("server_bidding_extra", itemInfo.getSlot().getServerBiddingExtra())
                        .put("mediation_req_type", mediationReqType)
                        .put("ad_count", 1)
                        .setErrorCode(0).setErrorMsg("");
                addMediationInfo(adRequestInfo, event);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                return new JSONObject();
            }
        });
    }

    /**
     * Report start_bidding_request event
     *
     * @param adRequestInfo AD request information
     */
    public static void reportStartBiddingRequest(final AdRequestInfo adRequestInfo) {

        // start_bidding_request is in the default list. Bidding type is fixed at 2 and the request
        // must be non-null, because its update info is read directly.
        sendEvent(AppContextHolder.getContext(), "start_bidding_request", adRequestInfo, null, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("start_bidding_request")
                        .setBiddingType(2)
                        .put("waterfall_abtest", adRequestInfo.getUpdateInfo().getWaterfallAbtest())
                        .put("ad_count", 1);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                return new JSONObject();
            }
        });
    }

    /**
     * Report media_click_listen event
     *
     * @param itemInfo      Waterfall item information
     * @param adRequestInfo Ad request information
     * @param isPlayAgain   Whether it is playing again
     */
    public static void reportMediaClick(final WaterfallAdItem itemInfo,
                                        final AdRequestInfo adRequestInfo,
                                        final boolean isPlayAgain) {
        // play_again is always 0; the isPlayAgain flag is sent as is_repeat instead.
        sendEvent(AppContextHolder.getContext(), "media_click_listen", adRequestInfo, null,
                itemInfo, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                // The preload flag is 1 only for a non-null item that reports being preloaded.
                int adnPreload = itemInfo != null && itemInfo.isPreloaded() ? 1 : 0;
                event.setEventName("media_click_listen")
                        .put("adn_preload", adnPreload)
                        .put("play_again", 0)
                        .put("is_repeat", isPlayAgain ? 1 : 0);
                addMediationInfo(adRequestInfo, event);
                if (itemInfo != null) {
                    // sub_adn_name is added after addMediationInfo and only when an item is given.
                    event.put("sub_adn_name", itemInfo.getSubAdnName());
                }
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                return new JSONObject();
            }
        });
    }

    /**
     * Report media_show_listen event
     *
     * @param itemInfo      Waterfall item information
     * @param adRequestInfo Ad request information
     * @param isPlayAgain   Whether it is playing again
     */
    public static void reportMediaShowListen(final WaterfallAdItem itemInfo,
                                            final AdRequestInfo adRequestInfo,
                                            final boolean isPlayAgain) {
        // Same fields as media_click_listen; the difference is in the extra, which carries media
        // details of the shown item.
        sendEvent(AppContextHolder.getContext(), "media_show_listen", adRequestInfo, null,
                itemInfo, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                int adnPreload = itemInfo != null && itemInfo.isPreloaded() ? 1 : 0;
                event.setEventName("media_show_listen")
                        .put("adn_preload", adnPreload)
                        .put("play_again", 0)
                        .put("is_repeat", isPlayAgain ? 1 : 0);
                addMediationInfo(adRequestInfo, event);
                if (itemInfo != null) {
                    event.put("sub_adn_name", itemInfo.getSubAdnName());
                }
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                JSONObject extraObj = new JSONObject();
                if (itemInfo != null) {
                    try {
                        // Each extra field has its own try block, so a failure while reading the
                        // ad's extra info does not lose media_more_info.
                        if (itemInfo.getMediaMoreInfo() != null) {
                            extraObj.putOpt("media_more_info", itemInfo.getMediaMoreInfo());
                        }
                    } catch (Throwable ignore) {
                        //ignore
                    }
                    try {
                        if (itemInfo != null) {
                            // The creative id is copied from the ad's media extra map under the
                            // adn_cid key. A null ad or map throws, the exception is caught, and
                            // the key is left out.
                            Map<String, Object> mediaExtraInfo = itemInfo.getAd().getMediaExtraInfo();
                            if (mediaExtraInfo.containsKey("adn_cid")) {
                                extraObj.putOpt("creative_id", mediaExtraInfo.get("adn_cid"));
                            }
                        }
                    } catch (Throwable ignore) {
                        //ignore
                    }
                }
                return extraObj;
            }
        });
    }


    /**
     * Report media_reward_verify event
     *
     * @param itemInfo      Waterfall item information
     * @param adRequestInfo Ad request information
     * @param isRewardValid Whether reward is valid
     * @param adError2      Ad error
     */
    public static void reportMediaRewardVerify(final WaterfallAdItem itemInfo,
                                              final AdRequestInfo adRequestInfo,
                                              final int isRewardValid,
                                              final AdError2 adError2) {
        // isRewardValid is sent under the reason key. media_reward_verify is not in the default
        // list, so it is sampled.
        sendEvent(AppContextHolder.getContext(), "media_reward_verify",
                adRequestInfo, null, itemInfo, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                int adnPreload = itemInfo != null && itemInfo.isPreloaded() ? 1 : 0;
                event.setEventName("media_reward_verify")
                        .put("adn_preload", adnPreload)
                        .put("reason", isRewardValid)
                        .put("play_again", 0);
                // Error fields are set only for a non-null error whose code is neither 0 nor
                // 20000; in those cases this method leaves the error fields unset.
                if (adError2 != null
                    && adError2.code != 0
                    && adError2.code != 20000) {
                    event.setErrorCode(adError2.code)
                            .setErrorMsg(adError2.message);
                }
                if (itemInfo != null) {
                    event.put("sub_adn_name", itemInfo.getSubAdnName());
                }
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                JSONObject extraObj = new JSONObject();
                if (adRequestInfo != null) {
                    // Reward callback type and start time come from the request's update info; a
                    // null request or null update info leaves the extra empty.
                    AdnUpdateInfo adnUpdateInfo = adRequestInfo.getUpdateInfo();
                    if (adnUpdateInfo != null) {
                        try {
                            extraObj.put("reward_callback_type", adnUpdateInfo.getRewardCallbackType());
                            extraObj.put("reward_start_time", adnUpdateInfo.getRewardStartTime());
                        } catch (Throwable ignore) {
                         //ignore
                        }
                    }
                }
                return extraObj;
            }
        });
    }

    /**
     * Report bidding_adm_load event
     *
     * @param itemInfo       Waterfall item information
     * @param adRequestInfo  Ad request information
     * @param adnItemInfo    ADN item information
     * @param adDuration     Ad loading duration
     * @param isFetchAd      Fill type
     * @param isLoadTimeout  Whether the load timed out
     */
    public static void reportBiddingAdmLoad(final WaterfallAdItem itemInfo,
                                           final AdRequestInfo adRequestInfo,
                                           final AdnItemInfo adnItemInfo,
                                           final long adDuration,
                                           final int isFetchAd,
                                           final boolean isLoadTimeout) {
        // Reached from reportMediaFill for server-bidding items as well as directly. The fill type
        // goes under fill_type.
        sendEvent(AppContextHolder.getContext(), "bidding_adm_load", adRequestInfo,
                adnItemInfo, itemInfo, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("bidding_adm_load")
                        .setDuration(adDuration);
                event.put("fill_type", isFetchAd);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                JSONObject extraObj = new JSONObject();
                try {
                    extraObj.putOpt("is_load_timeout", isLoadTimeout ? 1 : 0);
                    // Adapter details are added only when the item and its request are present;
                    // is_load_timeout is written first, so it survives a later failure.
                    if (itemInfo != null && itemInfo.getRequest() != null) {
                        AdapterManager.getInstance().appendAdnInfo(itemInfo.getRequest().getAdnName(), extraObj);
                    }
                } catch (Throwable ignore) {
                    //ignore
                }
                return extraObj;
            }
        });
    }

    /**
     * Report bidding_adm_load_fail event
     *
     * @param adError2      Ad error
     * @param adRequestInfo Ad request information
     * @param adnItemInfo   ADN item information
     * @param adDuration    Ad loading duration
     * @param isLoadTimeout Whether the load timed out
     */
    public static void reportBiddingAdmLoadFail(final AdError2 adError2,
                                               final AdRequestInfo adRequestInfo,
                                               final AdnItemInfo adnItemInfo,
                                               final long adDuration,
                                               final boolean isLoadTimeout) {
        // The main error fields use the ADN-side code and message, or -1 and "unknown error" for a
        // null error. A SimpleAdError also copies its mediation-side code and message into the
        // builder's adnErrorCode and adnErrorMsg.
        sendEvent(AppContextHolder.getContext(), "bidding_adm_load_fail", adRequestInfo,
                adnItemInfo, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("bidding_adm_load_fail")
                        .setDuration(adDuration)
                        .setErrorCode(adError2 != null ? adError2.adnCode : -1)
                        .setErrorMsg(adError2 != null ? adError2.adnMessage : "unknown error")
                        .put("adn_count", 1)
                        .put("adn_preload", 0);

                // Handle SimpleAdError parameters
                if (adError2 instanceof SimpleAdError) {
                    SimpleAdError genericAdError = (SimpleAdError) adError2;
                    event.adnErrorCode = genericAdError.code;
                    event.adnErrorMsg = genericAdError.message;
                }
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                JSONObject extraObj = new JSONObject();
                try {
                    extraObj.putOpt("is_load_timeout", isLoadTimeout ? 1 : 0);
                    // A null adnItemInfo throws here and the exception is caught, leaving only
                    // is_load_timeout in the extra.
                    AdapterManager.getInstance().appendAdnInfo(adnItemInfo.getAdnName(), extraObj);
                } catch (Throwable ignore) {
                    //ignore
                }
                return extraObj;
            }
        });
    }


    /**
     * Report bidding_response_timeout_result event
     *
     * @param adRequestInfo     Ad request information
     * @param adFetchDuration   Ad fetch duration
     * @param adError2          Ad error
     * @param isSuccess         Success status
     * @param isResponseTimeout Whether it is response timeout
     * @param sbFetchTimeout    SB fetch timeout
     *
     */
    public static void reportBiddingResponseTimeout(final AdRequestInfo adRequestInfo,
                                                    final long adFetchDuration,
                                                    final AdError2 adError2,
                                                    final boolean isSuccess,
                                                    final boolean isResponseTimeout,
                                                    final long sbFetchTimeout) {
        // bidding_response_timeout_result is sampled like any other unlisted event. The two
        // boolean flags are sent as 0 or 1 in the extra, together with the fetch timeout and the
        // fetch duration.
        sendEvent(AppContextHolder.getContext(), "bidding_response_timeout_result", adRequestInfo,
                null, null, new EventCallback() {
                    @Override
                    @NonNull
                    public EventBuilder buildEvent() {
                        EventBuilder event = EventBuilder.create();
                        event.setEventName("bidding_response_timeout_result")
                                .setErrorCode(adError2 != null ? adError2.code : 0)
                                .setErrorMsg(adError2 != null ? adError2.message : "")
                                .setBiddingType(2);
                        return event;
                    }

                    @Override
                    public void appendParams(EventBuilder event) {
                        // No special parameters
                    }

                    @Override
                    public JSONObject buildExtra() {
                        JSONObject extra = new JSONObject();
                        try {
                            extra.put("success", isSuccess ? 1 : 0);
                            extra.put("is_timeout", isResponseTimeout ? 1 : 0);
                            extra.put("sb_fetch_timeout", sbFetchTimeout);
                            extra.put("ex_duration", adFetchDuration);
                        } catch (Throwable ignore) {
                            //ignore
                        }
                        return extra;
                    }
                });
    }

    /**
     * Report media_request event
     *
     * @param adRequestInfo Ad request information
     * @param adnItemInfo   ADN item information
     * @param mediaReqType  Media request type
     * @param parallelType  Multi-request type
     */
    public static void reportMediaRequest(final AdRequestInfo adRequestInfo,
                                          final AdnItemInfo adnItemInfo,
                                          final int mediaReqType,
                                          final int parallelType) {
        // Runs on the caller's thread. A req type of 0 combined with load action type 4 becomes 3;
        // any other combination keeps the given value. Server-bidding items are reported as
        // get_bidding_adm_to_adn, and the adjusted req type is then unused. Both arguments must be
        // non-null.
        int reqType = mediaReqType;

        // Handle special cases
        if (reqType == 0 && adRequestInfo.getLoadActionType() == 4) {
            reqType = 3;
        }

        // Send media_request event
        if (adnItemInfo.isServerBidding()) {
            // bidding_adm_to_adn
            reportBiddingAdmToAdn(adRequestInfo, adnItemInfo);
        } else {
            // Copied into a final local so the anonymous callback can capture the adjusted value.
            final int finalReqType = reqType;
            sendEvent(AppContextHolder.getContext(), "media_request", adRequestInfo,
                    adnItemInfo, null,
                    new EventCallback() {
                        @Override
                        @NonNull
                        public EventBuilder buildEvent() {
                            EventBuilder event = EventBuilder.create();
                            // The mediation request type follows the cache flag as in the other
                            // request events, while media_req_type carries the adjusted value.
                            int mediationReqType = adRequestInfo.isCacheRequest() ? 0 : 1;
                            event.setEventName("media_request")
                                    .put("ad_count", 1)
                                    .put("adn_count", 1)
                                    .put("mediation_req_type", mediationReqType)
                                    .put("media_req_type", finalReqType);
                            addMediationInfo(adRequestInfo, event);
                            if (adRequestInfo.getAdType() == 1) {
                                JSONArray jsonArray = new JSONArray();
                                JSONObject jsonWidthAndHeight = new JSONObject();
                                try {
                                    jsonWidthAndHeight.put("width", adRequestInfo.getWidth());
                                    jsonWidthAndHeight.put("height", adRequestInfo.getHeight());
                                } catch (JSONException ignore) {
                                    //ignore
                                }
                                jsonArray.put(jsonWidthAndHeight);
                                event.put("publisher_accepted_size", jsonArray.toString());

                                // Ad type 1 also sends the ADN's accepted sizes, computed on the
                                // worker with the application context.
                                event.put("adn_accepted_size", AdnSizeHelper.getAcceptedSizes(adRequestInfo,
                                        AppContextHolder.getContext(), adnItemInfo).toString());
                            }
                            return event;
                        }

                        @Override
                        public void appendParams(EventBuilder event) {
                            // mediationrit_req_type is 3 when the final req type is 1, otherwise 4
                            // when the request source is 4, and is not set in any other case.
                            if (finalReqType == 1){
                                event.put("mediationrit_req_type", 3);
                            } else if (adRequestInfo.getRequestSource() == 4){
                                event.put("mediationrit_req_type", 4);
                            }
                        }

                        @Override
                        public JSONObject buildExtra() {
                            JSONObject extraObj = new JSONObject();
                            try {
                                // start_time is always the constant 1, and parallelType is sent as
                                // multi_rit_req_type.
                                extraObj.putOpt("start_time", 1);
                                extraObj.putOpt("multi_rit_req_type", parallelType);
                                AdapterManager.getInstance().appendAdnInfo(adnItemInfo.getAdnName(), extraObj);
                            } catch (Throwable ignore) {
                                //ignore
                            }
                            return extraObj;
                        }
                    });
        }
    }


    /**
     * Report media_fill event
     *
     * @param adRequestInfo Ad request information
     * @param itemInfo      Waterfall item information
     * @param adDuration    Ad loading duration
     * @param isFetchAD     Fill type
     * @param isTimeout     Whether the load timed out
     */
    public static void reportMediaFill(final AdRequestInfo adRequestInfo,
                                       final WaterfallAdItem itemInfo,
                                       final long adDuration,
                                       final int isFetchAD,
                                       final boolean isTimeout) {
        // Routes on the item's request: server-bidding items go to bidding_adm_load with the same
        // duration, fill type and timeout flag. itemInfo and its request must be non-null for this
        // check.
        if (itemInfo.getRequest().isServerBidding()) {
            reportBiddingAdmLoad(itemInfo, adRequestInfo, itemInfo.getRequest(),
                    adDuration, isFetchAD, isTimeout);
        } else {
            sendEvent(AppContextHolder.getContext(), "media_fill", adRequestInfo,
                    null, itemInfo, new EventCallback() {
                @Override
                @NonNull
                public EventBuilder buildEvent() {
                    // The null checks on itemInfo below never fail on this path, because the
                    // routing check already dereferenced it.
                    int adnPreload = itemInfo != null && itemInfo.isPreloaded() ? 1 : 0;
                    EventBuilder event = EventBuilder.create();
                    event.setEventName("media_fill")
                            .setDuration(adDuration)
                            .put("adn_count", 1)
                            .put("adn_preload", adnPreload)
                            .put("ad_count", 1);
                    event.put("fill_type", isFetchAD);
                    addMediationInfo(adRequestInfo, event);
                    if (itemInfo != null) {
                        event.put("sub_adn_name", itemInfo.getSubAdnName());
                    }
                    return event;
                }

                @Override
                public void appendParams(EventBuilder event) {
                    // Here the trigger is fill type 2 rather than media_request's req type 1;
                    // request source 4 still maps to 4.
                    if (isFetchAD == 2){
                        event.put("mediationrit_req_type", 3);
                    } else if (adRequestInfo.getRequestSource() == 4){
                        event.put("mediationrit_req_type", 4);
                    }
                }

                @Override
                public JSONObject buildExtra() {
                    JSONObject extraObj = new JSONObject();
                    try {
                        // Always 0
                        extraObj.putOpt("end_time", 0);

                        // Add media_more_info
                        if (itemInfo != null && itemInfo.getMediaMoreInfo() != null) {
                            // putOpt skips a null value, so media_more_info and source_link_id
                            // appear only when present.
                            extraObj.putOpt("media_more_info", itemInfo.getMediaMoreInfo());
                        }

                        // Add source_link_id from AdPriceInfo
                        AdPriceInfo priceInfo = itemInfo.getPriceInfo();

                        // source_link_id is added only when the item carries price info.
                        if (priceInfo != null) {
                            extraObj.putOpt("source_link_id",
                                    priceInfo.getSourceLinkId());
                        }

                        extraObj.putOpt("is_load_timeout", isTimeout ? 1 : 0);

                        // Add adapter info of the ADN
                        if (itemInfo != null && itemInfo.getRequest() != null) {
                            // Adapter details are looked up by the ADN name of the item's request.
                            AdapterManager.getInstance().appendAdnInfo(itemInfo.getRequest().getAdnName(), extraObj);
                        }

                        // Add hook price information
                        PriceHook.HookResult hookResult = itemInfo.getHookResult();
                        // Hook price, unit and source ADN name are added only when the item
                        // carries a hook result; the source is omitted if the item has no request.
                        if (hookResult != null) {
                            AdnItemInfo adnItemInfo = itemInfo.getRequest();
                            if (adnItemInfo != null) {
                                extraObj.put("hook_source", adnItemInfo.getAdnName());
                            }
                            extraObj.put("hook_price", hookResult.getPrice());
                            extraObj.put("hook_unit", hookResult.getUnit());
                        }
                    } catch (Throwable ignore) {
                        //ignore
                    }
                    return extraObj;
                }
            });
        }
    }

    /**
     * Overload of reportMediaFill with the timeout flag set to false.
     */
    public static void reportMediaFillDefault(final AdRequestInfo adRequestInfo,
                                              final WaterfallAdItem itemInfo,
                                              final long adDuration,
                                              final int isFetchAD){
        reportMediaFill(adRequestInfo, itemInfo, adDuration, isFetchAD, false);
    }



    /**
     * Report media_fill_fail event
     *
     * @param adError2           Ad error
     * @param adRequestInfo      Ad request information
     * @param adnItemInfo        ADN item information
     * @param adDuration         Ad loading duration
     * @param isLoadTimeout      Whether the load timed out
     * @param backupPlacementId  Backup placement ID
     */
    public static void reportMediaFillFail(final AdError2 adError2,
                                           final AdRequestInfo adRequestInfo,
                                           final AdnItemInfo adnItemInfo,
                                           final long adDuration,
                                           final boolean isLoadTimeout,
                                           final String backupPlacementId) {
        // Routes server-bidding items to bidding_adm_load_fail, which has no backup placement
        // parameter, so backupPlacementId is not sent on that path. adnItemInfo must be non-null
        // for this check.
        if (adnItemInfo.isServerBidding()) {
            reportBiddingAdmLoadFail(adError2, adRequestInfo, adnItemInfo, adDuration, isLoadTimeout);
        } else {
            sendEvent(AppContextHolder.getContext(), "media_fill_fail", adRequestInfo,
                    adnItemInfo, null, new EventCallback() {
                @Override
                @NonNull
                public EventBuilder buildEvent() {
                    // Error branches: the two third-party types set the main code and message plus
                    // their rule fields under adn_rit_show_rule_id. SimpleAdError and
                    // GenericAdError set only adnErrorCode and adnErrorMsg. Any other type,
                    // including null, uses the ADN-side code and message, defaulting to -1 and
                    // "unknown error".
                    EventBuilder event = EventBuilder.create();

                    // Handle ThirdSdkError or ThirdSdkErrorInfo
                    if (adError2 instanceof ThirdSdkErrorInfo) {
                        ThirdSdkErrorInfo thirdSdkErrorInfo = (ThirdSdkErrorInfo) adError2;
                        event.setErrorCode(adError2.code).setErrorMsg(adError2.message);
                        event.put("block_pacing", thirdSdkErrorInfo.getBlockPacing());
                        event.put("adn_rit_show_rule_id", thirdSdkErrorInfo.getShowRuleId());
                    } else if (adError2 instanceof ThirdSdkError) {
                        ThirdSdkError thirdSdkError = (ThirdSdkError) adError2;
                        event.setErrorCode(adError2.code).setErrorMsg(adError2.message);
                        event.put("block_show_count", thirdSdkError.getBlockShowCount());
                        event.put("adn_rit_show_rule_id", thirdSdkError.getShowRuleId());
                    } else if (adError2 instanceof SimpleAdError) {
                        // Handle SimpleAdError parameters
                        SimpleAdError genericAdError = (SimpleAdError) adError2;
                        event.adnErrorCode = genericAdError.code;
                        event.adnErrorMsg = genericAdError.message;
                        addPacingFields(event);
                    } else if (adError2 instanceof GenericAdError) {
                        // Handle GenericAdError parameters
                        event.adnErrorCode = adError2.code;
                        event.adnErrorMsg = adError2.message;
                        addPacingFields(event);
                    } else {
                        event.setErrorCode(adError2 != null ? adError2.adnCode : -1)
                                .setErrorMsg(adError2 != null ? adError2.adnMessage : "unknown error");
                        addPacingFields(event);
                    }

                    // The event name and shared fields are set after the error branches, so they
                    // apply to every branch.
                    event.setEventName("media_fill_fail")
                            .setDuration(adDuration)
                            .put("adn_count", 1)
                            .put("adn_preload", 0);
                    addMediationInfo(adRequestInfo, event);
                    return event;
                }

                @Override
                public void appendParams(EventBuilder event) {
                    // A non-empty backup placement id is sent in the price field; the two shorter
                    // overloads pass an empty string, which is skipped here.
                    if (!TextUtils.isEmpty(backupPlacementId)){
                        event.setPrice(backupPlacementId);
                    }
                }

                @Override
                public JSONObject buildExtra() {
                    JSONObject extraObj = new JSONObject();
                    try {
                        extraObj.putOpt("is_load_timeout", isLoadTimeout ? 1 : 0);
                        AdapterManager.getInstance().appendAdnInfo(adnItemInfo.getAdnName(), extraObj);
                    } catch (Throwable ignore) {
                        //ignore
                    }
                    return extraObj;
                }
            });
        }
    }

    /**
     * Same as reportMediaFillFailWithFlag with the timeout flag set to false.
     */
    public static void reportMediaFillFailDefault(final AdError2 adError2,
                                                  final AdRequestInfo adRequestInfo,
                                                  final AdnItemInfo adnItemInfo,
                                                  final long adDuration) {
        reportMediaFillFailWithFlag(adError2, adRequestInfo, adnItemInfo, adDuration, false);
    }


        /**
         * Report media_fill_fail event with isLoadTimeout flag (public method for isLoadTimeout version)
         *
         * @param adError2      Ad error
         * @param adRequestInfo Ad request information
         * @param adnItemInfo   ADN item information
         * @param adDuration    Ad loading duration
         * @param isLoadTimeout Whether the load timed out
         */
    public static void reportMediaFillFailWithFlag(final AdError2 adError2,
                                                    final AdRequestInfo adRequestInfo,
                                                    final AdnItemInfo adnItemInfo,
                                                    final long adDuration,
                                                    final boolean isLoadTimeout) {
        // 调用完整版本，backupPlacementId 传空字符串
        reportMediaFillFail(adError2, adRequestInfo, adnItemInfo, adDuration, isLoadTimeout, "");
    }


    /**
     * Report media_fill_timeout event
     *
     * @param adError2      Ad error
     * @param adRequestInfo Ad request information
     * @param adnItemInfo   ADN item information
     * @param adDuration    Ad loading duration
     */
    public static void reportMediaFillTimeout(final AdError2 adError2,
                                              final AdRequestInfo adRequestInfo,
                                              final AdnItemInfo adnItemInfo,
                                              final long adDuration) {
        // media_fill_timeout carries only the duration and the mediation info; no error fields are
        // set, even though an error is passed in.
        sendEvent(AppContextHolder.getContext(), "media_fill_timeout", adRequestInfo,
                adnItemInfo, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("media_fill_timeout").setDuration(adDuration);
                addMediationInfo(adRequestInfo, event);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No transfer parameters
            }

            @Override
            public JSONObject buildExtra() {
                return new JSONObject();
            }
        });
    }

    /**
     * Report rit_cache_cannot_use event
     *
     * @param adRequestInfo Ad request information
     * @param adnItemInfo   ADN item information
     */
    public static void reportRitCacheCannotUse(final AdRequestInfo adRequestInfo,
                                               final AdnItemInfo adnItemInfo) {
        // mediationrit_req_type is fixed at 2 for this event.
        sendEvent(AppContextHolder.getContext(), "rit_cache_cannot_use", adRequestInfo,
                adnItemInfo, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("rit_cache_cannot_use");
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                event.put("mediationrit_req_type", 2);
            }

            @Override
            public JSONObject buildExtra() {
                return new JSONObject();
            }
        });
    }

    /**
     * Report media_show_fail event
     *
     * @param itemInfo      Waterfall item information
     * @param adRequestInfo Ad request information
     * @param adError2      Ad error
     */
    public static void reportMediaShowFail(final List<WaterfallAdItem> itemInfo,
                                           final AdRequestInfo adRequestInfo,
                                           final AdError2 adError2) {
        // Get first itemInfo for common parameters
        WaterfallAdItem firstItemInfo = itemInfo != null && itemInfo.size() > 0 ? itemInfo.get(0) : null;

        // Only the first item feeds fillAdInfo; the whole list is summarised in the error message.
        // The first item is picked on the caller's thread, and the list is walked later on the
        // worker.
        sendEvent(AppContextHolder.getContext(), "media_show_fail", adRequestInfo,
                null, firstItemInfo, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("media_show_fail");
                event.setErrorCode(adError2 == null ? 0 : adError2.code);
                event.setErrorMsg(adError2 == null ? "" : adError2.message);
                addMediationInfo(adRequestInfo, event);

                // When a first item exists, the error message is replaced by a JSON array with one
                // entry per non-null item, for example [{"adn":…,"isReady":1,"hasShown":0}]. A
                // JSON or null-pointer failure on any item skips the replacement and keeps the
                // error's own message.
                if (firstItemInfo != null) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        for (WaterfallAdItem item : itemInfo) {
                            if (item != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("adn", item.getRequest().getAdnName());
                                jsonObject.put("type", AdTypeUtils.getAdTypeName(item.getSlot().getAdType()));
                                jsonObject.put("adnSlotId", item.getRequest().getSlotId());
                                jsonObject.put("loadSort", item.getRequest().getLoadSort());
                                jsonObject.put("showSort", item.getRequest().getShowSort());
                                jsonObject.put("isReady", item.isReady() ? 1 : 0);
                                jsonObject.put("hasShown", item.hasShown() ? 1 : 0);
                                jsonArray.put(jsonObject);
                            }
                        }
                        event.setErrorMsg(jsonArray.toString());
                    } catch (JSONException | NullPointerException ignore) {
                        //ignore
                    }
                }
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // is_video_cache_success is always 0 for this event.
                event.put("is_video_cache_success", 0);
            }

            @Override
            public JSONObject buildExtra() {
                return new JSONObject();
            }
        });
    }


    /**
     * Report media_show event
     *
     * @param itemInfo      Waterfall item information
     * @param adRequestInfo Ad request information
     * @param isPlayAgain   Whether it is playing again
     */

    public static void reportMediaShow(final WaterfallAdItem itemInfo,
                                      final AdRequestInfo adRequestInfo,
                                      final boolean isPlayAgain) {
        // Unlike the other reporters, this method has side effects on the caller's thread before
        // the event is queued. Debug logging, show-cache bookkeeping and the config's onAdShow all
        // run even if the event is later dropped or arrives before initialization. itemInfo must
        // be non-null throughout, and the debug log also needs adRequestInfo.
        if (Logger2.isDebug()) {
            Logger2.log("PAGMediationSDK",
                    adRequestInfo.getAdUnitId(),
                    " show api ",
                    itemInfo.getRequest().getSlotId(),
                    "cpm: ", itemInfo.getPrice(),
                    " is won :", itemInfo.isWon(),
                    " fill timestamp ", itemInfo.getFillTime());

        }
        // When show cache is enabled in the request's update info, the item's slot is marked as
        // shown and the item is removed from the cache, both before onAdShow runs.
        if (adRequestInfo != null && adRequestInfo.getUpdateInfo().isShowCacheEnabled()) {
            ShowCacheManager.getInstance().onSlotShow(itemInfo.getSlot());
            ShowCacheManager.getInstance().removeItem(itemInfo);
        }

        MediationConfig.getInstance()
                .getSdk()
                .onAdShow(itemInfo, adRequestInfo);

        sendEvent(AppContextHolder.getContext(), "media_show", adRequestInfo, null,
                itemInfo, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                // Preload flag as in the other show events; isPlayAgain goes to is_repeat.
                int adnPreload = itemInfo != null && itemInfo.isPreloaded() ? 1 : 0;
                event.setEventName("media_show")
                    .put("adn_preload", adnPreload)
                    .put("is_repeat", isPlayAgain ? 1 : 0);
                addMediationInfo(adRequestInfo, event);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                JSONObject extraObj = new JSONObject();
                try {
                    // The creative id is taken from the ad's media extra map; a null ad or map is
                    // caught, and the extra stays empty.
                    Map<String, Object> mediaExtraInfo = itemInfo.getAd().getMediaExtraInfo();
                    if (mediaExtraInfo.containsKey("adn_cid")) {
                        extraObj.putOpt("creative_id", mediaExtraInfo.get("adn_cid"));
                    }
                } catch (Throwable ignore) {
                    //ignore
                }
                return extraObj;
            }
        });
    }

    /**
     * Report media_show_fail_listen event
     *
     * @param itemInfo      Waterfall item information
     * @param adRequestInfo Ad request information
     * @param adError2      Ad error
     */
    public static void reportMediaShowFailListen(final WaterfallAdItem itemInfo,
                                                 final AdRequestInfo adRequestInfo,
                                                 final AdError2 adError2) {
        sendEvent(AppContextHolder.getContext(), "media_show_fail_listen", adRequestInfo, null,
                itemInfo, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                // The result is fixed at 1, with the ADN-side error code and message, or 0 and
                // null when no error is given; play_again is always 0.
                event.setResult(1)
                        .setErrorCode(adError2 != null ? adError2.adnCode : 0)
                        .setErrorMsg(adError2 != null ? adError2.adnMessage : null)
                        .setEventName("media_show_fail_listen")
                        .put("play_again", 0);
                addMediationInfo(adRequestInfo, event);
                if (itemInfo != null) {
                    event.put("sub_adn_name", itemInfo.getSubAdnName());
                }
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                return new JSONObject();
            }
        });
    }

    /**
     * Report media_will_show event
     *
     * @param adRequestInfo Ad request information
     */
    public static void reportMediaWillShow(final AdRequestInfo adRequestInfo) {
        // media_will_show is in the default list. The request must be non-null, because its update
        // info is read directly.
        sendEvent(AppContextHolder.getContext(), "media_will_show", adRequestInfo, null, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("media_will_show").put("waterfall_abtest",
                        adRequestInfo.getUpdateInfo().getWaterfallAbtest());
                addMediationInfo(adRequestInfo, event);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                return new JSONObject();
            }
        });
    }

    /**
     * Report media_show_is_ready event
     *
     * @param itemInfo      Waterfall item information
     * @param adRequestInfo Ad request information
     */
    public static void reportMediaShowIsReady(final WaterfallAdItem itemInfo,
                                             final AdRequestInfo adRequestInfo) {
        sendEvent(AppContextHolder.getContext(), "media_show_is_ready", adRequestInfo,
                null, itemInfo, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("media_show_is_ready")
                        .put("waterfall_abtest", adRequestInfo.getUpdateInfo().getWaterfallAbtest());
                JSONArray jsonArray = new JSONArray();
                // The error code carries readiness: 0 for a present item and -1 for null. The
                // error message is always the empty array string "[]".
                int isReady = itemInfo != null ? 0 : -1;
                event.setErrorCode(isReady);
                event.setErrorMsg(jsonArray.toString());
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                return new JSONObject();
            }
        });
    }

    /**
     * Report crash_exception event
     *
     * @param throwable Exception throwable
     */
    public static void reportCrashException(final Throwable throwable) {
        // crash_exception is not in the default list, so it goes through sampling like other
        // unlisted events. Like every event, it is dropped before initialization.
        sendEvent(AppContextHolder.getContext(), "crash_exception", null, null, null, new EventCallback() {
            @Override
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("crash_exception");
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                JSONObject extraObj = new JSONObject();
                try {
                    if (throwable != null) {
                        // The stack trace goes into the extra as a single string; a failure while
                        // writing it leaves the key out.
                        String stackTraceString = getStackTraceString(throwable);
                        extraObj.put("stack_trace", stackTraceString);
                    }
                } catch (Exception ignore) {
                    // stack trace is left out
                }
                return extraObj;
            }
        });
    }

    /**
     * Report sdk_backstage event
     *
     * @param showTime Duration
     */
    public static void reportSdkBackstage(final long showTime) {
        // The showTime argument is sent in the duration field.
        sendEvent(AppContextHolder.getContext(), "sdk_backstage", null, null, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("sdk_backstage").setDuration(showTime);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                return new JSONObject();
            }
        });
    }


    /**
     * Report get_config_error event
     *
     * @param adRequestInfo Ad request information
     */
    public static void reportConfigError(final AdRequestInfo adRequestInfo) {
        // The error code is fixed at 1; the request only feeds fillAdInfo.
        sendEvent(AppContextHolder.getContext(), "get_config_error", adRequestInfo, null, null, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("get_config_error").setErrorCode(1);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                return new JSONObject();
            }

        });
    }

    /**
     * Returns the full printStackTrace output, including chained causes, as one string. A null
     * throwable or any failure while writing gives an empty string.
     */
    private static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        try {
            java.io.StringWriter stringWriter = new java.io.StringWriter();
            java.io.PrintWriter printWriter = new java.io.PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            // Closing flushes the PrintWriter into the StringWriter before its contents are read.
            printWriter.close();
            return stringWriter.toString();
        } catch (Exception ignore) {
            return "";
        }
    }

    /**
     * A null item returns before any event work is done. is_real_show is always true and is_ready
     * always false, while isShow is sent as has_show and duration as interval_time.
     */
    public static void reportMediaTriggerShowMethod(final WaterfallAdItem itemInfo,
                                                    final AdRequestInfo adRequestInfo,
                                                    long duration, boolean isShow) {
        if(itemInfo == null){
            return;
        }
        sendEvent(AppContextHolder.getContext(), "media_trigger_show_method", adRequestInfo,
                null, itemInfo, new EventCallback() {
            @Override
            @NonNull
            public EventBuilder buildEvent() {
                EventBuilder event = EventBuilder.create();
                event.setEventName("media_trigger_show_method")
                        .put("is_real_show", true)
                        .put("interval_time", duration)
                        .put("is_ready", false)
                        .put("has_show", isShow);
                addMediationInfo(adRequestInfo, event);
                return event;
            }

            @Override
            public void appendParams(EventBuilder event) {
                // No special parameters
            }

            @Override
            public JSONObject buildExtra() {
                // Returning null makes sendEvent supply an empty extra object for the common
                // flags.
                return null;
            }
        });
    }


}
