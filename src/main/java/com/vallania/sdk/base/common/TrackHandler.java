/*
 * Sends HTTP GET tracking requests for URLs taken from a request map and reports each outcome
 * through callbacks. handleTrack parses the URLs and hands each one to trackUrl. trackUrl answers
 * at once if an earlier success is still inside its expiry window. Otherwise it queues the
 * callback in pendingCallbacks, and only the caller that first adds the URL to trackingUrls sends
 * a request. TrackRequestListener later answers the queued callbacks, records the expiry on
 * success, and clears urlLocks and trackingUrls. All state is static and shared across callers and
 * threads.
 */
package com.vallania.sdk.base.common;

import android.content.Context;
import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.model.api.TrackResult;
import com.vallania.sdk.base.common.paramter.BaseParameter;
import com.vallania.sdk.base.network.Networking;
import com.vallania.sdk.base.network.TrackingResponseListener;
import com.vallania.sdk.base.network.TrackRequest;
import com.vallania.sdk.base.network.volley.RequestQueue;
import com.vallania.sdk.flow.api.ApiResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class  TrackHandler {
    /**
     * Maps a URL to the epoch-millisecond time before which a repeat call is answered without a
     * request; TrackRequestListener writes it on success.
     */
    public static final HashMap<String, Long> expiryTimes = new HashMap();
    /**
     * URLs with a request in flight; membership decides whether a caller sends the request or just
     * waits for its result.
     */
    public static final ConcurrentLinkedQueue<String> trackingUrls = new ConcurrentLinkedQueue();
    /**
     * Maps a URL to the callbacks waiting on its request; every access synchronizes on this map.
     */
    public static final HashMap<String, List<ApiResultCallback>> pendingCallbacks = new HashMap();
    /**
     * Holds one lock per URL, created on demand; removeLock drops it once the URL is answered, so
     * the next call gets a fresh lock.
     */
    public static final ConcurrentHashMap<String, Lock> urlLocks = new ConcurrentHashMap();

    public TrackHandler() {
    }

    /**
     * Every parsed URL shares one expiry. Each gets its own wrapper, so callback fires once per
     * URL and never when no URL is parsed.
     */
    public static void handleTrack(final Map<String, Object> data, ApiResultCallback callback) {
        try {
            ArrayList<String> trackUrls = parseTrackUrls(data);
            // The window defaults to 10 seconds. A non-Integer expireTime throws here, the
            // exception is logged below, and nothing is tracked.
            int expireSeconds = 10;
            if (data.containsKey("expireTime")) {
                expireSeconds = (Integer) data.get("expireTime");
            }

            // Negative values clamp to 0, e.g. -5 becomes 0, so the stored expiry equals the
            // success time and any later call sends again.
            if (expireSeconds < 0) {
                expireSeconds = 0;
            }



            for (String trackUrl : trackUrls) {
                trackUrl(trackUrl, expireSeconds, new CallbackWrapper(callback));
            }


        } catch (Exception exception) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHandler] handleTrack failed: ", exception));
        }

    }

    /**
     * An empty url is reported as a failure at once without touching shared state.
     */
    public static void trackUrl(String url, int expireSeconds, CallbackWrapper callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onResult(new TrackResult(url, "trackUrl is empty"));
        } else {
            Lock lock = null;

            try {
                // Check and put run under one monitor, so two threads asking for the same new URL
                // end up holding the same lock.
                synchronized (urlLocks) {
                    if (urlLocks.get(url) == null) {
                        urlLocks.put(url, new ReentrantLock());
                    }
                }

                lock = (Lock) urlLocks.get(url);
            } catch (Exception exception) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHandler] getLock Failed: ", exception));
            }

            try {
                lock.lock();
                // This is a cache hit: after a success at time T with a 10 s window, calls before
                // T + 10000 get a TrackResult flagged true and no request is sent.
                if (expiryTimes.containsKey(url)) {
                    Long expiryTime = expiryTimes.get(url);
                    long curTime = System.currentTimeMillis();
                    if (expiryTime != null && curTime < expiryTime) {
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"start track Url, but the url is tracked and not expiry, return. url = " + url);
                        callback.onResult(new TrackResult(url, true));
                        // Removing the map entry does not release the lock; the finally block
                        // still unlocks the instance held here.
                        removeLock(url);
                        return;
                    }
                }
            } finally {
                lock.unlock();
            }

            // The callback is registered before the in-flight check, so the sender and any waiters
            // are all answered later by callbackPendingTaskFinished.
            addToPendingTask(url, callback);
            boolean alreadyTracking;
            // Contains and add run under one monitor, so only one thread per URL sees
            // alreadyTracking false and sends the request.
            synchronized (trackingUrls) {
                alreadyTracking = trackingUrls.contains(url);
                if (!alreadyTracking) {
                    trackingUrls.add(url);
                }
            }
            if (alreadyTracking) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,StringPairUtils.concat("start track Url, but the url is tracking, url = ", url));

            } else {
                Context context = AppContextHolder.getInstance().getContext();
                if (context == null) {
                    // Without a context the URL leaves the in-flight set, and every callback
                    // waiting on it, not just this one, gets the failure.
                    trackingUrls.remove(url);
                    callbackPendingTaskFinished(url, new TrackResult(url, "context is null"));
                    return;
                }
                TrackRequestListener trackRequestListener = new TrackRequestListener(url, expireSeconds);
                if (!TextUtils.isEmpty(url)) {
                    // This is a one-element list, so the loop below sends exactly one request, for
                    // url itself.
                    List<String> urlListToResolve = Arrays.asList(url);
                    if (urlListToResolve != null) {
                        RequestQueue trackingRequestQueue = Networking.getTrackingRequestQueue();
                        Iterator iterator = urlListToResolve.iterator();

                        while (iterator.hasNext()) {
                            String url1 = (String) iterator.next();
                            if (!TextUtils.isEmpty(url1)) {
                                // The wrapper passes the outcome on to trackRequestListener, which
                                // finishes the URL.
                                TrackingResponseListener trackListener = new TrackingResponseListener(trackRequestListener);
                                // The 0 passed here is the GET method.
                                BaseParameter trackUrlRequestData = new BaseParameter(0, url1);
                                trackingRequestQueue.add(new TrackRequest(context, trackUrlRequestData, trackListener));
                                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,StringPairUtils.concat("    >> track start url = ", url1));
                            }
                        }
                    }
                }

                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,StringPairUtils.concat("TrackHandler, start Resolved Url, url = ", url));
            }

        }
    }

    /**
     * Collects URLs from "trackUrl", given as a String, a List or a String[], and fills
     * placeholders from "customData". A missing key, null data or a thrown exception returns
     * whatever was collected so far, possibly nothing.
     */
    public static ArrayList<String> parseTrackUrls(Map<String, Object> data) {
        ArrayList<String> trackUrls = new ArrayList();

        try {
            if (!data.containsKey("trackUrl")) {
                return trackUrls;
            }

            Object customData = data.get("customData");
            Object trackUrl = data.get("trackUrl");
            if (trackUrl instanceof String) {
                trackUrls.add(replaceCustomPlaceholders((String) trackUrl, customData));
            } else if (trackUrl instanceof List) {
                Iterator iterator = ((List) trackUrl).iterator();

                while (iterator.hasNext()) {
                    Object obj = iterator.next();
                    // List elements that are not Strings are skipped.
                    if (obj instanceof String) {
                        trackUrls.add(replaceCustomPlaceholders((String) obj, customData));
                    }
                }
            } else if (trackUrl instanceof String[]) {
                String[] urlArray = (String[]) trackUrl;
                int length = urlArray.length;

                for (int index = 0; index < length; ++index) {
                    String url = urlArray[index];
                    trackUrls.add(replaceCustomPlaceholders(url, customData));
                }
            }
        } catch (Exception exception) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHandler] parseTrackUrls Failed: ", exception));
        }

        return trackUrls;
    }

    /**
     * Replaces each "{key}" with the value's toString, with null values becoming empty. For
     * example, "a?id={uid}&s={sid}" with {uid=42, sid=null} gives "a?id=42&s=". Placeholders with
     * no matching key stay as literal text, and a customData that is not a Map leaves url
     * unchanged.
     */
    public static String replaceCustomPlaceholders(String url, Object customData) {
        if (customData == null) {
            return url;
        } else {
            try {
                if (customData instanceof Map) {
                    Map<String, Object> customDataMap = (Map) customData;

                    for (java.util.Map.Entry<String,Object> entry:customDataMap.entrySet()){
                        String key = entry.getKey();
                        String value = entry.getValue()!=null? entry.getValue().toString() :"";

                        url = url.replace("{"+key+"}",value);
                    }

                }
            } catch (Exception exception) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHandler] replaceCustomPlaceholders Failed: ", exception));
            }

            return url;
        }
    }

    /**
     * Answers every non-null callback registered for url, then drops the entry so later calls
     * start a new list. Callbacks run while the pendingCallbacks monitor is held, so other threads
     * registering or finishing URLs wait until they return.
     */
    public static void callbackPendingTaskFinished(String url, TrackResult result) {
        try {
            synchronized (pendingCallbacks) {
                List<ApiResultCallback> callbacks = pendingCallbacks.get(url);
                if (callbacks != null && !callbacks.isEmpty()) {
                    Iterator iterator = callbacks.iterator();

                    while (iterator.hasNext()) {
                        ApiResultCallback callback = (ApiResultCallback) iterator.next();
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }

                    pendingCallbacks.remove(url);
                }
            }
        } catch (Exception exception) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHandler] callbackPendingTaskFinished Failed: ", exception));
        }

    }

    /**
     * The list is created on first use for a URL, and duplicates are not checked.
     */
    public static void addToPendingTask(String url, CallbackWrapper callback) {
        try {
            synchronized (pendingCallbacks) {
                List<ApiResultCallback> pendingList = pendingCallbacks.get(url);
                if (pendingList == null) {
                    pendingList = new ArrayList();
                    pendingCallbacks.put(url, pendingList);
                }

                ((List) pendingList).add(callback);
            }
        } catch (Exception exception) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHandler] addToPendingTask Failed: ", exception));
        }

    }

    /**
     * This runs after a cache hit and after each finished request, so no lock outlives its URL's
     * answer.
     */
    public static void removeLock(String url) {
        try {
            urlLocks.remove(url);
        } catch (Exception exception) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHandler] removeLock Failed: ", exception));
        }

    }
}
