/* Stand-in for the Verve HyBid SDK: a plain ad service, see standin.ads.PlainAd. */
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.widget.FrameLayout;

import net.pubnative.lite.sdk.HyBid;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A banner view of one zone: load fills it with a plain banner; show reports the impression. */
public class HyBidAdView extends FrameLayout {
    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }

    private Listener listener;
    private String zoneId;
    private boolean loaded;

    public HyBidAdView(Context context) {
        super(context);
    }

    public void setAutoShowOnLoad(boolean autoShow) {
    }

    public void load(String zoneId, Listener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
        PlainAd.post(() -> {
            Throwable error = HyBid.loadError(zoneId);
            if (error != null) {
                listener.onAdLoadFailed(error);
                return;
            }
            removeAllViews();
            addView(NetworkAds.banner(getContext(), "HyBid", listener::onAdClick));
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public void show() {
        if (loaded && listener != null) {
            listener.onAdImpression();
        }
    }

    public Integer getBidPoints() {
        return loaded ? 100 : null;
    }

    public String getCreativeId() {
        return loaded ? "plain-" + zoneId : null;
    }

    public void destroy() {
        loaded = false;
        removeAllViews();
    }
}
