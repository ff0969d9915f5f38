/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.adapter.nativead;

import android.graphics.drawable.Drawable;
import android.view.View;

/** A native ad's assets, as an adapter hands them to the mediation. */
public class TPNativeAdView {
    private String title;
    private String subTitle;
    private String callToAction;
    private String iconImageUrl;
    private String mainImageUrl;
    private String adSource;
    private View mediaView;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setIconImageUrl(String url) {
        iconImageUrl = url;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setMainImageUrl(String url) {
        mainImageUrl = url;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public View getMediaView() {
        return mediaView;
    }

    public Drawable getMainImage() {
        return null;
    }

    public String getAdChoiceUrl() {
        return null;
    }

    public Drawable getAdChoiceImage() {
        return null;
    }

    public View getAdChoiceView() {
        return null;
    }

    public float getAspectRatio() {
        return 0f;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getAdSource() {
        return adSource;
    }
}
