/* Stand-in for the Moloco SDK (publisher API): a plain ad service, see standin.ads.PlainAd. */
package com.moloco.sdk.publisher;

import android.net.Uri;
import android.view.View;

import standin.ads.NetworkAds;

/** A native ad: plain assets; the app lays them out and reports their impression and clicks to it. */
public class NativeAd implements AdLoad {
    public interface InteractionListener {
        void onImpressionHandled();

        void onGeneralClickHandled();
    }

    /** A native ad's texts and views. */
    public class Assets {
        private View mediaView;

        public String getTitle() {
            return "Moloco ad";
        }

        public String getDescription() {
            return "A plain native ad";
        }

        public String getCallToActionText() {
            return "Open";
        }

        public String getSponsorText() {
            return "Ad";
        }

        public Float getRating() {
            return null;
        }

        public Uri getIconUri() {
            return null;
        }

        public Uri getMainImageUri() {
            return null;
        }

        public View getMediaView() {
            if (mediaView == null) {
                mediaView = NetworkAds.banner(NetworkAds.appContext(), "Moloco", null);
            }
            return mediaView;
        }
    }

    private final String adUnitId;
    private InteractionListener interactionListener;
    private Assets assets;

    NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    public void load(String bidResponse, AdLoad.Listener listener) {
        AdLoad.answer(adUnitId, bidResponse, listener, () -> assets = new Assets());
    }

    public boolean isLoaded() {
        return assets != null;
    }

    public Assets getAssets() {
        return assets;
    }

    public void handleImpression() {
        if (interactionListener != null) {
            interactionListener.onImpressionHandled();
        }
    }

    public void handleGeneralAdClick() {
        if (interactionListener != null) {
            interactionListener.onGeneralClickHandled();
        }
    }

    public void destroy() {
        assets = null;
        interactionListener = null;
    }
}
