/* Stand-in for the Vungle (Liftoff Monetize) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vungle.ads.internal.ui.view.MediaView;

import java.util.Collection;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A native ad: load answers with a plain ad's texts; registering its views fills the media view and counts clicks. */
public class NativeAd extends BaseAd {
    private Collection<View> clickViews;

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdTitle() {
        return loaded ? "Vungle ad" : "";
    }

    public String getAdBodyText() {
        return loaded ? "A plain native ad" : "";
    }

    public String getAdCallToActionText() {
        return loaded ? "Open" : "";
    }

    public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView, ImageView iconView,
                                           Collection<View> clickableViews) {
        if (mediaView != null) {
            mediaView.removeAllViews();
            mediaView.addView(NetworkAds.banner(mediaView.getContext(), NETWORK, null));
        }
        clickViews = clickableViews;
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (adListener != null) {
                        adListener.onAdClicked(this);
                    }
                });
            }
        }
        if (adListener != null) {
            adListener.onAdStart(this);
            adListener.onAdImpression(this);
        }
    }

    public void unregisterView() {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(null);
            }
            clickViews = null;
        }
    }
}
