/*
 * Runs the ad-request step of an ad-loading flow on a background thread. It reads the ad model,
 * bid token, session id and extras from the shared AdContext, builds the request parameters,
 * starts an AdLoader and reports the outcome through the EventExecutor. An anonymous
 * ResponseListener records tracking events, stores the response in the context and calls
 * postAdRequestSuccess or handleAdFailure. The privacy block, network errors and exceptions thrown
 * while building the request all end in handleAdFailure. requestStartTime is set just before the
 * load so both callbacks can measure the request duration.
 */
package com.vallania.sdk.flow.components;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.AdResponseStatusManager;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.authority.PrivacyRequestBlocker;
import com.vallania.sdk.base.common.campaign.CampaignStateMapper;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.common.prefs.PreferenceHelper;
import com.vallania.sdk.base.common.setting.AppSettingManager;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.util.JsonUtils;
import com.vallania.sdk.base.network.AdLoader;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.NetworkError;
import com.vallania.sdk.base.network.NetworkMonitorCallback;
import com.vallania.sdk.base.network.Networking;
import com.vallania.sdk.base.network.ResponseListener;
import com.vallania.sdk.base.network.volley.Request;
import com.vallania.sdk.base.network.volley.VolleyError;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.mobileads.adflow.AdModel;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <pre>
 *     scene-id: ad_request
 *     thread-mode: background
 * </pre>
 */

@SceneComponent(value = "ad_request", threadMode = SceneComponent.ThreadMode.BACKGROUND)

public class AdRequestComponent extends BaseComponent {

    /**
     * Set from SystemClock.elapsedRealtime() just before loader.load(). Both callbacks subtract it
     * from the current elapsedRealtime for their duration field: a start of 10,000 ms and a
     * response at 10,350 ms gives 350.
     */
    public long requestStartTime;

    /**
     * Runs in order: validate the payload, check the privacy block, read the model, build the
     * parameter map, create the loader and attach its listener, track the request, start the
     * timer, register the network monitor, then load.
     */
    @Override
    public final void execute(AdContext context, EventExecutor executor, JSONObject payload) {
        try {
            VallaniaLog.logDuration(23);
            // Stored before the null check, so the field holds the payload even when the next line
            // throws.
            this.sceneParams = payload;
            if (payload == null) {
                // Caught by this method's own catch, which turns it into a 20106 failure.
                throw new IllegalStateException("ad config cannot be null");
            }

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdRequestComponent] thread name-->" + Thread.currentThread().getName());
            //用户禁止请求
            if (PrivacyRequestBlocker.getInstance().isRequestBlockedByPrivacy()) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, " [AdRequestComponent] , user set do_not_track, callback ad failed");
                // A privacy block fails with 20112 and returns before any loader is built or
                // load_request is tracked.
                handleAdFailure(context, ComponentError.create(20112), executor);
                return;
            }

            //获取广告模型
            AdModel model = (AdModel) context.get("default_ad_model");
            // If "default_ad_model" is absent, the NullPointerException is caught below and
            // reported as 20106.
            String unitId = model.getAdUnitId();
            AdFormat format = AdFormat.fromType(model.adType);
            VallaniaLog.logDuration(24);


            // Later puts overwrite earlier keys. customData can replace polling, sdk_request_id
            // replaces any customData key of that name, and extraMap entries override everything
            // before them.
            HashMap<String, Object> info = new HashMap<>();
            //设置广告轮询
            info.put("polling", context.containsKey("is_auto_load") ? (Boolean) context.get("is_auto_load") ? 1 : 0 : 0);
            //设置广告上层传递性参数
            JSONObject param = sceneParams.optJSONObject("requestParameters");
            if (param != null) {
                info.putAll(JsonUtils.toMap(param.optJSONObject("customData")));
            }
            info.put("sdk_request_id", context.get("adSessionId"));
            Map<String, Object> extraMap = (Map<String, Object>) context.get("extraMap");
            // Removed so the extras are sent with one request only; a later run on the same
            // context sees no extraMap.
            context.remove("extraMap");
            VallaniaLog.logDuration(25);
            if (extraMap != null)
                info.putAll(extraMap);

            //创建广告请求
            AdLoader loader = new AdLoader(format, unitId, AppContextHolder.getInstance().getContext(), (String) context.get("bidToken"), info);
            VallaniaLog.logDuration(26);
            //设置广告请求回调
            loader.listener = new ResponseListener() {
                @Override
                public void onAdResponse(AdResponse adResponse) {
                    VallaniaLog.logDuration(27);
                    // Tracked before the response is stored, so the success event is recorded even
                    // if the steps below throw.
                    TrackManager.getInstance().track(new TrackEventData(adResponse, context, "request_success")
                            .addData("response_status", "success")
                            .addData("duration", SystemClock.elapsedRealtime() - AdRequestComponent.this.requestStartTime));

                    try {
                        // Header bidding is 1 only when bidToken is a non-empty string: null or ""
                        // gives 0.
                        int isHb = TextUtils.isEmpty((CharSequence) context.get("bidToken")) ? 0 : 1;
                        adResponse.setIsHB(isHb);
                        // Recomputed the same way as the polling value sent in the request: a
                        // missing key gives 0, true gives 1, false gives 0.
                        int isAutoLoad = context.containsKey("is_auto_load") ? (Boolean) context.get("is_auto_load") ? 1 : 0 : 0;
                        adResponse.setPolling(isAutoLoad);
                        context.put("adResponse", adResponse);

                        // Only non-polling responses are marked as in use here.
                        if (isAutoLoad == 0) {
                            AdResponseStatusManager.markAsUsing(context, adResponse.getId());
                        }

                        VallaniaLog.logDuration(28);
                        try {
                            VallaniaLog.logDuration(29);
                            // Errors raised while reporting success become a 20106 failure. Errors
                            // in the earlier steps reach the outer catch, which only logs them.
                            AdRequestComponent.this.postAdRequestSuccess(context, executor);
                        } catch (Exception e) {
                            AdRequestComponent.this.handleAdFailure(context,
                                    ComponentError.createCustomInternalMsg(20106, "handleAdSuccess error " + e.getMessage()), executor);
                        }
                    } catch (Exception e) {
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdRequestComponent",
                                LogMessageBuilder.buildMessage("[AdRequestComponent] adlistener onSuccess callback failed :", e));
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    VallaniaLog.logDuration(30);
                    // 按网络错误类型生成埋点的错误信息
                    String errorMsg;
                    try {
                        // Builds the tracking message with the same error-type split as the
                        // failure callback below. Types 1, 2 and 3 use the default messages for
                        // 20105, 20107 and 20110, type 8 uses the server message, and any other
                        // type uses the error message or a fixed fallback.
                        if (error instanceof NetworkError) {
                            NetworkError err = (NetworkError) error;
                            int errorType = CampaignStateMapper.mapErrorType(err.errorCode);
                            errorMsg = errorType == 1 ? ComponentError.getDefaultMessage(20105) :
                                    errorType == 2 ? ComponentError.getDefaultMessage(20107) :
                                            errorType == 3 ? ComponentError.getDefaultMessage(20110) :
                                                    errorType == 8 ? err.getMessage() : TextUtils.isEmpty(error.getMessage()) ? "SDKNetworkError msg is null" : error.getMessage();
                        } else {
                            errorMsg = error != null && !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : "network error msg is null";
                        }
                    } catch (Exception e) {
                        // If mapping the error throws, the exception's own message is tracked
                        // instead.
                        errorMsg = e.getMessage();
                    }
                    long duration = SystemClock.elapsedRealtime() - AdRequestComponent.this.requestStartTime;
                    // Two events per failure: request_failed carries the message and duration, and
                    // load_lifecycle marks the site as request_failed.
                    TrackManager.getInstance().track(new TrackEventData(context, "request_failed")
                            .addData("error_msg", errorMsg)
                            .addData("duration", duration));
                    TrackManager.getInstance().track(
                            new TrackEventData(context, "load_lifecycle")
                                    .addData("site", "request_failed"));

                    // 按网络错误类型回调失败
                    try {
                        if (error instanceof NetworkError) {
                            NetworkError err = (NetworkError) error;
                            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "[AdRequestComponent]  error :" + err.getMessage());
                            int errorType = CampaignStateMapper.mapErrorType(err.errorCode);
                            // Type 1 becomes 20105, no fill, which handleAdFailure counts as a
                            // request failure. Type 2 becomes 20107. Type 3 becomes 20110, which
                            // flags the device. Type 8 becomes 20104 with the server message. Any
                            // other type becomes 20108.
                            if (errorType == 1) {
                                AdRequestComponent.this.handleAdFailure(context, ComponentError.createCustomMsg(20105, "load failed no ad fill"), executor);
                            } else if (errorType == 2) {
                                AdRequestComponent.this.handleAdFailure(context, ComponentError.create(20107), executor);
                            } else if (errorType == 3) {
                                AdRequestComponent.this.handleAdFailure(context, ComponentError.create(20110), executor);
                            } else if (errorType == 8) {
                                AdRequestComponent.this.handleAdFailure(context, ComponentError.createCustomMsg(20104, err.getMessage()), executor);
                            } else {
                                AdRequestComponent.this.handleAdFailure(context, ComponentError.createCustomInternalMsg(20108,
                                        !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : "SDKNetworkError msg is null"), executor);
                            }
                        } else {
                            // A null error or any non-NetworkError also lands here and is reported
                            // as 20106.
                            String msg = error != null && !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : "network error msg is null";
                            AdRequestComponent.this.handleAdFailure(context, ComponentError.createCustomInternalMsg(20106, msg), executor);
                        }
                        VallaniaLog.logDuration(31);
                    } catch (Exception e) {
                        // If building or delivering the mapped failure throws, a 20106 failure
                        // with the exception message is reported instead.
                        AdRequestComponent.this.handleAdFailure(context, ComponentError.createCustomInternalMsg(20106, e.getMessage()), executor);
                    }
                }
            };
            //埋点adflow请求
            String strAdFormat = format == AdFormat.BANNER ? "BANNER" :
                    format == AdFormat.NATIVE ? "NATIVE" :
                            format == AdFormat.REWARDED_VIDEO ? "REWARDED_VIDEO" :
                                    format == AdFormat.SPLASH ? "SPLASH" : "INTERSTITIAL";
            // The loader's request can be null, in which case the tracked URL is empty.
            Request request = loader.request;
            TrackManager.getInstance().track(new TrackEventData(context, "load_request")
                    .addData("request_url", request == null ? "" : request.getUrl())
                    .addData("ad_format", strAdFormat)
            );
            // Taken after load_request is tracked and before the monitor is registered and load()
            // runs, so the measured duration covers those last two steps as well as the network
            // round trip.
            requestStartTime = SystemClock.elapsedRealtime();

            //收集网络信息
            Networking.setNetworkMonitorCallback(new NetworkMonitorCallback() {
                @Override
                public void onEvent(String url) {
                    TrackEventData data = new TrackEventData(context, "network_duration")
                            .addData("request_url", url);
                    TrackManager.getInstance().track(data);
                }
            });
            //发起广告请求
            loader.load();
        } catch (Exception e) {
            // Any exception before or during load() is logged, then reported as a 20106 failure
            // carrying the exception message.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdRequestComponent",
                    LogMessageBuilder.buildMessage("[AdRequestComponent] Failed to execute campaign request :", e));
            handleAdFailure(context, ComponentError.createCustomInternalMsg(20106,
                    "Failed to execute campaign request " + e.getMessage()), executor);
        }
    }

    /**
     * Reports success first, then resets the stored no-ad state: the fail count is written as an
     * int and the last fail time as a long, both zero.
     */
    public final void postAdRequestSuccess(AdContext context, EventExecutor executor) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdRequestComponent] success");
        reportResult(executor, true, null, context);
        //成功，错误次数置零
        PreferenceHelper.setValue(PrefKeys.noAdFailRequestTimesKey, 0);
        PreferenceHelper.setValue(PrefKeys.lastNoAdFailRequestTimeKey, 0L);
    }

    /**
     * Failure path shared by every outcome. Error 20105 bumps the stored request-fail counter and
     * 20110 flags the device via AppSettingManager.setBlackDevice(true); both happen before
     * reportResult so settings are updated before the flow moves on. A null error skips both
     * checks but then throws at error.getMessage() after reportResult has already run; the catch
     * only logs it.
     */
    public final void handleAdFailure(AdContext context, ComponentError error, IComponent.ComponentCallback callback) {
        try {
            if (error != null && error.getErrorCode() == 20105) {
                SettingsHolder.instance.increaseRequestFailTimes();
            }

            if (error != null && error.getErrorCode() == 20110) {
                AppSettingManager.setBlackDevice(true);
            }

            // Written before reportResult, so the context already shows the request as finished
            // when the failure is delivered.
            context.put("load_campaign_status", "finish");
            reportResult(callback, false, error, context);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdRequestComponent", "[AdRequestComponent] ad request failed :" + error.getMessage());
        } catch (Exception e) {
            // Exceptions here are only logged.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.buildMessage("    >> [AdRequestComponent] onError Failed: ", e));
        }
    }
}
