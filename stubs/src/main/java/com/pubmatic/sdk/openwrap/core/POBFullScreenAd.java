/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.openwrap.core;

import android.content.Context;

import com.pubmatic.sdk.common.POBError;

import standin.ads.PlainAd;

/** What the stand-in's full-screen ads share (no class of the SDK): show puts up the plain ad's page. */
public abstract class POBFullScreenAd extends POBBidLoader {
    private final Context context;
    private boolean ready;

    protected POBFullScreenAd(Context context, String adUnitId) {
        super(adUnitId);
        this.context = context;
    }

    protected abstract void loaded();

    protected abstract void opened();

    protected abstract void clicked();

    protected abstract void closed();

    protected abstract void showFailed(POBError error);

    @Override
    protected void received() {
        ready = true;
        loaded();
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            showFailed(new POBError(POBError.AD_NOT_READY, "not ready"));
            return;
        }
        ready = false;
        boolean up = PlainAd.showFullScreen(standin.ads.NetworkAds.activityOf(context), "PubMatic ad", this::clicked,
                this::closed);
        if (up) {
            opened();
        } else {
            showFailed(new POBError(POBError.RENDER_ERROR, "no activity"));
        }
    }

    public void destroy() {
        ready = false;
    }
}
