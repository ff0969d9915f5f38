/*
 * Sets up an Open Measurement ad session for an InnerActivity's VAST creative and reports it as
 * loaded. It reads the activity's config and flags, then writes the session, AdEvents and, for
 * video, MediaEvents back onto the activity. The steps run in order: register the ad container,
 * add friendly obstructions, start the session, fire the loaded event. Any throwable is logged and
 * swallowed, so fields set before the failure are kept.
 */
package app.ads2;

import android.text.TextUtils;
import android.util.Log;

import com.iab.omid.library.tradplus.adsession.AdEvents;
import com.iab.omid.library.tradplus.adsession.CreativeType;
import com.iab.omid.library.tradplus.adsession.media.MediaEvents;
import com.iab.omid.library.tradplus.adsession.media.Position;
import com.iab.omid.library.tradplus.adsession.media.VastProperties;
import com.alsatro.sdk.omsdk.AdSessionUtil;
import com.tp.adx.sdk.common.GlobalInner;
import com.tp.adx.sdk.ui.InnerActivity;

public final class AdSessionSetupTask implements Runnable {

    public final InnerActivity activity;

    public AdSessionSetupTask(InnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Nothing is created when measurement is turned off or there is no VAST config, so the
            // activity's session fields stay as they were.
            if (activity.adSessionDisabled || activity.vastVideoConfig == null) {
                return;
            }

            // A cached disk media file marks the creative as video. A null or empty URL makes it
            // native display, which skips MediaEvents and the skippable VAST properties.
            boolean isVideoAd = !TextUtils.isEmpty(activity.vastVideoConfig.getDiskMediaFileUrl());
            // Create the AdSession
            activity.adSession = AdSessionUtil.getNativeAdSession(GlobalInner.getInstance().getContext(),
                    activity.vastVideoConfig.getViewabilityVendors(), null,
                    isVideoAd ? CreativeType.VIDEO : CreativeType.NATIVE_DISPLAY);
            if (activity.adSession == null) {
                return;
            }
            // Create AdEvents
            activity.adEvents = AdEvents.createAdEvents(activity.adSession);
            // Create MediaEvents
            if (isVideoAd) {
                activity.mediaEvents = MediaEvents.createMediaEvents(activity.adSession);
            }

            if (isVideoAd && activity.mediaView != null) {
                activity.mediaView.setMediaEvent(activity.adSession, activity.mediaEvents);
            }

            // Register the ad view to the AdSession
            activity.adSession.registerAdView(activity.adContainer);
            activity.addFriendlyObstructions();

            // Start the session
            activity.adSession.start();

            // Signal that the ad has loaded
            if (activity.adEvents != null) {
                // Loaded is sent only after start, as Open Measurement requires. For video it
                // carries the countdown as the skip offset, with autoplay true and a standalone
                // position.
                if (isVideoAd) {
                    VastProperties vastProperties = VastProperties.createVastPropertiesForSkippableMedia(activity.countdown, true,
                            Position.STANDALONE);
                    activity.adEvents.loaded(vastProperties);
                } else {
                    activity.adEvents.loaded();
                }
            }
        } catch (Throwable th) {
            Log.d("InnerSDK", "setupAdSession failed", th);
        }
    }
}
