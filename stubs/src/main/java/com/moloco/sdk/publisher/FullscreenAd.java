/* Stand-in for the Moloco SDK (publisher API): a plain ad service, see standin.ads.PlainAd. */
package com.moloco.sdk.publisher;

import standin.ads.PlainAd;

/** A full-screen ad: show puts up the plain ad's page over the app's page in front. */
public abstract class FullscreenAd<L extends AdShowListener> implements AdLoad {
    private final String adUnitId;
    private boolean loaded;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void load(String bidResponse, AdLoad.Listener listener) {
        AdLoad.answer(adUnitId, bidResponse, listener, () -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Runs as the page closes, before onAdHidden. */
    void beforeHidden(L listener, MolocoAd ad) {
    }

    /** Runs once the page is up. */
    void afterShown(L listener, MolocoAd ad) {
    }

    public void show(L listener) {
        PlainAd.post(() -> {
            MolocoAd ad = new MolocoAd(adUnitId);
            if (!loaded) {
                listener.onAdShowFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_SHOW_ERROR));
                return;
            }
            loaded = false;
            boolean up = PlainAd.showFullScreen(PlainAd.currentActivity(), "Moloco ad", () -> listener.onAdClicked(ad),
                    () -> {
                        beforeHidden(listener, ad);
                        listener.onAdHidden(ad);
                    });
            if (up) {
                listener.onAdShowSuccess(ad);
                afterShown(listener, ad);
            } else {
                listener.onAdShowFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_SHOW_ERROR));
            }
        });
    }

    public void destroy() {
        loaded = false;
    }
}
