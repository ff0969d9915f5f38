/* Stand-in for the Moloco SDK (publisher API): a plain ad service, see standin.ads.PlainAd. */
package com.moloco.sdk.publisher;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.NetworkAds;

/** A banner view: load fills it with a plain banner; it reports the show once it is on screen. */
public class Banner extends FrameLayout implements AdLoad {
    private final String adUnitId;
    private BannerAdShowListener showListener;
    private boolean loaded;

    Banner(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setAdShowListener(BannerAdShowListener listener) {
        this.showListener = listener;
    }

    public void load(String bidResponse, AdLoad.Listener listener) {
        AdLoad.answer(adUnitId, bidResponse, listener, () -> {
            removeAllViews();
            addView(NetworkAds.banner(getContext(), "Moloco", () -> {
                if (showListener != null) {
                    showListener.onAdClicked(new MolocoAd(adUnitId));
                }
            }));
            loaded = true;
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && showListener != null) {
            showListener.onAdShowSuccess(new MolocoAd(adUnitId));
        }
    }

    public void destroy() {
        showListener = null;
        removeAllViews();
    }
}
