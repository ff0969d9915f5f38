/* Stand-in for the Bigo Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package sg.bigo.ads.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A native ad: plain texts; registering its views fills the media view and counts the impression and clicks. */
public class NativeAd extends Ad {
    NativeAd(String slotId) {
        super(slotId);
    }

    public String getTitle() {
        return "Bigo ad";
    }

    public String getDescription() {
        return "A plain native ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Bigo";
    }

    public String getWarning() {
        return "";
    }

    public boolean hasIcon() {
        return false;
    }

    public String getCreativeType() {
        return "image";
    }

    public float getMediaContentAspectRatio() {
        return 6.4f;
    }

    /** Image creatives have no video controller. */
    public VideoController getVideoController() {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, MediaView mediaView, ImageView iconView,
                                           View adOptionsView, List<View> clickableViews) {
        if (mediaView != null) {
            mediaView.removeAllViews();
            mediaView.addView(NetworkAds.banner(mediaView.getContext(), NETWORK, null));
        }
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                });
            }
        }
        if (listener != null) {
            listener.onAdImpression();
        }
    }
}
