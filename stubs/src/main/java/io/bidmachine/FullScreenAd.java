/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.utils.BMError;
import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** What the stand-in's full-screen ads share (no class of the SDK): load takes a won request; show puts up its page. */
public abstract class FullScreenAd {
    private final Context context;
    private boolean loaded;

    protected FullScreenAd(Context context) {
        this.context = context;
    }

    protected abstract void loaded();

    protected abstract void loadFailed(BMError error);

    protected abstract void shown();

    protected abstract void clicked();

    protected abstract void closed();

    protected abstract void showFailed(BMError error);

    protected void loadFrom(AdRequest<?> request) {
        PlainAd.post(() -> {
            loaded = request != null && request.getAuctionResult() != null;
            if (loaded) {
                loaded();
            } else {
                loadFailed(new BMError(BMError.NOT_LOADED, "no won request"));
            }
        });
    }

    public boolean canShow() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            showFailed(new BMError(BMError.NOT_LOADED, "not loaded"));
            return;
        }
        loaded = false;
        if (PlainAd.showFullScreen(NetworkAds.activityOf(context), "BidMachine ad", this::clicked, this::closed)) {
            shown();
        } else {
            showFailed(BMError.internal("no activity"));
        }
    }

    public void destroy() {
        loaded = false;
    }
}
