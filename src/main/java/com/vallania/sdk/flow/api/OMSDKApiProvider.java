/*
 * Connects action names from the ad flow to the Open Measurement library, with one measurement
 * session per provider instance. execute routes each action; "init" activates the library and, for
 * video ad types, builds a native session with its AdEvents; "start_html" builds and starts an
 * HTML session around a WebView; "start" starts a prepared native session, fires loaded and
 * impression, and registers friendly obstructions. Media calls for progress, pause, resume, mute,
 * buffering, click and skip all go through the MediaEvents that only start creates. The sentEvents
 * set keeps one-shot events from firing twice until destroy clears it, and the destroyed flag
 * blocks both start paths until init runs again.
 */
package com.vallania.sdk.flow.api;

import static com.vallania.sdk.base.common.logging.VallaniaLog.AdLogEvent.CUSTOM;
import static com.vallania.sdk.base.common.logging.VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.zmaticoo.Omid;
import com.iab.omid.library.zmaticoo.adsession.AdEvents;
import com.iab.omid.library.zmaticoo.adsession.AdSession;
import com.iab.omid.library.zmaticoo.adsession.AdSessionConfiguration;
import com.iab.omid.library.zmaticoo.adsession.AdSessionContext;
import com.iab.omid.library.zmaticoo.adsession.CreativeType;
import com.iab.omid.library.zmaticoo.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.zmaticoo.adsession.ImpressionType;
import com.iab.omid.library.zmaticoo.adsession.Owner;
import com.iab.omid.library.zmaticoo.adsession.Partner;
import com.iab.omid.library.zmaticoo.adsession.media.InteractionType;
import com.iab.omid.library.zmaticoo.adsession.media.MediaEvents;
import com.iab.omid.library.zmaticoo.adsession.media.Position;
import com.iab.omid.library.zmaticoo.adsession.media.VastProperties;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.StringPairUtils;
import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ActionMessage;
import com.vallania.sdk.utils.OmsdkUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The fields are public and shared by all actions, so the order of actions matters: init or
 * start_html must create adSession before start, and start must run before any MediaEvents-based
 * action has an effect.
 */
public class OMSDKApiProvider implements ApiProvider {
    /**
     * The view measured by the session: the WebView from start_html, or a View passed to start,
     * which replaces it.
     */
    public View adView;
    /**
     * Created by createNativeMonitor or startHtmlMonitor and set back to null by destroy; start
     * does nothing while it is null.
     */
    public AdSession adSession;
    /**
     * Only start creates this, so while it is null the pause, resume, mute, buffering, click, skip
     * and progress actions do not report to the library.
     */
    public MediaEvents mediaEvents;
    public AdEvents adEvents;
    /**
     * Keys of events already sent ("ad_init", "ad_start", "ad_video_*"); a key present means that
     * event is not fired again, and only destroy empties the set.
     */
    public final HashSet<String> sentEvents = new HashSet<>();
    /**
     * Set true by createNativeMonitor and false by the banner path and startHtmlMonitor; start
     * reads it to choose loaded with VastProperties for video or plain loaded for display.
     */
    public boolean isNative = false;
    /**
     * Set by destroy and cleared by initOmsdk; while true, start and startHtmlMonitor return at
     * once.
     */
    public boolean destroyed = false;
    /**
     * Skip offset taken from the campaign data; start treats a value above zero as skippable media
     * and zero or less as non-skippable.
     */
    public int countdown = 0;
    @Override
    public final void execute(String action, Object params, ActionMessage m, AdContext c, boolean immediate, ApiResultCallback cb) {
        try {
            VallaniaLog.log(CUSTOM, "OMSDKApiProvider execute: " + action);
           
            switch (action) {
                case "start_html":
                    // HTML OMSDK monitor creation
                    startHtmlMonitor(params,cb);
                    break;
                case "init":
                    // OMSDK init - prepare for later use
                    initOmsdk(params,cb);
                    break;
                case "start":
                    // Trigger impression tracking
                    start(params, c, cb);
                    break;
                case "pause":
                    // Trigger Pause tracking
                    pause(cb);
                    break;
                case "resume":
                    // Trigger Resume tracking
                    resume(cb);
                    break;
                case "setMuteState":
                    // Handle mute state change
                    setMuteState(params,cb);
                    break;

                case "onBufferingStart":
                    // Handle buffering start
                    notifyBufferingStart(cb);
                    break;

                case "onBufferingEnd":
                    // Handle buffering end
                    notifyBufferingEnd(cb);
                    break;
                case "onAdClick":
                    // Trigger click tracking
                    reportClick(cb);
                    break;
                case "skipped":
                    // Trigger Skip tracking
                    skipped(cb);
                    break;
                case "checkProgress":
                    // check Progress
                    checkProgress(params, cb);
                    break;
                case "destroy":
                    // Destroy adSession
                    destroy(c, cb);
                    break;
                default:
                    VallaniaLog.log(CUSTOM, "OMSDKApiProvider Unknown method: " + action);
                    if (cb != null) cb.onResult(null);
                    break;
            }
        } catch (Exception e) {
            // The helpers catch their own exceptions, so this only catches failures outside them,
            // such as a null action, which makes the switch throw.
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, StringPairUtils.concat("OMSDKApiProvider execute failed: ", action), e);
            if (cb != null) cb.onResult(null);
        }
    }
    /**
     * Expects an AdResponse; anything else, or a response with no ad type, reports false. Banner
     * types only make sure the library is active and mark the provider as HTML, so their session
     * is built later by start_html. Video types pass the same params on to createNativeMonitor,
     * which builds the session now.
     */
    public final void initOmsdk(Object params, ApiResultCallback cb) {
        try {
            // Cleared first so a provider that was destroyed can be used again after a new init.
            destroyed = false;
            AdResponse campaignData = null;
            if (params instanceof AdResponse) {
                campaignData = (AdResponse) params;
            }
            if (campaignData == null) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider OMSDK campaignData is null");
                if (cb != null) cb.onResult(false);
                return;
            }

            String adType = campaignData.getAdType();
            if(TextUtils.isEmpty(adType)){
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider OMSDK campaignData adType null");
                if (cb != null) cb.onResult(false);
                return;
            }
            switch (adType) {
                case "interstitial-banner":
                case "banner":
                    try {
                        // Activation is process-wide, so it runs only if the library is not active
                        // yet, and the last-activity time is updated right after it.
                        if (!Omid.isActive()) {
                            Omid.activate(AppContextHolder.getInstance().getContext());
                            Omid.updateLastActivity();
                        }
                        // Marks the display path, so a later start loads without VastProperties.
                        isNative = false;
                        if (cb != null) cb.onResult(true);
                    } catch (Exception e) {
                        VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OMSDKApiProvider create OMSdk html Monitor failed", e);
                        if (cb != null) cb.onResult(false);
                    }
                    break;
                case "interstitial-video":
                case "reward":
                case "banner-video":
                    // Reports its own true or false through the same callback.
                    createNativeMonitor(params, cb);
                    break;
                // An unknown ad type reports false to the callback.
                default:
                    VallaniaLog.log(CUSTOM, "OMSDKApiProvider not support ad_type");
                    if (cb != null) cb.onResult(false);
                    break;
            }
        } catch (Exception e) {

        }

    }

    /**
     * 开始追踪HTML OMSDK
     */
    public final void startHtmlMonitor(Object params, ApiResultCallback cb) {
        try {
            if(destroyed){
                return;
            }
            if (!(params instanceof WebView)) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider OMSDK createOMSdkHtmlMonitor need webView");
                if (cb != null) cb.onResult(false);
                return;
            }
            // Kept in the field so start can register the same view if it runs later.
            this.adView = (View) params;
            if (!Omid.isActive()) {
                Omid.activate(AppContextHolder.getInstance().getContext());
                Omid.updateLastActivity();
            }
            WebView webView = (WebView) adView;
            Partner partner = Partner.createPartner("vallania", "2.0.4.5");
            // HTML display creative, impression counted when rendering begins, impressions owned
            // natively and media events owned by no one, so this session never gets a MediaEvents.
            AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.HTML_DISPLAY,
                ImpressionType.BEGIN_TO_RENDER,
                Owner.NATIVE,
                Owner.NONE,
                false
            );
            String customReferenceData = "";
            AdSessionContext context = AdSessionContext.createHtmlAdSessionContext(
                    partner,
                    webView,
                    null,
                    customReferenceData
            );

            // The session wraps the WebView passed in the context, and that WebView is also the
            // registered ad view.
            adSession = AdSession.createAdSession(config, context);
            // Register the web view
            adSession.registerAdView(adView);

            if (adSession != null) {
                // A failure to create AdEvents is only logged; the session still starts, but
                // loaded and impression are skipped because adEvents stays null.
                AdEvents events = null;
                try {
                    events = AdEvents.createAdEvents(adSession);
                } catch (Exception e) {
                    VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OmsdkUtils createAdEvents failed", e);
                }
                this.adEvents = events;
            }
            // Set to display again even when the ad type said otherwise, since the session built
            // here is an HTML one.
            isNative = false;
            // start_html and start share the "ad_start" key. Whichever runs first blocks the other
            // from starting the session a second time. Both paths read and add this key.
            if (sentEvents.contains("ad_start")) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider event had send,ad_start");
                if (cb != null) cb.onResult(false);
                return;
            }
            sentEvents.add("ad_start");
            // Start the ad session
            if (adSession != null) {
                adSession.start();
            }
            // Track ad loaded
            if (adEvents != null) {
                // Display creatives load without VastProperties; impression follows right after
                // loaded.
                adEvents.loaded();
                // Fire ad impression event
                adEvents.impressionOccurred();
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdk load");
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdk impression");
            }
            VallaniaLog.log(CUSTOM, "OMSDKApiProvider OMSDK html monitor created successfully");
            if (cb != null) cb.onResult(true);
        } catch (Exception e) {
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OMSDKApiProvider create OMSdk html Monitor failed", e);
            if (cb != null) cb.onResult(false);
        }
    }

    /**
     * 原生 OMSDK 监测器
     */
    public final void createNativeMonitor(Object params, ApiResultCallback cb) {
        try {
            AdResponse campaignData = null;
            if (params instanceof AdResponse) {
                campaignData = (AdResponse) params;
            }
            if (campaignData == null) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider OMSDK campaignData is null");
                if (cb != null) cb.onResult(false);
                return;
            }
            // Set before any check that can fail, so even a failed native init makes a later start
            // use the video loaded path.
            isNative = true;
            // Kept for start, which turns it into VastProperties.
            countdown = campaignData.getCountdown();
            List omVerification = campaignData.getOmv();
            if (omVerification == null || omVerification.isEmpty()) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider omVerification res not found");
                if (cb != null) cb.onResult(false);
                return;
            }
            VallaniaLog.log(CUSTOM, "OMSDKApiProvider omVerification size =" + omVerification.size());
            Context context = AppContextHolder.getInstance().getContext();
            if (context == null) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider Context not found");
                if (cb != null) cb.onResult(false);
                return;
            }
            // Guards against a second native init on the same instance; only destroy clears the
            // key, so init a second time reports false until then.
            if (sentEvents.contains("ad_init")) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider om native has already init");
                if (cb != null) cb.onResult(false);
                return;
            }
            sentEvents.add("ad_init");
            if (!Omid.isActive()) {
                Omid.activate(context);
                Omid.updateLastActivity();
            }
            // OmsdkUtils builds the session from the context and the verification list; AdEvents
            // is only created when a session comes back.
            adSession = OmsdkUtils.createNativeAdSession(context, omVerification);
            if (adSession != null) {
                AdEvents events = null;
                try {
                    events = AdEvents.createAdEvents(adSession);
                } catch (Exception e) {
                    VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OmsdkUtils createAdEvents failed", e);
                }
                this.adEvents = events;
            }
            VallaniaLog.log(CUSTOM, "OMSDKApiProvider OMSDK native monitor created successfully");
            if (cb != null) cb.onResult(true);
        } catch (Exception e) {
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OMSDKApiProvider create OMSdk native Monitor failed", e);
            if (cb != null) cb.onResult(false);
        }
    }

    /**
     * Starts a session that init or start_html prepared. After destroy, or with no session, it
     * returns with no callback result. A View in params becomes the registered ad view, and the
     * AdContext supplies the views to mark as friendly obstructions.
     */
    public final void start(Object params, AdContext c, ApiResultCallback cb) {
        try {
            if(destroyed) return;
            if (adSession == null) return;
            if (params instanceof View) {
                this.adView = (View) params;
            }
            // Shares the "ad_start" key with startHtmlMonitor, so once an HTML session has
            // started, start reports false and leaves it as it is.
            if (sentEvents.contains("ad_start")) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider event had send,ad_start");
                if (cb != null) cb.onResult(false);
                return;
            }
            sentEvents.add("ad_start");
            VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdkStart");
            // MediaEvents is made before adSession.start(), because the library accepts it only
            // for a session that has not started yet. A failure leaves it null, which turns the
            // later media actions into no-ops.
            try {
                this.mediaEvents = MediaEvents.createMediaEvents(adSession);
            } catch (Exception e) {
                VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OmsdkUtils createMediaEvents failed", e);
                this.mediaEvents = null;
            }
            // A view kept from start_html is registered again here when no View was passed.
            if (adView != null) {
                adSession.registerAdView(adView);
            }
            // Start the ad session
            adSession.start();
            if (adEvents != null) {
                if (isNative) {
                    //Native CampaignData
                    VastProperties vastProperties = null;
                    try {
                        // A countdown of 5 gives skippable media with a skip offset of 5, and a
                        // countdown of 0 gives non-skippable media; both autoplay and are
                        // standalone.
                        if (countdown > 0) {
                            vastProperties = VastProperties.createVastPropertiesForSkippableMedia(countdown, true,
                                    Position.STANDALONE);
                        } else {
                            vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(true,
                                    Position.STANDALONE);
                        }
                    } catch (Exception e) {
                        VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OmsdkUtils createVastProperties failed", e);
                    }
                    // If building the properties threw, null is passed here.
                    adEvents.loaded(vastProperties);
                } else {
                    adEvents.loaded();
                }
                // Fire ad impression event
                adEvents.impressionOccurred();
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdk load");
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdk impression");
            }
            // Runs after the session has started, with the views the player put in the AdContext.
            addFriendlyObstructions(c);
            if (cb != null) cb.onResult(true);
        }catch (Exception e) {
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OMSDKApiProvider start failed", e);
            if (cb != null) cb.onResult(false);
        }
    }
    /**
     * Takes the close, volume and CTA views out of the AdContext and registers each non-null one
     * as a friendly obstruction on the current session, so the library does not count them as
     * hiding the ad. A missing context, or a value that is not a View, throws and is only logged.
     */
    public final void addFriendlyObstructions(AdContext c){
        try {
            View ctaView = (View) c.get("ctaView");
            View closeView = (View) c.get("closeView");
            View volumeView = (View) c.get("volumeView");
            
            // 清理上下文中的引用
            c.remove("ctaView");
            c.remove("closeView");
            c.remove("volumeView");
            
            if (closeView != null) {
                // Only the close button gets a specific purpose and a reason; the volume and CTA
                // views are registered as OTHER with no reason.
                OmsdkUtils.addFriendlyObstruction(adSession, closeView, FriendlyObstructionPurpose.CLOSE_AD, 
                    "close button for the ad");
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider addFriendlyObstructions closeView");
            }
            if (volumeView != null) {
                OmsdkUtils.addFriendlyObstruction(adSession, volumeView, FriendlyObstructionPurpose.OTHER, null);
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider addFriendlyObstructions volumeView");
            }
            if (ctaView != null) {
                OmsdkUtils.addFriendlyObstruction(adSession, ctaView, FriendlyObstructionPurpose.OTHER, null);
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider addFriendlyObstructions ctaView");
            }

        }catch (Exception e) {
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OMSDKApiProvider addFriendlyObstructions failed", e);
        }
    }

    /**
     * 根据播放进度上报视频事件
     */
    public final void handleProgressEvent(int progress,float totalDuration, float volume) {
        try {
            switch (progress) {
                case 0:
                    if (sentEvents.contains("ad_video_start")) {
                        VallaniaLog.log(CUSTOM, "OMSDKApiProvider event had send,ad_video_start");
                    } else {
                        sentEvents.add("ad_video_start");
                        // Duration and volume reach the library only here; later quartile events
                        // take no values.
                        VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdk video start totalDuration=" +
                                totalDuration + " volume=" + volume);
                        // Volume can be missing from the progress map. checkProgress then skips
                        // progress 0, so start waits for an update that carries a volume.
                        mediaEvents.start(totalDuration, volume);
                    }
                    break;
                case 25:
                    if (sentEvents.contains("ad_video_first_quartile")) {
                        VallaniaLog.log(CUSTOM, "OMSDKApiProvider event had send,ad_video_first_quartile");
                    } else {
                        sentEvents.add("ad_video_first_quartile");
                        VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdk video progress firstQuartile");
                        mediaEvents.firstQuartile();
                    }
                    break;
                case 50:
                    if (sentEvents.contains("ad_video_mid_point")) {
                        VallaniaLog.log(CUSTOM, "OMSDKApiProvider event had send,ad_video_mid_point");
                    } else {
                        sentEvents.add("ad_video_mid_point");
                        VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdk video progress midpoint");
                        mediaEvents.midpoint();
                    }
                    break;
                case 75:
                    if (sentEvents.contains("ad_video_third_quartile")) {
                        VallaniaLog.log(CUSTOM, "OMSDKApiProvider event had send,ad_video_third_quartile");
                    } else {
                        sentEvents.add("ad_video_third_quartile");
                        VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdk video progress thirdQuartile");
                        mediaEvents.thirdQuartile();
                    }
                    break;
                case 99:
                    if (sentEvents.contains("ad_video_complete")) {
                        VallaniaLog.log(CUSTOM, "OMSDKApiProvider event had send,ad_video_complete");
                    } else {
                        sentEvents.add("ad_video_complete");
                        VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdk video progress complete");
                        mediaEvents.complete();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Failures are logged without the throwable log event, and the caller is not told
            // about them.
            VallaniaLog.log(CUSTOM, LogMessageBuilder.build("    >> [OMSDKApiProvider] handleProgressEvent failed: ", e));
        }
    }

    /**
     * report progress
     */
    public final void checkProgress(Object params, ApiResultCallback cb){
        try {
            if (params == null) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider progress failed param is null");
                if (cb != null) cb.onResult(false);
                return;
            }
            if (mediaEvents != null) {
                if (!(params instanceof Map)) {
                    VallaniaLog.log(CUSTOM, "OMSDKApiProvider progress failed param is error");
                    if (cb != null) cb.onResult(false);
                    return;
                }
                Map<String, Object> stringObjectMap = (Map<String, Object>) params;
                Integer videoCurrentProgress = (Integer) stringObjectMap.get("videoCurrentProgress");
                Float videoTotalDuration = (Float) stringObjectMap.get("videoTotalDuration");
                Float videoVolume = (Float) stringObjectMap.get("videoVolume");
                // Progress and duration must be present, and volume is needed only at progress 0.
                // For example, {videoCurrentProgress: 25, videoTotalDuration: 30f} with no volume
                // still fires firstQuartile, and 0f is passed in the volume slot, where it is
                // never read.
                if (videoCurrentProgress != null && videoTotalDuration != null
                        && (videoVolume != null || videoCurrentProgress != 0)) {
                    handleProgressEvent(videoCurrentProgress,videoTotalDuration,videoVolume != null ? videoVolume : 0f);
                }
               // True is reported even when the map lacked values and nothing was sent.
               if (cb != null) cb.onResult(true);
            }
        } catch (Exception e) {
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OMSDKApiProvider progress failed", e);
            if (cb != null) cb.onResult(false);
        }

    }
    /**
     * Sends a click as a user interaction on the media events, with no de-duplication, so every
     * call reports a click. With no MediaEvents it still reports true.
     */
    public final void reportClick(ApiResultCallback cb) {
        try {
            if (mediaEvents != null) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdkClick");
                mediaEvents.adUserInteraction(InteractionType.CLICK);
            }
            if (cb != null) cb.onResult(true);
        } catch (Exception e) {
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OMSDKApiProvider onOMSdk adClick failed", e);
            if (cb != null) cb.onResult(false);
        }
    }

    /**
     * 主动关闭
     */
    public final void skipped(ApiResultCallback cb){
        try {
            if (mediaEvents != null) {
                if (sentEvents.contains("ad_video_skip")) {
                    VallaniaLog.log(CUSTOM, "OMSDKApiProvider event had send,ad_video_skip");
                    if (cb != null) cb.onResult(false);
                } else {
                    sentEvents.add("ad_video_skip");
                    VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdkSkipped");
                    mediaEvents.skipped();
                    if (cb != null) cb.onResult(true);
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OMSDKApiProvider skipped failed", e);
            if (cb != null) cb.onResult(false);
        }
    }

    /**
     * 设置静音
     */
    public final void setMuteState(Object params,ApiResultCallback cb) {
        try {
            if (params == null) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdk setMuteState failed need param");
                if (cb != null) cb.onResult(false);
                return;
            }
            if (mediaEvents != null) {
                if (params instanceof Boolean) {
                    boolean isMuted = (boolean) params;
                    VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdkChangeVolume: " + isMuted);
                    float volume = isMuted ? 0.0f : 1.0f;
                    mediaEvents.volumeChange(volume);
                }
            }
            if (cb != null) cb.onResult(true);
        } catch (Exception e) {
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OMSDKApiProvider setMuteState failed", e);
            if (cb != null) cb.onResult(false);
        }
    }
    /**
     * 暂停视频
     */
    public final void pause(ApiResultCallback cb) {
        try {
            if (mediaEvents != null) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdkPause");
                mediaEvents.pause();
            }
            if (cb != null) cb.onResult(true);
        } catch (Exception e) {
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OMSDKApiProvider pause failed", e);
            if (cb != null) cb.onResult(false);
        }
    }
    /**
     * 继续播放视频
     */
    public final void resume(ApiResultCallback cb) {
        try {
            if (mediaEvents != null) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSDKResume");
                mediaEvents.resume();
            }
            if (cb != null) cb.onResult(true);
        } catch (Exception e) {
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OMSDKApiProvider resume failed", e);
            if (cb != null) cb.onResult(false);
        }
    }
    /**
     * 缓冲开始
     */
    public final void notifyBufferingStart(ApiResultCallback cb) {
        try {
            if (adSession != null && mediaEvents != null) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdkBuffStart");
                mediaEvents.bufferStart();
            }
            if (cb != null) cb.onResult(true);
        } catch (Exception e) {
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OMSDKApiProvider bufferingStart failed", e);
            if (cb != null) cb.onResult(false);
        }
    }

    /**
     * 缓冲结束
     */
    public final void notifyBufferingEnd(ApiResultCallback cb) {
        try {
            if (mediaEvents != null) {
                VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdkBuffEnd");
                mediaEvents.bufferFinish();
            }
            if (cb != null) cb.onResult(true);
        } catch (Exception e) {
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OMSDKApiProvider bufferingEnd failed", e);
            if (cb != null) cb.onResult(false);
        }
    }

    /**
     * destroy
     */
    public final void destroy(AdContext c,ApiResultCallback cb) {
        try{
            VallaniaLog.log(CUSTOM, "OMSDKApiProvider onOMSdkDestroy");
            if (adSession != null) {
                // Remove all friendly obstructions and finish the session
                adSession.removeAllFriendlyObstructions();
                adSession.finish();
            }
            if (sentEvents != null) {
                sentEvents.clear();
            }
            // Set before the references are cleared, and stays set if init is never called again.
            destroyed = true;
            adSession = null;
            adEvents = null; 
            mediaEvents = null;
            // The context keys are cleared here too, since start and addFriendlyObstructions may
            // never have run.
            if (c != null) {
                c.remove("ctaView");
                c.remove("closeView");
                c.remove("volumeView");
            }
            if (cb != null) cb.onResult(true);
        } catch (Exception e) {
            VallaniaLog.log(CUSTOM_WITH_THROWABLE, "OMSDKApiProvider destroy failed", e);
            if (cb != null) cb.onResult(false);
        }
    }

}
