/* Stand-in for the Verve HyBid SDK: a plain ad service, see standin.ads.PlainAd. */
package net.pubnative.lite.sdk.interstitial;

import android.content.Context;

import net.pubnative.lite.sdk.HyBid;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A full-screen ad of one zone: show puts up the plain ad's page. */
public class HyBidInterstitialAd {
    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onInterstitialClick();
    }

    private final Context context;
    private final String zoneId;
    private final Listener listener;
    private boolean ready;

    public HyBidInterstitialAd(Context context, String zoneId, Listener listener) {
        this.context = context;
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void load() {
        PlainAd.post(() -> {
            Throwable error = HyBid.loadError(zoneId);
            ready = error == null;
            if (ready) {
                listener.onInterstitialLoaded();
            } else {
                listener.onInterstitialLoadFailed(error);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The plain ad's price in cents per thousand. */
    public Integer getBidPoints() {
        return ready ? 100 : null;
    }

    public String getCreativeId() {
        return ready ? "plain-" + zoneId : null;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        if (PlainAd.showFullScreen(NetworkAds.activityOf(context), "HyBid ad", listener::onInterstitialClick,
                listener::onInterstitialDismissed)) {
            listener.onInterstitialImpression();
        }
    }

    public void destroy() {
        ready = false;
    }
}
