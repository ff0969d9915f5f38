/* Stand-in for the Yandex Mobile Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package com.yandex.mobile.ads.nativeads;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Which of the layout's views shows which part of a native ad. */
public class NativeAdViewBinder {
    final MediaView mediaView;
    private final List<View> views;

    private NativeAdViewBinder(MediaView mediaView, List<View> views) {
        this.mediaView = mediaView;
        this.views = views;
    }

    /** The bound views that a click on counts as a click on the ad. */
    List<View> views() {
        return views;
    }

    public static class Builder {
        private final List<View> views = new ArrayList<>();
        private MediaView mediaView;

        public Builder(NativeAdView nativeAdView) {
        }

        private Builder add(View view) {
            if (view != null) {
                views.add(view);
            }
            return this;
        }

        public Builder setTitleView(View view) {
            return add(view);
        }

        public Builder setDomainView(View view) {
            return add(view);
        }

        public Builder setWarningView(View view) {
            return add(view);
        }

        public Builder setSponsoredView(View view) {
            return add(view);
        }

        public Builder setFeedbackView(View view) {
            return add(view);
        }

        public Builder setCallToActionView(View view) {
            return add(view);
        }

        public Builder setIconView(View view) {
            return add(view);
        }

        public Builder setPriceView(View view) {
            return add(view);
        }

        public Builder setMediaView(MediaView mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(mediaView, views);
        }
    }
}
