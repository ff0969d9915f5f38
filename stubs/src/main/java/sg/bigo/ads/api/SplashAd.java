/* Stand-in for the Bigo Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package sg.bigo.ads.api;

import android.app.Activity;

public class SplashAd extends Ad {
    SplashAd(String slotId) {
        super(slotId);
    }

    public void setAdInteractionListener(SplashAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the splash over the app's current page. */
    public void show() {
        showPage(standin.ads.PlainAd.currentActivity());
    }
}
