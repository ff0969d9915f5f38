/* Stand-in for the Mintegral (MBridge) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.FullScreenHandler;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler extends FullScreenHandler {
    private NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadAd();
    }

    public boolean isReady() {
        return ready();
    }

    public void show() {
        showAd();
    }

    protected void loaded() {
        if (listener != null) {
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        }
    }

    protected void loadFailed(String message) {
        if (listener != null) {
            listener.onResourceLoadFail(ids, message);
        }
    }

    protected void shown() {
        if (listener != null) {
            listener.onAdShow(ids);
        }
    }

    protected void showFailed(String message) {
        if (listener != null) {
            listener.onShowFail(ids, message);
        }
    }

    protected void clicked() {
        if (listener != null) {
            listener.onAdClicked(ids);
        }
    }

    protected void closed(RewardInfo rewardInfo) {
        if (listener != null) {
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, rewardInfo);
        }
    }
}
