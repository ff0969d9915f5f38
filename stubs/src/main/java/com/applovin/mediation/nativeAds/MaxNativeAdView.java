/*
 * Stand-in for AppLovin MAX SDK: MaxNativeAdView (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The app's native ad layout, inflated from the binder; rendering an ad fills its bound views. */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder.mainView != null) {
            if (binder.mainView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) binder.mainView.getParent()).removeView(binder.mainView);
            }
            addView(binder.mainView);
        } else if (binder.layoutResourceId != 0) {
            LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
        }
    }

    void render(MaxNativeAd ad, View.OnClickListener onClick) {
        setText(binder.titleTextViewId, ad.getTitle(), onClick);
        setText(binder.bodyTextViewId, ad.getBody(), onClick);
        setText(binder.advertiserTextViewId, ad.getCallToAction(), onClick);
        setText(binder.callToActionButtonId, ad.getCallToAction(), onClick);
    }

    private void setText(int id, String text, View.OnClickListener onClick) {
        View view = id == 0 ? null : findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setOnClickListener(onClick);
        }
    }
}
