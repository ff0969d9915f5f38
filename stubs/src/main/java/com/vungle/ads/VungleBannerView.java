/* Stand-in for the Vungle (Liftoff Monetize) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.NetworkAds;

/** A banner view: load fills it with a plain banner; it reports the start and impression once on screen. */
public class VungleBannerView extends FrameLayout {
    private final BaseAd ad;

    public VungleBannerView(Context context, String placementId, VungleAdSize size) {
        super(context);
        ad = new BaseAd(context, placementId) {
            @Override
            void onLoaded() {
                removeAllViews();
                addView(NetworkAds.banner(getContext(), NETWORK, () -> {
                    if (adListener != null) {
                        adListener.onAdClicked(this);
                    }
                }));
            }
        };
    }

    public void setAdListener(BannerAdListener listener) {
        ad.setAdListener(listener);
    }

    public void load(String adMarkup) {
        ad.load(adMarkup);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad.loaded && ad.adListener != null) {
            ad.adListener.onAdStart(ad);
            ad.adListener.onAdImpression(ad);
        }
    }

    public void finishAd() {
        ad.adListener = null;
        removeAllViews();
    }
}
