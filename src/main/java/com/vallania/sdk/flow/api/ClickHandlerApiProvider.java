/*
 * Handles ad click actions sent through ApiRegistry. execute wraps the caller's callback in a
 * timing wrapper and reads the AdResponse stored under "show_ad" in the AdContext. It then picks a
 * click URL by method name, from the message params, the video response, its companion or its
 * first icon. The two choices-click methods open the system browser directly through
 * openNativeBrowser. The other URLs go through prepareClick, which gathers ad fields into a click
 * data map, and then performClick, which hands them to a ClickExecutor with a list of open modes.
 */
package com.vallania.sdk.flow.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.ClickExecutor;
import com.vallania.sdk.base.common.ClickParams;
import com.vallania.sdk.base.common.OpenMode;
import com.vallania.sdk.base.common.StringPairUtils;
import com.vallania.sdk.base.common.exception.SimpleSdkException;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.model.api.ApiResult;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.setting.model.config.RedirectConfig;
import com.vallania.sdk.utils.AdUtils;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.bean.Companion;
import com.vallania.sdk.base.network.bean.Icon;
import com.vallania.sdk.base.network.bean.VideoResponse;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ActionMessage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClickHandlerApiProvider implements ApiProvider {

    /**
     * 处理广告点击
     */
    @Override
    public final void execute(String method, Object args, ActionMessage message, AdContext context, boolean async, final ApiResultCallback callback) {
        // Every branch below reports through resultCallback rather than callback. Each result is
        // therefore timed, and it is forwarded only while the caller's callback can still be
        // reached.
        WeakReference reference = new WeakReference(callback);
        VallaniaLog.AdLogEvent event = VallaniaLog.AdLogEvent.CUSTOM;
        VallaniaLog.log(event, StringPairUtils.concat("handle click start, method = ", method));
        long startTime = System.currentTimeMillis();
        ClickHandlerApiProvider$1 resultCallback = new ClickHandlerApiProvider$1(reference, startTime);

        try {
            AdResponse adResponse = (AdResponse)context.get("show_ad");
            // With no ad in the context no URL can be chosen, so every method ends with an error
            // result here.
            if (adResponse == null) {
                StringBuilder builder = new StringBuilder("handle click method, adResponse is null, methodName = ");
                builder.append(method);
                String error = builder.toString();
                resultCallback.onResult(new ApiResult("", error));
            } else {
                // This method is checked before the switch and returns early. It opens a fixed URL
                // in the system browser, and any exception becomes an error result carrying that
                // URL.
                if (TextUtils.equals(method, "handleDravivanChoicesClick")) {
                    try {
                        adResponse.getOrt();
                        openNativeBrowser("https://www.sdk-choices.example/", resultCallback);
                    } catch (Exception e) {
                        String error = e.toString();
                        resultCallback.onResult(new ApiResult("https://www.sdk-choices.example/", error));
                    }
                    return;
                }
                // A null method makes this String switch throw NullPointerException, which the
                // outer catch reports as an error result.
                switch (method) {
                    case "handleAdChoicesClick":
                        handleAdChoicesClick(adResponse, resultCallback);
                        break;
                    case "handleUrlClick":
                        // The URL comes only from the message's "clickUrl" param. A missing
                        // message or params map, or a value that is not a String, leaves it null.
                        String clickUrl = null;
                        if (message != null) {
                            HashMap extras = message.params;
                            if (extras != null) {
                                Object value = extras.get("clickUrl");
                                if (value != null && value instanceof String) {
                                    clickUrl = (String)value;
                                }
                            }
                        }

                        // TextUtils.isEmpty covers both null and "". Either one ends with an error
                        // result instead of a click.
                        if (TextUtils.isEmpty(clickUrl)) {
                            resultCallback.onResult(new ApiResult("", "handleUrlClick, but clickUrl is null"));
                        } else {
                            prepareClick(adResponse, clickUrl, resultCallback);
                        }
                        break;
                    case "handleEndCardClick":
                        handleEndCardClick(adResponse, resultCallback);
                        break;
                    case "handleVideoClick":
                        // Video clicks use the video's own click-through URL and ignore any
                        // companion, unlike handleEndCardClick.
                        VideoResponse videoResponse = adResponse.getVideoResponse();
                        if (videoResponse == null) {
                            resultCallback.onResult(new ApiResult("", "handleAdEndCardClick, but videoResponse in adResponse is null"));
                        } else {
                            String videoClickUrl = videoResponse.getClickThroughUrl();
                            if (TextUtils.isEmpty(videoClickUrl)) {
                                resultCallback.onResult(new ApiResult("", "handleAdVideoClick, but clickUrl in videoResponse is null"));
                            } else {
                                prepareClick(adResponse, videoClickUrl, resultCallback);
                            }
                        }
                        break;
                    // Unknown method names are answered with an error result rather than an
                    // exception.
                    default:
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "ClickHandlerApiProvider Unknown method: ".concat(method));
                        StringBuilder builder = new StringBuilder("not support method: ");
                        builder.append(method);
                        String error = builder.toString();
                        resultCallback.onResult(new ApiResult("", error));
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, StringPairUtils.concat("ClickHandlerApiProvider execute failed: ", method), e);
            String error = e.toString();
            ApiResult result = new ApiResult("", error);
            resultCallback.onResult(result);
        }
    }

    /**
     * Opens the click-through URL of the first icon in the video response in the system browser.
     * Any later icons are ignored. A missing video response, icons array, first icon or URL each
     * ends with its own error result.
     */
    public static void handleAdChoicesClick(AdResponse adResponse, ApiResultCallback callback) {
        VideoResponse videoResponse = adResponse.getVideoResponse();
        Icon[] icons;
        if (videoResponse == null) {
            ApiResult result = new ApiResult("", "handleAdChoicesClick, but videoResponse in adResponse is null");
            callback.onResult(result);
        } else {
            icons = videoResponse.getIcon();
            // A null or zero-length icons array falls through to the else branch.
            if (icons != null && icons.length != 0) {
                Icon icon = icons[0];
                if (icon == null) {
                    ApiResult result = new ApiResult("", "handleAdEndCardClick, but icon in icons is null");
                    callback.onResult(result);
                } else {
                    String clickUrl = icon.getClickThroughUrl();
                    if (TextUtils.isEmpty(clickUrl)) {
                        ApiResult result = new ApiResult("", "handleAdVideoClick, but clickUrl in icon is null");
                        callback.onResult(result);
                    } else {
                        adResponse.getOrt();
                        openNativeBrowser(clickUrl, callback);
                    }
                }
            } else {
                ApiResult result = new ApiResult("", "handleAdEndCardClick, but icons in videoResponse is null or empty");
                callback.onResult(result);
            }
        }
    }

    /**
     * Opens url in the system browser with a VIEW intent started from the application context.
     * Success is reported with the mode name "OPEN_NATIVE_BROWSER" and url as both the requested
     * and the opened URL. A URI that OPEN_NATIVE_BROWSER cannot handle, or any exception while
     * parsing or starting the browser, is reported as an error result carrying the url and the
     * exception text.
     */
    public static void openNativeBrowser(String url, ApiResultCallback callback) {
        Context context = AppContextHolder.getInstance().getContext();
        Intent intent;
        try {
            Uri uri = Uri.parse(url);
            String errorMessage = "Unable to load native browser url: " + uri;
            Map map = AdUtils.map;
            // Checked before building the intent, so a URI this mode refuses reaches the catch
            // below as a SimpleSdkException.
            if (!OpenMode.OPEN_NATIVE_BROWSER.canHandle(uri)) {
                StringBuilder builder = new StringBuilder("Browser not support ");
                throw new SimpleSdkException(builder.append(uri).toString());
            }

            intent = new Intent("android.intent.action.VIEW", uri);
            AdUtils.startBrowser(context, intent, errorMessage);
            ApiResult result = new ApiResult("OPEN_NATIVE_BROWSER", url, url);
            callback.onResult(result);

        } catch (Exception e) {
            String error = e.toString();
            ApiResult result = new ApiResult(url, error);
            callback.onResult(result);
        }

    }

    /**
     * Picks the end card click URL and passes it to prepareClick. If neither the companion nor the
     * video supplies a non-empty URL, an error result is returned.
     */
    public static void handleEndCardClick(AdResponse adResponse, ApiResultCallback callback) {
        VideoResponse videoResponse = adResponse.getVideoResponse();
        if (videoResponse == null) {
            ApiResult result = new ApiResult("", "handleAdEndCardClick, but videoResponse in adResponse is null");
            callback.onResult(result);
        } else {
            // The companion's click url, when present, takes precedence over the video's
            String clickUrl = videoResponse.getClickThroughUrl();
            Companion companion = videoResponse.getCompanion();
            if (companion != null && !TextUtils.isEmpty(companion.getClickThroughUrl())) {
                clickUrl = companion.getClickThroughUrl();
            }

            if (TextUtils.isEmpty(clickUrl)) {
                ApiResult result = new ApiResult("", "handleAdEndCardClick, but clickUrl in companion is null");
                callback.onResult(result);
            } else {
                prepareClick(adResponse, clickUrl, callback);
            }
        }
    }

    /**
     * Builds the click data map for performClick. clickUrl is always set. Each ad URL, the bundle
     * id and the two click sequences are added only when non-empty. The redirect count and timeout
     * come from global settings when available, and the ad's ort value is added last. performClick
     * reads clickUrl and clickAction, and the whole map goes on as ClickParams.clickData.
     */
    public static void prepareClick(AdResponse adResponse, String clickUrl, ApiResultCallback apiResultCallback) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("clickUrl", clickUrl);
            if (!TextUtils.isEmpty(adResponse.getFinalUrl())) {
                hashMap.put("finalUrl", adResponse.getFinalUrl());
            }

            if (!TextUtils.isEmpty(adResponse.getDefaultUrl())) {
                hashMap.put("defaultUrl", adResponse.getDefaultUrl());
            }

            if (!TextUtils.isEmpty(adResponse.getBundle())) {
                hashMap.put("bundleId", adResponse.getBundle());
            }

            if (!TextUtils.isEmpty(adResponse.getLandingPageUrl())) {
                hashMap.put("landingPageUrl", adResponse.getLandingPageUrl());
            }

            if (!TextUtils.isEmpty(adResponse.getClickNativeSequence()))  {
                hashMap.put("clickAction", adResponse.getClickNativeSequence());
            }

            if (!TextUtils.isEmpty(adResponse.getClickWebViewSequence())) {
                hashMap.put("clickWebViewAction", adResponse.getClickWebViewSequence());
            }

            // Settings may be missing, so an exception here skips the remaining redirect entries
            // and the click goes ahead without them.
            try {
                RedirectConfig redirectConfig = SettingsHolder.instance.settings.getGlobalConfig().redirectConfig;
                hashMap.put("redirectTimes", redirectConfig.times);
                hashMap.put("redirectTimeOut", (long)redirectConfig.timeout);
            } catch (Exception e) {
            }

            hashMap.put("clickSrcOrt", adResponse.getOrt());
            performClick(hashMap, apiResultCallback);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [ClickHandlerApiProvider] handleClick failed: ", e));
        }

    }

    /**
     * Checks the click URL, then fills ClickParams with a creative id, the full click data, a
     * listener and the open modes. It starts a ClickExecutor on the application context with that
     * URL. The listener, ClickHandlerApiProvider$2, reports the outcome to callback later. An
     * empty URL or any exception produces an error result right away.
     */
    public static void performClick(HashMap clickData, final ApiResultCallback callback) {
        try {
            String clickUrl = (String)clickData.get("clickUrl");
            VallaniaLog.AdLogEvent event = VallaniaLog.AdLogEvent.CUSTOM;
            StringBuilder builder = new StringBuilder("handleClick, clickUrl = ");
            builder.append(clickUrl);
            VallaniaLog.log(event, builder.toString());
            builder = new StringBuilder("handleClick, clickData = ");
            builder.append(clickData);
            VallaniaLog.log(event, builder.toString());
            if (TextUtils.isEmpty(clickUrl)) {
                VallaniaLog.log(event, "handleClick, clickUrl is empty, click false");
                ApiResult result = new ApiResult("", "handleClick, clickUrl is empty, click false");
                callback.onResult(result);
            } else {
                String creativeId = (String)clickData.get("creativeId");
                String resolvedCreativeId = creativeId;
                // A missing or empty creativeId falls back to "default". prepareClick never sets
                // this key, so clicks built there use "default".
                if (TextUtils.isEmpty(creativeId)) {
                    resolvedCreativeId = "default";
                }

                ClickParams params = new ClickParams();
                params.creativeId = resolvedCreativeId;
                params.clickData = clickData;
                params.listener = new ClickHandlerApiProvider$2(clickUrl, callback);
                // Open modes come from the ad's click sequence, else the defaults
                List parsedModes;
                if (clickData.containsKey("clickAction")) {
                    parsedModes = OpenMode.parse((String)clickData.get("clickAction"));
                    List modes = parsedModes;
                    // A clickAction that OpenMode.parse turns into an empty list also falls back
                    // to OpenMode.defaultModes.
                    if (parsedModes.isEmpty()) {
                        modes = OpenMode.defaultModes;
                    }

                    // Clearing before addAll replaces whatever actions ClickParams started with,
                    // so params.actions holds exactly the chosen modes.
                    params.actions.clear();
                    params.actions.addAll(modes);
                } else {
                    List defaultModes = OpenMode.defaultModes;
                    params.actions.clear();
                    params.actions.addAll(defaultModes);
                }

                ClickExecutor executor = new ClickExecutor(params);
                executor.handleUrl(AppContextHolder.getInstance().getContext(), clickUrl);
            }
        } catch (Exception e) {
            // The error result here goes straight to callback, and no listener result follows
            // because the executor never started or failed while starting.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [ClickHandlerApiProvider] handle failed: ", e));
            callback.onResult(new ApiResult("", e.toString()));
        }

    }
}
