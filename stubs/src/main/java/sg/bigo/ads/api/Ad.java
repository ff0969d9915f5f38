/* Stand-in for the Bigo Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package sg.bigo.ads.api;

import android.app.Activity;

import standin.ads.PlainAd;

/** A loaded ad: its bid and creative, and, for full-screen ads, the show of its plain page. */
public abstract class Ad {
    protected static final String NETWORK = "Bigo";

    protected final String slotId;
    protected AdInteractionListener listener;
    private final AdBid bid = new AdBid(1000.0);
    private boolean shown;
    private boolean destroyed;

    protected Ad(String slotId) {
        this.slotId = slotId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public AdBid getBid() {
        return bid;
    }

    public String getCreativeId() {
        return "plain-" + slotId;
    }

    /** An ad is used up once shown or destroyed. */
    public boolean isExpired() {
        return shown || destroyed;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    protected void showPage(Activity activity) {
        PlainAd.post(() -> {
            AdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            if (isExpired()) {
                l.onAdError(new AdError(AdError.ERROR_CODE_AD_EXPIRED, "ad expired"));
                return;
            }
            shown = true;
            boolean up = PlainAd.showFullScreen(activity, NETWORK, () -> {
                l.onAdClicked();
            }, () -> {
                if (l instanceof RewardAdInteractionListener) {
                    ((RewardAdInteractionListener) l).onAdRewarded();
                }
                if (l instanceof SplashAdInteractionListener) {
                    ((SplashAdInteractionListener) l).onAdFinished();
                }
                l.onAdClosed();
            });
            if (up) {
                l.onAdOpened();
                l.onAdImpression();
            } else {
                l.onAdError(new AdError(AdError.ERROR_CODE_INVALID_REQUEST, "no activity"));
            }
        });
    }
}
