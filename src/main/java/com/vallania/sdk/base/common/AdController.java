package com.vallania.sdk.base.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vallania.sdk.base.common.executor.ExecutorManager;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.callbacks.AdCallback;
import com.vallania.sdk.callbacks.AdEventCallback;
import com.vallania.sdk.flow.AdEventDispatcher;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.mobileads.adflow.AdModel;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One ad unit's loads and shows: each load is a session with its own flow; a loaded session waits
 * until it is shown. Results go to the ad callback on the main thread.
 */
public class AdController {
    public final int sessionType;
    public final AdModel adModel;
    public final DravivanIds dravivanIds;
    public volatile AdCallback adCallback;
    public String mediation;
    public volatile boolean manualLoad;
    public volatile boolean showRequested;
    public final AdQueueRecoveryManager recoveryManager;
    /** Loaded sessions that wait to be shown, oldest first. */
    public final CopyOnWriteArrayList<AdSession> readySessions = new CopyOnWriteArrayList<>();
    private final Set<String> usedResponseIds = ConcurrentHashMap.newKeySet();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** sessionType is the ad format's number (see AdFormat). */
    public AdController(int sessionType, String unitId) {
        this.sessionType = sessionType;
        this.adModel = new AdModel(unitId, sessionType);
        this.dravivanIds = new DravivanIds(unitId);
        this.recoveryManager = new AdQueueRecoveryManager(this);
    }

    /** A load is refused before the SDK has been initialized. */
    public boolean shouldBlockLoad(String bidToken, boolean isAutoLoad) {
        if (!VallaNiaAds.isSdkInitialized()) {
            failLoad(null, ComponentError.create(30108));
            return true;
        }
        return false;
    }

    public void markLoadTime(String bidToken, Map extra, boolean isAutoLoad) {
    }

    /** Starts a load unless it is refused; the flow runs off the main thread. */
    public final void load(String bidToken, Map extra, boolean isAutoLoad) {
        if (shouldBlockLoad(bidToken, isAutoLoad)) {
            return;
        }
        markLoadTime(bidToken, extra, isAutoLoad);
        TrackManager.getInstance().track(new TrackEventData(null, "load").addData("unit_id", dravivanIds.getUnitId()));
        ExecutorManager.executeComponent(new LoadAdByConfigTask(this, bidToken, extra, isAutoLoad), "load");
    }

    /** Runs one load: a new session whose flow starts at the load scene. */
    public void loadAd(String bidToken, Map extra, boolean isAutoLoad) {
        if (!isAutoLoad) {
            manualLoad = true;
        }
        String sessionId = UUID.randomUUID().toString();
        AdSession session = new AdSession(sessionId, sessionType, this);
        AdContext context = new AdContext();
        context.put("bidToken", bidToken);
        context.put("adSessionId", sessionId);
        context.put("ad_session", session);
        context.put("loadStartTime", SystemClock.elapsedRealtime());
        context.put("load_campaign_status", "init");
        context.put("extraMap", extra);
        context.put("mediation", mediation);
        context.put("is_auto_load", isAutoLoad);
        AdEventDispatcher dispatcher = session.flow;
        dispatcher.context = context;
        context.dispatcher = dispatcher;
        dispatcher.adModel = adModel;
        dispatcher.start();
    }

    /** A loaded session for an ad kept from an earlier run; null without an ad. */
    public AdSession createSession(AdResponse response, String recoveryScene) {
        if (response == null) {
            return null;
        }
        String sessionId = UUID.randomUUID().toString();
        AdSession session = new AdSession(sessionId, sessionType, this);
        AdContext context = new AdContext();
        context.put("adSessionId", sessionId);
        context.put("ad_session", session);
        context.put("is_auto_load", Boolean.FALSE);
        context.put("current_ad", response);
        context.put("recovery_scene", recoveryScene);
        context.put("default_ad_model", adModel);
        session.flow.context = context;
        context.dispatcher = session.flow;
        session.flow.adModel = adModel;
        return session;
    }

    public void onLoadComplete(AdContext context) {
        AdSession session = context.get("ad_session");
        if (session != null && context.get("current_ad") != null) {
            readySessions.add(session);
        }
        manualLoad = false;
        AdCallback callback = adCallback;
        if (callback != null) {
            callback.onAdLoaded(dravivanIds);
        }
    }

    public void onLoadFailed(AdContext context, ComponentError error) {
        manualLoad = false;
        AdCallback callback = adCallback;
        if (callback != null) {
            callback.onAdLoadFailed(dravivanIds, error);
        }
    }

    /** Reports a load failure on the main thread. */
    public final void failLoad(AdContext context, ComponentError error) {
        main.post(() -> onLoadFailed(context, error));
    }

    public boolean isReady() {
        return !readySessions.isEmpty();
    }

    /** Shows the oldest loaded ad. */
    public void show() {
        showRequested = true;
        if (!VallaNiaAds.isSdkInitialized()) {
            onShowFailed(null, ComponentError.create(30108));
            return;
        }
        if (readySessions.isEmpty()) {
            onShowFailed(null, ComponentError.create(30101));
            return;
        }
        AdSession session = readySessions.remove(0);
        AdContext context = session.flow.context;
        AdResponse ad = context.get("current_ad");
        if (ad != null) {
            usedResponseIds.add(ad.getId());
        }
        context.put("show_ad", ad);
        session.flow.dispatch("show");
    }

    public void onShowFailed(AdContext context, ComponentError error) {
        AdCallback callback = adCallback;
        if (callback != null) {
            callback.onAdShowFailed(dravivanIds, error);
        }
    }

    /** An event of a shown ad, from its flow. */
    public void onAdEvent(AdContext context, String event, Object data) {
        AdCallback callback = adCallback;
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdController] " + dravivanIds + " " + event);
        if (callback == null) {
            return;
        }
        switch (event) {
            case "onAdShow":
                callback.onAdShown(dravivanIds);
                break;
            case "adClick":
                callback.onAdClicked(dravivanIds);
                break;
            case "onAdClose":
                callback.onAdClosed(dravivanIds);
                onSessionEnd(context);
                break;
            case "onLeaveApp":
                onLeaveApp(context);
                break;
            case "adReward":
                // a shown ad earns its reward once, though its video may report it again as it ends
                if (context != null && context.has("reward_reported")) {
                    break;
                }
                if (context != null) {
                    context.put("reward_reported", Boolean.TRUE);
                }
                if (callback instanceof AdEventCallback) {
                    ((AdEventCallback) callback).onRewarded(dravivanIds);
                }
                break;
            case "onVideoComplete":
                if (callback instanceof AdEventCallback) {
                    ((AdEventCallback) callback).onVideoCompleted(dravivanIds);
                }
                break;
            default:
                break;
        }
    }

    public void onSessionEnd(AdContext context) {
    }

    public void onLeaveApp(AdContext context) {
        if (adCallback instanceof AdEventCallback) {
            ((AdEventCallback) adCallback).onLeaveApp(dravivanIds);
        }
    }

    /** The loaded ads that wait to be shown. */
    public ArrayList<AdResponse> currentResponses() {
        ArrayList<AdResponse> responses = new ArrayList<>();
        for (AdSession session : readySessions) {
            AdResponse ad = session.flow.context.get("current_ad");
            if (ad != null) {
                responses.add(ad);
            }
        }
        return responses;
    }

    /** Marks a loaded ad as handed out. */
    public void handleResponse(AdResponse response, AdContext context, String responseId) {
        if (responseId != null) {
            usedResponseIds.add(responseId);
        }
    }

    public ArrayList<AdResponse> getExcludedResponses() {
        return currentResponses();
    }

    public boolean isResponseUsed(String responseId) {
        return responseId != null && usedResponseIds.contains(responseId);
    }
}
