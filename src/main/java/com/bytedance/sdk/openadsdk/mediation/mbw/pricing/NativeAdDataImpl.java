/*
 * Adapts a waterfall item's adapter-level native ad to the PAGNativeAdData interface that the app
 * reads. The constructor keeps the ad only when it is a PAGMNativeAd; otherwise each getter
 * returns a neutral fallback such as an empty string, a blank View or the image media type. The
 * media view wraps the adapter's own view in a PAGMediaView that is created once and then reused.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.pricing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;

public class NativeAdDataImpl implements PAGNativeAdData {

    /**
     * Null when the item is null or its ad is not native; each getter checks for this before
     * delegating.
     */
    private PAGMNativeAd nativeAd;
    private final Context context;
    private PAGMediaView mediaView;

    public NativeAdDataImpl(Context context, WaterfallAdItem adItem) {
        this.context = context;
        if (adItem != null) {
            PAGMBaseAd baseAd = adItem.getAd();
            if (baseAd instanceof PAGMNativeAd) {
                nativeAd = (PAGMNativeAd) baseAd;
            }
        }
    }

    @Nullable
    @Override
    public View getAdChoicesView() {
        return null;
    }

    @Override
    public View getAdLogoView() {
        if (nativeAd != null) {
            return nativeAd.getAdLogoView();
        }
        // Returns a new blank View on each call, so callers never receive null here.
        return new View(context);
    }

    @Override
    public String getButtonText() {
        if (nativeAd != null) {
            return nativeAd.getActionText();
        }
        return "";
    }

    @Override
    public String getDescription() {
        if (nativeAd != null) {
            return nativeAd.getAdDescription();
        }
        return "";
    }

    @Override
    public PAGImageItem getIcon() {
        if (nativeAd != null) {
            // The size is fixed at 300 by 300 whatever the real icon dimensions are; only the URL
            // comes from the ad.
            return new PAGImageItem(300, 300, nativeAd.getIconUrl());
        }
        return new PAGImageItem(300, 300, "");
    }

    @Override
    public PAGNativeAdData.PAGNativeMediaType getMediaType() {
        if (nativeAd != null) {
            if (nativeAd.isVideo()) {
                return PAGNativeMediaType.PAGNativeMediaTypeVideo;
            }
            return PAGNativeMediaType.PAGNativeMediaTypeImage;
        }
        return PAGNativeMediaType.PAGNativeMediaTypeImage;
    }

    @Override
    public PAGMediaView getMediaView() {
        // Double-checked locking ensures concurrent callers create only one PAGMediaView; later
        // calls return the same instance with the adapter view already inside.
        if (mediaView == null) {
            synchronized (this) {
                if (mediaView == null) {
                    mediaView = new PAGMediaView(context);
                    // Without a native ad, or when the ad has no media view, the wrapper is
                    // returned empty.
                    if (nativeAd != null) {
                        View view = nativeAd.getMediaView();
                        if (view != null) {
                            // An Android View can have only one parent, and addView throws if it
                            // already has one, so the view is first detached from any earlier
                            // ViewGroup.
                            ViewParent parent = view.getParent();
                            if (parent instanceof ViewGroup) {
                                ViewGroup viewGroup = (ViewGroup) parent;
                                viewGroup.removeView(view);
                            }
                            mediaView.addView(view);
                            return mediaView;
                        }
                    }
                }
            }
        }
        return mediaView;
    }

    @Override
    public String getTitle() {
        if (nativeAd != null) {
            return nativeAd.getTitle();
        }
        return "";
    }
}
