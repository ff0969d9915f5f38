/* Stand-in for the Verve HyBid SDK: a plain ad service, see standin.ads.PlainAd. */
package net.pubnative.lite.sdk.rewarded;

import android.content.Context;

import net.pubnative.lite.sdk.HyBid;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A rewarded ad of one zone: its video runs to its end as the page closes, which earns the reward. */
public class HyBidRewardedAd {
    public interface Listener {
        void onRewardedLoaded();

        void onRewardedLoadFailed(Throwable error);

        void onRewardedOpened();

        void onRewardedClosed();

        void onRewardedClick();

        void onReward();
    }

    private final Context context;
    private final String zoneId;
    private final Listener listener;
    private boolean ready;

    public HyBidRewardedAd(Context context, String zoneId, Listener listener) {
        this.context = context;
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void load() {
        PlainAd.post(() -> {
            Throwable error = HyBid.loadError(zoneId);
            ready = error == null;
            if (ready) {
                listener.onRewardedLoaded();
            } else {
                listener.onRewardedLoadFailed(error);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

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
        if (PlainAd.showFullScreen(NetworkAds.activityOf(context), "HyBid ad", listener::onRewardedClick, () -> {
            listener.onReward();
            listener.onRewardedClosed();
        })) {
            listener.onRewardedOpened();
        }
    }

    public void destroy() {
        ready = false;
    }
}
