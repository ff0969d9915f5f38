/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.nativead.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pubmatic.sdk.nativead.POBNativeAdView;

/** A template for native ads: the app hands in the views that show the ad's parts. */
public class POBNativeTemplateView extends POBNativeAdView {
    private ImageView iconImage;
    private TextView title;
    private TextView description;
    private ImageView privacyIcon;

    public POBNativeTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconImage(ImageView view) {
        iconImage = view;
    }

    public void setTitle(TextView view) {
        title = view;
    }

    public void setDescription(TextView view) {
        description = view;
    }

    public void setPrivacyIcon(ImageView view) {
        privacyIcon = view;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getDescription() {
        return description;
    }
}
