/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd;
import com.tradplus.ads.open.TradPlusSdk;

import java.util.ArrayList;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** Native ads of one ad unit: a load answers with a plain native ad once the SDK is up. */
public class TPNative {
    private final Context context;
    private final String unitId;
    private NativeAdListener listener;
    private TPCustomNativeAd nativeAd;

    public TPNative(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlainAd.post(() -> {
            if (!TradPlusSdk.getIsInit() || TextUtils.isEmpty(unitId)) {
                if (listener != null) {
                    listener.onAdLoadFailed(new TPAdError(1, "SDK not initialized or no ad unit id"));
                }
                return;
            }
            TPAdInfo info = new TPAdInfo(unitId, "native");
            TPNativeAdView assets = new TPNativeAdView();
            assets.setTitle("TradPlus ad");
            assets.setSubTitle("A plain native ad");
            assets.setCallToAction("Open");
            assets.setAdSource("TradPlus");
            assets.setMediaView(NetworkAds.banner(context, "TradPlus", null));
            TPBaseAd ad = new TPBaseAd() {
                public Object getNetworkObj() {
                    return null;
                }

                public TPNativeAdView getTPNativeView() {
                    return assets;
                }

                public void registerClickView(ViewGroup viewGroup, ArrayList<View> clickViews) {
                }

                public void clean() {
                }
            };
            nativeAd = new TPCustomNativeAd(ad, new TPCustomNativeAd.Events() {
                public void onShown() {
                    if (listener != null) {
                        listener.onAdImpression(info);
                    }
                }

                public void onClicked() {
                    if (listener != null) {
                        listener.onAdClicked(info);
                    }
                }
            });
            if (listener != null) {
                listener.onAdLoaded(info, ad);
            }
        });
    }

    public TPCustomNativeAd getNativeAd() {
        return nativeAd;
    }

    public void onDestroy() {
        listener = null;
        nativeAd = null;
    }
}
