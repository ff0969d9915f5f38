/*
 * Drives banner ads for one unit: it starts load flows, gates loads by a per-unit minimum interval
 * after a manual load, turns a finished manual load into a view handed to the app, and shows a
 * session once that view becomes visible. loadAd builds an AdSession and AdContext and starts its
 * dispatcher; onLoadComplete then calls onAdComplete with a VisibilityTrackingView whose listener
 * calls showBanner. showBanner shows the context's session or asks recoveryManager for a stored
 * one. Load times sit in the shared AdSessionUtils.lastLoadTimes map, written by markLoadTime and
 * read by shouldBlockLoad. Session end and load failure clear response ids in
 * AdResponseStatusManager.
 */
package com.vallania.sdk.base.common;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.mraid.utils.Utils;
import com.vallania.sdk.base.common.setting.AdSettingsResolver;
import com.vallania.sdk.base.common.setting.AdTypeSettingManager;
import com.vallania.sdk.base.common.setting.AdTypeSettingManagerHolder;
import com.vallania.sdk.base.common.setting.AdUnitSettingManager;
import com.vallania.sdk.base.common.util.AdSessionUtils;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.callbacks.AdCallback;
import com.vallania.sdk.callbacks.AdEventCallback;
import com.vallania.sdk.flow.AdEventDispatcher;
import com.vallania.sdk.flow.components.banner.VisibilityTrackingView;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.mobileads.adflow.AdModel;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class BannerAdController extends AdController {

    // Rejects a load that comes within the unit's configured interval after the last manual load.
    @Override
    public final boolean shouldBlockLoad(String bidToken, boolean isAutoLoad) {
        try {

            // The parent's checks run first; when they block, that result is returned without
            // reporting error 20109.
            if(super.shouldBlockLoad(bidToken,isAutoLoad)){
                return true;
            }

            AdModel adModel = this.adModel;
            if(adModel !=null){
                String unitId = adModel.getId();

                ConcurrentHashMap<String, AtomicLong> lastLoadTimes = AdSessionUtils.lastLoadTimes;
                if(!TextUtils.isEmpty(unitId)){
                    int blockInterval = AdSettingsResolver.unitSettingManager.getUnitSettings(AdFormat.BANNER,unitId).minRefreshIntervalMs;
                    if(blockInterval > 0){
                        AtomicLong lastLoadTime = lastLoadTimes.get(unitId);
                        // Math.abs also blocks when the stored time lies in the future; e.g.
                        // interval 30000 ms and a manual load 12000 ms ago blocks and reports
                        // error 20109, while 31000 ms ago lets the load through.
                        if(lastLoadTime != null && Math.abs(System.currentTimeMillis() - lastLoadTime.get()) < blockInterval){
                            failLoad(null, ComponentError.create(20109));
                            return true;
                        }
                    }
                }
            }
        }catch (Exception e){}

        // Also reached when any step threw, so an error in the settings lookup lets the load
        // through.
        return false;
    }


    /**
     * Session type 1 goes to the parent; the banner type settings are asked to check for an
     * update, and a failure there is only logged.
     */
    public BannerAdController(String unitId) {
        super(1,unitId);
        try{
            AdTypeSettingManager manager = AdTypeSettingManagerHolder.manager;
            manager.checkUpdate(AdFormat.BANNER);
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "    >> [BannerAdController] checkUpdate failed", e);
        }

    }

    @Override
    public final void onSessionEnd(AdContext context) {
        super.onSessionEnd(context);
        // Clears the context's response ids after the parent has handled the end, so isUsed no
        // longer reports them.
        AdResponseStatusManager.markAllCompleted(context);
    }

    @Override
    public final void onLoadComplete(AdContext context) {
        // A null context counts as a manual load (FALSE); a context without is_auto_load gives
        // null, which fails both checks below.
        Boolean isAutoLoad = context == null ? Boolean.FALSE : (Boolean) context.get("is_auto_load");
        // manualLoad is cleared only for a finished manual load after show was requested.
        if(showRequested && isAutoLoad != null && !isAutoLoad){
            manualLoad = false;
        }
        try {
            Pair<AdResponse, String> responseAndId = AdSessionUtils.extractResponseAndId(context);
            String id = responseAndId.second;
            // The app is told only about manual loads with show requested and an AdEventCallback;
            // auto loads finish without a callback here.
            if (adCallback != null && showRequested && isAutoLoad != null && !isAutoLoad) {
                if (adCallback instanceof AdEventCallback) {
                    ((AdEventCallback) adCallback).onAdComplete(dravivanIds, createBannerView(context));
                    handleResponse(responseAndId.first, context, id);
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerAdController] onAdComplete Failed: ", e));
        }
    }

    public final VisibilityTrackingView createBannerView(AdContext context) {
        VisibilityTrackingView view = new VisibilityTrackingView(AppContextHolder.getInstance().getContext());
        // Fixed 320x50 dp size, converted to pixels for the layout params.
        view.setLayoutParams(new ViewGroup.LayoutParams(Utils.dpToPx(320), Utils.dpToPx(50)));
        // The banner is shown only once its view becomes visible.
        view.setOnBecameVisibleListener(() -> {
            try {
                // The view goes into the context before showing, so BannerRecoveryCallback finds
                // it under banner_content_view if recovery is needed.
                context.put("banner_content_view", view);
                showBanner(context);
                // Removing the listener after the first visible event keeps later visibility
                // changes from showing the banner again.
                view.setOnBecameVisibleListener(null);
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerAdController] presenter start Failed: ", e));
            }
        });
        return view;
    }

    /**
     * Tracks a show event, then fails with 30108 if the SDK is not initialized; otherwise shows
     * the context's session when valid, or queues a recovery for the unit whose result goes to
     * BannerRecoveryCallback, failing with 30101 when no unit id is known.
     */
    public final void showBanner(AdContext context) {
        AdCallback callback = adCallback;
        try {
            TrackManager.getInstance().track(
                    new TrackEventData(null, "show")
                            .addData("unit_id", dravivanIds == null ? "" : dravivanIds.getUnitId())
            );
            if (!VallaNiaAds.isSdkInitialized()) {
                // Failure is reported only when an app callback is set, and it goes straight to
                // the parent's onLoadFailed.
                if (callback != null) {
                    super.onLoadFailed(null, ComponentError.create(30108));
                }
                return;
            }

            AdSession s = (AdSession) context.get("ad_session");
            if (AdSessionUtils.isValidSession(s)) {
                showSession(s);
            } else {
                AdModel adModel = this.adModel;
                if (adModel != null && adModel.getId() != null) {
                    recoveryManager.recoveryBannerSession(adModel.getId(),new BannerRecoveryCallback(this, context, callback));
                }else{
                    if (callback != null) {
                        super.onLoadFailed(null, ComponentError.create(30101));
                    }
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerAdController] show Failed: ", e));
        }

    }

    // Records the time of a manual load for units that limit the load interval.
    @Override
    public final void markLoadTime(String bidToken, Map extra, boolean isAutoLoad){
        // Only manual loads are stamped, and only for units with a positive interval, so auto
        // loads never move the time that shouldBlockLoad compares against.
        if(!isAutoLoad){
            AdModel adModel = this.adModel;
            if(adModel !=null) {
                String unitId = adModel.getId();
                ConcurrentHashMap<String, AtomicLong> lastLoadTimes = AdSessionUtils.lastLoadTimes;
                try{
                    if(AdSettingsResolver.unitSettingManager.getUnitSettings(AdFormat.BANNER, unitId).minRefreshIntervalMs > 0) {
                        if(!TextUtils.isEmpty(unitId)){
                            AtomicLong lastLoadTime = lastLoadTimes.get(unitId);
                            if (lastLoadTime == null) {
                                lastLoadTime = new AtomicLong(System.currentTimeMillis());
                                // putIfAbsent keeps one AtomicLong per unit when two threads race;
                                // the loser adopts the winner's object and both then set the
                                // current time on it.
                                AtomicLong existing = lastLoadTimes.putIfAbsent(unitId, lastLoadTime);
                                if (existing != null) lastLoadTime = existing;
                            }
                            lastLoadTime.set(System.currentTimeMillis());
                        }
                    }
                }catch (Exception e){}
            }
        }
        // The parent's step runs for every load, auto or manual, and also after the interval
        // lookup threw.
        super.markLoadTime(bidToken,extra,isAutoLoad);
    }

    @Override
    public final void loadAd(String bidToken, Map extra, boolean isAutoLoad) {
        if(!isAutoLoad){
            // Cleared again in onLoadComplete once a manual load with show requested finishes.
            manualLoad = true;
        }
        AdContext context = new AdContext();

        try {
            AdModel adModel = this.adModel;
            if(adModel !=null){
                String unitId = adModel.getId();
                AdFormat format = AdFormat.fromCode(adModel.formatCode);
                AdUnitSettingManager unitSettingManager = AdSettingsResolver.unitSettingManager;
                // The unit settings are asked to check for an update on each load that has a
                // model.
                unitSettingManager.checkUpdate(unitId,format);
            }

            int sessionType = this.sessionType;
            // A new random id per load ties the session, its flow and the context together.
            String sessionId = UUID.randomUUID().toString();

            AdSession s = new AdSession(sessionId,sessionType,this);

            context.put("bidToken", bidToken);
            context.put("adSessionId", sessionId);
            context.put("ad_session", s);
            context.put("loadStartTime", SystemClock.elapsedRealtime());
            context.put("load_campaign_status","init");
            context.put("extraMap", extra);

            if(extra != null && extra.containsKey("can_close_ad")){
                context.put("can_close_ad", extra.get("can_close_ad"));
            }
            if(!TextUtils.isEmpty(mediation)){
                context.put("mediation", mediation);
            }
            context.put("is_auto_load", isAutoLoad);
            // Dispatcher and context point at each other and the model is attached before start,
            // so the flow starts with all of them in place.
            AdEventDispatcher dispatcher = s.flow;
            dispatcher.context = context;
            context.dispatcher = dispatcher;
            dispatcher.adModel = adModel;
            dispatcher.start();

            // Only auto loads are tracked here, with is_dev_call false.
            if(isAutoLoad){
                TrackEventData trackEventData = new TrackEventData(context,"load");
                AdModel model = this.adModel;
                if(model != null){
                    trackEventData.adUnitId = model.getId();
                }
                TrackManager.getInstance().track(
                        trackEventData.addData("unit_id", dravivanIds == null ? "" : dravivanIds.getUnitId())
                                        .addData("is_dev_call",false)
                );
            }
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerAdController] loadAd Failed: ", e));
        }
    }

    /**
     * Copies the context's current_ad into show_ad and dispatches show on the session's flow; once
     * show_ad is set, markAsUsing ignores that context. An invalid session reports 30101 only when
     * a callback is set.
     */
    public final void showSession(AdSession s) {
        AdCallback callback = adCallback;
        if (!AdSessionUtils.isValidSession(s)) {
            if (callback != null) {
                super.onLoadFailed(null, ComponentError.create(30101));
                AdResponseStatusManager.markAllCompleted(null);
            }
            return;
        }
        AdContext context = s.flow.context;
        String currentAdId = (String) context.get("current_used_ad_id");
        String currentAdSource = (String) context.get("current_used_ad_source");
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Showing ad: " + currentAdId + " (source: " + currentAdSource + ")");
        Object obj = context.get("current_ad");
        context.put("show_ad",obj);
        s.flow.dispatch("show");
    }

    @Override
    public final void onLoadFailed(AdContext context, ComponentError error) {
        super.onLoadFailed(context, error);
        // Clears the response ids after the parent's failure handling, so a failed load does not
        // leave its ids marked used.
        AdResponseStatusManager.markAllCompleted(context);
    }

    @Override
    public final void onLeaveApp(AdContext context) {
        // The leave_app event is tracked only when an AdEventCallback is set, after the app is
        // told; tracking errors are only logged.
        if (adCallback != null) {
            if(adCallback instanceof AdEventCallback){
                ((AdEventCallback) adCallback).onLeaveApp(dravivanIds);
                try{
                    TrackManager.getInstance().track(
                            new TrackEventData(context, "leave_app")
                    );
                }catch (Exception e){
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                            LogMessageBuilder.build("    >> [AdController] trackLeaveApp Exception: ", e));
                }
            }
        }
    }
}
