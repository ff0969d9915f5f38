/* Stand-in for the Yandex Mobile Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package com.yandex.mobile.ads.common;

import android.app.Activity;

import standin.ads.PlainAd;

/** What the full-screen ads share (a stand-in type, no class of the SDK): show puts up the plain ad's page. */
public abstract class FullScreenAd<L extends FullScreenAdEventListener> {
    private final String adUnitId;
    protected L listener;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdEventListener(L listener) {
        this.listener = listener;
    }

    /** Runs as the page closes, before onAdDismissed. */
    protected void beforeDismiss() {
    }

    public void show(Activity activity) {
        PlainAd.post(() -> {
            L l = listener;
            if (l == null) {
                return;
            }
            if (shown) {
                l.onAdFailedToShow(new AdError("already shown"));
                return;
            }
            boolean up = PlainAd.showFullScreen(activity, "Yandex ad", l::onAdClicked, () -> {
                beforeDismiss();
                l.onAdDismissed();
            });
            if (up) {
                shown = true;
                l.onAdShown();
                l.onAdImpression(new ImpressionData(adUnitId));
            } else {
                l.onAdFailedToShow(new AdError("no activity"));
            }
        });
    }
}
