/*
 * One-shot layout listener that records a splash ad's impression once its container is laid out.
 * It unregisters itself, then drops the show if the payload has timed out, reporting the VAST
 * error trackers with code 900 for video ads. Otherwise it sets the manager's showing flag so the
 * impression is handled once. Under the default impression setting it fires Open Measurement
 * events, the show-end message, VAST and payload impression tracking and the listener callback
 * itself; any other setting hands the container to the manager's own impression check.
 */
package app.ads2;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.iab.omid.library.tradplus.adsession.AdEvents;
import com.tp.adx.sdk.InnerSplashMgr;
import com.tp.common.InnerImpressionUtils;
import com.tp.vast.VastManager;
import com.tp.vast.VastTracker;

import java.util.HashSet;

public final class SplashShowListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final InnerSplashMgr splashMgr;
    public final ViewTreeObserver observer;
    public final ViewGroup container;

    public SplashShowListener(InnerSplashMgr splashMgr, ViewTreeObserver observer, ViewGroup container) {
        this.splashMgr = splashMgr;
        this.observer = observer;
        this.container = container;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing on the first callback keeps later layouts from re-running this; a dead observer
        // is skipped.
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        if (splashMgr.isTimeout(splashMgr.payloadInfo)) {
            Log.v("InnerSDK", "adx native time out");
            if (splashMgr.nativeAd != null && splashMgr.nativeAd.getVastVideoConfig() != null) {
                // The set drops duplicate URLs, and empty ones are skipped before reporting.
                HashSet<String> trackers = new HashSet<>();
                for (VastTracker tracker : splashMgr.nativeAd.getVastVideoConfig().getErrorTrackers()) {
                    if (!TextUtils.isEmpty(tracker.getContent())) {
                        trackers.add(tracker.getContent());
                    }
                }
                ImpressionTracker.trackError(trackers, "900", VastManager.getVastNetworkMediaUrl(splashMgr.nativeAd.getVastVideoConfig()));
            }
            return;
        }
        Log.i("InnerSDK", "mIsShowing = " + splashMgr.isShowing);
        // A flag that is already set means the impression was handled, so a second layout pass
        // does nothing.
        if (splashMgr.isShowing) {
            return;
        }
        splashMgr.isShowing = true;
        if (InnerImpressionUtils.isDefaultImpressionSetting(splashMgr.impressionSetting)) {
            splashMgr.adContainer = container;
            if (splashMgr.adSession != null) {
                try {
                    // Open Measurement failures are swallowed so the impression tracking below
                    // still runs.
                    AdEvents adEvents = AdEvents.createAdEvents(splashMgr.adSession);
                    if (adEvents != null) {
                        adEvents.loaded();
                        adEvents.impressionOccurred();
                    }
                } catch (Exception ignored) {

                }
            }
            if (splashMgr.sendEventMessage != null) {
                splashMgr.sendEventMessage.sendShowEndAd(1);
            }
            VastTracker2.getInstance().handleImpression(splashMgr.getVastVideoConfig());
            ImpressionTracker.trackImpression(splashMgr.payloadInfo, splashMgr.sendEventMessage, VastManager.getVastNetworkMediaUrl(splashMgr.getVastVideoConfig()));
            Log.i("InnerSDK", "onShown");

            if (splashMgr.adListener != null) {
                splashMgr.adListener.onAdImpression();
            }
        } else {
            // Custom impression settings leave the decision to the manager, given the laid-out
            // container.
            splashMgr.checkImpression(container);
        }
    }

}
