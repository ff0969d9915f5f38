/*
 * Builds and starts an Open Measurement session for a native ad held by InnerNativeMgr, storing
 * the session, ad events and, for video, media events back on that manager. It scans the event
 * trackers for a verification script URL with its parameters and vendor key, and picks VIDEO when
 * the ad has a VAST video config, NATIVE_DISPLAY otherwise. It then starts the session and fires
 * the loaded event. Any failure, a malformed tracker URL included, is logged and swallowed,
 * leaving the manager fields set up to that point.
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
import com.tp.adx.sdk.InnerNativeMgr;
import com.tp.adx.sdk.bean.TPNativeInfo;
import com.tp.adx.sdk.common.GlobalInner;

import java.net.URL;

public final class NativeAdSessionSetupTask implements Runnable {
    public final InnerNativeMgr nativeMgr;

    public NativeAdSessionSetupTask(InnerNativeMgr nativeMgr) {
        this.nativeMgr = nativeMgr;
    }

    @Override
    public final void run() {
        try {
            String params = null;
            String key = null;
            // Stays null when no tracker matches and is passed to the session factory as null.
            URL verificationUrl = null;
            if (nativeMgr.nativeInfo.getEventTrackers() != null) {
                // the last matching tracker supplies the verification script
                for (TPNativeInfo.EventTracker tracker : nativeMgr.nativeInfo.getEventTrackers()) {
                    // Only trackers with event 555, method 2 and a non-empty URL qualify.
                    if (tracker.getEvent() == 555 && tracker.getMethod() == 2 && !TextUtils.isEmpty(tracker.getUrl())) {
                        // A bad URL string throws here and aborts the whole setup through the
                        // catch below.
                        verificationUrl = new URL(tracker.getUrl());
                        TPNativeInfo.EventTracker.Ext ext = tracker.getExt();
                        // Without ext, params and key stay null, or keep the values from an
                        // earlier match.
                        if (ext != null) {
                            params = ext.getVerification_parameters();
                            key = ext.getVendorkey();
                        }
                    }
                }
            }
            boolean isVastAd = false;
            if (nativeMgr.nativeAd.getVastVideoConfig() != null) {
                isVastAd = true;
            }
            nativeMgr.adSession = AdSessionUtil.getNativeAdSession(GlobalInner.getInstance().getContext(), verificationUrl, params, key, null,
                    isVastAd ? CreativeType.VIDEO : CreativeType.NATIVE_DISPLAY);
            // A null session skips all event setup.
            if (nativeMgr.adSession != null) {
                nativeMgr.adEvents = AdEvents.createAdEvents(nativeMgr.adSession);
                if (isVastAd) {
                    // Event objects are created before adSession.start(), as Open Measurement
                    // expects.
                    nativeMgr.mediaEvents = MediaEvents.createMediaEvents(nativeMgr.adSession);
                    // Without a media view the media events are still kept on the manager.
                    if (nativeMgr.mediaView != null) {
                        nativeMgr.mediaView.setMediaEvent(nativeMgr.adSession, nativeMgr.mediaEvents);
                    }
                }
                nativeMgr.adSession.start();
                if (nativeMgr.adEvents != null) {
                    if (isVastAd) {
                        // Video loads are reported as non-skippable, auto-playing and standalone.
                        VastProperties vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
                        nativeMgr.adEvents.loaded(vastProperties);
                    } else {
                        nativeMgr.adEvents.loaded();
                    }
                }
            }
        } catch (Throwable e) {
            Log.d("InnerSDK", "setupAdSession failed", e);
        }
    }
}
