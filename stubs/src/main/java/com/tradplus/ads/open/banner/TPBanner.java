/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A banner view: load fills it with a plain banner; it counts its impression once it is on screen. */
public class TPBanner extends FrameLayout {
    private BannerAdListener listener;
    private TPAdInfo info;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public boolean isOpenAutoRefresh() {
        return false;
    }

    public void loadAd(String unitId) {
        PlainAd.post(() -> {
            if (!TradPlusSdk.getIsInit() || TextUtils.isEmpty(unitId)) {
                if (listener != null) {
                    listener.onAdLoadFailed(new TPAdError(1, "SDK not initialized or no ad unit id"));
                }
                return;
            }
            info = new TPAdInfo(unitId, "banner");
            removeAllViews();
            addView(NetworkAds.banner(getContext(), "TradPlus", () -> {
                if (listener != null) {
                    listener.onAdClicked(info);
                }
            }));
            if (listener != null) {
                listener.onAdLoaded(info);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (info != null && listener != null) {
            listener.onAdImpression(info);
        }
    }

    public void onDestroy() {
        listener = null;
        removeAllViews();
    }
}
