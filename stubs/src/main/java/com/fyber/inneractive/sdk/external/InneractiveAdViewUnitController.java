/* Stand-in for the DT Exchange (Fyber Marketplace) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.fyber.inneractive.sdk.external;

import android.view.View;
import android.view.ViewGroup;

import standin.ads.NetworkAds;

/** Shows a spot's banner: binding puts the plain banner in the given layout; it counts the impression on screen. */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListenerWithImpressionData eventsListener;
    private boolean bound;

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData listener) {
        this.eventsListener = listener;
    }

    /** The bound banner's width in dp, or 0 before a banner is bound. */
    public int getAdContentWidth() {
        return bound ? 320 : 0;
    }

    public int getAdContentHeight() {
        return bound ? 50 : 0;
    }

    public void bindView(ViewGroup layout) {
        InneractiveAdSpot shown = spot;
        View banner = NetworkAds.banner(layout.getContext(), "DT Exchange", () -> {
            if (eventsListener != null) {
                eventsListener.onAdClicked(shown);
            }
        });
        banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                if (eventsListener != null && shown != null) {
                    eventsListener.onAdImpression(shown);
                    eventsListener.onAdImpression(shown, shown.impression());
                }
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
        layout.removeAllViews();
        layout.addView(banner);
        bound = true;
    }
}
