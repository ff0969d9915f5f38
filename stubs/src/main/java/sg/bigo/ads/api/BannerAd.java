/* Stand-in for the Bigo Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package sg.bigo.ads.api;

import android.view.View;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A banner: its view is a plain banner that counts its impression once it is on screen. */
public class BannerAd extends Ad {
    private View view;

    BannerAd(String slotId) {
        super(slotId);
    }

    public View adView() {
        if (view == null) {
            view = NetworkAds.banner(NetworkAds.appContext(), NETWORK, () -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdImpression();
                    }
                }

                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }
}
