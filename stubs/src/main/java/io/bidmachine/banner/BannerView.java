/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine.banner;

import android.content.Context;
import android.widget.FrameLayout;

import io.bidmachine.utils.BMError;
import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A banner view: loading a won request fills it with a plain banner; it counts its impression on screen. */
public class BannerView extends FrameLayout {
    private BannerListener listener;
    private boolean loaded;

    public BannerView(Context context) {
        super(context);
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void load(BannerRequest request) {
        PlainAd.post(() -> {
            if (request == null || request.getAuctionResult() == null) {
                if (listener != null) {
                    listener.onAdLoadFailed(this, new BMError(BMError.NOT_LOADED, "no won request"));
                }
                return;
            }
            removeAllViews();
            addView(NetworkAds.banner(getContext(), "BidMachine", () -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            }));
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) {
            listener.onAdImpression(this);
        }
    }

    public void destroy() {
        listener = null;
        loaded = false;
        removeAllViews();
    }
}
