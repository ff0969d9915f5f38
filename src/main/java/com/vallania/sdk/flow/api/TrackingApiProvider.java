/*
 * Turns tracking requests, named by a method string, into reports of tracking URLs. execute reads
 * the shown ad from the context under "show_ad" and picks the URLs for the event from the ad or
 * its video part. Each helper puts those URLs under "trackUrl" in a fresh map and hands it to
 * finalTrack. finalTrack adds the expire time from settings and passes the map to TrackHandler.
 * The result comes back through TrackingApiProvider$2 and then through the logging wrapper built
 * in execute. invokeTracking builds a call expression from an event name and hands it to
 * ApiRegistry for dispatch.
 */
package com.vallania.sdk.flow.api;

import android.text.TextUtils;

import com.vallania.sdk.ads.banner.ErrorMessageUtils;
import com.vallania.sdk.ads.rewardads.DravivanRewardInfo;
import com.vallania.sdk.base.common.StringPairUtils;
import com.vallania.sdk.base.common.StringTripleUtils;
import com.vallania.sdk.base.common.TrackHandler;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.model.api.ApiError;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.bean.Companion;
import com.vallania.sdk.base.network.bean.Icon;
import com.vallania.sdk.base.network.bean.VideoEventType;
import com.vallania.sdk.base.network.bean.VideoResponse;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ActionMessage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Provider for tracking API methods
 */
public class TrackingApiProvider implements ApiProvider {
    
    /**
     * Routes one tracking request by methodName. Missing inputs and unsupported names are reported
     * to the callback as an IllegalArgumentException or an ApiError rather than thrown. Any
     * exception raised inside, such as one from a null parentContext, is caught and reported as an
     * ApiError.
     */
    @Override
    public final void execute(String methodName, Object requestData, ActionMessage message, 
                       AdContext parentContext, boolean isSync, 
                       final ApiResultCallback externalCallback) {
        // 记录API调用开始
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, StringPairUtils.concat("TrackingApiProvider execute: ", methodName));

        // 使用WeakReference持有外部回调
        final WeakReference<ApiResultCallback> weakCallback = new WeakReference<ApiResultCallback>(externalCallback);
        
        // 回调包装器
        final ApiResultCallback callback = new TrackingApiProvider$1(methodName, weakCallback);

        try {
            // 从context获取广告响应对象
            AdResponse adResponse = null;
            // handleTrackUrl is handled before the ad lookup, so it works even when the context
            // has no shown ad. A requestData that is not a Map returns without reporting any
            // result.
            if ("handleTrackUrl".equals(methodName)) {
                if(requestData != null && requestData instanceof Map){
                    // handleTrackUrl的特殊处理
                    finalTrack((Map) requestData, callback);
                }
                return;
            }else{
                // Throws ClassCastException if the context holds something other than an
                // AdResponse under this key; the catch below turns that into an ApiError.
                adResponse = (AdResponse) parentContext.get("show_ad");
            }

            // 检查adResponse是否为空
            if (adResponse == null) {
                // With no shown ad, every method except handleTrackUrl stops here and reports an
                // IllegalArgumentException.
                Exception pe = new IllegalArgumentException("");
                callback.onResult(pe);
                return;
            }

            // A null methodName gets past the equals check above and makes this switch throw
            // NullPointerException, which the catch reports as an ApiError.
            switch (methodName) {
                case "trackAdLoad":
                    trackAdLoad(adResponse, callback);
                    break;
                // The callback can receive two results here: one for the ad impression URLs and,
                // when the ad has a video part, one for the video impression trackers.
                case "trackAdImpression":
                    trackAdImpression(adResponse, callback);
                    if(adResponse.getVideoResponse() != null){
                        trackAdVideoImpression(adResponse.getVideoResponse(), callback);
                    }
                    break;
                // Ad click URLs and video click trackers are reported independently. An empty
                // click URL list still lets the video click be tracked, so the callback may get an
                // error result and then a second result.
                case "trackAdClick":
                    if (adResponse.getClickUrls() != null && adResponse.getClickUrls().length != 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("trackUrl", adResponse.getClickUrls());
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider execute: trackAdClick started");
                        finalTrack(map, callback);
                    }else{
                        callback.onResult(new IllegalArgumentException("trackAdClick, but ad click url is empty"));
                    }
                    if(adResponse.getVideoResponse() != null){
                        trackAdVideoClick(adResponse.getVideoResponse(), callback);
                    }
                    break;
                // Uses the same ad click URLs as trackAdClick, but the video part goes through
                // trackAdEndCardClick, which prefers the companion's click trackers.
                case "trackEndCardClick":
                    if (adResponse.getClickUrls() != null && adResponse.getClickUrls().length != 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("trackUrl", adResponse.getClickUrls());
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider execute: trackAdClick started");
                        finalTrack(map, callback);
                    }else{
                        callback.onResult(new IllegalArgumentException("trackAdClick, but ad click url is empty"));
                    }
                    if(adResponse.getVideoResponse() != null){
                        trackAdEndCardClick(adResponse.getVideoResponse(), callback);
                    }
                    break;
                // In this case and the other video-only cases, an ad without a video part breaks
                // out without calling the callback.
                case "trackVideoError":
                    if(adResponse.getVideoResponse() != null){
                        trackAdVideoError(adResponse.getVideoResponse(), callback);
                    }
                    break;
                case "trackVideoEvent":
                    if(adResponse.getVideoResponse() != null){
                        // The event map comes from requestData when it is a Map, otherwise from
                        // the message params. If neither gives a map, trackVideoEvent reports the
                        // null map as an error.
                        Map dataParams = null;
                        if(requestData != null && requestData instanceof Map){
                            dataParams = (Map) requestData;
                        }else if(message != null){
                            dataParams = message.params;
                        }
                        trackVideoEvent(adResponse.getVideoResponse(), dataParams, callback);
                    }
                    break;
                case "trackEndCardImpression":
                    if(adResponse.getVideoResponse() != null){
                        trackAdEndCardImpression(adResponse.getVideoResponse(), callback);
                    }
                    break;
                case "trackAdChoicesImpression":
                    if(adResponse.getVideoResponse() != null){
                        trackAdChoicesImpression(adResponse.getVideoResponse(), callback);
                    }
                    break;
                case "trackAdChoicesClick":
                    if(adResponse.getVideoResponse() != null){
                        trackAdChoicesClick(adResponse.getVideoResponse(), callback);
                    }
                    break;
                // Same forwarding as handleTrackUrl, but it is reached only after a shown ad was
                // found in the context. A requestData that is not a Map reports nothing.
                case "handleTrack":
                    // 统一的追踪处理方法
                    if(requestData != null && requestData instanceof Map){
                        finalTrack((Map) requestData, callback);
                    }
                    break;
                case "trackAdReward":
                    trackAdReward(parentContext, adResponse, callback);
                    break;
                // Unsupported names are logged and answered with an ApiError instead of throwing.
                default:
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider Unknown method: ".concat(methodName));
                    callback.onResult(new ApiError("", "not support method"));
                    break;
            }
        } catch (Exception e) {
            // 异常安全处理
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, StringPairUtils.concat("TrackingApiProvider execute failed: ", methodName), e);
            // The exception text goes into the ApiError message, so the caller sees what failed.
            String error = "not except error, e = " + e.toString();
            callback.onResult(new ApiError("", error));
        }
    }

    /**
     * Reports the end card's creativeView URLs taken from the companion. Each missing step reports
     * its own IllegalArgumentException and stops: no companion, no track event map, no
     * creativeView key, or a null or empty URL array.
     */
    public static void trackAdEndCardImpression(VideoResponse videoResponse, final ApiResultCallback callback){
        Companion companion = videoResponse.getCompanion();
        if(companion == null){
            Exception exception = new IllegalArgumentException("trackAdEndCardImpression, but companion is null");
            callback.onResult(exception);
            return;
        }
        if(companion.getTrackEvent() == null){
            Exception exception = new IllegalArgumentException("trackAdEndCardImpression, but TrackEvent in companion is null");
            callback.onResult(exception);
            return;
        }

        if(!companion.getTrackEvent().containsKey(VideoEventType.creativeView)){
            Exception exception = new IllegalArgumentException("trackAdEndCardImpression, but no creativeView event in companion");
            callback.onResult(exception);
            return;
        }

        // The map value must be a String[]. Any other type throws ClassCastException, which is not
        // caught here and reaches the caller's catch, as in execute.
        String[] creativeViewEventUrls = (String[]) companion.getTrackEvent().get(VideoEventType.creativeView);
        if(creativeViewEventUrls == null || creativeViewEventUrls.length == 0){
            Exception exception = new IllegalArgumentException("trackAdEndCardImpression, but creativeViewEventUrls is empty");
            callback.onResult(exception);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("trackUrl", creativeViewEventUrls);
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider execute: trackAdEndCardImpression started");
        finalTrack(map, callback);
    }

    /**
     * 上报视频点击事件
     * @param videoResponse           视频广告对象
     * @param callback                结果回调
     */
    public static void trackAdVideoClick(VideoResponse videoResponse, final ApiResultCallback callback) {
        // Uses the video's own click trackers. A null or empty array is reported as an error
        // instead of sending an empty report.
        if (videoResponse.getClickTrackers() == null || videoResponse.getClickTrackers().length == 0) {
            Exception e = new IllegalArgumentException("trackAdVideoClick, but video click url is empty");
            callback.onResult(e);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("trackUrl", videoResponse.getClickTrackers());

        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider execute: trackAdVideoClick started");
        finalTrack(map, callback);
    }

    /**
     * 上报视频错误事件
     *
     * @param videoResponse           视频广告对象
     * @param callback                结果回调
     */
    public static void trackAdVideoError(VideoResponse videoResponse, final ApiResultCallback callback) {
        // Reports the video's error URLs. A null or empty array becomes an
        // IllegalArgumentException for the callback.
        if (videoResponse.getError() == null || videoResponse.getError().length == 0) {
            Exception e = new IllegalArgumentException("trackAdVideoError, but video error url is empty");
            callback.onResult(e);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("trackUrl", videoResponse.getError());
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider execute: trackAdVideoError started");
        finalTrack(map, callback);
    }

    /**
     * 上报视频展示事件
     *
     * @param videoResponse           视频广告对象
     * @param callback                结果回调
     */
    public static void trackAdVideoImpression(VideoResponse videoResponse, final ApiResultCallback callback) {
        // Reports the video's impression trackers, separate from the ad-level impression URLs sent
        // by trackAdImpression.
        if (videoResponse.getImpTrackers() == null || videoResponse.getImpTrackers().length == 0) {
            Exception e = new IllegalArgumentException("trackAdVideoImpression, but video imp url is empty");
            callback.onResult(e);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("trackUrl", videoResponse.getImpTrackers());

        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider execute: trackAdVideoImpression started");
        finalTrack(map, callback);
    }

    /**
     * 上报视频播放事件
     *
     * @param videoResponse           视频广告对象
     * @param map                     包含video_event的数据map
     * @param callback                结果回调
     */
    public static void trackVideoEvent(VideoResponse videoResponse, Map map, final ApiResultCallback callback){
        // The map must carry a VideoEventType under "video_event". A map without that key, or with
        // a value of another type such as a String, fails the check below.
        if(map == null){
            Exception e = new IllegalArgumentException("trackAdVideoEvent, but dataParams is empty");
            callback.onResult(e);
            return;
        }
        Object video_event = map.get("video_event");
        if(video_event == null || !(video_event instanceof VideoEventType)){
            Exception e = new IllegalArgumentException("trackAdVideoEvent, but video event is empty");
            callback.onResult(e);
            return;
        }
        VideoEventType videoEventType = (VideoEventType) video_event;
        trackVideoEventImpl(videoResponse, videoEventType, callback);

        // A close event also fires closeLinear, so one close request makes two lookups and can
        // give the callback two results.
        if(videoEventType == VideoEventType.close){
            trackVideoEventImpl(videoResponse, VideoEventType.closeLinear, callback);
        }
    }

    /**
     * 上报单个视频事件的具体实现
     * @param videoResponse      视频广告对象
     * @param videoEventType     事件类型
     * @param callback           结果回调
     */
    public static void trackVideoEventImpl(VideoResponse videoResponse, VideoEventType videoEventType, final ApiResultCallback callback){
        // Unlike the other helpers, a failure inside is caught here and only logged, so the
        // callback gets no result for it.
        try {
            if(videoResponse.getTrackEvent() == null){
                Exception e = new IllegalArgumentException("trackAdVideoEvent, but TrackEvent in videoResponse is null");
                callback.onResult(e);
                return;
            }
            // Each event type needs its own key in the video's track event map. For example, a
            // request for an event the ad did not declare reports an error naming that event.
            if(!videoResponse.getTrackEvent().containsKey(videoEventType)){
                Exception e = new IllegalArgumentException("trackAdVideoEvent, but no video track event in videoResponse, event = " + videoEventType);
                callback.onResult(e);
                return;
            }
            // A value that is not a String[] throws ClassCastException and ends up in the catch
            // below.
            String[] videoEventUrls = (String[]) videoResponse.getTrackEvent().get(videoEventType);
            if(videoEventUrls == null || videoEventUrls.length == 0){
                Exception e = new IllegalArgumentException("trackAdVideoEvent, but videoEventUrls is empty");
                callback.onResult(e);
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("trackUrl", videoEventUrls);

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider execute: trackAdVideoEvent started, videoEventType = " + videoEventType);
            finalTrack(map, callback);
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorMessageUtils.concat("    >> [TrackingApiProvider] trackAdVideoEventImpl Failed: ", e));
        }
    }

    public static void trackAdChoicesImpression(VideoResponse videoResponse, final ApiResultCallback callback) {
        // Only the first icon is used. When there is no icon, or the first one is null, the method
        // returns without calling the callback.
        if (videoResponse.getIcon() == null || videoResponse.getIcon().length == 0) {
            return;
        }
        Icon icon = videoResponse.getIcon()[0];
        if (icon == null) {
            return;
        }
        if (TextUtils.isEmpty(icon.getViewTracking())) {
            Exception e = new IllegalArgumentException("trackAdChoicesImpression, but icon view url is empty");
            callback.onResult(e);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The view tracking value is a single String, so TrackHandler receives a String here
        // rather than an array.
        map.put("trackUrl", icon.getViewTracking());
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider execute: trackAdChoicesImpression started");
        finalTrack(map, callback);
    }

    public static void trackAdChoicesClick(VideoResponse videoResponse, final ApiResultCallback callback) {
        if (videoResponse.getIcon() == null || videoResponse.getIcon().length == 0) {
            return;
        }
        Icon icon = videoResponse.getIcon()[0];
        if (icon == null) {
            return;
        }
        // Click tracking, unlike view tracking, is an array of URLs and must have at least one
        // entry.
        if (icon.getClickTracking() == null || icon.getClickTracking().length == 0) {
            Exception e = new IllegalArgumentException("trackAdChoicesClick, but ad click url is empty");
            callback.onResult(e);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("trackUrl", icon.getClickTracking());
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider execute: trackAdChoicesClick started");
        finalTrack(map, callback);
    }

    public static void trackAdEndCardClick(VideoResponse videoResponse, final ApiResultCallback callback) {
        // Starts from the video click trackers and switches to the companion's only when the
        // companion has a non-empty list. For example, a companion with two trackers and a video
        // with one gives the two companion URLs, while an empty companion list keeps the video's
        // one.
        String[] clickTrackers = videoResponse.getClickTrackers();
        Companion companion = videoResponse.getCompanion();
        if(companion != null && companion.getClickTrackers() != null && companion.getClickTrackers().length > 0){
            clickTrackers = companion.getClickTrackers();
        }
        if (clickTrackers == null || clickTrackers.length == 0) {
            Exception e = new IllegalArgumentException("trackAdEndCardClick, but clickTrackers url is empty");
            callback.onResult(e);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("trackUrl", clickTrackers);
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider execute: trackAdEndCardClick started");
        finalTrack(map, callback);
    }
    
    /**
     * Sends the reward callback URL after filling its placeholders. Any exception, including a
     * wrongly typed "reward_info" in the context, is both reported to the callback and logged.
     */
    public static void trackAdReward(AdContext parentContext, AdResponse adResponse, final ApiResultCallback callback) {
        try{
            String rewardCallbackTracking = adResponse.getRewardCallbackTracking();
            if(TextUtils.isEmpty(rewardCallbackTracking)){
                Exception e = new IllegalArgumentException("trackAdReward, but rewardCallbackTracking is empty");
                callback.onResult(e);
                return;
            }else if(!rewardCallbackTracking.startsWith("http")){
                Exception e = new IllegalArgumentException("trackAdReward, but rewardCallbackTracking is not start with http");
                callback.onResult(e);
                return;
            }else{
                //替换timestamp
                if(rewardCallbackTracking.contains("{timestamp}")){
                    // The timestamp is the current time in milliseconds since the epoch, and
                    // replace substitutes every occurrence of the placeholder.
                    rewardCallbackTracking = rewardCallbackTracking.replace("{timestamp}", String.valueOf(System.currentTimeMillis()));
                }
                //替换reward_amount
                if(rewardCallbackTracking.contains("{reward_amount}")){
                    String rewardAmount = null;
                    Object reward = null;
                    if(parentContext != null){
                        reward = parentContext.get("reward_info");
                        if(reward != null){
                            // The context value under "reward_info" must be a DravivanRewardInfo.
                            // Anything else throws, and the catch below reports it to the
                            // callback.
                            rewardAmount = ((DravivanRewardInfo)reward).getRewardAmount();
                        }
                    }
                    // Falls back to "0" when there is no context, no reward_info, or an empty
                    // amount. For example, a template with {reward_amount} and no reward info is
                    // sent with 0 in its place.
                    if(TextUtils.isEmpty(rewardAmount)){
                        rewardAmount = "0";
                    }
                    rewardCallbackTracking = rewardCallbackTracking.replace("{reward_amount}", rewardAmount);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("trackUrl", rewardCallbackTracking);
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider execute: trackAdReward started");
                finalTrack(map, callback);
            }
        }catch (Exception e){
            callback.onResult(e);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorMessageUtils.concat("    >> [TrackingApiProvider] trackAdReward Failed: ", e));
        }
    }

    public static void trackAdImpression(AdResponse adResponse, final ApiResultCallback callback) {
        // Sends the ad-level impression URL array; a null or empty array is reported as an error.
        if (adResponse.getImpurls() == null || adResponse.getImpurls().length == 0) {
            Exception e = new IllegalArgumentException("trackAdImpression, but Impression url is empty");
            callback.onResult(e);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("trackUrl", adResponse.getImpurls());
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider execute: trackAdImpression started");
        finalTrack(map, callback);
    }

    public static void trackAdLoad(AdResponse adResponse, final ApiResultCallback callback) {
        // The load URL is a single String; null or empty reports an error and nothing is sent.
        if (TextUtils.isEmpty(adResponse.getLoadUrl())) {
            Exception e = new IllegalArgumentException("trackAdLoad, but load url is empty");
            callback.onResult(e);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("trackUrl", adResponse.getLoadUrl());
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider execute: trackAdLoad started");
        finalTrack(map, callback);
    }

    /**
     * Single exit toward TrackHandler for every helper and for handleTrack and handleTrackUrl. The
     * map holds "trackUrl" as either a String or a String[], depending on the caller.
     */
    public static void finalTrack(Map<String, Object> params, final ApiResultCallback callback){
        try {
            // Writes into the caller's map. For handleTrack and handleTrackUrl this is the
            // requestData map itself, and a map that rejects put makes this throw into the catch
            // below.
            params.put("expireTime", SettingsHolder.instance.settings.trackExpireTime);
            // TrackHandler's result is passed back through TrackingApiProvider$2, which forwards
            // it to the callback given here.
            TrackHandler.handleTrack(params, new TrackingApiProvider$2(callback));
        }catch (Exception e){
            // Failures here are only logged, and the callback receives no result for them.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorMessageUtils.concat("    >> [TrackingApiProvider] finalTrack Failed: ", e));
        }
    }

    /**
     * 统一的追踪分发方法
     * @param context 上下文对象，包含正在展示的广告
     * @param eventType 事件类型
     */
    public static void invokeTracking(final AdContext context, String eventType) {
        // context和eventType都为空时不处理
        if(context == null && TextUtils.isEmpty(eventType)){
            // Stops only when the context is null and eventType is null or empty. Otherwise an
            // expression such as @{Tracking.trackAdClick()} is built for eventType trackAdClick
            // and dispatched through ApiRegistry with a null third argument.
            return;
        }
        
        // 构建API调用配置
        String method = StringTripleUtils.concat("@{Tracking.", eventType, "()}");
        
        // 创建ApiCallConfig
        final ApiCallConfig apiCallConfig = new ApiCallConfig(method, true);
        
        // 直接调用ApiRegistry进行分发
        ApiRegistry.instance.dispatch(apiCallConfig, context, null);
    }
}
