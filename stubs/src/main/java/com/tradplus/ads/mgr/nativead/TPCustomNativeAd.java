/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.mgr.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.nativead.TPNativeAdRender;

/** A loaded native ad: showing it puts the app's layout, filled with its texts, in the container. */
public class TPCustomNativeAd {
    /** What the native ad reports as it is shown and clicked. */
    public interface Events {
        void onShown();

        void onClicked();
    }

    private final TPBaseAd nativeAd;
    private final Events events;

    public TPCustomNativeAd(TPBaseAd nativeAd, Events events) {
        this.nativeAd = nativeAd;
        this.events = events;
    }

    public TPBaseAd getNativeAd() {
        return nativeAd;
    }

    public TPNativeAdView getNativeAdView() {
        return nativeAd.getTPNativeView();
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void showAd(ViewGroup container, TPNativeAdRender render, String sceneId) {
        ViewGroup layout = render.createAdLayoutView();
        TPNativeAdView assets = getNativeAdView();
        if (assets != null) {
            setText(render.getTitleView(), assets.getTitle());
            setText(render.getSubTitleView(), assets.getSubTitle());
            setText(render.getCallToActionView(), assets.getCallToAction());
        }
        for (View view : render.getClickViews()) {
            if (view != null) {
                view.setOnClickListener(v -> events.onClicked());
            }
        }
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        container.removeAllViews();
        container.addView(layout);
        events.onShown();
    }
}
