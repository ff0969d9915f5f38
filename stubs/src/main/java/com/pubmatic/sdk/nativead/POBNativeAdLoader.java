/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.nativead;

import android.content.Context;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.nativead.datatype.POBNativeTemplateType;
import com.pubmatic.sdk.openwrap.core.POBBidLoader;

public class POBNativeAdLoader {
    private final POBBidLoader loader;
    private POBNativeAdLoaderListener listener;

    public POBNativeAdLoader(Context context, String publisherId, int profileId, String adUnitId,
                             POBNativeTemplateType type) {
        loader = new POBBidLoader(adUnitId) {
            protected void received() {
                if (listener != null) {
                    listener.onAdReceived(POBNativeAdLoader.this, new POBNativeAd());
                }
            }

            protected void failed(POBError error) {
                if (listener != null) {
                    listener.onFailedToLoad(POBNativeAdLoader.this, error);
                }
            }
        };
    }

    public void setAdLoaderListener(POBNativeAdLoaderListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loader.loadAd();
    }

    public void destroy() {
        listener = null;
    }
}
