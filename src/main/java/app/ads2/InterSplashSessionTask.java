/*
 * Sets up an Open Measurement session for an InterSplashView, using the VAST config and container
 * passed in rather than reading them from the host. It stores the session and event objects on the
 * host and registers the container as the ad view. It then marks friendly views as obstructions,
 * starts the session and sends the loaded event. Errors are logged under their own tag and
 * dropped.
 */
package app.ads2;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.iab.omid.library.tradplus.adsession.AdEvents;
import com.iab.omid.library.tradplus.adsession.CreativeType;
import com.iab.omid.library.tradplus.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.tradplus.adsession.media.MediaEvents;
import com.iab.omid.library.tradplus.adsession.media.Position;
import com.iab.omid.library.tradplus.adsession.media.VastProperties;
import com.alsatro.sdk.omsdk.AdSessionUtil;
import com.tp.adx.sdk.common.GlobalInner;
import com.tp.adx.sdk.ui.InterSplashView;
import com.tp.vast.VastVideoConfig;

public final class InterSplashSessionTask implements Runnable {
    public final InterSplashView host;
    public final VastVideoConfig vastConfig;
    public final ViewGroup container;

    public InterSplashSessionTask(InterSplashView host, VastVideoConfig vastConfig, ViewGroup container) {
        this.host = host;
        this.vastConfig = vastConfig;
        this.container = container;
    }

    @Override
    public final void run() {
        try {
            if (vastConfig == null || container == null) return;
            // An empty media file URL selects native display, so no MediaEvents are created and
            // loaded() is sent without VAST properties.
            boolean isVideo = !TextUtils.isEmpty(vastConfig.getDiskMediaFileUrl());
            host.adSession = AdSessionUtil.getNativeAdSession(
                    GlobalInner.getInstance().getContext(),
                    vastConfig.getViewabilityVendors(),
                    null,
                    isVideo ? CreativeType.VIDEO : CreativeType.NATIVE_DISPLAY);
            if (host.adSession == null) return;
            host.adEvents = AdEvents.createAdEvents(host.adSession);
            if (isVideo) {
                host.mediaEvents = MediaEvents.createMediaEvents(host.adSession);
            }
            if (isVideo && host.mediaView != null) {
                host.mediaView.setMediaEvent(host.adSession, host.mediaEvents);
            }
            if (container == null) return;
            host.adSession.registerAdView(container);
            if (host.adSession != null && host.friendlyViews != null) {
                // The media view is left out so it is not declared as an obstruction over the
                // creative it plays. Null entries are skipped, and each obstruction uses purpose
                // OTHER with no reason text.
                for (View v : host.friendlyViews) {
                    if (v != null && v != host.mediaView) {
                        host.adSession.addFriendlyObstruction(v, FriendlyObstructionPurpose.OTHER, null);
                    }
                }
            }
            host.adSession.start();
            // Loaded goes out only after start. For video, the host's countdown is the skip
            // offset, with autoplay on and a standalone position.
            if (host.adEvents != null) {
                if (isVideo) {
                    VastProperties vp = VastProperties.createVastPropertiesForSkippableMedia(host.countdown, true, Position.STANDALONE);
                    host.adEvents.loaded(vp);
                } else {
                    host.adEvents.loaded();
                }
            }
        } catch (Throwable t) {
            Log.d("InnerInterSplash", "setupAdSession failed", t);
        }
    }
}
