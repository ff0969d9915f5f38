/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.nativead;

import com.pubmatic.sdk.nativead.views.POBNativeTemplateView;

/** A native ad: rendering puts its plain texts into the template's views; a tap on the template is a click. */
public class POBNativeAd {
    private POBNativeAdView adView;

    POBNativeAd() {
    }

    public void renderAd(POBNativeAdView template, POBNativeAdListener listener) {
        if (template instanceof POBNativeTemplateView) {
            POBNativeTemplateView views = (POBNativeTemplateView) template;
            if (views.getTitle() != null) {
                views.getTitle().setText("PubMatic ad");
            }
            if (views.getDescription() != null) {
                views.getDescription().setText("A plain native ad");
            }
        }
        template.setOnClickListener(v -> listener.onNativeAdClicked(this));
        adView = template;
        listener.onNativeAdRendered(this);
        listener.onNativeAdImpression(this);
    }

    public POBNativeAdView getAdView() {
        return adView;
    }

    public void destroy() {
        adView = null;
    }
}
