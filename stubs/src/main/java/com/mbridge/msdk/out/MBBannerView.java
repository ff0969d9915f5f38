/* Stand-in for the Mintegral (MBridge) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.mbridge.msdk.MBridgeSDK;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A banner view: load fills it with a plain banner; it logs the impression once it is on screen. */
public class MBBannerView extends RelativeLayout {
    private MBridgeIds ids;
    private BannerAdListener listener;
    private boolean filled;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId, null);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setRefreshTime(int seconds) {
    }

    public void load() {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (ids == null || !MBridgeSDK.isInitialized() || TextUtils.isEmpty(ids.getUnitId())) {
                listener.onLoadFailed(ids, "SDK not initialized or no unit id");
                return;
            }
            removeAllViews();
            addView(NetworkAds.banner(getContext(), "Mintegral", () -> {
                if (listener != null) {
                    listener.onClick(ids);
                }
            }));
            filled = true;
            listener.onLoadSuccessed(ids);
        });
    }

    public void loadFromBid(String bidToken) {
        load();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (filled && listener != null) {
            listener.onLogImpression(ids);
        }
    }

    public String getRequestId() {
        return filled ? "plain-" + ids.getUnitId() : null;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        listener = null;
        removeAllViews();
    }
}
