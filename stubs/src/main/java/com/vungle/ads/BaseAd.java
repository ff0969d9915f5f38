/* Stand-in for the Vungle (Liftoff Monetize) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.vungle.ads;

import android.content.Context;
import android.text.TextUtils;

import standin.ads.PlainAd;

/** An ad of one placement: load answers with a plain ad, or an error when the SDK or the placement is missing. */
public abstract class BaseAd {
    static final String NETWORK = "Vungle";

    final Context context;
    final String placementId;
    BaseAdListener adListener;
    boolean loaded;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(BaseAdListener adListener) {
        this.adListener = adListener;
    }

    public BaseAdListener getAdListener() {
        return adListener;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getCreativeId() {
        return loaded ? "plain-" + placementId : null;
    }

    public Boolean canPlayAd() {
        return loaded;
    }

    /** Loads an ad; a bid payload (adMarkup) from server-side bidding may be given, or null. */
    public void load(String adMarkup) {
        PlainAd.post(() -> {
            if (adListener == null) {
                return;
            }
            if (!VungleAds.isInitialized()) {
                adListener.onAdFailedToLoad(this, new VungleError(VungleError.SDK_NOT_INITIALIZED, "SDK not initialized"));
            } else if (TextUtils.isEmpty(placementId)) {
                adListener.onAdFailedToLoad(this, new VungleError(VungleError.INVALID_PLACEMENT_ID, "no placement"));
            } else {
                loaded = true;
                onLoaded();
                adListener.onAdLoaded(this);
            }
        });
    }

    void onLoaded() {
    }
}
