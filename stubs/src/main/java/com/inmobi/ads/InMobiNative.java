/* Stand-in for the InMobi SDK: a plain ad service, see standin.ads.PlainAd. */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.NativeAdEventListener;

import org.json.JSONObject;

import java.util.Map;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A native ad: load answers with a plain ad's assets; its primary view is a plain banner. */
public class InMobiNative {
    private final Context context;
    private final long placementId;
    private NativeAdEventListener listener;
    private boolean ready;
    private boolean impressed;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
    }

    public void load() {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            InMobiAdRequestStatus error = PlainInMobiAd.loadError(placementId);
            if (error != null) {
                listener.onAdLoadFailed(this, error);
                return;
            }
            ready = true;
            listener.onAdFetchSuccessful(this, PlainInMobiAd.meta(placementId));
            listener.onAdLoadSucceeded(this, PlainInMobiAd.meta(placementId));
        });
    }

    public void load(byte[] payload) {
        load();
    }

    public boolean isReady() {
        return ready;
    }

    public String getAdTitle() {
        return ready ? "InMobi ad" : null;
    }

    public String getAdDescription() {
        return ready ? "A plain native ad" : null;
    }

    public String getAdIconUrl() {
        return null;
    }

    public String getAdCtaText() {
        return ready ? "Open" : null;
    }

    public float getAdRating() {
        return 0f;
    }

    public String getAdLandingPageUrl() {
        return null;
    }

    public JSONObject getCustomAdContent() {
        return new JSONObject();
    }

    public boolean isVideo() {
        return false;
    }

    public Boolean isAppDownload() {
        return false;
    }

    /** The ad's main view at the given width; it reports the impression once it is on screen. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (!ready) {
            return null;
        }
        View view = NetworkAds.banner(context, PlainInMobiAd.NETWORK, this::reportAdClickAndOpenLandingPage);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                if (!impressed && listener != null) {
                    impressed = true;
                    listener.onAdImpression(InMobiNative.this);
                }
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public void reportAdClickAndOpenLandingPage() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
