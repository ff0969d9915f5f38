/*
 * Central entry for tracking events: it decides whether a TrackEventData may be sent and hands
 * accepted events to the logging API provider's collect call. Events are classified by name as ad
 * events, SDK events or reserved, and ad events skip the settings' unreported-type list and the
 * trackEnabled switch. When the SDK is initialized, getInstance returns the shared instance from
 * TrackManagerHolder, whose constructor also creates the static director and the logging provider.
 */
package com.vallania.sdk.track;

import android.text.TextUtils;

import java.util.Arrays;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.common.authority.PrivacyRequestBlocker;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.flow.api.ApiProviderManager;
import com.vallania.sdk.flow.api.LoggingApiProvider;

import java.util.List;


public final class TrackManager {

    // 事件类型：保留
    private static final int EVENT_TYPE_RESERVED = 0;

    // 事件类型：sdk事件
    private static final int EVENT_TYPE_SDK_EVENT = 1;

    // 事件类型：广告事件
    private static final int EVENT_TYPE_AD_EVENT = 2;

    /**
     * Names counted as ad events, which bypass type filtering and trackEnabled; dnt_status is
     * listed so do-not-track changes get this treatment.
     */
    public static final List adEventNames = Arrays.asList("load", "load_success", "load_failed",
            "show", "imp", "reward", "show_failed", "click",
            "crash", "dnt_status");

    /**
     * Names counted as SDK events; matching is case-sensitive, so "init_started" would be
     * reserved.
     */
    public static final List sdkEventNames = Arrays.asList(new String[]{
            "INIT_STARTED", "INIT_FAILED", "load_request", "request_success", "request_failed", "load_ready",
            "isReady", "track_imp", "track_click", "close", "m_campaign_filtered", "load_lifecycle",
            "ad_expire", "ad_download_fail", "ad_render_fail", "ad_check_install_fail", "recovery_ad",
            "check_database", "adapter_load", "adapter_show", "adapter_load_success", "adapter_load_failed",
            "adapter_imp", "adapter_show_failed", "adapter_click", "adapter_destroy", "adapter_bid_win",
            "adapter_bid_loss", "imp_callback", "endcard_show_callback", "ad_close_callback", "show_error_callback",
            "track_reward", "leave_app", "view_visible", "imp_standard", "banner_destroy"});

    public static TrackDirector director;

    public LoggingApiProvider loggingProvider;

    // 是否开启广告追踪，默认为true
    public boolean trackEnabled = true;

    /**
     * Before SDK initialization nothing is set up and loggingProvider stays null; afterwards each
     * construction assigns a new static director and reuses or creates the shared logging
     * provider.
     */
    public TrackManager() {
        if (VallaNiaAds.isSdkInitialized()) {
            director = new TrackDirector();
            ApiProviderManager apiProviderManager = ApiProviderManager.getInstance();
            if (apiProviderManager.loggingProvider == null) {
                apiProviderManager.loggingProvider = new LoggingApiProvider();
            }

            loggingProvider = apiProviderManager.loggingProvider;
        }
    }

    public static TrackManager getInstance() {
        try {
            if (VallaNiaAds.isSdkInitialized()) {
                return TrackManagerHolder.manager;
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> TrackManager getInstance failed: ", e));
        }

        // Before initialization a fresh instance without a provider is returned on each call.
        return new TrackManager();
    }

    /**
     * 埋点上报
     * @param trackEventData 埋点数据
     */
    public final void track(TrackEventData trackEventData) {
        try {
            // Privacy blocking drops every event except dnt_status; a null name here throws, and
            // the catch below logs it.
            if (PrivacyRequestBlocker.getInstance().isRequestBlockedByPrivacy()
                    && !trackEventData.eventName.equals("dnt_status")) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Metrics track , user set do_not_track, return");
                return;
            }

            // 事件类型标识
            int eventType = EVENT_TYPE_RESERVED;
            String eventName = trackEventData.eventName;

            // Example: "click" becomes an ad event (2), "close" an SDK event (1), and an empty
            // name or one in neither list stays reserved (0).
            if (!TextUtils.isEmpty(eventName)) {
                if (adEventNames.contains(eventName)) {
                    // 广告事件
                    eventType = EVENT_TYPE_AD_EVENT;
                } else if (sdkEventNames.contains(eventName)) {
                    // sdk事件
                    eventType = EVENT_TYPE_SDK_EVENT;
                }
            }

            int[] unreportedTypes = SettingsHolder.instance.settings.unreportedEventTypes;
            // If settings list 0, every unlisted or unnamed event is dropped here; ad events never
            // reach this loop.
            if (null != unreportedTypes && eventType != EVENT_TYPE_AD_EVENT) {
                // 类型在不上报名单中，丢弃数据
                for (int type : unreportedTypes) {
                    if (type == eventType) {
                        return;
                    }
                }
            }

            // Turning trackEnabled off stops SDK and reserved events but not ad events.
            if (eventType != EVENT_TYPE_AD_EVENT && !trackEnabled) {
                return;
            }

            // 是否禁用事件上报
            if (SettingsHolder.instance.settings.trackDisabled) {
                // The settings switch stops every event, ad events included.
                return;
            }

            // The provider is read from getInstance(), not this object, so once the SDK is
            // initialized even an unconfigured instance uses the shared manager's provider.
            LoggingApiProvider provider = getInstance().loggingProvider;
            if (provider == null) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Metrics track failed,loggingApiProvider is null!");
                return;
            }

            provider.execute("collect", trackEventData, null, null, true, null);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, e);
        }
    }
}
